package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.MotionSensorState;

/**
 * This class could be used to deliver the status of motion sensor which peripheral type is
 * {@link DKPeripheralType#MOTION_SENSOR}
 */
public class DKMotionSensorStatusInfo extends DKBaseStatus {

    /**
     * Sensitivity and delay are stored as given with no range check and default to 0; state is
     * null until setState runs.
     */
    private int mSensitivity;
    private int mDelayControl;
    private MotionSensorState mState;

    /**
     * Type tag and peripheral type are fixed here, so every instance reports MOTION_SENSOR.
     */
    public DKMotionSensorStatusInfo() {
        this.type = "MotionSensor";
        setDKPeripheralType(DKPeripheralType.MOTION_SENSOR);
    }

    /**
     * Get the delay time of this motion sensor
     */
    public int getDelayControl() {
        return mDelayControl;
    }

    /**
     * Set the delay time of this motion sensor.
     */
    public void setDelayControl(int delayControl) {
        // Setters change only this object; nothing here sends values to the sensor.
        mDelayControl = delayControl;
    }

    /**
     * Get the sensitivity of this motion sensor
     */
    public int getSensitivity() {
        return mSensitivity;
    }

    /**
     * Set the sensitivity of this motion sensor
     */
    public void setSensitivity(int sensitivity) {
        mSensitivity = sensitivity;
    }

    /**
     * Get the state of motion sensor. See {@link MotionSensorState}
     */
    public MotionSensorState getState() {
        return mState;
    }

    /**
     * Set the state of motion sensor. See {@link MotionSensorState}
     */
    public void setState(MotionSensorState state) {
        mState = state;
    }

    @Override
    public String toString() {
        return "DKMotionSensorStatusInfo{" +
                "mState=" + mState +
                ", mSensitivity=" + mSensitivity +
                ", mDelayControl=" + mDelayControl +
                '}';
    }
}
