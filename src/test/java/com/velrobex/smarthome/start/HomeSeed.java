package com.velrobex.smarthome.start;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKCreateNewUserListener;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;
import com.velrobex.smarthomesdk.transmission.mqtt.MqttConnection;
import com.velrobex.smarthomesdk.transmission.mqtt.MqttConnectionSet;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubs.cloud.CloudStub;
import stubs.gateway.GatewayStub;
import stubs.irremote.IrBlaster;
import stubs.taiseia.TaiseiaAppliance;

/**
 * A logged-in user's home with two regions, each with a gateway and devices, made the way a user
 * gets one: the app whitelists each gateway and puts it into a region through its SDK (what the
 * add-gateway screens do), the gateway stand-ins register themselves with the user's GatewayKey
 * (which the app hands them over BLE) and pair their peripherals.
 */
public final class HomeSeed {

    public static final String HOME = "Home", OFFICE = "Office";
    private static final int POWER_PLUG = 0x5, LIGHT_BULB = 0x6, HOME_DOOR = 0x4;
    private static int homes;

    /** The seeded devices' MAC addresses (each home gets its own) and the gateway stand-ins. */
    public final String homeGatewayMac, officeGatewayMac, plug, bulb, officePlug, door;
    public GatewayStub.Gateway homeGateway, officeGateway;

    private HomeSeed(int n) {
        String prefix = String.format("00:1A:22:%02X:", n);
        homeGatewayMac = prefix + "00:01";
        officeGatewayMac = prefix + "00:02";
        plug = prefix + "01:01";
        bulb = prefix + "01:02";
        officePlug = prefix + "02:01";
        door = prefix + "02:02";
    }

    /**
     * Starts the stand-ins and the SDK, signs a new user up and logs them in through the SDK (what the
     * sign-up and login screens call); returns once the login has succeeded.
     */
    public static void signUpAndLogIn(String email, String password) throws Exception {
        StandIns.start();
        signUpAndLogInThroughSdk(email, password);
    }

    /** The same for an app that is already running (its stand-ins and SDK started). */
    public static void signUpAndLogInThroughSdk(String email, String password) throws Exception {
        SmartHomeAPI api = DKCentralController.getInstance();
        List<String> results = new CopyOnWriteArrayList<>();
        api.createNewUserAccount(new DKUserInfo.Builder().setFirstName("Ann").setLastName("Tester").setEmail(email)
                .setPassword(password).build(), new DKCreateNewUserListener() {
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
        api.loginUserByEmail(email, password, new DKLoginUserListener() {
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
    }

    /** Waits until the app's MQTT connection carries the logged-in user's topic: the app hears the cloud's events. */
    public static void awaitCloudEvents() throws Exception {
        String topic = "out/ugroup/" + DKCentralController.getInstance().getCurrentUser().getUserId() + "/#";
        await(() -> {
            for (MqttConnection c : MqttConnectionSet.getInstance().getConnections().values()) {
                if (c.isConnected() && c.getSubscribeList() != null && c.getSubscribeList().contains(topic)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Lets the SDK go and waits (at most 1 s) until its MQTT connection is closed, so the next test starts without it. */
    public static void release() throws InterruptedException {
        DKCentralController.uninitDKCentralController();
        long end = System.currentTimeMillis() + 1000;
        while (!MqttConnectionSet.getInstance().getConnections().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Seeds the logged-in user's home: region Home (gateway, plug off, light bulb off) and region
     * Office (gateway, plug on, door closed); returns once the app knows both regions and all devices.
     */
    public static HomeSeed seed() throws Exception {
        return seed(null);
    }

    /**
     * The same home, set up by another phone of the user with this e-mail (its white list and regions
     * reach the cloud without this app, which hears of them through the cloud's events); null = this app.
     */
    public static HomeSeed seed(String otherPhone) throws Exception {
        HomeSeed seed;
        synchronized (HomeSeed.class) {
            seed = new HomeSeed(++homes);
        }
        SmartHomeAPI api = DKCentralController.getInstance();
        // the app hears the cloud's events before the devices appear (the other phone's home may be set
        // up while this app is logged out)
        if (otherPhone == null) {
            awaitCloudEvents();
        }
        seed.homeGateway = gateway(api, otherPhone, seed.homeGatewayMac, HOME, 25.03, 121.56);
        seed.officeGateway = gateway(api, otherPhone, seed.officeGatewayMac, OFFICE, 25.08, 121.57);
        seed.homeGateway.pair(seed.plug, POWER_PLUG, "Desk plug", "0|110.0|0.0|60", "111111");
        seed.homeGateway.pair(seed.bulb, LIGHT_BULB, "Hall light", "0", "222222");
        seed.officeGateway.pair(seed.officePlug, POWER_PLUG, "Kettle", "1|110.0|850.0|60", "444444");
        seed.officeGateway.pair(seed.door, HOME_DOOR, "Front door", "1", "333333");
        IDeviceManager devices = DKDeviceManager.getInstance();
        await(() -> otherPhone != null || devices.getPeripheralByMacAddress(seed.plug) != null && devices.getPeripheralByMacAddress(seed.bulb) != null
                && devices.getPeripheralByMacAddress(seed.officePlug) != null && devices.getPeripheralByMacAddress(seed.door) != null);
        return seed;
    }

    private static GatewayStub.Gateway gateway(SmartHomeAPI api, String otherPhone, String mac, String region,
            double lat, double lon) throws Exception {
        GatewayStub.Gateway g = GatewayStub.running().add(mac);
        if (otherPhone != null) {
            return gatewayFromOtherPhone(g, otherPhone, region, lat, lon);
        }
        api.addDeviceToWhiteList(mac);
        String key = InformationManager.getInstance().getServerAccessInfo().getGatewayKey();
        // The gateway retries until the cloud knows it is on the user's white list.
        await(() -> g.register(key, region + " gateway", lat, lon) == 0);
        await(() -> DKDeviceManager.getInstance().getGatewayByMacAddress(mac) != null);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        api.createNewRegion(region, location, Collections.singletonList(mac));
        await(() -> {
            try {
                return api.getRegionByName(region) != null;
            } catch (Exception e) {
                return false;
            }
        });
        return g;
    }

    private static GatewayStub.Gateway gatewayFromOtherPhone(GatewayStub.Gateway g, String email, String region,
            double lat, double lon) throws Exception {
        CloudStub.Handle cloud = CloudStub.running();
        JsonObject gateway = new JsonObject();
        gateway.addProperty("GMACAddress", g.mac());
        cloud.callAs(email, "AddToWhiteList", gateway);
        String key = cloud.gatewayKeyOf(email);
        await(() -> g.register(key, region + " gateway", lat, lon) == 0);
        JsonObject where = new JsonObject();
        where.addProperty("Latitude", lat);
        where.addProperty("Longitude", lon);
        JsonArray gateways = new JsonArray();
        gateways.add(gateway);
        JsonObject body = new JsonObject();
        body.addProperty("RegionName", region);
        body.add("GeoLoc", where);
        body.add("Gateways", gateways);
        JsonObject answer = cloud.callAs(email, "CreateRegion", body);
        if (answer == null || answer.getAsJsonObject("status").get("code").getAsInt() != 0) {
            throw new IllegalStateException("CreateRegion: " + answer);
        }
        return g;
    }

    /** The TaiSEIA air conditioner and dehumidifier and the IR remote of a home's living room (seeded by appliances()). */
    public static final class Appliances {
        public TaiseiaAppliance airCon, dehumidifier;
        public IrBlaster irRemote;
    }

    /**
     * Another phone of the user with this e-mail adds three stand-alone devices (what the add-stand-alone
     * screens do) and puts them into a region "Living room": a TaiSEIA air conditioner, a TaiSEIA
     * dehumidifier and an IR remote; they go on line with their stand-ins.
     */
    public static Appliances appliances(String email) throws Exception {
        int n;
        synchronized (HomeSeed.class) {
            n = ++homes;
        }
        Appliances a = new Appliances();
        a.airCon = TaiseiaAppliance.airConditioner(String.format("C4:64:E3:60:01:%02X", n));
        a.dehumidifier = TaiseiaAppliance.dehumidifier(String.format("C4:64:E3:60:02:%02X", n));
        a.irRemote = new IrBlaster(String.format("C4:64:E3:60:03:%02X", n));
        CloudStub.Handle cloud = CloudStub.running();
        JsonArray gateways = new JsonArray();
        String[][] devices = {{a.airCon.mac(), String.valueOf(TaiseiaAppliance.AIR_CON), "Living room AC"},
                {a.dehumidifier.mac(), String.valueOf(TaiseiaAppliance.DEHUMIDIFIER), "Dehumidifier"},
                {a.irRemote.mac(), String.valueOf(IrBlaster.IR_REMOTE), "TV remote"}};
        for (String[] d : devices) {
            JsonObject body = new JsonObject();
            body.addProperty("PMACAddress", d[0]);
            body.addProperty("DeviceType", Integer.parseInt(d[1]));
            body.addProperty("DeviceName", d[2]);
            body.addProperty("Latitude", 25.03);
            body.addProperty("Longitude", 121.56);
            body.addProperty("PSignalStr", 5);
            body.addProperty("PBattery", 100);
            body.addProperty("FirmwareVersion", "2.0");
            body.addProperty("SecurityKey", "00112233445566778899aabbccddeeff");
            JsonObject answer = cloud.callAs(email, "AddStandalonePeripheral", body);
            if (answer == null || answer.getAsJsonObject("status").get("code").getAsInt() != 0) {
                throw new IllegalStateException("AddStandalonePeripheral: " + answer);
            }
            JsonObject gateway = new JsonObject();
            gateway.addProperty("GMACAddress", d[0]);
            gateways.add(gateway);
        }
        a.airCon.connect();
        a.dehumidifier.connect();
        a.irRemote.connect();
        JsonObject where = new JsonObject();
        where.addProperty("Latitude", 25.03);
        where.addProperty("Longitude", 121.56);
        JsonObject body = new JsonObject();
        body.addProperty("RegionName", "Living room");
        body.add("GeoLoc", where);
        body.add("Gateways", gateways);
        JsonObject answer = cloud.callAs(email, "CreateRegion", body);
        if (answer == null || answer.getAsJsonObject("status").get("code").getAsInt() != 0) {
            throw new IllegalStateException("CreateRegion: " + answer);
        }
        return a;
    }

    /** Lets the app's main thread run until the condition holds (at most 40 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
