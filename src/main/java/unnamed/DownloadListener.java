package unnamed;

/** Hears how a queued download goes; DownloadQueue calls it on the main thread. */
public interface DownloadListener {
    void onComplete(DownloadRequest downloadRequest);

    void onFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    /** progress is the percentage done, 0 to 100. */
    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
