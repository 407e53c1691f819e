package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKIPCamState;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

/**
 * This class could be used to deliver the status of IP camera which peripheral type is
 * {@link DKPeripheralType#IP_CAM}
 */
public class DKIPCamStatusInfo extends DKBaseStatus {

    /**
     * State and streaming config start as null and stay so until their setters run; the getters
     * return null before that.
     */
    private DKIPCamState mState;
    private DKIPCamStreamingConfig mStreamingConfig;

    /**
     * Both the type tag and the peripheral type are fixed here, so every instance reports IP_CAM
     * without any setter call.
     */
    public DKIPCamStatusInfo() {
        this.type = "IPCam";
        setDKPeripheralType(DKPeripheralType.IP_CAM);
    }

    /**
     * Get the IP camera state
     *
     * @return the IP camera state, see {@link DKIPCamState}
     */
    public DKIPCamState getState() {
        return mState;
    }

    /**
     * Set a new IP camera state
     *
     * @param state see {@link DKIPCamState}
     */
    public void setState(DKIPCamState state) {
        mState = state;
    }

    /**
     * Get the IP camera streaming config
     *
     * @return the IP camera streaming config, see {@link DKIPCamStreamingConfig}
     */
    public DKIPCamStreamingConfig getStreamingConfig() {
        return mStreamingConfig;
    }

    /**
     * Set a new IP camera streaming config
     *
     * @param config see {@link DKIPCamStreamingConfig}
     */
    public void setStreamingConfig(DKIPCamStreamingConfig config) {
        mStreamingConfig = config;
    }

    @Override
    public String toString() {
        return "DKIPCamStatusInfo{" +
                "mState=" + mState +
                ", mStreamingConfig=" + mStreamingConfig +
                '}';
    }
}
