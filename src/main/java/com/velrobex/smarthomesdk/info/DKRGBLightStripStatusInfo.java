/*
 * Holds one reported state of an RGB light strip: an on/off flag, a dimmer value, separate red,
 * green and blue values and a reserve value, all kept as plain ints with no range checks. The
 * no-argument constructor tags the object with the "RGBLightStrip" type string and the RGB light
 * strip peripheral type through the base status class, while the six-argument constructor assigns
 * only the six state fields.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKRGBLightStripStatusInfo extends DKBaseStatus {

    private boolean mIsSwitchOn;
    private int mDimmer;
    private int mRed;
    private int mGreen;
    private int mBlue;
    private int mReserve;

    public DKRGBLightStripStatusInfo() {
        this.type = "RGBLightStrip";
        this.setDKPeripheralType(DKPeripheralType.RGB_LIGHT_STRIP);
    }

    public DKRGBLightStripStatusInfo(boolean isSwitchOn, int dimmer, int red, int green, int blue,
                                     int reserve) {
        // No value is clamped or checked here, so a getter returns exactly the number the caller
        // passed in, negative or oversized ones included.
        this.mIsSwitchOn = isSwitchOn;
        this.mDimmer = dimmer;
        this.mRed = red;
        this.mGreen = green;
        this.mBlue = blue;
        this.mReserve = reserve;
    }

    public boolean isSwitchOn() {
        return mIsSwitchOn;
    }

    public void setIsSwitchOn(boolean isSwitchOn) {
        this.mIsSwitchOn = isSwitchOn;
    }

    public int getDimmer() {
        return mDimmer;
    }

    public void setDimmer(int dimmer) {
        this.mDimmer = dimmer;
    }

    public int getRed() {
        return mRed;
    }

    public void setRed(int red) {
        this.mRed = red;
    }

    public int getGreen() {
        return mGreen;
    }

    public void setGreen(int green) {
        this.mGreen = green;
    }

    public int getBlue() {
        return mBlue;
    }

    public void setBlue(int blue) {
        this.mBlue = blue;
    }

    public int getReserve() {
        return mReserve;
    }

    public void setReserve(int reserve) {
        this.mReserve = reserve;
    }

    @Override
    public String toString() {
        return "DKRGBLightStripStatusInfo{" +
                "mIsSwitchOn=" + mIsSwitchOn +
                ", mDimmer=" + mDimmer +
                ", mRed=" + mRed +
                ", mGreen=" + mGreen +
                ", mBlue=" + mBlue +
                ", mReserve=" + mReserve +
                '}';
    }
}
