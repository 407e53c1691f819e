/*
 * Groups a device's power source, battery state, battery level and SIM card state into one value
 * object. The only constructor takes all four at once and stores them unchecked. Nulls and any int
 * battery level, even a negative one, are kept as given. Setters can replace each value later, and
 * toString prints all four.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.BatteryState;
import com.velrobex.smarthomesdk.def.PowerSource;
import com.velrobex.smarthomesdk.def.SimCardState;

public class PowerStateInfo {

    private PowerSource mPowerSource;
    private BatteryState mBatteryState;
    /**
     * The int is stored as passed. No range such as 0 to 100 is enforced here.
     */
    private int mBatteryLevel;
    private SimCardState mSimCardState;



    /**
     * There is no no-argument constructor, so every instance starts with all four values the
     * caller supplied.
     */
    public PowerStateInfo(PowerSource powerSource, BatteryState batteryState, int batteryLevel, SimCardState simCardState) {
        this.mPowerSource = powerSource;
        this.mBatteryState = batteryState;
        this.mBatteryLevel = batteryLevel;
        this.mSimCardState = simCardState;

    }
    

    public SimCardState getSimCardState() {
        return mSimCardState;
    }

    public void setSimCardState(SimCardState simCardState) {
        this.mSimCardState = simCardState;
    }

    public PowerSource getPowerSource() {
        return mPowerSource;
    }

    public void setPowerSource(PowerSource powerSource) {
        this.mPowerSource = powerSource;
    }

    public BatteryState getBatteryState() {
        return mBatteryState;
    }

    public void setBatteryState(BatteryState batteryState) {
        this.mBatteryState = batteryState;
    }

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.mBatteryLevel = batteryLevel;
    }

    @Override
    public String toString(){
         // Null enum fields print as null rather than failing.
         return
        "PowerStateInfo{" +
        "mPowerSource=" + this.mPowerSource + ", " +
        "mBatteryState=" + this.mBatteryState + ", " +
        "mBatteryLevel=" + this.mBatteryLevel + ", " +
        "mSimCardState=" + this.mSimCardState +
        "}";

    }


}
