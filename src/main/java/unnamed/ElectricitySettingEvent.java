package unnamed;

/**
 * Posted by AggregationCache when the monthly electricity aggregations of an air conditioner have
 * arrived; the settings screen then opens the electricity screen.
 */
public class ElectricitySettingEvent {
}
