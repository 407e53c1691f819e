package com.velrobex.smarthome.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;

import stubs.cloud.CloudStub;
import stubs.weather.WeatherStub;

/**
 * Starts, once per JVM, the stand-ins the app talks to on this machine (stubs/, see README): the
 * cloud with its MQTT broker, and the weather hosts. For each application it also plays Android's part for the
 * one service the app binds: Robolectric starts no service on bindService, so Paho's MqttService
 * (declared in the manifest) is created here and its binder handed to the client's bindService,
 * which otherwise gets a null binder and never connects or hears a message.
 */
public final class StandIns {

    private static boolean started;
    private static WeatherStub.Handle weather;

    private StandIns() {
    }

    public static synchronized void start() {
        freshProcess(RuntimeEnvironment.getApplication());
        bindMqttService(RuntimeEnvironment.getApplication());
        if (started) return;
        started = true;
        try {
            CloudStub.start();
            // On the port the weather setting points at (pom.xml sets it for every test JVM).
            weather = WeatherStub.start(URI.create(System.getProperty("smarthome.weather.api.url")).getPort());
        } catch (IOException e) {
            throw new IllegalStateException("stand-ins did not start", e);
        }
    }

    /** The weather stand-in, for tests that look at what the app stored on it. */
    public static WeatherStub.Handle weather() {
        return weather;
    }

    /**
     * Each test runs the app as a new process would, but the JVM keeps the SDK's process-wide state
     * from the test before (initialised with that test's Application): it is let go and set up again
     * for this test's Application.
     */
    private static void freshProcess(Application app) {
        DKCentralController.uninitDKCentralController();
        try {
            DKCentralController.initDKCentralController(app);
        } catch (InvalidParameterException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void bindMqttService(Application app) {
        Intent intent = new Intent().setClassName(app, MqttService.class.getName());
        MqttService service = Robolectric.buildService(MqttService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }
}
