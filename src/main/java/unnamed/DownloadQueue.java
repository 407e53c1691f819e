package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads files over HTTP with up to a fixed number of worker threads, which start when
 * requests come and end after a minute without any. Waiting requests are taken
 * highest priority first, and in the order they were enqueued within one priority. A request is
 * written to "<destination>.part" and renamed when complete, so a file at the destination is
 * always whole. A failed try is repeated while its RetryPolicy allows; then the listener hears
 * onFailed with the HTTP status (or ERROR_IO / ERROR_DESTINATION) and nothing is left behind.
 * Listener calls run on the main thread; progress is reported each time the percentage grows.
 */
public class DownloadQueue {
    public static final int ERROR_IO = 1001;
    public static final int ERROR_DESTINATION = 1002;
    private static final int IDLE_SECONDS = 60;

    private final PriorityBlockingQueue<DownloadRequest> waiting = new PriorityBlockingQueue<>(11,
            (a, b) -> a.getPriority() != b.getPriority()
                    ? b.getPriority().ordinal() - a.getPriority().ordinal()
                    : Long.compare(a.getSequence(), b.getSequence()));
    private final AtomicInteger ids = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int threadPoolSize;
    private int workers;

    public DownloadQueue(int threadPoolSize) {
        this.threadPoolSize = Math.max(1, threadPoolSize);
    }

    /** Queues the request and returns its id. */
    public int enqueue(DownloadRequest request) {
        int id = ids.incrementAndGet();
        request.setId(id, id);
        waiting.add(request);
        synchronized (this) {
            if (workers < threadPoolSize) {
                workers++;
                Thread worker = new Thread(this::work, "download-" + id);
                worker.setDaemon(true);
                worker.start();
            }
        }
        return id;
    }

    private void work() {
        while (true) {
            DownloadRequest request;
            try {
                request = waiting.poll(IDLE_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                request = null;
            }
            if (request == null) {
                synchronized (this) {
                    if (waiting.isEmpty()) {
                        workers--;
                        return;
                    }
                }
                continue;
            }
            run(request);
        }
    }

    private void run(DownloadRequest request) {
        if (request.getDestinationUri() == null || request.getDestinationUri().getPath() == null) {
            fail(request, ERROR_DESTINATION, "no destination");
            return;
        }
        File destination = new File(request.getDestinationUri().getPath());
        File part = new File(destination.getPath() + ".part");
        File dir = destination.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            fail(request, ERROR_DESTINATION, "cannot create " + dir);
            return;
        }
        while (true) {
            int status = fetch(request, part);
            if (status == 0 && part.renameTo(destination)) {
                post(() -> {
                    if (request.getListener() != null) {
                        request.getListener().onComplete(request);
                    }
                });
                return;
            }
            part.delete();
            if (!request.getRetryPolicy().retry()) {
                fail(request, status == 0 ? ERROR_DESTINATION : status, "download failed: " + request.getUri());
                return;
            }
        }
    }

    /** 0 when the whole body is in part, else the HTTP status or ERROR_IO. */
    private int fetch(DownloadRequest request, File part) {
        try {
            URLConnection connection = new URL(request.getUri().toString()).openConnection();
            connection.setConnectTimeout(request.getRetryPolicy().getTimeoutMs());
            connection.setReadTimeout(request.getRetryPolicy().getTimeoutMs());
            if (connection instanceof HttpURLConnection) {
                int status = ((HttpURLConnection) connection).getResponseCode();
                if (status / 100 != 2) {
                    ((HttpURLConnection) connection).disconnect();
                    return status;
                }
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            int reported = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress > reported && progress < 100) {
                        reported = progress;
                        final long t = total, d = done;
                        post(() -> {
                            if (request.getListener() != null) {
                                request.getListener().onProgress(request, t, d, progress);
                            }
                        });
                    }
                }
            }
            return total > 0 && done != total ? ERROR_IO : 0;
        } catch (IOException e) {
            return ERROR_IO;
        }
    }

    private void fail(DownloadRequest request, int code, String message) {
        post(() -> {
            if (request.getListener() != null) {
                request.getListener().onFailed(request, code, message);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
