package com.velrobex.smarthome.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrobex.smarthome.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host's part for the app under Robolectric: starts MainActivity as the launcher would, lets
 * a person's steps happen (tap, type, back, wait), and prints or draws the current screen.
 */
public final class AppDriver {

    private final ActivityController<MainActivity> controller;
    private final PrintStream out;
    private String lastToast;
    private HomeSeed home;
    private WidgetHost widget;
    private HomeSeed.Appliances appliances;
    private final List<String> paired = new ArrayList<>();
    private String seedEmail;
    private int lanSeen;

    private AppDriver(ActivityController<MainActivity> controller, PrintStream out) {
        this.controller = controller;
        this.out = out;
    }

    /** Adds the screen to a plain activity, then removes it: the screen was shown and is closed. */
    public static <T extends Fragment> T closed(T screen) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction().add(screen, "SCREEN").commitNow();
        activity.getFragmentManager().beginTransaction().remove(screen).commitNow();
        return screen;
    }

    /** Starts the stand-ins (once per JVM), then the application and its launcher activity. */
    public static AppDriver start(PrintStream out) {
        StandIns.start();
        AppDriver driver = new AppDriver(Robolectric.buildActivity(MainActivity.class).setup(), out);
        driver.settle(500);
        return driver;
    }

    public Activity activity() {
        return controller.get();
    }

    public ActivityController<MainActivity> controller() {
        return controller;
    }

    /**
     * Runs one step: "tap X", "type X text", "back", "wait N", "print", "png [name]"; and for the stand-ins:
     * "seed [EMAIL]" (the home of this user, else the logged-in one, set up from another phone: two
     * regions, gateways, devices), "devices" (their state at the
     * gateway stand-ins, and what these heard over UDP since), "wifi on|off" (the phone's network), "location LAT LON" (the phone moved there), "gateway Home|Office on|off",
     * "appliances [EMAIL]" (the living room's TaiSEIA appliances and IR remote: seeded for that user, else
     * their state), "point [CODE]" (a remote pointed at the IR remote, sending CODE; none without one).
     * "pair TYPE STATUS NAME" (the Home gateway pairs one more device: a DKPeripheralType name, its first status line),
     * "card TYPE" (the card row of a device type in the current region, made as MAIN makes one),
     * "touch ID X Y" (a finger down and up at X% across, Y% down the view), "energy MAC KWH [MONTHS]" (a plug's
     * meter reports KWH used in the month MONTHS back to the cloud), "pick ID TEXT" (a number picker turned to TEXT),
     * "select ID N" (a cover flow or gallery swiped to its item N, from 0), "drag ID DY [TEXT]" (a finger down on
     * view ID, in the list row showing TEXT, moved DY dp down and lifted), "condition MAC" (device MAC meets the
     * condition of the smart links naming it, as its gateway reports), "geofence enter|exit" (the phone crosses the
     * fence of each location smart link), "trip MAC STATUS" (a paired device's own new state, reported by the Home
     * gateway), "share GUEST MAC" (the seeded home's owner shares a device with GUEST through the cloud), "opened"
     * (the intents the app started for other apps).
     */
    public void step(String line) throws IOException {
        String[] parts = line.trim().split("\\s+", 3);
        switch (parts[0]) {
            case "tap":
                View view = find(line.trim().substring(4).trim());
                if (tapListRow(view)) break;
                View clickable = view;
                while (clickable != null && !clickable.isClickable() && clickable.getParent() instanceof View) {
                    clickable = (View) clickable.getParent();
                }
                View target = clickable != null && clickable.isClickable() ? clickable : view;
                if (!target.isEnabled()) {
                    out.println("(not enabled, nothing happens)");
                    break;
                }
                target.performClick();
                break;
            case "touch": {
                // a finger put down and lifted at X% across and Y% down the view (a dial, a seek bar)
                View touched = find(parts[1]);
                String[] at = parts[2].split("\\s+");
                float x = touched.getWidth() * Float.parseFloat(at[0]) / 100f, y = touched.getHeight() * Float.parseFloat(at[1]) / 100f;
                long now = android.os.SystemClock.uptimeMillis();
                touched.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                touched.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "pick": {
                // a number picker turned (as a swipe does) to the entry showing TEXT
                android.widget.NumberPicker picker = (android.widget.NumberPicker) find(parts[1]);
                // a picker without labels (a time picker's hour, minute) shows its values as numbers
                int index = picker.getDisplayedValues() != null ? java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(parts[2])
                        : Integer.parseInt(parts[2]) - picker.getMinValue();
                try {
                    java.lang.reflect.Method turn = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                    turn.setAccessible(true);
                    turn.invoke(picker, picker.getMinValue() + index, true);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                break;
            }
            case "drag": {
                // a finger put down on view ID (in the list row showing TEXT, if given), moved DY dp down
                // (up if negative) and lifted: a list row dragged by its handle
                String[] more = parts[2].split("\\s+", 2);
                View handle = more.length > 1 ? inRow(parts[1], more[1]) : find(parts[1]);
                int[] at = new int[2];
                handle.getLocationInWindow(at);
                float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f;
                float dy = Float.parseFloat(more[0]) * handle.getResources().getDisplayMetrics().density;
                View window = activity().getWindow().getDecorView();
                // frames only as the clock moves on: a dragged row asks for the next frame on every frame
                org.robolectric.shadows.ShadowChoreographer.setPaused(true);
                try {
                    long down = android.os.SystemClock.uptimeMillis();
                    window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                    for (int i = 1; i <= 20; i++) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                                android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
                    }
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                            android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                } finally {
                    org.robolectric.shadows.ShadowChoreographer.setPaused(false);
                }
                break;
            }
            case "select":
                // swiped to its item N (from 0): a cover flow, a gallery (a touch would fling it on a frozen clock)
                ((android.widget.AdapterView<?>) find(parts[1])).setSelection(Integer.parseInt(parts[2]));
                break;
            case "type":
                ((TextView) find(parts[1], TextView.class)).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "back":
                activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                settle((long) (Double.parseDouble(parts[1]) * 1000));
                return;
            case "print":
                print();
                return;
            case "png":
                png(parts.length > 1 ? parts[1] : "screen");
                return;
            case "seed":
                try {
                    // as if set up from another phone of the user (the one given, else the logged-in one)
                    seedEmail = parts.length > 1 ? parts[1] : com.velrobex.smarthomesdk.control
                            .DKCentralController.getInstance().getCurrentUser().getEmail();
                    home = HomeSeed.seed(seedEmail);
                } catch (Exception e) {
                    throw new IllegalStateException("seeding failed", e);
                }
                out.println("(seeded: Home with " + home.plug + " plug, " + home.bulb + " bulb; Office with "
                        + home.officePlug + " plug, " + home.door + " door)");
                break;
            case "pair": {
                String[] more = parts[2].split("\\s+", 2);
                String mac = home.homeGatewayMac.substring(0, 12) + String.format("05:%02X", paired.size() + 1);
                if ("ALARM_CENTRAL".equals(parts[1]) || "ALARM_LITE".equals(parts[1])) {
                    // an alarm central is itself the gateway its sensors pair with: the Home gateway's own peripheral
                    mac = home.homeGatewayMac;
                }
                home.homeGateway.pair(mac, com.velrobex.smarthomesdk.def.DKPeripheralType.valueOf(parts[1]).getValue(),
                        more.length > 1 ? more[1] : parts[1], more[0]);
                paired.add(mac);
                out.println("(paired: " + mac + " " + parts[1] + ")");
                break;
            }
            case "trip":
                // a paired device's own state changes (a door opens, motion, a shock, smoke): its gateway reports it
                home.homeGateway.trip(parts[1], parts[2]);
                break;
            case "share": {
                // the seeded home's owner, on another phone, shares device MAC with GUEST all day, every day,
                // from yesterday for a week (the cloud's InviteUserForDevicePermission, as the invite screen sends it)
                stubs.cloud.CloudStub.Handle cloud = stubs.cloud.CloudStub.running();
                long now = System.currentTimeMillis() / 1000;
                com.google.gson.JsonObject access = new com.google.gson.JsonObject();
                access.addProperty("UTCDateStart", now - 86400);
                access.addProperty("UTCDateValid", now + 7 * 86400);
                access.addProperty("LocalTimeStart", 0);
                access.addProperty("LocalTimeValid", 86399);
                access.addProperty("TimeZone", java.util.TimeZone.getDefault().getID());
                com.google.gson.JsonArray week = new com.google.gson.JsonArray();
                for (int day = 1; day <= 7; day++) week.add(day);
                access.add("LTWeekDays", week);
                com.google.gson.JsonObject device = new com.google.gson.JsonObject();
                device.addProperty("PMACAddress", parts[2]);
                device.add("Permission", access);
                com.google.gson.JsonArray devices = new com.google.gson.JsonArray();
                devices.add(device);
                com.google.gson.JsonObject invite = new com.google.gson.JsonObject();
                invite.add("HostUserObjectID", cloud.callAs(seedEmail, "GetCurrentUser", new com.google.gson.JsonObject())
                        .getAsJsonObject("results").get("ObjectID"));
                invite.addProperty("GuestUserEmail", parts[1]);
                invite.add("SharedPermission", devices);
                out.println("(shared: " + parts[2] + " with " + parts[1] + ", "
                        + cloud.callAs(seedEmail, "InviteUserForDevicePermission", invite).get("status") + ")");
                break;
            }
            case "opened":
                // what the app asked other apps to open since the last "opened" (a browser, a mail app, a store)
                for (android.content.Intent i = shadowOf(activity()).getNextStartedActivity(); i != null;
                     i = shadowOf(activity()).getNextStartedActivity()) {
                    out.println("opened: " + i.getAction() + " " + i.getDataString());
                }
                return;
            case "energy": {
                // the plug's meter report to the cloud: KWH used in the month MONTHS back (0 = this one)
                String[] more = parts[2].split("\\s+");
                java.util.Calendar month = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
                month.set(month.get(java.util.Calendar.YEAR), month.get(java.util.Calendar.MONTH), 2, 0, 0, 0);
                month.add(java.util.Calendar.MONTH, more.length > 1 ? -Integer.parseInt(more[1]) : 0);
                stubs.cloud.CloudStub.running().reportAggregate(parts[1], 1, month.getTimeInMillis() / 1000,
                        Double.parseDouble(more[0]) * 3_600_000, 3600);
                break;
            }
            case "camera": {
                // an IP camera the user adds (from another phone) to the seeded Home region: on line, taking
                // its setting jobs (stubs/ipcam), with a video and a screenshot archive recorded a minute ago
                String email = parts.length > 1 ? parts[1] : seedEmail;
                String cam = home.homeGatewayMac.substring(0, 12) + "03:01";
                stubs.cloud.CloudStub.Handle cloud = stubs.cloud.CloudStub.running();
                com.google.gson.JsonObject add = new com.google.gson.JsonObject();
                add.addProperty("PMACAddress", cam);
                add.addProperty("DeviceName", "Porch cam");
                add.addProperty("DeviceType", 0x8F);
                add.addProperty("Latitude", 25.03);
                add.addProperty("Longitude", 121.56);
                add.addProperty("PSignalStr", 3);
                add.addProperty("PBattery", 100);
                add.addProperty("FirmwareVersion", "3.1");
                add.addProperty("SecurityKey", "00112233445566778899aabbccddeeff");
                cloud.callAs(email, "AddStandalonePeripheral", add);
                for (com.google.gson.JsonElement r : cloud.callAs(email, "GetAllRegionByUser", new com.google.gson.JsonObject())
                        .getAsJsonArray("results")) {
                    if (HomeSeed.HOME.equals(r.getAsJsonObject().get("RegionName").getAsString())) {
                        com.google.gson.JsonObject move = new com.google.gson.JsonObject();
                        move.add("ObjectID", r.getAsJsonObject().get("ObjectID"));
                        com.google.gson.JsonObject gateway = new com.google.gson.JsonObject();
                        gateway.addProperty("GMACAddress", cam);
                        com.google.gson.JsonArray gateways = new com.google.gson.JsonArray();
                        gateways.add(gateway);
                        move.add("Gateways", gateways);
                        cloud.callAs(email, "AddGatewayToRegion", move);
                    }
                }
                stubs.ipcam.IPCamStub.start(cam);
                long now = System.currentTimeMillis() / 1000;
                cloud.reportCameraEvent(cam, now - 120, true, false);
                cloud.reportCameraEvent(cam, now - 60, false, true);
                out.println("(camera: Porch cam " + cam + " in Home, recordings at " + (now - 120) + " and " + (now - 60) + ")");
                break;
            }
            case "devices":
                for (stubs.gateway.GatewayStub.Gateway g : java.util.Arrays.asList(home.homeGateway, home.officeGateway)) {
                    for (java.util.Map.Entry<String, String> kept : g.kept().entrySet()) {
                        out.println("gateway " + g.mac() + " kept " + kept.getKey() + ": " + kept.getValue());
                    }
                }
                List<String> macs = new ArrayList<>(java.util.Arrays.asList(home.plug, home.bulb, home.officePlug, home.door));
                macs.addAll(paired);
                for (String mac : macs) {
                    String status = home.homeGateway.status(mac);
                    stubs.gateway.GatewayStub.Gateway g = status != null ? home.homeGateway : home.officeGateway;
                    out.println(mac + ": " + g.status(mac));
                    for (java.util.Map.Entry<String, String> kept : g.kept(mac).entrySet()) {
                        out.println("  kept " + kept.getKey() + ": " + kept.getValue());
                    }
                    for (String item : stubs.cloud.CloudStub.running().containerData(mac)) {
                        out.println("  data " + item);
                    }
                }
                List<String> lan = stubs.gateway.GatewayStub.running().received();
                for (String record : lan.subList(Math.min(lanSeen, lan.size()), lan.size())) {
                    out.println("heard on the LAN: " + record);
                }
                lanSeen = lan.size();
                return;
            case "widget":
                // the home-screen widget: "widget add", "widget print", "widget tap ROW", "widget refresh"
                if (widget == null) widget = new WidgetHost();
                if ("add".equals(parts[1])) widget.add();
                else if ("tap".equals(parts[1])) widget.tap(Integer.parseInt(parts[2]));
                else if ("refresh".equals(parts[1])) widget.refresh();
                settle(300);
                widget.runStartedServices();
                if ("print".equals(parts[1])) out.print(widget.text());
                return;
            case "appliances":
                // the living room's TaiSEIA air conditioner, dehumidifier and IR remote: seeded with an
                // e-mail (as another phone of that user adds them), else their state in the stand-ins
                if (parts.length > 1) {
                    try {
                        appliances = HomeSeed.appliances(parts[1]);
                    } catch (Exception e) {
                        throw new IllegalStateException("seeding failed", e);
                    }
                }
                out.println("air conditioner: " + appliances.airCon.stateLine());
                out.println("dehumidifier: " + appliances.dehumidifier.stateLine());
                out.println("IR remote sent: " + appliances.irRemote.sent());
                break;
            case "point":
                // someone points a remote at the IR remote holding a key that sends this code ("point" alone: nobody)
                appliances.irRemote.point(parts.length > 1 ? line.trim().substring(5).trim() : null);
                break;
            case "condition": {
                // device MAC meets the condition of each of the user's smart links that names it: its gateway reports that part
                // of the link fulfilled to the cloud, which then sends the link's executions to their gateways
                stubs.cloud.CloudStub.Handle cloud = stubs.cloud.CloudStub.running();
                String user;
                try {
                    user = com.velrobex.smarthomesdk.control.DKCentralController.getInstance().getCurrentUser().getEmail();
                } catch (Exception e) {
                    throw new IllegalStateException("nobody logged in", e);
                }
                for (com.google.gson.JsonElement link : cloud.callAs(user, "GetAdvJobByUser", new com.google.gson.JsonObject())
                        .getAsJsonArray("results")) {
                    int id = link.getAsJsonObject().get("AdvObjID").getAsInt();
                    for (com.google.gson.JsonElement c : link.getAsJsonObject().getAsJsonArray("Conditions")) {
                        if (!c.getAsJsonObject().has("JobCondition")) continue;
                        String[] f = new String(java.util.Base64.getDecoder().decode(c.getAsJsonObject().get("JobCondition").getAsString()),
                                java.nio.charset.StandardCharsets.UTF_8).split("\\|");
                        for (String field : f) {
                            if (field.equalsIgnoreCase(parts[1])) {
                                cloud.reportLinkCondition(f[1], id, 1);
                                out.println("(gateway " + f[1] + ": smart link " + id + " fulfilled)");
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case "geofence": {
                // the phone enters (leaves) the fence around the place of each smart link with a location
                // condition: Play services send the transition to the SDK's PendingIntent
                int transition = "enter".equals(parts[1]) ? com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER
                        : com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT;
                ArrayList<byte[]> fences = new ArrayList<>();
                android.location.Location place = null;
                try {
                    for (com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo link : com.velrobex.smarthomesdk.control.DKCentralController
                            .getInstance().getAllSmartLinkJob()) {
                        android.location.Location at = link.getConditionList().get(0).getLocation();
                        if (at == null) continue;
                        place = at;
                        android.os.Parcel parcel = android.os.Parcel.obtain();
                        ((android.os.Parcelable) new com.google.android.gms.location.Geofence.Builder()
                                .setRequestId(String.valueOf(link.getSmartLinkJobId()))
                                .setCircularRegion(at.getLatitude(), at.getLongitude(), 200).setTransitionTypes(transition)
                                .setExpirationDuration(com.google.android.gms.location.Geofence.NEVER_EXPIRE).build()).writeToParcel(parcel, 0);
                        fences.add(parcel.marshall());
                        parcel.recycle();
                        out.println("(geofence " + parts[1] + ": smart link " + link.getSmartLinkJobId() + ")");
                    }
                    android.content.Context context = activity().getApplicationContext();
                    android.app.PendingIntent.getBroadcast(context, 0, new android.content.Intent(
                            "com.velrobex.smarthomesdk.location.ACTION_RECEIVE_GEOFENCE"), android.app.PendingIntent.FLAG_UPDATE_CURRENT)
                            .send(context, 0, new android.content.Intent()
                                    .putExtra("com.google.android.location.intent.extra.transition", transition)
                                    .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                                    .putExtra("com.google.android.location.intent.extra.triggering_location", place));
                } catch (Exception e) {
                    throw new IllegalStateException("geofence transition failed", e);
                }
                break;
            }
            case "nokey": {
                // a paired device (by its name in the app) reset on itself lost its security key: its gateway reports it without one
                com.velrobex.smarthomesdk.interfaces.IDeviceManager devices = com.velrobex.smarthomesdk.control.DKDeviceManager.getInstance();
                for (com.velrobex.smarthomesdk.info.DKGatewayInfo g : devices.getGatewayList()) {
                    for (com.velrobex.smarthomesdk.info.DKPeripheralInfo p : devices.getPeripheralListByGatewayId(g.getGatewayId())) {
                        String mac = p.getMacAddress();
                        if (line.trim().substring(5).trim().equals(p.getPeripheralName()) && stubs.gateway.GatewayStub.running().holding(mac) != null) {
                            stubs.gateway.GatewayStub.running().holding(mac).loseSecurityKey(mac);
                            out.println("(no security key: " + mac + ")");
                        }
                    }
                }
                break;
            }
            case "card":
                card(com.velrobex.smarthomesdk.def.DKPeripheralType.valueOf(parts[1]));
                break;
            case "wifi":
                StandIns.wifi("on".equals(parts[1]));
                break;
            case "location": {
                // the phone is now at LAT LON (its location providers report the new fix)
                android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
                here.setLatitude(Double.parseDouble(parts[1]));
                here.setLongitude(Double.parseDouble(parts[2]));
                here.setAccuracy(20);
                here.setTime(System.currentTimeMillis());
                shadowOf((android.location.LocationManager) activity().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
                break;
            }
            case "gateway":
                stubs.gateway.GatewayStub.Gateway g = HomeSeed.HOME.equals(parts[1]) ? home.homeGateway : home.officeGateway;
                if ("on".equals(parts[2])) g.switchOn(); else g.switchOff();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        settle(300);
    }

    /**
     * The card row of a device type in the current region, made as MAIN makes its rows (Main's own
     * createPeripheralLayout: the type's PeripheralFragmentAdapter in a pager) and added under MAIN's
     * cards; also for a type the product configuration (PeripheralTypes) keeps off MAIN.
     */
    public View card(com.velrobex.smarthomesdk.def.DKPeripheralType type) {
        Fragment main = activity().getFragmentManager().findFragmentByTag("MAIN");
        try {
            java.lang.reflect.Method make = main.getClass().getDeclaredMethod("createPeripheralLayout", type.getClass());
            java.lang.reflect.Field cards = main.getClass().getDeclaredField("mScrollViewContainer");
            make.setAccessible(true);
            cards.setAccessible(true);
            View row = (View) make.invoke(main, type);
            if (row == null) throw new IllegalStateException("no " + type + " in the current region");
            ((ViewGroup) cards.get(main)).addView(row);
            settle(500);
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A tap on a list row (a view inside an AdapterView) is the list's item click; false if not in a list. */
    private static boolean tapListRow(View view) {
        View row = view;
        while (row != null && row.getParent() instanceof View) {
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                return list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
            row = (View) row.getParent();
        }
        return false;
    }

    /** The view with this id name in the list row (a child of a list) that shows TEXT. */
    private View inRow(String id, String text) {
        View row = find(text);
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)
                && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        View found = find(row, id, View.class);
        if (found == null) throw new IllegalArgumentException("no shown view " + id + " in the row showing " + text);
        return found;
    }

    /** Lets background work finish and the main looper run, in real and in simulated time. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs up through the screens, logs out, has another phone set up the home, plays beforeLogin, and logs in to MAIN. */
    public HomeSeed logIntoSeededHome(String email, String... beforeLogin) throws Exception {
        signUpAndLogOut(email);
        step("seed " + email);
        for (String line : beforeLogin) {
            step(line);
        }
        logIn(email);
        // the app hears the cloud's events (of devices paired from now on) before the steps go on
        HomeSeed.awaitCloudEvents();
        return home;
    }

    /** Signs a new user up through the screens (no gateway yet) and logs out to the login screen. */
    public void signUpAndLogOut(String email) throws Exception {
        step("tap Sign up");
        for (String field : new String[] {"et_firstName Ann", "et_lastName Tester", "et_email " + email,
                "et_email2 " + email, "et_password Strong-pass-123", "et_password2 Strong-pass-123"}) {
            step("type " + field);
        }
        step("tap cb_agreeLicense");
        step("tap tv_signUpConfirm");
        step("wait 6");
        // a new account has no gateway yet
        expectScreen("ADDGATEWAY_NOGATEWAY");
        step("tap Log out");
        step("wait 3");
    }

    /** Logs the user (signed up by signUpAndLogOut) in on the login screen, to MAIN. */
    public void logIn(String email) throws Exception {
        step("type et_login_email " + email);
        step("type et_login_password Strong-pass-123");
        step("tap tv_login_confirm");
        step("wait 8");
        expectScreen("MAIN");
    }

    private void expectScreen(String screen) {
        if (!screens().equals(java.util.Collections.singletonList(screen))) {
            throw new AssertionError("expected " + screen + ", shown " + screens());
        }
    }

    /** The added, visible fragments by their tags (the ScreenNavigator screen names). */
    public List<String> screens() {
        List<String> tags = new ArrayList<>();
        if (activity().isFinishing() || activity().isDestroyed()) return tags;
        for (Fragment f : activity().getFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getTag() != null) tags.add(f.getTag());
        }
        return tags;
    }

    /** The home the last "seed" set up (its devices' MAC addresses). */
    public HomeSeed home() {
        return home;
    }

    /** Every shown text on the screen and its open dialog, as "id: text" lines. */
    public String screenText() {
        StringBuilder sb = new StringBuilder();
        if (activity().isFinishing()) {
            return sb.append("(activity finished)\n").toString();
        }
        sb.append("== screens ").append(screens()).append('\n');
        texts(activity().getWindow().getDecorView(), sb);
        Dialog dialog = topDialog();
        if (dialog != null) {
            sb.append("== dialog\n");
            texts(dialog.getWindow().getDecorView(), sb);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            sb.append("== toast: ").append(toast).append('\n');
        }
        lastToast = toast;
        return sb.toString();
    }

    public void print() {
        out.print(screenText());
    }

    /** Draws the activity's window, and an open dialog over it, into target/screens/NAME.png. */
    public File png(String name) throws IOException {
        View root = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = topDialog();
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out.println("== png " + file.getPath());
        return file;
    }

    /** A view by its id name, or else by its shown text; an open dialog is searched first. */
    public View find(String target) {
        return find(target, View.class);
    }

    /** The same, of this kind only (a text field whose id name the window's own frame also has, e.g. "content"). */
    public View find(String target, Class<? extends View> kind) {
        Dialog dialog = topDialog();
        View found = dialog != null ? find(dialog.getWindow().getDecorView(), target, kind) : null;
        if (found == null) found = find(activity().getWindow().getDecorView(), target, kind);
        if (found == null) throw new IllegalArgumentException("no shown view with id or text: " + target);
        return found;
    }

    private View find(View root, String target, Class<? extends View> kind) {
        List<View> shown = new ArrayList<>();
        collect(root, shown);
        for (View v : shown) {
            if (v.getId() != View.NO_ID && kind.isInstance(v) && target.equals(idName(v))) return v;
        }
        for (View v : shown) {
            if (v instanceof TextView && target.contentEquals(((TextView) v).getText())) return v;
        }
        return null;
    }

    private static void collect(View view, List<View> into) {
        if (!view.isShown()) return;
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), into);
        }
    }

    private void texts(View root, StringBuilder sb) {
        List<View> shown = new ArrayList<>();
        collect(root, shown);
        for (View v : shown) {
            if (!(v instanceof TextView)) continue;
            TextView tv = (TextView) v;
            CharSequence text = tv.getText();
            if (text.length() == 0 && v instanceof EditText && tv.getHint() != null) {
                text = "(hint) " + tv.getHint();
            }
            if (v instanceof android.widget.CompoundButton) {
                // Check boxes and switches show their state, also those without a text of their own.
                text = (((android.widget.CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
            }
            if (text.length() == 0) continue;
            sb.append('[').append(idName(v)).append("] ").append(text.toString().replace('\n', ' ')).append('\n');
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) return "-";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }

    private static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }
}
