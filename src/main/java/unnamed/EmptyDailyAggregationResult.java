package unnamed;

/**
 * Posted by HistoryManager when a motion sensor's daily activity request fails or answers for
 * another type of device.
 */
public class EmptyDailyAggregationResult {
}
