/*
 * Drives the peripheral search and pairing singletons against a seeded home and judges the results
 * only by the events they post on EventBus. setUp signs up a distinct user, seeds the home and
 * subscribes the events list. tearDown undoes this in reverse: it stops recording, resets
 * PairingManager and releases the seed. Each test has the home gateway hold one waiting
 * peripheral, starts a search and awaits an event type. It then inspects the newest event of a
 * type through has and last.
 */
package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

/** Searching the gateways for a new peripheral and pairing it with its PIN code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PairingTest {

    private static int users;
    private HomeSeed home;
    /**
     * The subscription may add events while has and last iterate; a copy-on-write list iterates
     * over a snapshot and so never throws ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Disposable subscription;

    @Before
    public void setUp() throws Exception {
        HomeSeed.signUpAndLogIn("pairing" + (++users) + "@example.com", "Strong-pass-123");
        home = HomeSeed.seed();
        subscription = EventBus.INSTANCE.toObservable().subscribe(events::add);
    }

    @After
    public void tearDown() throws InterruptedException {
        subscription.dispose();
        // PairingManager.INSTANCE outlives the test, so it is reset here to keep one test's
        // pairing from reaching the next.
        PairingManager.INSTANCE.reset();
        HomeSeed.release();
    }

    @Test
    public void aWrongPinKeepsTheFoundPeripheralAndTheRightOnePairsIt() throws Exception {
        // Keeps the gateway MAC's first 12 characters and appends a suffix; the second test uses
        // "03:02", so the two tests never share a peripheral address.
        String mac = home.homeGatewayMac.substring(0, 12) + "03:01";
        // "246810" is the PIN the gateway will accept for this peripheral; the later retry passes
        // exactly this value.
        home.homeGateway.waiting(mac, DKPeripheralType.WEATHER.getValue(), "246810", "21.5|40|1013");

        PeripheralSearchManager.INSTANCE.resetSearch();
        PeripheralSearchManager.INSTANCE.searchByRegion(DKPeripheralType.WEATHER.getValue(), -1);
        await(() -> has(PeripheralFoundEvent.class));

        // "111111" differs from the waiting PIN "246810", so pairing must fail with a result code
        // rather than add the peripheral.
        PairingManager.INSTANCE.startPairing("111111");
        await(() -> has(ResultCodeEvent.class));
        assertEquals(DKResultCode.ADD_PERIPHERAL_PIN_CODE_NOT_VALID.getValue(), last(ResultCodeEvent.class).getResultCode());

        // Retries with the right PIN without a new search; success here shows the found peripheral
        // was kept after the failure.
        PairingManager.INSTANCE.retryPairing("246810");
        await(() -> has(PeripheralAddedEvent.class));
        // Compared ignoring case, since the added event's MAC need not keep the letter case built
        // from the gateway MAC.
        assertTrue(mac.equalsIgnoreCase(last(PeripheralAddedEvent.class).getMacAddress()));
        assertNotNull(DKDeviceManager.getInstance().getPeripheralByMacAddress(mac));
    }

    @Test
    public void aTypeNoGatewayHasInReachIsReportedNotFound() throws Exception {
        String mac = home.homeGatewayMac.substring(0, 12) + "03:02";
        home.homeGateway.waiting(mac, DKPeripheralType.WEATHER.getValue(), "246810", "21.5|40|1013");

        PeripheralSearchManager.INSTANCE.resetSearch();
        // Only a weather peripheral waits, so searching for smoke detectors must end in a
        // not-found event.
        PeripheralSearchManager.INSTANCE.searchByRegion(DKPeripheralType.SMOKE_DETECTOR.getValue(), -1);
        await(() -> has(PeripheralNotFoundEvent.class));
        assertFalse(has(PeripheralFoundEvent.class));
        assertNull(PeripheralSearchManager.INSTANCE.getFoundPeripheral());
    }

    /**
     * Returns on the first match; true as soon as any recorded event is an instance of type,
     * subclasses included.
     */
    private boolean has(Class<?> type) {
        for (Object e : events) {
            if (type.isInstance(e)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the whole list and keeps overwriting found, so it returns the newest match, or null
     * when none was recorded; callers await has first.
     */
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
