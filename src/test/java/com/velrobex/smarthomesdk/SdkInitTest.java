package com.velrobex.smarthomesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkInitTest {

    @After
    public void tearDown() {
        DKCentralController.uninitDKCentralController();
    }

    @Test
    public void initSetsUpTheControllersAndTheirPreferenceStore() throws Exception {
        DKCentralController.initDKCentralController(RuntimeEnvironment.getApplication());

        assertTrue(DKCentralController.isInitialized());
        assertTrue(DKTransmissionController.isInitialize());

        // The preference facade built at init stores and reads back a value (Conceal's native
        // code is absent on the JVM, so the facade falls back to NoEncryption).
        SmartHomeAPI api = DKCentralController.getInstance();
        assertTrue(api.put("SdkInitTest", "home", "living room"));
        assertEquals("living room", api.<String>get("SdkInitTest", "home"));
    }
}
