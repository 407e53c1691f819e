/*
 * Describes a request to rename an IR remote controller: a peripheral id, a controller id, the new
 * name and a listener that receives the result. The constructor is private, so instances come only
 * from Builder.build(). The class has getters but no setters, so the values are fixed once built.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

public class UpdateIRRemoteControlNameSetting {
    private int mPeripheralId;
    private int mControllerId;
    private String mName;
    private DKSimpleResultListener mListener;

    /**
     * Private so that the Builder is the only way in, and the fields are never changed after this
     * point.
     */
    private UpdateIRRemoteControlNameSetting(int mPeripheralId, int mControllerId, String mName, DKSimpleResultListener listener) {
        this.mPeripheralId = mPeripheralId;
        this.mControllerId = mControllerId;
        this.mName = mName;
        this.mListener = listener;
    }

    /**
     * Each setter returns this so calls can be chained, for example new
     * Builder().setPeripheralId(3).setName("TV").build(). Fields left unset stay 0 or null.
     */
    public static class Builder {
        private int mPeripheralId;
        private int mControllerId;
        private String mName;
        private DKSimpleResultListener mListener;

        public Builder() {

        }

        public Builder setPeripheralId(int mPeripheralId) {
            this.mPeripheralId = mPeripheralId;
            return this;
        }

        public Builder setControllerId(int mControllerId) {
            this.mControllerId = mControllerId;
            return this;
        }

        public Builder setName(String mName) {
            this.mName = mName;
            return this;
        }

        public Builder setListener(DKSimpleResultListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Does no validation and copies the builder's current values into a new instance. One
         * builder can therefore build several settings, and a later setter change does not affect
         * settings already built.
         */
        public UpdateIRRemoteControlNameSetting build() {
            return new UpdateIRRemoteControlNameSetting(mPeripheralId, mControllerId, mName, mListener);
        }
    }

    public int getPeripheralId() {
        return mPeripheralId;
    }

    public int getControllerId() {
        return mControllerId;
    }

    public String getName() {
        return mName;
    }

    public DKSimpleResultListener getListener() {
        return mListener;
    }
}
