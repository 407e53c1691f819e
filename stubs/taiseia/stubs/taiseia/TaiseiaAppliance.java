// Stand-in for a TaiSEIA appliance on the home's Wi-Fi (air conditioner or dehumidifier): a stand-alone device that runs the app's control records and keeps its state in its cloud data container.
package stubs.taiseia;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import stubs.cloud.CloudStub;
import stubs.gateway.GatewayStub;

/**
 * A TaiSEIA appliance is its own gateway (the app adds it with AddStandalonePeripheral, then its MAC
 * address stands for both). Its gateway stand-in hands it the app's records (stubs/jni encoding:
 * "CommandTaiSEIAACSetPowerState|mac|value", "CommandSetTaiSEIADHModeControl|mac|value", …); each sets
 * one service of its state, which it then writes, like its support list, into its TaiSEIA data
 * container on the cloud, as the SDK's models read them: "serviceId|value||serviceId|value…" (the
 * support list "serviceId|flag|…" per service). A value outside a range its support list gives (target
 * temperature, relative humidity), a service it does not support, or any record while it is switched
 * off at the plug fails the job.
 */
public final class TaiseiaAppliance implements GatewayStub.Appliance {

    /** SDK peripheral types (DKPeripheralType). */
    public static final int AIR_CON = 0x90, DEHUMIDIFIER = 0x92;
    /** ContainerMasterType.TAISEIA and its two items (DKAttributeTypeTaiSEIA). */
    static final int CONTAINER = (1 << 12) + (1 << 5) + (1 << 4), SUPPORT_LIST = 1, CURRENT_STATUS = 2;
    static final int JOB_SUCCESS = 0, FAILED_GENERIC = -1;
    /** The state goes to the cloud a moment after the job's answer, as the device reports it. */
    static final int REPORT_DELAY_MS = 300;

    /** Air conditioner services (DKTaiSEIAACServiceID). */
    public static final int AC_POWER = 0, AC_MODE = 1, AC_WIND_SPEED = 2, AC_TARGET_TEMPERATURE = 3, AC_INDOOR_TEMPERATURE = 4,
            AC_SLEEP_TIMER = 6, AC_VERTICAL_SWING = 14, AC_HORIZONTAL_DIRECTION = 17, AC_MOLD_PREVENT = 23,
            AC_FAST_OPERATION = 26, AC_ENERGY_SAVING = 27, AC_SAA_VOICE = 30, AC_DISPLAY_BRIGHTNESS = 31,
            AC_HUMIDIFIER = 32, AC_ACCUMULATION_KWH = 40, AC_ERROR_CODE = 41, AC_HOURS_AFTER_CLEAN_FILTER = 48;
    /** Dehumidifier services (DKTaiSEIADehumidifierServiceID). */
    public static final int DH_POWER = 0, DH_MODE = 1, DH_RELATIVE_HUMIDITY = 3, DH_INDOOR_HUMIDITY = 7, DH_SWING = 8,
            DH_WATER_FULL = 10, DH_AIR_PURIFY = 13, DH_WIND_SPEED = 14, DH_SIDE_VENT = 15, DH_SOUND = 16, DH_DEFROST = 17,
            DH_ERROR_CODE = 18, DH_MOLD_PREVENT = 19, DH_KEY_LOCK = 22, DH_SAA_VOICE = 24;

    private static final Map<String, Integer> AC_RECORDS = new HashMap<>();
    private static final Map<String, Integer> DH_RECORDS = new HashMap<>();

    static {
        String ac = "CommandTaiSEIAACSet";
        AC_RECORDS.put(ac + "PowerState", AC_POWER);
        AC_RECORDS.put(ac + "Operation", AC_MODE);
        AC_RECORDS.put(ac + "WindSpeedLevel", AC_WIND_SPEED);
        AC_RECORDS.put(ac + "TargetTemperature", AC_TARGET_TEMPERATURE);
        AC_RECORDS.put(ac + "SleepModeCountDownTimer", AC_SLEEP_TIMER);
        AC_RECORDS.put(ac + "VerticalSwingable", AC_VERTICAL_SWING);
        AC_RECORDS.put(ac + "HorizontalWindDirection", AC_HORIZONTAL_DIRECTION);
        AC_RECORDS.put(ac + "MoldPreventState", AC_MOLD_PREVENT);
        AC_RECORDS.put(ac + "FastOperationState", AC_FAST_OPERATION);
        AC_RECORDS.put(ac + "EnergySavingState", AC_ENERGY_SAVING);
        AC_RECORDS.put(ac + "SAAVoiceState", AC_SAA_VOICE);
        AC_RECORDS.put(ac + "DisplayBrightnessLevel", AC_DISPLAY_BRIGHTNESS);
        AC_RECORDS.put(ac + "HumidifierLevel", AC_HUMIDIFIER);
        AC_RECORDS.put(ac + "UsedHourResetAfterCleanFilter", AC_HOURS_AFTER_CLEAN_FILTER);
        String dh = "CommandSetTaiSEIADH";
        DH_RECORDS.put(dh + "PowerControl", DH_POWER);
        DH_RECORDS.put(dh + "ModeControl", DH_MODE);
        DH_RECORDS.put(dh + "RelativeHumidity", DH_RELATIVE_HUMIDITY);
        DH_RECORDS.put(dh + "WindSwingableControl", DH_SWING);
        DH_RECORDS.put(dh + "AirPurifyLevelControl", DH_AIR_PURIFY);
        DH_RECORDS.put(dh + "WindSpeedControl", DH_WIND_SPEED);
        DH_RECORDS.put(dh + "SoundControl", DH_SOUND);
        DH_RECORDS.put(dh + "MoldPreventControl", DH_MOLD_PREVENT);
        DH_RECORDS.put(dh + "KeyLockControl", DH_KEY_LOCK);
        DH_RECORDS.put(dh + "SaaVoiceControl", DH_SAA_VOICE);
    }

    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "taiseia-appliances");
        thread.setDaemon(true);
        return thread;
    });

    private final String mac;
    private final int type;
    private final Map<String, Integer> records;
    /** Its support list, by service: the fields after the service id. */
    private final Map<Integer, int[]> support = new TreeMap<>();
    private final Map<Integer, Number> state = new TreeMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean plugged = true;

    private TaiseiaAppliance(String mac, int type, Map<String, Integer> records) {
        this.mac = mac;
        this.type = type;
        this.records = records;
    }

    /** An air conditioner with every TaiSEIA feature the app shows: off, cooling at 26 °C in a 29 °C room. */
    public static TaiseiaAppliance airConditioner(String mac) {
        TaiseiaAppliance a = new TaiseiaAppliance(mac, AIR_CON, AC_RECORDS);
        a.supports(AC_POWER, 1, 1, 1).supports(AC_MODE, 1, 1, 1, 1, 1, 1).supports(AC_WIND_SPEED, 1, 1, 1, 1, 1, 1)
                .supports(AC_TARGET_TEMPERATURE, 1, 16, 32).supports(AC_INDOOR_TEMPERATURE, 1, -10, 50)
                .supports(AC_SLEEP_TIMER, 1, 1440).supports(AC_VERTICAL_SWING, 1, 1, 1)
                .supports(AC_HORIZONTAL_DIRECTION, 1, 1, 1, 1, 1, 1, 1).supports(AC_MOLD_PREVENT, 1, 1, 1)
                .supports(AC_FAST_OPERATION, 1, 1, 1).supports(AC_ENERGY_SAVING, 1, 1, 1).supports(AC_SAA_VOICE, 1, 1, 1)
                .supports(AC_DISPLAY_BRIGHTNESS, 1, 1, 1, 1, 1).supports(AC_HUMIDIFIER, 1, 1, 1, 1)
                .supports(AC_ACCUMULATION_KWH, 1, 99999).supports(AC_HOURS_AFTER_CLEAN_FILTER, 1);
        a.set(AC_POWER, 0).set(AC_MODE, 0).set(AC_WIND_SPEED, 0).set(AC_TARGET_TEMPERATURE, 26).set(AC_INDOOR_TEMPERATURE, 29)
                .set(AC_SLEEP_TIMER, 0).set(AC_VERTICAL_SWING, 0).set(AC_HORIZONTAL_DIRECTION, 0).set(AC_MOLD_PREVENT, 0)
                .set(AC_FAST_OPERATION, 0).set(AC_ENERGY_SAVING, 0).set(AC_SAA_VOICE, 1).set(AC_DISPLAY_BRIGHTNESS, 0)
                .set(AC_HUMIDIFIER, 0).set(AC_ACCUMULATION_KWH, 12.5f).set(AC_ERROR_CODE, 0).set(AC_HOURS_AFTER_CLEAN_FILTER, 120);
        return a;
    }

    /** A dehumidifier with every TaiSEIA feature the app shows: off, auto dehumidifying to 50 % in a 65 % room. */
    public static TaiseiaAppliance dehumidifier(String mac) {
        TaiseiaAppliance a = new TaiseiaAppliance(mac, DEHUMIDIFIER, DH_RECORDS);
        a.supports(DH_POWER, 1, 1, 1).supports(DH_MODE, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1)
                .supports(DH_RELATIVE_HUMIDITY, 1, 40, 70).supports(DH_INDOOR_HUMIDITY, 1, 0, 100).supports(DH_SWING, 1, 1, 1)
                .supports(DH_WATER_FULL, 1, 1, 1).supports(DH_AIR_PURIFY, 1).supports(DH_WIND_SPEED, 1, 1, 1, 1, 1)
                .supports(DH_SIDE_VENT, 1, 1, 1).supports(DH_SOUND, 1, 1, 1, 1).supports(DH_DEFROST, 1, 1, 1)
                .supports(DH_ERROR_CODE, 1).supports(DH_MOLD_PREVENT, 1, 1, 1).supports(DH_KEY_LOCK, 1, 1, 1)
                .supports(DH_SAA_VOICE, 1, 1, 1);
        a.set(DH_POWER, 0).set(DH_MODE, 0).set(DH_RELATIVE_HUMIDITY, 50).set(DH_INDOOR_HUMIDITY, 65).set(DH_SWING, 0)
                .set(DH_WATER_FULL, 0).set(DH_AIR_PURIFY, 0).set(DH_WIND_SPEED, 1).set(DH_SIDE_VENT, 0).set(DH_SOUND, 1)
                .set(DH_DEFROST, 0).set(DH_ERROR_CODE, 0).set(DH_MOLD_PREVENT, 0).set(DH_KEY_LOCK, 0).set(DH_SAA_VOICE, 1);
        return a;
    }

    private TaiseiaAppliance supports(int service, int... fields) {
        support.put(service, fields);
        return this;
    }

    private TaiseiaAppliance set(int service, Number value) {
        state.put(service, value);
        return this;
    }

    public String mac() {
        return mac;
    }

    public int type() {
        return type;
    }

    /**
     * On line after the app added it: its gateway stand-in passes it the app's records (over UDP and
     * from the cloud), and it writes its support list and state into its data container.
     */
    public void connect() {
        GatewayStub.running().add(mac).setAppliance(this);
        CloudStub.running().putContainerData(mac, CONTAINER, SUPPORT_LIST, base64(supportLine()));
        report();
    }

    /** Unplugged (false): every record fails until it is plugged in again. */
    public void plug(boolean in) {
        plugged = in;
    }

    /** The current value of one service (its id above), null when it has none. */
    public synchronized Number get(int service) {
        return state.get(service);
    }

    /** A change the appliance makes itself (an error code, a full water tank, the room's humidity), reported at once. */
    public void change(int service, Number value) {
        synchronized (this) {
            state.put(service, value);
        }
        report();
    }

    /** Every record it ran or refused, in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    @Override
    public Integer run(String[] record) {
        Integer service = records.get(record[0]);
        if (service == null) {
            return null;
        }
        received.add(String.join("|", record));
        synchronized (this) {
            int[] supported = support.get(service);
            if (!plugged || supported == null || supported[0] == 0) {
                return FAILED_GENERIC;
            }
            // the resets take no value: the count goes back to 0
            int value = record.length > 2 ? Integer.parseInt(record[2]) : 0;
            boolean ranged = service == (type == AIR_CON ? AC_TARGET_TEMPERATURE : DH_RELATIVE_HUMIDITY);
            if (ranged && (value < supported[1] || value > supported[2])) {
                return FAILED_GENERIC;
            }
            state.put(service, value);
        }
        CLOCK.schedule(this::report, REPORT_DELAY_MS, TimeUnit.MILLISECONDS);
        return JOB_SUCCESS;
    }

    private void report() {
        CloudStub.running().putContainerData(mac, CONTAINER, CURRENT_STATUS, base64(stateLine()));
    }

    public synchronized String stateLine() {
        StringBuilder line = new StringBuilder();
        for (Map.Entry<Integer, Number> e : state.entrySet()) {
            line.append(line.length() == 0 ? "" : "||").append(e.getKey()).append('|').append(e.getValue());
        }
        return line.toString();
    }

    synchronized String supportLine() {
        StringBuilder line = new StringBuilder();
        for (Map.Entry<Integer, int[]> e : support.entrySet()) {
            line.append(line.length() == 0 ? "" : "||").append(e.getKey());
            for (int field : e.getValue()) {
                line.append('|').append(field);
            }
        }
        return line.toString();
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
