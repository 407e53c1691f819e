package com.velrobex.smarthome.ui;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertFalse;

import com.velrobex.smarthome.start.AppSession;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * The cards of the living room's TaiSEIA appliances and IR remote, which the product
 * configuration (PeripheralTypes) keeps off MAIN, each made as MAIN makes a card row (the step "card") in the
 * running app, its first action driven to the stand-ins. The two cases that open other screens (the
 * dehumidifier's settings, the IR remote's card) run first (see PairedCardsOffMainTest).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardsOffMainTest {

    @Test
    public void airConditionerCardSetsHeatingAndOneDegreeMore() throws Exception {
        AppSession s = new AppSession(true);
        s.run("card TAISEIA_AIR_CON", "tap iv_power", "wait 2");
        await(() -> s.appliance("air conditioner").startsWith("0|1||"));
        s.run("tap iv_operation_mode", "tap iv_operation_mode_heater", "wait 2");
        await(() -> s.appliance("air conditioner").contains("||1|4||"));
        // option 1 closes the mode panel, then raises the target a degree (sent two seconds later)
        s.run("touch iv_option_1 50 50", "touch iv_option_1 50 50", "wait 3");
        await(() -> s.appliance("air conditioner").contains("||3|27||"));
    }

    @Test
    public void dehumidifierCardSetsItsHumidity() throws Exception {
        AppSession s = new AppSession(true);
        s.run("card TAISEIA_DEHUMIDIFIER");
        // no fault: no error text on the card
        assertFalse(s.app.screenText().contains("[tv_tai_sei_adh_error_code"));
        s.run("tap iv_tai_sei_adh_power", "wait 2");
        await(() -> s.appliance("dehumidifier").startsWith("0|1||"));
        // the humidity panel, one step up from 50 %, confirmed
        s.run("tap iv_tai_sei_adh_humidity_setting", "wait 2", "tap iv_tai_sei_adh_button_3", "tap iv_tai_sei_adh_button_2", "wait 2");
        await(() -> s.appliance("dehumidifier").contains("||3|55||"));
    }

    @Test
    public void aDehumidifierOnOffersItsScheduleInItsSettings() throws Exception {
        AppSession s = new AppSession(true);
        s.run("card TAISEIA_DEHUMIDIFIER", "tap iv_tai_sei_adh_power", "wait 2");
        await(() -> s.appliance("dehumidifier").startsWith("0|1||"));
        // on, with no fault: its settings open its schedule jobs
        s.run("tap iv_tai_sei_adh_setting", "wait 2", "tap tv_schedule_job_setting", "wait 2");
        await(() -> s.app.screenText().contains("SCHEDULE_MANAGEMENT"));
    }

    @Test
    public void aKeyLearntOnTheIrRemoteCardIsSent() throws Exception {
        AppSession s = new AppSession(true);
        // a new remote "TV" whose power key learns the code of the remote pointed at the IR remote
        s.run("card IR_REMOTE", "tap ivIRRemoteSetting", "wait 1", "tap rl_learn_type_others", "type et_controller_name TV",
                "tap tv_next", "wait 1", "point 1234", "tap iv_key_power", "wait 2", "tap tv_setting_option_2", "tap tv_next",
                "back", "wait 1");
        // the card shows the remote, and no text in its empty slots; its panel sends the learnt key
        await(() -> s.app.screenText().contains("[tvIRRemoteController1] TV\n") && !s.app.screenText().contains("[tvIRRemoteController2]"));
        s.run("tap ivIRRemoteController1", "wait 1", "tap ivKeyPower", "wait 2");
        await(() -> s.appliance("IR remote sent").equals("[1234]"));
    }
}
