package unnamed;

/**
 * How often a download is tried again and how long each try may wait for the host: a first try
 * of 5 s, then up to 2 more, each waiting twice as long as the one before.
 */
public class RetryPolicy {
    private static final int DEFAULT_TIMEOUT_MS = 5000;
    private static final int DEFAULT_MAX_RETRIES = 2;
    private static final float DEFAULT_BACKOFF = 2f;

    private final int maxRetries;
    private final float backoffMultiplier;
    private int timeoutMs;
    private int retries;

    public RetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF);
    }

    public RetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    /** Counts one more try; false when the tries are used up. */
    public boolean retry() {
        if (retries >= maxRetries) {
            return false;
        }
        retries++;
        timeoutMs = (int) (timeoutMs * backoffMultiplier);
        return true;
    }
}
