package unnamed;

/**
 * Posted by AggregationCache when monthly aggregations cannot be had (no peripheral, or the
 * SDK's answer is an error).
 */
public class AggregationErrorEvent {
}
