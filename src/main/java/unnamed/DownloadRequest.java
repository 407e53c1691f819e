/*
 * Holds one download's settings, built by chaining setters that each return the request;
 * DownloadQueue reads them through the package-private getters and sets id and sequence when the
 * request is enqueued.
 */
package unnamed;

import android.net.Uri;

/**
 * One file to fetch from uri into the destination (a file path), with its priority, retry policy
 * and listener. DownloadQueue gives it its id when it is enqueued.
 */
public class DownloadRequest {
    /**
     * DownloadQueue's comparator takes the higher ordinal first, so HIGH runs before NORMAL before
     * LOW, and reordering these constants changes that order.
     */
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private final Uri uri;
    private Uri destinationUri;
    private Priority priority = Priority.NORMAL;
    private RetryPolicy retryPolicy = new RetryPolicy();
    private DownloadListener listener;
    /**
     * Stays -1 until DownloadQueue.enqueue assigns one.
     */
    private int id = -1;
    /**
     * Set to the same counter value as id, so within one priority the request with the lower
     * sequence, enqueued earlier, is taken first.
     */
    private long sequence;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestination(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public int getId() {
        return id;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getDestinationUri() {
        return destinationUri;
    }

    Priority getPriority() {
        return priority;
    }

    RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    DownloadListener getListener() {
        return listener;
    }

    void setId(int id, long sequence) {
        this.id = id;
        this.sequence = sequence;
    }

    long getSequence() {
        return sequence;
    }
}
