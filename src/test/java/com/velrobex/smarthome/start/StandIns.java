package com.velrobex.smarthome.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.velrobex.smarthome.ui.Helper.RegionWeatherHelper;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.ble.BleStandIns;
import stubs.cloud.CloudStub;
import stubs.gateway.GatewayStub;
import stubs.weather.WeatherStub;

/**
 * Starts, once per JVM, the stand-ins the app talks to on this machine (stubs/, see README): the
 * cloud with its MQTT broker, and the weather hosts; and for each application the phone's Bluetooth
 * LE and Wi-Fi surroundings (stubs/ble). For each application it also plays Android's part for the
 * one service the app binds: Robolectric starts no service on bindService, so Paho's MqttService
 * (declared in the manifest) is created here and its binder handed to the client's bindService,
 * which otherwise gets a null binder and never connects or hears a message. It also gives the phone its
 * network: Wi-Fi at home (the gateway stand-in answers on it) unless the system property
 * "standins.wifi" is false, then a mobile connection only; wifi(boolean) switches between the two.
 */
public final class StandIns {

    private static boolean started;
    private static WeatherStub.Handle weather;

    private StandIns() {
    }

    public static synchronized void start() {
        freshProcess(RuntimeEnvironment.getApplication());
        bindMqttService(RuntimeEnvironment.getApplication());
        wifi(!"false".equals(System.getProperty("standins.wifi")));
        BleStandIns.start(RuntimeEnvironment.getApplication());
        if (started) return;
        started = true;
        try {
            CloudStub.start();
            GatewayStub.start();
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
        // The weather helper still holds the test before's activity, whose receivers went with its Application.
        try {
            java.lang.reflect.Field field = RegionWeatherHelper.class.getDeclaredField("activity");
            field.setAccessible(true);
            field.set(RegionWeatherHelper.INSTANCE, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The phone on the home Wi-Fi (the SDK may reach gateways over UDP) or on a mobile network only
     * (every device command goes through the cloud).
     */
    public static void wifi(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(on);
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        if (on) {
            try {
                // The phone's address on the home network: this machine.
                shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
            } catch (UnknownHostException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    private static void bindMqttService(Application app) {
        Intent intent = new Intent().setClassName(app, MqttService.class.getName());
        MqttService service = Robolectric.buildService(MqttService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }
}
