/*
 * These tests run the account flows against CloudStub, started by StandIns.start, through
 * SmartHomeAPI listeners and EventBus subscriptions. All of them write short strings into results.
 * The strings have fixed shapes: "login <code>" plus the version when the code is 2 or more,
 * "failed <code>", "<name> ok", "<name> failed <code>", "code N" and event class names. The tests
 * poll results with this class's own await, which also runs the main looper. After each test the
 * cloud's latest version is cleared and the seed released, so the update gate and seeded data do
 * not carry over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthome.start.StandIns;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.mqtt.MqttConnection;
import com.velrobex.smarthomesdk.transmission.mqtt.MqttConnectionSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import stubs.cloud.CloudStub;

/** Sign up, log in and reset the password against the cloud stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountJobsTest {

    /**
     * Every account in these tests uses this password unless a test changes it.
     */
    private static final String PASSWORD = "Strong-pass-123";
    private SmartHomeAPI api;
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        api = DKCentralController.getInstance();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Without this reset, the version set by the update-gate test would stop later logins.
        CloudStub.running().setLatestVersion(null, 0);
        HomeSeed.release();
    }

    @Test
    public void signUpCreatesTheAccountOnceAndThenLogsIn() throws Exception {
        String email = "signup@example.com";
        // A bus event that is a CodeMessage becomes "code N"; any other event becomes its simple
        // class name.
        Disposable events = EventBus.INSTANCE.toObservable().subscribe(e -> results.add(
                e instanceof CodeMessage ? "code " + ((CodeMessage) e).getCode() : e.getClass().getSimpleName()));
        UserRegistrar.INSTANCE.register("Ann", "Tester", email, PASSWORD);
        await(() -> results.contains("RegisterSucceededEvent"));
        // The same email a second time must be refused, arriving on the bus as a CodeMessage with
        // code 7.
        UserRegistrar.INSTANCE.register("Ann", "Tester", email, PASSWORD);
        await(() -> results.contains("code 7"));
        // The subscription is dropped before login, so later bus events do not reach results.
        events.dispose();

        login(email, PASSWORD);
        await(() -> results.contains("login 1"));
    }

    @Test
    public void loginSendsTheHashCodeConnectsHearsTheCloudAndLogsOut() throws Exception {
        String email = "login@example.com";
        register(email);
        // The wrong password must be refused with code 6 before the right one is tried.
        login(email, "wrong-password");
        await(() -> results.contains("failed 6"));

        login(email, PASSWORD);
        await(() -> results.contains("login 1"));
        // The stored hash code is the email followed by the 32-digit lowercase hex MD5 of email +
        // password, for example "a@b" + md5("a@b" + password).
        assertEquals(email + md5(email + PASSWORD), api.getCurrentUser().getHashCode());

        // connected and subscribed to the user's group; a change the cloud announces reaches the app
        String topic = "out/ugroup/" + api.getCurrentUser().getUserId() + "/#";
        await(() -> connection() != null && connection().getSubscribeList() != null
                && connection().getSubscribeList().contains(topic));
        List<String> heard = new CopyOnWriteArrayList<>();
        connection().registerChangeListener(e -> {
            // For "messageUpdate" events the old value carries the topic the message came on.
            if ("messageUpdate".equals(e.getPropertyName())) heard.add((String) e.getOldValue());
        });
        api.updateUserName("Ann", "Tester", listener("name"));
        // Changing the name makes the cloud publish on the group's "UserGroup" subtopic, which is
        // the wildcard topic with "#" replaced.
        await(() -> heard.contains(topic.replace("#", "UserGroup")));

        // log out: the cloud ends the session, the app says so on the bus and drops the connection
        Disposable events = EventBus.INSTANCE.toObservable().subscribe(e -> results.add(e.getClass().getSimpleName()));
        SessionManager.INSTANCE.endSession();
        // Both must hold: the bus has said LogoutEvent and every MQTT connection is gone.
        await(() -> results.contains("LogoutEvent") && MqttConnectionSet.getInstance().getConnections().isEmpty());
        events.dispose();
        assertFalse(api.isUserLogin());
    }

    @Test
    public void updateGateStopsLoginForAMajorVersionAndLetsAnIgnoredMinorOnePass() throws Exception {
        String email = "gate@example.com";
        register(email);
        // Level 2 for "9.0" makes login answer code 2 with the version, and the user stays logged
        // out.
        CloudStub.running().setLatestVersion("9.0", 2);
        login(email, PASSWORD);
        await(() -> results.contains("login 2 9.0"));
        assertFalse(api.isUserLogin());

        // Level 1 answers code 3; after "9.0" is ignored, the same login gives code 1.
        CloudStub.running().setLatestVersion("9.0", 1);
        login(email, PASSWORD);
        await(() -> results.contains("login 3 9.0"));
        api.ignoreVersionInspection("9.0", true);
        login(email, PASSWORD);
        await(() -> results.contains("login 1"));
        assertTrue(api.isUserLogin());
    }

    @Test
    public void resetPasswordAnswersForAKnownAndAnUnknownEmail() throws Exception {
        register("reset@example.com");
        api.resetPassword("reset@example.com", listener("known"));
        await(() -> results.contains("known ok"));
        api.resetPassword("nobody@example.com", listener("unknown"));
        // An unknown email is refused with code 1.
        await(() -> results.contains("unknown failed 1"));
    }

    @Test
    public void aStaleSessionIsRenewedOnStatus12AlsoAfterAPasswordChange() throws Exception {
        String email = "renew@example.com";
        register(email);
        login(email, PASSWORD);
        await(() -> results.contains("login 1"));
        expireAndRenew("first");

        DKUserInfo change = new DKUserInfo.Builder().setEmail(email).setOldPassword(PASSWORD).setPassword("New-pass-4567").build();
        // The password is changed first, so the second renewal runs with the new credential in
        // place.
        api.updateUserCredential(change, listener("credential"));
        await(() -> results.contains("credential ok"));
        expireAndRenew("second");
    }

    @Test
    public void aValueStoredForAnAccountWithAnUnderscoreReadsBack() throws Exception {
        String email = "ann_lee@example.com";
        register(email);
        login(email, PASSWORD);
        await(() -> results.contains("login 1"));
        assertTrue(api.put("Settings", "theme", "dark"));
        // A stored value must read back through the typed get for an email containing an
        // underscore.
        assertEquals("dark", api.<String>get("Settings", "theme"));
    }

    /** The next request is refused with 12, the app renews the token by itself, and requests work again. */
    private void expireAndRenew(String name) throws Exception {
        DKTransmissionController transmission = DKTransmissionController.getInstance();
        // The token is noted before the cloud expires all sessions, so the renewal can be
        // detected.
        String stale = transmission.getSessionToken();
        CloudStub.running().expireSessions();
        api.registerMobileDeviceToServer(name + "-1", listener(name + " stale"));
        // The first request after expiry fails with code 12. The token then changes without any
        // new login call from the test.
        await(() -> results.contains(name + " stale failed 12"));
        await(() -> !stale.equals(transmission.getSessionToken()));
        api.registerMobileDeviceToServer(name + "-2", listener(name + " renewed"));
        await(() -> results.contains(name + " renewed ok"));
        assertNotEquals(stale, transmission.getSessionToken());
    }

    private void register(String email) throws Exception {
        api.createNewUserAccount(new DKUserInfo.Builder().setFirstName("Ann").setLastName("Tester")
                .setEmail(email).setPassword(PASSWORD).build(), new com.velrobex.smarthomesdk.interfaces.DKCreateNewUserListener() {
            @Override
            public void onSuccess(DKUserInfo userInfo) {
                results.add("registered");
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("register failed " + code);
            }
        });
        // remove returns true only once "registered" is there and also takes it out, so a later
        // register in the same test waits for its own entry. A "register failed" never meets this
        // condition, so the wait times out and shows it.
        await(() -> results.remove("registered"));
    }

    private void login(String email, String password) throws Exception {
        api.loginUserByEmail(email, password, new DKLoginUserListener() {
            @Override
            public void onSuccess(int code, DKUserInfo userInfo, String version) {
                // The version is appended only for codes 2 and above: code 3 with "9.0" gives
                // "login 3 9.0", code 1 gives "login 1".
                results.add("login " + code + (code >= 2 ? " " + version : ""));
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("failed " + code);
            }
        });
    }

    private DKSimpleResultListener listener(String name) {
        return new DKSimpleResultListener() {
            @Override
            public void onSuccess() {
                results.add(name + " ok");
            }

            @Override
            public void onFailed(int code, String message) {
                results.add(name + " failed " + code);
            }
        };
    }

    private static MqttConnection connection() {
        // Returns the first connected connection in the map's value order, or null if none is
        // connected.
        for (MqttConnection c : MqttConnectionSet.getInstance().getConnections().values()) {
            if (c.isConnected()) return c;
        }
        return null;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, …) reads the digest as positive. "%032x" pads to 32 digits, so leading
        // zero bytes still show as zeros.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Lets the network threads and the main looper run until the condition holds (at most 10 s). */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // Each round runs 50 ms of main-looper work, then sleeps 20 ms so network threads can
        // progress, until the 10 s deadline.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The failure message lists everything in results, so the timeout shows which answers
            // did arrive.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; seen: " + results);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** A home's peripheral history answering late: the login succeeds only once it has come in. */
    @Test
    public void loginOfASeededHomeWaitsForItsPeripheralHistory() throws Exception {
        String email = "history@example.com";
        register(email);
        HomeSeed.seed(email);
        CountDownLatch late = new CountDownLatch(1);
        List<CommandID> heard = new CopyOnWriteArrayList<>();
        // The five commands a login of a seeded home asks for. The wait below needs all of them to
        // have passed this receiver.
        List<CommandID> asked = Arrays.asList(CommandID.COMMAND_ID_GET_CURRENT_USER, CommandID.COMMAND_ID_GET_SCHEDULE_JOB_BY_USER,
                CommandID.COMMAND_ID_GET_ADVANCED_JOB_BY_USER, CommandID.COMMAND_ID_GET_ALL_HISTORY, CommandID.COMMAND_ID_GET_PERIPHERAL_HISTORY);
        // registered before the login's own receiver, so it holds the peripheral history reply back from it
        HttpCommandListener.getInstance().registerReceiver("late", (id, params) -> {
            heard.add(id);
            if (id == CommandID.COMMAND_ID_GET_PERIPHERAL_HISTORY) {
                try {
                    // It blocks the peripheral history reply for up to 20 s, or until late opens.
                    late.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }, asked);
        try {
            login(email, PASSWORD);
            // Every command must have been seen, so the login is waiting only on the held reply.
            await(() -> heard.containsAll(asked));
            long end = System.currentTimeMillis() + 3000;
            // For 3 s the looper keeps running so a login that does not wait for the history would
            // report "login 1" here.
            while (System.currentTimeMillis() < end && !results.contains("login 1")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertFalse(results.contains("login 1"));
        } finally {
            // late opens in finally, so the held reply is released even if the assertion fails,
            // and the receiver is removed afterwards.
            late.countDown();
            HttpCommandListener.getInstance().unregisterReceiver("late");
        }
        // Once the history reply goes through, the login must finish.
        await(() -> results.contains("login 1"));
    }
}
