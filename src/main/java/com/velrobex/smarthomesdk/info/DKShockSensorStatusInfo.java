/*
 * Holds the reported state of a shock detector peripheral: a sensor state, a float force value and
 * a threshold. The constructor tags the object with the "ShockSensor" type string and the shock
 * detector peripheral type through the base status class.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.ShockSensorState;
import com.velrobex.smarthomesdk.def.ShockSensorThreshold;

public class DKShockSensorStatusInfo extends DKBaseStatus {

    private ShockSensorState mStatus;
    private float mZforce;
    private ShockSensorThreshold mThreshold;


    public DKShockSensorStatusInfo() {
        this.type = "ShockSensor";
        this.setDKPeripheralType(DKPeripheralType.SHOCK_DETECTOR);
    }

    public ShockSensorState getStatus() {
        return mStatus;
    }

    public void setStatus(ShockSensorState status) {
        this.mStatus = status;
    }

    public float getZforce() {
        return mZforce;
    }

    public void setZforce(float zforce) {
        this.mZforce = zforce;
    }

    public ShockSensorThreshold getThreshold() {
        return mThreshold;
    }

    /**
     * Converts a raw integer through ShockSensorThreshold.valueOf before storing it, so callers
     * with a numeric threshold need not map it themselves; what an unmatched number yields depends
     * on that method.
     */
    public void setThreshold(int value) {
        this.mThreshold = ShockSensorThreshold.valueOf(value);
    }

    public void setThreshold(ShockSensorThreshold threshold) {
        this.mThreshold = threshold;
    }

    @Override
    public String toString() {
        return "DKShockSensorStatusInfo{" +
                "mStatus=" + mStatus +
                ", mZforce=" + mZforce +
                ", mThreshold=" + mThreshold +
                '}';
    }
}
