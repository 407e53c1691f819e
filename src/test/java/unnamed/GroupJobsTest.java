package unnamed;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J23: a group named on the add-group panel appears on GROUPMANAGEMENT_MAIN; saving it empty asks first. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    @Test
    public void aGroupAddedOnThePanelIsListedAndSavingItEmptyAsksFirst() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        ScheduleJobsTest.logIn("group-jobs@example.com");
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), DKPeripheralType.POWER_PLUG.getValue());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.GROUPMANAGEMENT_MAIN, bundle, ScreenNavigator.TransitionType.NON);
        app.settle(500);
        assertTrue(app.screenText(), app.screenText().contains("Desk plug") && app.screenText().contains("Kettle"));

        app.step("tap tvEditMode");
        app.step("tap Add group");
        assertTrue(app.screens().toString(), app.screens().contains("GROUPMANAGEMENT_ADD_GROUP"));
        app.step("tap Kitchen");
        app.step("tap addgroup");
        assertTrue(app.screenText(), app.screenText().contains("[text_group] Kitchen"));
        app.step("tap tvSave");
        assertTrue(app.screenText(), app.screenText().contains("A group without devices will be removed"));
    }
}
