package com.velrobex.smarthomesdk.transmission.serverconfig;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerConfigFactoryTest {

    @After
    public void tearDown() {
        System.clearProperty("smarthome.server.url");
        ServerConfigFactory.setServerCategory(ServerConfigFactory.ServerCategory.PRODUCTION);
    }

    @Test
    public void serverSettingComesFromTheAppSettingAndASystemPropertyOverridesIt() {
        // The QA redirect after login forces the category; it reads the same setting.
        ServerConfigFactory.setServerCategory(
                ServerConfigFactory.determineServerCategory(RuntimeEnvironment.getApplication(), true));
        assertEquals(ServerConfigFactory.ServerCategory.QA,
                ServerConfigFactory.determineServerCategory(RuntimeEnvironment.getApplication(), false));
        assertEquals("http://127.0.0.1:18080", ServerConfigFactory.getServerUrl());
        assertEquals(18883, ServerConfigFactory.getServerConfig().getMQTTServerPort());

        System.setProperty("smarthome.server.url", "http://127.0.0.1:28080");
        assertEquals("http://127.0.0.1:28080", ServerConfigFactory.getServerUrl());
    }
}
