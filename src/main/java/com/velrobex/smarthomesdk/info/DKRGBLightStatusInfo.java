/*
 * Holds an RGB light's status: switch state, dimmer level, red, green and blue values and a
 * reserve value, all stored as given with no range checks.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKRGBLightStatusInfo extends DKBaseStatus {

    private boolean mIsSwitchOn;
    private int mDimmer;
    private int mRed;
    private int mGreen;
    private int mBlue;
    private int mReserve;

    /**
     * Unlike the no-arg constructor, this one sets neither the "RGBLight" type string nor the
     * RGB_LIGHT peripheral type. Those keep whatever the implicit DKBaseStatus constructor leaves
     * in them, so code that relies on the tags should build from the no-arg form and use the
     * setters.
     */
    public DKRGBLightStatusInfo(boolean isSwitchOn, int dimmer, int red, int green, int blue, int reserve) {
        mIsSwitchOn = isSwitchOn;
        mDimmer = dimmer;
        mRed = red;
        mGreen = green;
        mBlue = blue;
        mReserve = reserve;
    }

    /**
     * Leaves every light value at false or 0 and sets only the two type tags, so the setters must
     * fill in the actual state.
     */
    public DKRGBLightStatusInfo() {
        super();
        type = "RGBLight";
        setDKPeripheralType(DKPeripheralType.RGB_LIGHT);
    }

    public boolean isSwitchOn() {
        return mIsSwitchOn;
    }

    public void setIsSwitchOn(boolean isSwitchOn) {
        mIsSwitchOn = isSwitchOn;
    }

    public int getDimmer() {
        return mDimmer;
    }

    public void setDimmer(int dimmer) {
        mDimmer = dimmer;
    }

    public int getRed() {
        return mRed;
    }

    public void setRed(int red) {
        mRed = red;
    }

    public int getGreen() {
        return mGreen;
    }

    public void setGreen(int green) {
        mGreen = green;
    }

    public int getBlue() {
        return mBlue;
    }

    public void setBlue(int blue) {
        mBlue = blue;
    }

    public int getReserve() {
        return mReserve;
    }

    public void setReserve(int reserve) {
        mReserve = reserve;
    }

    @Override
    public String toString() {
        // Prints only the six light values, not the inherited type tags.
        return "DKRGBLightStatusInfo{" +
                "mIsSwitchOn=" + mIsSwitchOn +
                ", mDimmer=" + mDimmer +
                ", mRed=" + mRed +
                ", mGreen=" + mGreen +
                ", mBlue=" + mBlue +
                ", mReserve=" + mReserve +
                '}';
    }
}
