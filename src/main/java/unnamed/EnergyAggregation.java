/*
 * Copies duration, joules and timestamp from an SDK air-conditioner aggregation and adds a kWh
 * figure computed once at construction, which is the only value toString reports.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKTaiSEIAACAggregation;

public class EnergyAggregation extends DKTaiSEIAACAggregation {
    /**
     * Public and mutable, so it can drift from getJoules() if either is changed later.
     */
    public double kwh;

    public EnergyAggregation(DKTaiSEIAACAggregation aggregation) {
        setDuration(aggregation.getDuration());
        setJoules(aggregation.getJoules());
        // Joules must be set before the kWh line reads getJoules(). For example, 5,000,000 J gives
        // 1.3888… kWh, then floor(138.88)/100 = 1.38.
        setTimeStamp(aggregation.getTimeStamp());
        // Joules to kWh, rounded down to two decimals
        kwh = Math.floor(getJoules() / 3.6E06 * 100.0) / 100.0;
    }

    public double getKwh() {
        return kwh;
    }

    @Override
    public String toString() {
        return "TaiSEIAACAggregationData{" +
                "mKWH=" + kwh +
                '}';
    }
}
