/*
 * Copies an SDK power plug aggregation and adds its energy in kilowatt hours, rounded to two
 * decimals.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPowerPlugAggregation;

public class PowerPlugKwhAggregation extends DKPowerPlugAggregation {
    /**
     * Set once in the constructor. For example, 1,234,567 J divided by 3,600,000 gives 0.3429,
     * which is 34.29 after times 100, rounds to 34, and ends as 0.34.
     */
    public float kilowattHours;

    public PowerPlugKwhAggregation(DKPowerPlugAggregation aggregation) {
        setDuration(aggregation.getDuration());
        setJoules(aggregation.getJoules());
        // setJoules must run before the conversion below, which reads this object's own joules
        // value.
        setTimeStamp(aggregation.getTimeStamp());

        // joules to kWh, rounded to two decimals
        kilowattHours = (float) (Math.round(this.getJoules()/3600000.0f*100.0)/100.0);
    }

    public float getKilowattHours() {
        return kilowattHours;
    }
}
