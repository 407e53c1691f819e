package unnamed;

/**
 * Posted by HistoryManager when a motion sensor's activity request gives no data (or fails, for
 * the monthly and hourly requests).
 */
public class EmptyAggregationResult {
}
