package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthome.start.StandIns;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.PagerFragment.AlarmCentralPagerFragment;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKAlarmCentralStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKCreateNewUserListener;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The alarm central's jobs: arming from its card, and the arming rules, against the cloud and gateway stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AlarmJobsTest {

    private static int users;
    private HomeSeed home;
    private String alarm;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        SmartHomeAPI api = DKCentralController.getInstance();
        String email = "alarm" + (++users) + "@example.com";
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
        alarm = home.homeGatewayMac.substring(0, 12) + "03:01";
        // the gateway pairs an alarm central, which starts disarmed
        home.homeGateway.pair(alarm, DKPeripheralType.ALARM_CENTRAL.getValue(), "House alarm", "0");
        await(() -> mode() == DKAlarmMode.DISARM);
    }

    private DKAlarmMode mode() {
        DKPeripheralInfo p = DKDeviceManager.getInstance().getPeripheralByMacAddress(alarm);
        return p == null || p.getCurrentStatus() == null ? null : ((DKAlarmCentralStatusInfo) p.getCurrentStatus()).getCurrentMode();
    }

    @Test
    public void theCardArmsDisarmsAndArmsHome() throws Exception {
        RegionManager.INSTANCE.loadUserDataRegion();
        RegionManager.INSTANCE.setCurrentRegion(RegionManager.INSTANCE.getRegionByGatewayMac(home.homeGatewayMac));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, AlarmCentralPagerFragment.newInstance(0)).commitNow();
        TextView mode = activity.findViewById(R.id.tvAlarmCentralMode);
        assertEquals("Disarm", mode.getText().toString());

        choose(activity, R.id.tvSetAlarmCentralArm, DKAlarmMode.ARM, "Arm");
        choose(activity, R.id.tvSetAlarmCentralDisarm, DKAlarmMode.DISARM, "Disarm");
        choose(activity, R.id.tvSetAlarmCentralHome, DKAlarmMode.HOME, "Home");
    }

    /** Opens the set-mode page, taps a mode: the card shows it and the central (read back from the cloud) is in it. */
    private void choose(Activity activity, int button, DKAlarmMode expected, String shown) throws Exception {
        activity.findViewById(R.id.ivAlarmCentralChangeMode).performClick();
        // the card takes one tap per main-loop turn
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(button).performClick();
        assertEquals(shown, ((TextView) activity.findViewById(R.id.tvAlarmCentralMode)).getText().toString());
        await(() -> mode() == expected);
    }

    @Test
    public void askingForTheModeAlreadySetOrAnUnknownCentralSendsNothing() throws Exception {
        AlarmSettingsJob job = new AlarmSettingsJob(SmartHomeHolder.getCentralController());
        int id = DKDeviceManager.getInstance().getPeripheralByMacAddress(alarm).getPeripheralId();
        for (int peripheralId : new int[]{id, 987654}) {
            try {
                job.setAlarmMode(peripheralId, DKAlarmMode.DISARM);
                fail("a job was sent");
            } catch (JobFailedException expected) {
                // refused before anything is sent
            }
        }
        assertEquals(DKAlarmMode.DISARM, mode());
        assertTrue(job.setAlarmMode(id, DKAlarmMode.ARM) > 0);
        await(() -> mode() == DKAlarmMode.ARM);
    }
}
