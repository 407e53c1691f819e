package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The download queue the camera history fetches event media with: order, retries, whole files only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadQueueTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final CountDownLatch gate = new CountDownLatch(1);
    private final CountDownLatch slowArrived = new CountDownLatch(1);
    private final AtomicInteger brokenHits = new AtomicInteger();
    private final byte[] body = new byte[20000];
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                if (path.startsWith("/slow")) {
                    slowArrived.countDown();
                    gate.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException ignored) {
            }
            if (path.startsWith("/broken")) {
                brokenHits.incrementAndGet();
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadRequest request(String path, File destination, DownloadRequest.Priority priority, RetryPolicy policy) {
        return new DownloadRequest(Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + path))
                .setDestination(Uri.parse(destination.getPath()))
                .setPriority(priority)
                .setRetryPolicy(policy)
                .setListener(new DownloadListener() {
                    @Override
                    public void onComplete(DownloadRequest r) {
                        assertTrue(Looper.getMainLooper().isCurrentThread());
                        heard.add("done " + path);
                    }

                    @Override
                    public void onFailed(DownloadRequest r, int errorCode, String errorMessage) {
                        heard.add("failed " + path + " " + errorCode);
                    }

                    @Override
                    public void onProgress(DownloadRequest r, long totalBytes, long downloadedBytes, int progress) {
                        heard.add("progress " + path + " " + progress);
                    }
                });
    }

    @Test
    public void waitingRequestsGoHighestPriorityFirstAndArriveWhole() throws Exception {
        DownloadQueue queue = new DownloadQueue(1);
        File dir = new File(folder.getRoot(), "HISTORY/7");
        queue.enqueue(request("/slow", new File(dir, "first.mp4"), DownloadRequest.Priority.LOW, new RetryPolicy()));
        assertTrue(slowArrived.await(5, TimeUnit.SECONDS));
        queue.enqueue(request("/low", new File(dir, "low.mp4"), DownloadRequest.Priority.LOW, new RetryPolicy()));
        int high = queue.enqueue(request("/high", new File(dir, "high.mp4"), DownloadRequest.Priority.HIGH, new RetryPolicy()));
        gate.countDown();
        await(() -> heard.contains("done /low"));

        List<String> done = new CopyOnWriteArrayList<>();
        for (String h : heard) {
            if (h.startsWith("done")) {
                done.add(h);
            }
        }
        assertEquals(3, high);
        assertEquals(java.util.Arrays.asList("done /slow", "done /high", "done /low"), done);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "high.mp4").toPath()));
        assertFalse(new File(dir, "high.mp4.part").exists());
        // progress only grows, and stays below 100 until the file is complete
        int last = -1;
        for (String h : heard) {
            if (h.startsWith("progress /high")) {
                int p = Integer.parseInt(h.substring(h.lastIndexOf(' ') + 1));
                assertTrue(p > last && p < 100);
                last = p;
            }
        }
        assertTrue(last > 0);
    }

    @Test
    public void aFailingDownloadIsRetriedAsThePolicyAllowsThenReportedAndLeavesNoFile() throws Exception {
        DownloadQueue queue = new DownloadQueue(1);
        File destination = new File(folder.getRoot(), "HISTORY/7/broken.mp4");
        queue.enqueue(request("/broken", destination, DownloadRequest.Priority.HIGH, new RetryPolicy(200, 2, 1f)));
        await(() -> heard.contains("failed /broken 500"));

        assertEquals(3, brokenHits.get());
        assertFalse(destination.exists());
        assertFalse(new File(destination.getPath() + ".part").exists());
    }
}
