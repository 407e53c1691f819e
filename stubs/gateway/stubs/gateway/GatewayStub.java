// Stand-in for the product's gateways on the home network: their UDP side on this machine and their cloud side.
package stubs.gateway;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import stubs.cloud.CloudApi;
import stubs.cloud.CloudStub;
import stubs.jni.ShadowSmartHomeJni;

/**
 * One UDP endpoint on the app's setting (udp.host, udp.port of src/main/res/raw/server_config.properties,
 * overridable by the system property "smarthome.udp.&lt;key&gt;") for every gateway stand-in, in the
 * encoding of stubs/jni (ShadowSmartHomeJni). The app's receive socket is bound to that port on every
 * local address, so the gateways answer it on the port at REPLY_HOST, another address of this machine.
 * <ul>
 * <li>A scan ("CommandScanDeviceByUdp|mobileId|seq") gets SESSION_START_RESPONSE from each gateway.</li>
 * <li>A job ("CommandControlDeviceByUdp|gatewayMac|job hex|mobileId|taskId|token") is run once by its
 * gateway and answered with JOB_EXECUTION_RESPONSE, sent again every 500 ms (5 times at most) until the
 * app's "UdpAck|mobileId|taskId"; a peripheral whose state changed is then reported as DEVICE_INFO and
 * to the cloud.</li>
 * <li>A cloud job (CreateJob) reaches its gateway through the cloud stand-in's job runner.</li>
 * <li>A gateway holds peripherals that wait to be paired, each with its PIN code: a scan job
 * ("CommandScanUnpairPeripheral") reports them to the cloud as found; a pairing job
 * ("CommandPairPeripheral") with the right PIN code pairs one, a wrong code fails with
 * FAILED_PIN_CODE_NOT_VALID; "CommandRenewSecurity" checks a paired one's PIN code the same way,
 * and "CommandPeripheralUnpairSetup" unpairs one.</li>
 * <li>A thermostat keeps the weekly schedule the app sets and gives it back to a cloud job asking for it
 * ("CommandGetThermostatScheduleTime", in the job's reported data).</li>
 * <li>A gateway counts its own and its peripherals' LED blinks and its soft resets, and keeps a peripheral's
 * name, a siren's battery replace grace time and a thermostat's or remote key's clock (see kept).</li>
 * <li>A record it does not carry out, or one naming a peripheral it does not hold, fails the job.</li>
 * </ul>
 */
public final class GatewayStub {

    static final String CONFIG_FILE = "src/main/res/raw/server_config.properties";
    /** Where the app hears gateways: its receive socket takes the port on every local address. */
    static final String REPLY_HOST = "127.0.0.2";
    static final int RESEND_MS = 500;
    static final int MAX_RESENDS = 5;

    private static volatile GatewayStub running;

    private final DatagramSocket socket;
    private final InetSocketAddress app;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, Gateway> gateways = new LinkedHashMap<>();
    /** Responses waiting for the app's ACK, by "mobileId|taskId". */
    private final Map<String, ScheduledFuture<?>> unacked = new LinkedHashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private GatewayStub(String host, int port) throws IOException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        app = new InetSocketAddress(InetAddress.getByName(REPLY_HOST), port);
        Thread receiver = new Thread(this::receive, "GatewayStub");
        receiver.setDaemon(true);
        receiver.start();
    }

    /** Starts the endpoint once per JVM and makes it the cloud stand-in's job runner (start the cloud first). */
    public static synchronized GatewayStub start() throws IOException {
        if (running == null) {
            Properties config = loadConfig();
            running = new GatewayStub(config.getProperty("udp.host"), Integer.parseInt(config.getProperty("udp.port").trim()));
        }
        CloudStub.Handle cloud = CloudStub.running();
        if (cloud != null) {
            cloud.setJobRunner(running::runCloudJob);
        }
        return running;
    }

    public static GatewayStub running() {
        return running;
    }

    /** A gateway on this network, switched on; it answers the app once it is registered and paired. */
    public synchronized Gateway add(String mac) {
        Gateway g = gateways.get(mac.toUpperCase());
        if (g == null) {
            g = new Gateway(mac);
            gateways.put(mac.toUpperCase(), g);
        }
        g.on = true;
        return g;
    }

    public synchronized Gateway gateway(String mac) {
        return gateways.get(mac.toUpperCase());
    }

    /** The gateway that paired this peripheral, or null. */
    public synchronized Gateway holding(String peripheralMac) {
        for (Gateway g : gateways.values()) {
            if (g.peripherals.containsKey(peripheralMac.toUpperCase())) {
                return g;
            }
        }
        return null;
    }

    /** Every record the gateways received from the app over UDP, in order (scans left out). */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    static Properties loadConfig() throws IOException {
        Properties config = new Properties();
        File file = new File(System.getProperty("user.dir"), CONFIG_FILE);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                config.load(in);
            }
        }
        for (String key : new String[]{"udp.host", "udp.port"}) {
            String override = System.getProperty("smarthome." + key);
            if (override != null) {
                config.setProperty(key, override);
            }
            if (config.getProperty(key) == null) {
                throw new IOException("no setting " + key + " in " + file + " or system property smarthome." + key);
            }
        }
        return config;
    }

    // ---- UDP

    private void receive() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            String[] f = ShadowSmartHomeJni.fields(ShadowSmartHomeJni.text(packet.getData(), packet.getLength()));
            if (f == null) {
                continue;
            }
            try {
                handle(f);
            } catch (RuntimeException e) {
                // A malformed record is dropped, as a gateway drops what it cannot read.
                e.printStackTrace();
            }
        }
    }

    private synchronized void handle(String[] f) {
        switch (f[0]) {
            case "CommandScanDeviceByUdp":
                for (Gateway g : gateways.values()) {
                    if (g.answers()) {
                        send(4, g, f[1], 0);
                    }
                }
                break;
            case "UdpAck": {
                received.add(String.join(ShadowSmartHomeJni.SEPARATOR, f));
                ScheduledFuture<?> resend = unacked.remove(f[1] + "|" + f[2]);
                if (resend != null) {
                    resend.cancel(false);
                }
                break;
            }
            case "CommandControlDeviceByUdp": {
                Gateway g = gateways.get(f[1].toUpperCase());
                if (g == null || !g.answers()) {
                    break;
                }
                String job = new String(ShadowSmartHomeJni.unhex(f[2]), StandardCharsets.UTF_8);
                received.add(job);
                final String mobileId = f[3];
                final int taskId = Integer.parseInt(f[4]);
                String key = mobileId + "|" + taskId;
                if (unacked.containsKey(key) || g.done.containsKey(key)) {
                    // The app sends a job again until it hears the result: run it once only.
                    break;
                }
                final int result = g.run(job);
                g.done.put(key, result);
                final Gateway gateway = g;
                final int[] sent = {0};
                unacked.put(key, timer.scheduleAtFixedRate(() -> {
                    synchronized (GatewayStub.this) {
                        if (sent[0]++ >= MAX_RESENDS) {
                            ScheduledFuture<?> self = unacked.remove(key);
                            if (self != null) {
                                self.cancel(false);
                            }
                            return;
                        }
                        send(6, gateway, mobileId, taskId, String.valueOf(result));
                    }
                }, 0, RESEND_MS, TimeUnit.MILLISECONDS));
                break;
            }
            default:
                break;
        }
    }

    /** "type|gatewayMac|timeToken|destMobileId|taskId[|more]" to the app. */
    private void send(int type, Gateway g, String mobileId, int taskId, String... more) {
        StringBuilder line = new StringBuilder().append(type).append('|').append(g.mac).append('|').append(g.timeToken)
                .append('|').append(mobileId).append('|').append(taskId);
        for (String field : more) {
            line.append('|').append(field);
        }
        byte[] data = line.toString().getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(data, data.length, app));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---- cloud

    private synchronized CloudApi.JobResult runCloudJob(String gatewayMac, int taskId, String jobInformation) {
        Gateway g = gateways.get(gatewayMac.toUpperCase());
        if (g == null || !g.on) {
            return new CloudApi.JobResult(Gateway.FAILED_TIMEOUT, "");
        }
        String job = new String(Base64.getDecoder().decode(jobInformation), StandardCharsets.UTF_8);
        return new CloudApi.JobResult(g.run(job), g.reportedData(job));
    }

    /** A stand-alone device that is its own gateway: the JobStatus of a record it runs itself, null for any other. */
    public interface Appliance {
        Integer run(String[] record);
    }

    /** One gateway: the peripherals it paired and their state, as status lines (see stubs/jni). */
    public final class Gateway {
        static final int JOB_SUCCESS = 0, FAILED_GENERIC = -1, FAILED_TIMEOUT = -2, FAILED_PIN_CODE_NOT_VALID = -7;
        /** Peripheral types of the alarm systems, their data container's type and its arming-mode value. */
        static final int ALARM_CENTRAL = 0x8E, ALARM_LITE = 0x93, ALARM_CONTAINER = 4112, ARMING_MODE = 0x40,
                ARMING_DELAY = 0x49, EMERGENCY_PHONE = 0x4D, ALARM_EXECUTION = 0x47, PIN_DISARM = 0x48,
                PIN_ADMIN = 0x50, PIN_SILENT_ALERT = 0x4F, GENERIC_CONFIG = 0x51;
        /** The motion sensor's type and the aggregation data id of its activity duration. */
        static final int MOTION_SENSOR = 0xA, MOTION_ACTIVITY_DURATION = 21;

        final String mac;
        final long timeToken = System.currentTimeMillis() / 1000;
        final Map<String, Peripheral> peripherals = new LinkedHashMap<>();
        final Map<String, Integer> done = new LinkedHashMap<>();
        /** Peripherals in reach that wait to be paired, by MAC address. */
        final Map<String, Peripheral> waiting = new LinkedHashMap<>();
        /** What it keeps for itself besides its peripherals (its LED's blinks, its soft resets). */
        final Map<String, String> kept = new LinkedHashMap<>();
        boolean on;
        boolean registered;
        /** The stand-alone device behind this gateway, which runs its own records first; null for none. */
        volatile Appliance appliance;

        Gateway(String mac) {
            this.mac = mac;
        }

        public String mac() {
            return mac;
        }

        public void setAppliance(Appliance appliance) {
            this.appliance = appliance;
        }

        boolean answers() {
            return on && registered;
        }

        /** The gateway got the user's GatewayKey (over BLE, from the app) and registers itself with the cloud. */
        public int register(String gatewayKey, String name, double latitude, double longitude) {
            int code = CloudStub.running().registerGateway(gatewayKey, mac, name, latitude, longitude);
            synchronized (GatewayStub.this) {
                registered = code == 0;
            }
            return code;
        }

        /** Pairs a peripheral and reports its first state (a status line, see stubs/jni). */
        public int pair(String peripheralMac, int peripheralType, String name, String status) {
            int code = CloudStub.running().addPeripheral(mac, peripheralMac, peripheralType, name);
            if (code == 0) {
                synchronized (GatewayStub.this) {
                    peripherals.put(peripheralMac.toUpperCase(), new Peripheral(peripheralMac, peripheralType, status));
                }
                CloudStub.running().reportPeripheralStatus(peripheralMac, base64(status));
                if (peripheralType == ALARM_CENTRAL || peripheralType == ALARM_LITE) {
                    // a new alarm system starts disarmed, with no arming delays, white list or emergency phones
                    CloudStub.running().setContainerData(peripheralMac, ALARM_CONTAINER, "Alarm system", ARMING_MODE, "0", null);
                    CloudStub.running().setContainerData(peripheralMac, ALARM_CONTAINER, "Alarm system", ARMING_DELAY, null, base64("0|0|0|0"));
                    CloudStub.running().setContainerData(peripheralMac, ALARM_CONTAINER, "Alarm system", EMERGENCY_PHONE, null, base64("0"));
                }
            }
            return code;
        }

        /** Pairs a peripheral with the PIN code printed on it (the one renewing its security key checks). */
        public int pair(String peripheralMac, int peripheralType, String name, String status, String pin) {
            int code = pair(peripheralMac, peripheralType, name, status);
            if (code == 0) {
                synchronized (GatewayStub.this) {
                    peripherals.get(peripheralMac.toUpperCase()).pin = pin;
                }
            }
            return code;
        }

        /** A peripheral in reach, in pairing mode, with its PIN code and first status line: a scan finds it. */
        public void waiting(String peripheralMac, int peripheralType, String pin, String status) {
            synchronized (GatewayStub.this) {
                Peripheral p = new Peripheral(peripheralMac, peripheralType, status);
                p.pin = pin;
                waiting.put(peripheralMac.toUpperCase(), p);
            }
        }

        /**
         * Set up through the app (stubs/ble) and registered with the cloud: on the home network now,
         * with a power plug, a light bulb and a door sensor in reach that wait to be paired, PIN codes
         * 111111, 222222 and 333333 (their MACs: the gateway's with 31, 32, 33 for its fifth byte).
         */
        public void setUpWithDevicesNearby() {
            synchronized (GatewayStub.this) {
                registered = true;
            }
            String[][] nearby = {{"31", "5", "111111", "0|110.0|0.0|60"}, {"32", "6", "222222", "0"}, {"33", "4", "333333", "1"}};
            for (String[] p : nearby) {
                waiting(mac.substring(0, 12) + p[0] + mac.substring(14), Integer.parseInt(p[1]), p[2], p[3]);
            }
        }

        /**
         * A paired peripheral lost its security key (reset on the device): the gateway reports it without
         * security (mode 1) until renewing the key with its PIN code (CommandRenewSecurity) brings it back.
         */
        public void loseSecurityKey(String peripheralMac) {
            secure(peripherals.get(peripheralMac.toUpperCase()), false);
        }

        private void secure(Peripheral p, boolean secure) {
            synchronized (GatewayStub.this) {
                p.mode = secure ? 0 : 1;
            }
            CloudStub.running().setPeripheralMode(p.mac, p.mode);
            timer.execute(() -> report(p));
        }

        /** What it keeps for itself: "blinks" (of its LED), "soft resets". */
        public Map<String, String> kept() {
            synchronized (GatewayStub.this) {
                return new LinkedHashMap<>(kept);
            }
        }

        /**
         * What it keeps for a paired peripheral besides its status line: "blinks", "name", "battery replace
         * grace time" (seconds), "clock" (the fields the app sent); empty for none.
         */
        public Map<String, String> kept(String peripheralMac) {
            synchronized (GatewayStub.this) {
                Peripheral p = peripherals.get(peripheralMac.toUpperCase());
                return p == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(p.kept);
            }
        }

        /** The current status line of a paired peripheral, or null. */
        public String status(String peripheralMac) {
            synchronized (GatewayStub.this) {
                Peripheral p = peripherals.get(peripheralMac.toUpperCase());
                return p == null ? null : p.status;
            }
        }

        /** Switched off or unplugged: it stops answering, and the cloud sees it go off line. */
        public void switchOff() {
            synchronized (GatewayStub.this) {
                on = false;
            }
            CloudStub.running().setGatewayOnline(mac, false);
        }

        public void switchOn() {
            synchronized (GatewayStub.this) {
                on = true;
            }
            CloudStub.running().setGatewayOnline(mac, true);
        }

        /** Runs one job record on the peripherals; returns its JobStatus. */
        int run(String job) {
            String[] f = ShadowSmartHomeJni.fields(job);
            Integer own = appliance == null ? null : appliance.run(f);
            if (own != null) {
                return own;
            }
            Integer setup = setup(f);
            if (setup != null) {
                return setup;
            }
            Integer alarm = alarm(f);
            if (alarm != null) {
                return alarm;
            }
            Integer keeps = keep(f);
            if (keeps != null) {
                return keeps;
            }
            if ("CommandSmartLinkExecution".equals(f[0])) {
                return execute(f);
            }
            Control control = Control.of(f[0]);
            if (control == null) {
                return FAILED_GENERIC;
            }
            Peripheral p = f.length > 2 ? peripherals.get(f[2].toUpperCase()) : null;
            if (p == null || f.length <= 3) {
                return FAILED_GENERIC;
            }
            if (control.apply(p, f)) {
                timer.execute(() -> report(p));
                if (control == Control.SMOKE && !"1".equals(p.status)) {
                    // the test alarm sounds for the minutes asked, then the detector is quiet again
                    timer.schedule(() -> trip(p.mac, "1"), Long.parseLong(f[3]), TimeUnit.MINUTES);
                }
            }
            return JOB_SUCCESS;
        }

        /**
         * Records that blink an LED, soft-reset the gateway, name a peripheral (by the cloud's id of it), set a
         * siren's battery replace grace time or a thermostat's or remote key's clock, as kept tells, the read
         * of a thermostat's schedule (answered in reportedData) and its week set alone; null for any other record.
         */
        private Integer keep(String[] f) {
            String key, value = null;
            switch (f[0]) {
                case "CommandGatewayBlinkLEDIdentifier":
                case "CommandPeripheralBlinkLEDIdentifier":
                    key = "blinks";
                    break;
                case "CommandGatewaySoftReset":
                    key = "soft resets";
                    break;
                case "CommandInformGatewayUpdatePeripheralName":
                    key = "name";
                    value = f[3];
                    break;
                case "CommandSetSirenBatteryReplaceGraceTime":
                    key = "battery replace grace time";
                    value = f[3];
                    break;
                case "CommandSetThermostatRTCTime":
                case "CommandSetAlarmRemoteKeyRTCTime":
                    key = "clock";
                    value = String.join("|", Arrays.copyOfRange(f, 3, f.length));
                    break;
                case "CommandGetThermostatScheduleTime":
                case "CommandSetThermostatSchedule":
                    key = null;
                    break;
                default:
                    return null;
            }
            Peripheral p = f.length > 2 ? peripherals.get(f[2].toUpperCase()) : null;
            if (p != null && "CommandSetThermostatSchedule".equals(f[0])) {
                // the week alone: the thermostat keeps it for its schedule read, its status line stays
                p.schedule = Control.deviceSchedule(Arrays.copyOfRange(f, 3, f.length));
            }
            if ("name".equals(key)) {
                // the name record names the peripheral by the cloud's id of it
                for (Peripheral each : peripherals.values()) {
                    if (String.valueOf(CloudStub.running().peripheralId(each.mac)).equals(f[2])) {
                        p = each;
                    }
                }
            }
            Map<String, String> to = f[0].startsWith("CommandGateway") ? kept : p == null ? null : p.kept;
            if (to == null) {
                return FAILED_GENERIC;
            }
            if (key != null) {
                to.put(key, value != null ? value : String.valueOf(Integer.parseInt(to.getOrDefault(key, "0")) + 1));
            }
            return JOB_SUCCESS;
        }

        /**
         * A smart link's executions (count, then MAC address, action and value x 100 of each), each run as its
         * device's control record (EXECUTIONS); one the gateway cannot carry out fails the job.
         */
        private int execute(String[] f) {
            int count = Integer.parseInt(f[2]), result = JOB_SUCCESS;
            for (int i = 3; i < 3 + 3 * count && i + 2 < f.length; i += 3) {
                String[] control = null;
                for (String[] each : EXECUTIONS) {
                    control = each[0].equals(f[i + 1]) ? each : control;
                }
                String value = control == null ? null : control[2] != null ? control[2]
                        : String.valueOf((int) Float.parseFloat(f[i + 2]) / 100);
                if (control == null || run(String.join("|", control[1], f[1], f[i], value)) != JOB_SUCCESS) {
                    result = FAILED_GENERIC;
                }
            }
            return result;
        }

        /**
         * A paired peripheral's state changes by itself (a door opens, motion, a shock, smoke): the gateway
         * reports the new status line. A motion sensor's activity (from detection to quiet again) goes to the
         * cloud as its activity duration in seconds (aggregation data id 21), as the gateway aggregates it.
         */
        public void trip(String peripheralMac, String status) {
            Peripheral p;
            long now = System.currentTimeMillis();
            synchronized (GatewayStub.this) {
                p = peripherals.get(peripheralMac.toUpperCase());
                if (p == null) {
                    throw new IllegalArgumentException("no paired device " + peripheralMac);
                }
                boolean motionEnds = p.type == MOTION_SENSOR && p.status.startsWith("1|") && !status.startsWith("1|");
                if (p.type == MOTION_SENSOR && !p.status.startsWith("1|") && status.startsWith("1|")) {
                    p.activeSince = now;
                } else if (motionEnds && p.activeSince > 0) {
                    long seconds = Math.max(1, (now - p.activeSince) / 1000);
                    CloudStub.running().reportAggregate(p.mac, MOTION_ACTIVITY_DURATION, p.activeSince / 1000, seconds, (int) seconds);
                    p.activeSince = 0;
                }
                p.status = status;
            }
            report(p);
        }

        /**
         * The alarm system's records, which name only the gateway: its alarm central (or Alarm Lite)
         * writes the new mode, arming delays with their white list, emergency phones, a zone's sensors,
         * the devices an alarm sets off or a PIN code into its data container, in the lines the app
         * reads back (see stubs/jni); null for any other record.
         */
        private Integer alarm(String[] f) {
            if (f.length < 3) {
                return null;
            }
            int type;
            String sValue = null, line;
            switch (f[0]) {
                case "CommandAlarmCentralChangeMode":
                    type = ARMING_MODE;
                    sValue = f[2];
                    line = null;
                    break;
                case "CommandAlarmCentralSetArmingDelayWithWhiteList":
                    // arm, home, disarm delays, count, then mode and MAC address of each white-listed device
                    type = ARMING_DELAY;
                    line = rest(f);
                    break;
                case "CommandAlarmCentralSetEmergencyPhone":
                    // count, then name and number of each phone, in calling order
                    type = EMERGENCY_PHONE;
                    line = rest(f);
                    break;
                case "CommandAlarmCentralSetConditionForZone": {
                    // zone (1 normal, 2 home, 4 all day, 8 sabotage), time window, rate, weather mask, then
                    // count and MAC address, action and value of each sensor: the zone's condition list
                    int zone = Integer.parseInt(f[2]);
                    type = zone == 1 ? 0x44 : zone == 2 ? 0x45 : zone == 4 ? 0x46 : zone == 8 ? 0x43 : -1;
                    if (type < 0 || f.length < 10) {
                        return FAILED_GENERIC;
                    }
                    line = f[9] + entries(f, 10, Integer.parseInt(f[9]));
                    break;
                }
                case "CommandAlarmCentralSetExecution": {
                    // count, MAC address, action and value of each device it sets off (then their opposites),
                    // the longest alarm in seconds last: the execution list, the time as its short value
                    int count = Integer.parseInt(f[2]);
                    if (f.length < 3 + 3 * count) {
                        return FAILED_GENERIC;
                    }
                    type = ALARM_EXECUTION;
                    line = count + entries(f, 3, count);
                    sValue = f[f.length - 1];
                    break;
                }
                case "CommandAlarmCentralSetConfigs": {
                    // count of triggers, then per way of telling (notification, SMS, call) an option per
                    // trigger: the central keeps them per trigger, in the order the app reads them back
                    int triggers = Integer.parseInt(f[2]), ways = (f.length - 4) / triggers;
                    StringBuilder config = new StringBuilder();
                    for (int i = 0; i < triggers * ways; i++) {
                        config.append(i == 0 ? "" : "|").append(f[3 + i % ways * triggers + i / ways]);
                    }
                    type = GENERIC_CONFIG;
                    line = config.toString();
                    break;
                }
                case "CommandAlarmCentralSetPinCode": {
                    // which code (0 disarm, 1 admin, 2 silent alert) and the new code in hex
                    int which = Integer.parseInt(f[2]);
                    type = which == 0 ? PIN_DISARM : which == 1 ? PIN_ADMIN : which == 2 ? PIN_SILENT_ALERT : -1;
                    if (type < 0 || f.length < 4) {
                        return FAILED_GENERIC;
                    }
                    sValue = new String(ShadowSmartHomeJni.unhex(f[3]), StandardCharsets.UTF_8);
                    line = null;
                    break;
                }
                default:
                    return null;
            }
            int result = FAILED_GENERIC;
            for (Peripheral p : peripherals.values()) {
                if (p.type == ALARM_CENTRAL || p.type == ALARM_LITE) {
                    result = CloudStub.running().setContainerData(p.mac, ALARM_CONTAINER, "Alarm system", type, sValue,
                            line == null ? null : base64(line)) == 0 ? JOB_SUCCESS : FAILED_GENERIC;
                }
            }
            return result;
        }

        /**
         * "|mac|action|value" for each of count entries from field from, as the central keeps them: a value
         * that is no number (the app sends none for a sensor's action) is kept as 0.
         */
        private String entries(String[] f, int from, int count) {
            StringBuilder list = new StringBuilder();
            for (int i = from; i < from + 3 * count && i + 2 < f.length; i += 3) {
                String value;
                try {
                    value = String.valueOf(Float.parseFloat(f[i + 2]));
                } catch (NumberFormatException e) {
                    value = "0.0";
                }
                list.append('|').append(f[i]).append('|').append(f[i + 1]).append('|').append(value);
            }
            return list.toString();
        }

        /** The record's fields after the gateway's MAC address, without the empty one a trailing '|' leaves. */
        private String rest(String[] f) {
            int end = f.length > 2 && f[f.length - 1].isEmpty() ? f.length - 1 : f.length;
            return String.join("|", Arrays.copyOfRange(f, 2, end));
        }

        /** What a job reports back beside its status: a thermostat's weekly schedule (base64), else "". */
        String reportedData(String job) {
            String[] f = ShadowSmartHomeJni.fields(job);
            if (f.length > 2 && "CommandGetThermostatScheduleTime".equals(f[0])) {
                Peripheral p = peripherals.get(f[2].toUpperCase());
                if (p != null && p.schedule != null) {
                    return base64(p.schedule);
                }
            }
            return "";
        }

        /** Scan, pairing, PIN check and unpairing records; null for any other record. */
        private Integer setup(String[] f) {
            switch (f[0]) {
                case "CommandScanUnpairPeripheral":
                    for (Peripheral p : waiting.values()) {
                        CloudStub.running().reportNearbyPeripheral(mac, p.mac, p.type);
                    }
                    return JOB_SUCCESS;
                case "CommandPairPeripheral": {
                    Peripheral p = waiting.get(f[2].toUpperCase());
                    if (p == null) {
                        return FAILED_GENERIC;
                    }
                    if (!p.pin.equals(new String(ShadowSmartHomeJni.unhex(f[4]), StandardCharsets.UTF_8))) {
                        return FAILED_PIN_CODE_NOT_VALID;
                    }
                    waiting.remove(f[2].toUpperCase());
                    // named by its MAC address until the user names it
                    return pair(p.mac, p.type, p.mac, p.status, p.pin) == 0 ? JOB_SUCCESS : FAILED_GENERIC;
                }
                case "CommandRenewSecurity": {
                    Peripheral p = peripherals.get(f[2].toUpperCase());
                    if (p == null) {
                        return FAILED_GENERIC;
                    }
                    if (!new String(ShadowSmartHomeJni.unhex(f[4]), StandardCharsets.UTF_8).equals(p.pin)) {
                        return FAILED_PIN_CODE_NOT_VALID;
                    }
                    if (p.mode != 0) {
                        secure(p, true);
                    }
                    return JOB_SUCCESS;
                }
                case "CommandPeripheralUnpairSetup":
                    return peripherals.remove(f[2].toUpperCase()) != null ? JOB_SUCCESS : FAILED_GENERIC;
                default:
                    return null;
            }
        }

        /** A changed state goes to the phones on the network (DEVICE_INFO) and to the cloud. */
        private void report(Peripheral p) {
            String status;
            synchronized (GatewayStub.this) {
                if (!answers()) {
                    return;
                }
                status = p.status;
                byte[] data = status.getBytes(StandardCharsets.UTF_8);
                send(2, this, "0", 0, p.mac, String.valueOf(p.signal), String.valueOf(p.type), String.valueOf(p.battery),
                        String.valueOf(p.mode), String.valueOf(data.length), ShadowSmartHomeJni.hex(data));
            }
            CloudStub.running().reportPeripheralStatus(p.mac, base64(status));
        }
    }

    static final class Peripheral {
        final String mac;
        final int type;
        int signal = 3, battery = 100, mode = 0;
        String status;
        /** What the gateway keeps for it besides its status line (see Gateway.kept). */
        final Map<String, String> kept = new LinkedHashMap<>();
        /** The PIN code printed on it; null when not known. */
        String pin;
        /** A thermostat's weekly schedule as it reports it (see Control.deviceSchedule); null before one is set. */
        String schedule;
        /** When a motion sensor's current activity began (ms); 0 while it is quiet. */
        long activeSince;

        Peripheral(String mac, int type, String status) {
            this.mac = mac;
            this.type = type;
            this.status = status;
        }
    }

    /**
     * The smart-link execution actions a gateway carries out, as a control record of the device: the action,
     * the record and its value (null: the execution's value / 100, a level).
     */
    static final String[][] EXECUTIONS = {{"5", "CommandPowerplugControl", "true"}, {"6", "CommandPowerplugControl", "false"},
            {"7", "CommandLightControl", null}, {"8", "CommandLightControl", "0"}, {"17", "CommandInletSwitchControl", "true"},
            {"18", "CommandInletSwitchControl", "false"}, {"38", "CommandLedAdapterControl", "true"},
            {"39", "CommandLedAdapterControl", "false"}, {"40", "CommandRGBLightSwitchControl", "true"},
            {"41", "CommandRGBLightSwitchControl", "false"}, {"51", "CommandRGBLightDimmerControl", null},
            {"57", "CommandRGBLightStripSwitchControl", "true"}, {"58", "CommandRGBLightStripSwitchControl", "false"}};

    /** What a control record sets in its peripheral's status line: the field and the value it takes. */
    enum Control {
        POWER_PLUG("CommandPowerplugControl", 0, 3, Value.ON_OFF),
        LIGHT("CommandLightControl", 0, 3, Value.AS_IS),
        INLET_SWITCH("CommandInletSwitchControl", 0, 3, Value.ON_OFF),
        LED_ADAPTER("CommandLedAdapterControl", 0, 3, Value.ON_OFF),
        RGB_LIGHT_SWITCH("CommandRGBLightSwitchControl", 0, 3, Value.ON_OFF),
        RGB_LIGHT_DIMMER("CommandRGBLightDimmerControl", 1, 3, Value.AS_IS),
        RGB_LIGHT_STRIP_SWITCH("CommandRGBLightStripSwitchControl", 0, 3, Value.ON_OFF),
        RGB_LIGHT_STRIP_DIMMER("CommandRGBLightStripDimmerControl", 1, 3, Value.AS_IS),
        DOOR_LOCK("CommandDoorLockControl", 0, 3, Value.LOCK),
        SIREN("CommandSirenAlarm", 0, 3, Value.AS_IS),
        SMOKE("CommandSmokeDetectorAlarm", 0, 3, Value.ALARM),
        SHOCK_THRESHOLD("CommandShockSensorThresholdConfig", 2, 3, Value.AS_IS),
        RGB_LIGHT_RGB("CommandRGBLightRGBControl", 2, 3, Value.AS_IS, 3),
        POWER_SOCKET("CommandPowerSocketControl", 0, 3, Value.SOCKET),
        THERMOSTAT_MODE("CommandChangeThermostatOperationMode", 0, 3, Value.THERMOSTAT_MODE),
        THERMOSTAT_TEMPERATURE("CommandThermostatTemperatureControl", 1, 3, Value.AS_IS),
        THERMOSTAT_SCHEDULE("CommandThermostatAutoSchedule", 0, 3, Value.SCHEDULE);

        /**
         * SOCKET: a power socket "plug1|power1|plug2|power2|safety" (power 1 on, 2 off) takes code
         * 2 x socket + 3 (on) or + 4 (off) for socket 1 or 2, 20 / 21 for safety mode on / off.
         * THERMOSTAT_MODE: 1 (manual) and 2 (schedule) become the states 0x07 and 0x0B.
         * ALARM: a smoke detector's test alarm of N minutes sets manual alarm (6), N = 0 normal (1).
         * SCHEDULE: "enable|high|low|week" sets state, high and low, keeps the week (in the
         * thermostat's form) and counts up the data sync id, which makes the app fetch it again.
         */
        enum Value { AS_IS, ON_OFF, LOCK, SOCKET, THERMOSTAT_MODE, SCHEDULE, ALARM }

        final String record;
        final int statusField;
        final int recordField;
        final Value value;
        /** How many fields in a row it sets. */
        final int count;

        Control(String record, int statusField, int recordField, Value value) {
            this(record, statusField, recordField, value, 1);
        }

        Control(String record, int statusField, int recordField, Value value, int count) {
            this.record = record;
            this.statusField = statusField;
            this.recordField = recordField;
            this.value = value;
            this.count = count;
        }

        static Control of(String record) {
            for (Control c : values()) {
                if (c.record.equals(record)) {
                    return c;
                }
            }
            return null;
        }

        /** Sets the field; true when the status line changed. */
        boolean apply(Peripheral p, String[] record) {
            String[] status = p.status.split("\\|", -1);
            String before = p.status;
            String v = record[recordField];
            if (value == Value.SOCKET) {
                int code = Integer.parseInt(v);
                if (code == 20 || code == 21) {
                    set(status, 4, code == 20 ? "1" : "0");
                } else {
                    set(status, 2 * ((code - 3) / 2 - 1) + 1, code % 2 == 1 ? "1" : "2");
                }
            } else if (value == Value.SCHEDULE) {
                if (record.length < 7 || status.length < 5) {
                    return false;
                }
                set(status, 0, "true".equals(v) ? "11" : "7");
                set(status, 2, record[4]);
                set(status, 3, record[5]);
                String schedule = deviceSchedule(java.util.Arrays.copyOfRange(record, 6, record.length));
                if (!schedule.equals(p.schedule)) {
                    p.schedule = schedule;
                    status[4] = String.valueOf(Integer.parseInt(status[4]) + 1);
                }
            } else if (value == Value.THERMOSTAT_MODE) {
                set(status, statusField, "1".equals(v) ? "7" : "2".equals(v) ? "11" : v);
            } else {
                for (int i = 0; i < count && recordField + i < record.length; i++) {
                    v = record[recordField + i];
                    if (value == Value.ON_OFF) {
                        v = "true".equals(v) ? "1" : "0";
                    } else if (value == Value.LOCK) {
                        // the SDK's openDoorLock sends true, closeDoorLock false: unlocked (1) or locked (2)
                        v = "true".equals(v) ? "1" : "2";
                    } else if (value == Value.ALARM) {
                        // a smoke detector's test alarm for that many minutes: manual alarm (6), none: normal (1)
                        v = "0".equals(v) ? "1" : "6";
                    }
                    set(status, statusField + i, v);
                }
            }
            p.status = String.join("|", status);
            return !p.status.equals(before);
        }

        /**
         * The app's week (Monday first; per day up to three "start:end" pairs in minutes, "-1:-1" for
         * none, an empty day for no schedule) as the thermostat keeps and reports it: seven days of
         * three pairs in 10-minute units, 255 for an unused slot, each day ended by '|'.
         */
        static String deviceSchedule(String[] days) {
            StringBuilder week = new StringBuilder();
            for (int d = 0; d < 7; d++) {
                String[] slots = d < days.length && !days[d].isEmpty() ? days[d].split(":") : new String[0];
                for (int i = 0; i < 6; i++) {
                    int minutes = i < slots.length ? Integer.parseInt(slots[i]) : -1;
                    week.append(i == 0 ? "" : ":").append(minutes < 0 ? 255 : minutes / 10);
                }
                week.append('|');
            }
            return week.toString();
        }

        private static void set(String[] status, int field, String v) {
            if (field >= 0 && field < status.length) {
                status[field] = v;
            }
        }
    }

    static String base64(String status) {
        return Base64.getEncoder().encodeToString(status.getBytes(StandardCharsets.UTF_8));
    }
}
