/*
 * Returns peripheral aggregation averages at hourly, daily or monthly granularity through three
 * callbacks of the same shape, each with an int result, a String command ID and the list.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.info.DKAggregation;

import java.util.List;

public interface DKHistoryListener {

    void onHourlyAverageOfPeripheralAggregationData(int result, String commandId, List<DKAggregation> aggregationList);

    void onDailyAverageOfPeripheralAggregationData(int result, String commandId, List<DKAggregation> aggregationList);

    void onMonthlyAverageOfPeripheralAggregationData(int result, String commandId, List<DKAggregation> aggregationList);

}
