package com.velrobex.smarthomesdk.transmission.serverconfig;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerConfigFactoryTest {

    private final String url = System.getProperty("smarthome.server.url");
    private final String mqttPort = System.getProperty("smarthome.mqtt.port");

    @Before
    public void readTheFileAlone() {
        System.clearProperty("smarthome.server.url");
        System.clearProperty("smarthome.mqtt.port");
    }

    @After
    public void tearDown() {
        restore("smarthome.server.url", url);
        restore("smarthome.mqtt.port", mqttPort);
        ServerConfigFactory.setServerCategory(ServerConfigFactory.ServerCategory.PRODUCTION);
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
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
