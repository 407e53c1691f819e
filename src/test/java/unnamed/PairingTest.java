package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthome.start.StandIns;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKCreateNewUserListener;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;
import com.velrobex.smarthomesdk.transmission.mqtt.MqttConnectionSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

/** Searching the gateways for a new peripheral and pairing it with its PIN code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PairingTest {

    private static int users;
    private HomeSeed home;
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Disposable subscription;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        DKCentralController.initDKCentralController(RuntimeEnvironment.getApplication());
        SmartHomeAPI api = DKCentralController.getInstance();
        String email = "pairing" + (++users) + "@example.com";
        List<String> results = new CopyOnWriteArrayList<>();
        api.createNewUserAccount(new DKUserInfo.Builder().setFirstName("Ann").setLastName("Tester").setEmail(email)
                .setPassword("Strong-pass-123").build(), new DKCreateNewUserListener() {
            @Override
            public void onSuccess(DKUserInfo userInfo) {
                results.add("registered");
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("failed " + code);
            }
        });
        await(() -> results.contains("registered"));
        api.loginUserByEmail(email, "Strong-pass-123", new DKLoginUserListener() {
            @Override
            public void onSuccess(int code, DKUserInfo userInfo, String version) {
                results.add("login");
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("failed " + code);
            }
        });
        await(() -> results.contains("login"));
        home = HomeSeed.seed();
        subscription = EventBus.INSTANCE.toObservable().subscribe(events::add);
    }

    @After
    public void tearDown() throws InterruptedException {
        subscription.dispose();
        PairingManager.INSTANCE.reset();
        DKCentralController.uninitDKCentralController();
        long end = System.currentTimeMillis() + 1000;
        while (!MqttConnectionSet.getInstance().getConnections().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void aWrongPinKeepsTheFoundPeripheralAndTheRightOnePairsIt() throws Exception {
        String mac = home.homeGatewayMac.substring(0, 12) + "03:01";
        home.homeGateway.waiting(mac, DKPeripheralType.WEATHER.getValue(), "246810", "21.5|40|1013");

        PeripheralSearchManager.INSTANCE.resetSearch();
        PeripheralSearchManager.INSTANCE.searchByRegion(DKPeripheralType.WEATHER.getValue(), -1);
        await(() -> has(PeripheralFoundEvent.class));

        PairingManager.INSTANCE.startPairing("111111");
        await(() -> has(ResultCodeEvent.class));
        assertEquals(DKResultCode.ADD_PERIPHERAL_PIN_CODE_NOT_VALID.getValue(), last(ResultCodeEvent.class).getResultCode());

        PairingManager.INSTANCE.retryPairing("246810");
        await(() -> has(PeripheralAddedEvent.class));
        assertTrue(mac.equalsIgnoreCase(last(PeripheralAddedEvent.class).getMacAddress()));
        assertNotNull(DKDeviceManager.getInstance().getPeripheralByMacAddress(mac));
    }

    private boolean has(Class<?> type) {
        for (Object e : events) {
            if (type.isInstance(e)) {
                return true;
            }
        }
        return false;
    }

    private <T> T last(Class<T> type) {
        T found = null;
        for (Object e : events) {
            if (type.isInstance(e)) {
                found = type.cast(e);
            }
        }
        return found;
    }
}
