// Stand-in for a device in Bluetooth LE range (a gateway or a stand-alone Wi-Fi device in setup mode), over Robolectric's Bluetooth shadows.
package stubs.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * What every device here does on the air: it advertises in setup mode while no phone is connected
 * (the person presses its setup button when the app asks), takes a GATT connection, and on its
 * transfer service (FA90) takes commands written to data-in (FB90, 20-byte pieces; a piece shorter
 * than 20 bytes, or a pause, ends a command) and answers on data-out (FB91) in the SDK's
 * notification framing (bytes DE DA, message type, payload length, then the payload; 20-byte
 * pieces) once the phone has switched notifications on. Commands and answers are in the JNI
 * stand-in's text encoding (stubs/jni). Every device scans the home's Wi-Fi and joins a network
 * when given its name and right password; what else it does is up to the subclass.
 */
abstract class BleDevice {

    static final int COMPANY_ID = 53457;
    static final int GATEWAY_TYPE = 0x20;

    // Message types of the SDK's notifications (DKBleMessageType)
    static final int WIFI_SCAN_AP_REPORT = 0x09;
    static final int WIFI_SCAN_AP_REPORT_DONE = 0x0A;
    static final int WIFI_CONFIG_SUCCESS = 0x0B;
    static final int WIFI_CONFIG_SSID_NOT_FOUND = 0x0D;
    static final int WIFI_CONFIG_FAILED = 0x0E;
    static final int WIFI_CONNECTION_DOWN = 0x10;
    static final int GATEWAY_ADDRESS_REPORT = 0x12;
    static final int GATEWAY_INFO_CONFIG_SUCCESS = 0x13;
    static final int USER_INFO_CONFIG_FAILED_INVALID_PARAM = 0x15;

    private static final String BASE = "0D27FFFF-F0D4-469D-AFD3-605A6EBBDB13";
    static final UUID TRANSFER_SERVICE = uuid("FA90");
    static final UUID DATA_IN = uuid("FB90");
    static final UUID DATA_OUT = uuid("FB91");
    static final UUID SYSTEM_SERVICE = uuid("FA01");
    static final UUID DEVICE_INFO = uuid("FB21");
    static final UUID SECURITY_ACCESS = uuid("FB24");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final int CHUNK = 20;
    private static final long COMMAND_PAUSE_MS = 150;
    /** How long the device takes to act on a command. */
    private static final long LATENCY_MS = 40;

    final BluetoothDevice device;
    final int rssi;
    final ScheduledExecutorService clock;
    private final List<HomeWifi.AccessPoint> surroundings;
    private final BluetoothAdapter adapter;

    private final BluetoothGattService transfer = new BluetoothGattService(TRANSFER_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic dataIn = new BluetoothGattCharacteristic(DATA_IN,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final BluetoothGattCharacteristic dataOut = new BluetoothGattCharacteristic(DATA_OUT,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    final BluetoothGattService system = new BluetoothGattService(SYSTEM_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);

    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback phone;
    private volatile boolean connected;
    private volatile boolean notifying;
    private final Map<UUID, ByteArrayOutputStream> incoming = new HashMap<>();
    private final Map<UUID, ScheduledFuture<?>> pending = new HashMap<>();

    /** The network the device has joined, or null. */
    volatile HomeWifi.AccessPoint wifi;

    BleDevice(BluetoothAdapter adapter, String address, int rssi, List<HomeWifi.AccessPoint> surroundings,
              ScheduledExecutorService clock) {
        this.adapter = adapter;
        this.device = adapter.getRemoteDevice(address);
        this.rssi = rssi;
        this.surroundings = surroundings;
        this.clock = clock;
        dataOut.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        transfer.addCharacteristic(dataIn);
        transfer.addCharacteristic(dataOut);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        clock.scheduleWithFixedDelay(this::advertise, 100, 300, TimeUnit.MILLISECONDS);
    }

    /** The address the SDK gives a device it found over BLE: its Bluetooth address with FFFF in the middle, as a decimal number. */
    public String macAddress() {
        String hex = device.getAddress().replace(":", "");
        return new BigInteger(hex.substring(0, 6) + "FFFF" + hex.substring(6), 16).toString();
    }

    public String bluetoothAddress() {
        return device.getAddress();
    }

    public boolean isConnected() {
        return connected;
    }

    /** SDK peripheral type it advertises and the sub type in its payload (0: none). */
    abstract int deviceType();

    abstract int subType();

    /** A command other than the Wi-Fi and address ones; returns false when it is not one this device knows. */
    abstract boolean command(String name, String[] fields);

    /** The phone wrote a whole value to a characteristic other than data-in. */
    void written(BluetoothGattCharacteristic characteristic, byte[] value) {
    }

    /** The phone has read a characteristic. */
    void read(BluetoothGattCharacteristic characteristic) {
    }

    /** The device joined the network it was given. */
    void joined() {
    }

    // ---- on the air

    private void advertise() {
        if (connected || !adapter.isEnabled()) {
            return;
        }
        List<BluetoothAdapter.LeScanCallback> scanning;
        try {
            scanning = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
        } catch (RuntimeException e) {
            return;
        }
        if (scanning.isEmpty()) {
            return;
        }
        String payload = subType() == 0 ? "0" : "1:" + subType();
        byte[] data = (COMPANY_ID + ":" + deviceType() + ":0:0:0:2:0:" + hex(payload.getBytes(StandardCharsets.UTF_8)))
                .getBytes(StandardCharsets.UTF_8);
        // flags AD structure, then manufacturer data (length, 0xFF, data)
        byte[] record = new byte[5 + data.length];
        record[0] = 2;
        record[1] = 1;
        record[2] = 6;
        record[3] = (byte) (data.length + 1);
        record[4] = (byte) 0xFF;
        System.arraycopy(data, 0, record, 5, data.length);
        // What the phone does with a report is no matter to the device: it goes on advertising.
        try {
            for (BluetoothAdapter.LeScanCallback callback : scanning) {
                callback.onLeScan(device, rssi, record);
            }
        } catch (RuntimeException e) {
            System.err.println("ble stand-in " + bluetoothAddress() + ": the phone's scan callback threw " + e);
        }
    }

    /** The phone opened a GATT connection: the device shows its services and takes the connection. */
    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        phone = shadow.getGattCallback();
        gatt = newGatt;
        notifying = false;
        shadow.setGattCallback(new Wire());
        shadow.addDiscoverableService(transfer);
        shadow.addDiscoverableService(system);
        shadow.allowCharacteristicNotification(dataOut);
        clock.schedule(() -> {
            if (gatt == newGatt) {
                newGatt.connect();
            }
        }, 50, TimeUnit.MILLISECONDS);
    }

    /** Sits between the phone's GATT client and its callback, so the device sees what the phone does. */
    private final class Wire extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            if (!connected) {
                notifying = false;
            }
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            receive(characteristic, characteristic.getValue());
            phone.onCharacteristicWrite(g, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            phone.onCharacteristicRead(g, characteristic, status);
            read(characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            phone.onCharacteristicRead(g, characteristic, value, status);
            read(characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (CLIENT_CONFIG.equals(descriptor.getUuid()) && DATA_OUT.equals(descriptor.getCharacteristic().getUuid())) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            phone.onDescriptorWrite(g, descriptor, status);
        }
    }

    // ---- commands on data-in, answers on data-out

    /**
     * Collects the pieces of a value. A command on data-in is acted on a little later, as a device
     * would; a value written elsewhere (security access) is taken at once, so the phone's next read
     * sees the answer.
     */
    private void receive(BluetoothGattCharacteristic characteristic, byte[] piece) {
        UUID id = characteristic.getUuid();
        synchronized (incoming) {
            ScheduledFuture<?> waiting = pending.remove(id);
            if (waiting != null) {
                waiting.cancel(false);
            }
            ByteArrayOutputStream buffer = incoming.get(id);
            if (buffer == null) {
                buffer = new ByteArrayOutputStream();
                incoming.put(id, buffer);
            }
            buffer.write(piece, 0, piece.length);
            if (piece.length < CHUNK) {
                byte[] whole = take(id);
                if (DATA_IN.equals(id)) {
                    clock.schedule(() -> handle(new String(whole, StandardCharsets.UTF_8)), LATENCY_MS, TimeUnit.MILLISECONDS);
                } else {
                    written(characteristic, whole);
                }
            } else {
                pending.put(id, clock.schedule(() -> {
                    byte[] whole;
                    synchronized (incoming) {
                        pending.remove(id);
                        whole = take(id);
                    }
                    if (DATA_IN.equals(id)) {
                        handle(new String(whole, StandardCharsets.UTF_8));
                    } else {
                        written(characteristic, whole);
                    }
                }, COMMAND_PAUSE_MS, TimeUnit.MILLISECONDS));
            }
        }
    }

    private byte[] take(UUID id) {
        ByteArrayOutputStream buffer = incoming.get(id);
        byte[] whole = buffer.toByteArray();
        buffer.reset();
        return whole;
    }

    private void handle(String line) {
        try {
            act(line);
        } catch (RuntimeException e) {
            System.err.println("ble stand-in " + bluetoothAddress() + ": " + line);
            e.printStackTrace();
        }
    }

    private void act(String line) {
        String[] fields = line.split("\\|", -1);
        switch (fields[0]) {
            case "CommandRemoteDeviceScanWifiAP":
                List<HomeWifi.AccessPoint> seen = surroundings;
                for (int i = 0; i < seen.size(); i++) {
                    HomeWifi.AccessPoint ap = seen.get(i);
                    notify(i == seen.size() - 1 ? WIFI_SCAN_AP_REPORT_DONE : WIFI_SCAN_AP_REPORT,
                            ap.ssid + "|" + ap.rssi + "|" + ap.security + "|" + ap.bandwidth);
                }
                if (seen.isEmpty()) {
                    notify(WIFI_SCAN_AP_REPORT_DONE, "");
                }
                break;
            case "CommandRemoteDeviceWifiConfig":
                String ssid = text(fields[1]);
                String password = text(fields[3]);
                HomeWifi.AccessPoint ap = HomeWifi.find(surroundings, ssid);
                if (ap == null) {
                    notify(WIFI_CONFIG_SSID_NOT_FOUND, "");
                } else if (ap.security != 0 && !ap.password.equals(password)) {
                    notify(WIFI_CONFIG_FAILED, "");
                } else {
                    wifi = ap;
                    notify(WIFI_CONFIG_SUCCESS, "");
                    joined();
                }
                break;
            case "CommandGetRemoteDeviceMacAddress":
                notify(GATEWAY_ADDRESS_REPORT, macAddress());
                break;
            case "CommandRemoteDeviceExitSetupMode":
                break;
            case "CommandRemoteDeviceWifiDisconnect":
                wifi = null;
                notify(WIFI_CONNECTION_DOWN, "");
                break;
            default:
                if (!command(fields[0], fields)) {
                    System.err.println("ble stand-in " + bluetoothAddress() + ": unknown command " + line);
                }
        }
    }

    /** Sends a message on data-out, if the phone listens. */
    void notify(int type, String message) {
        BluetoothGatt g = gatt;
        if (!connected || !notifying || g == null) {
            return;
        }
        byte[] payload = message.getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[4 + payload.length];
        frame[0] = (byte) 0xDE;
        frame[1] = (byte) 0xDA;
        frame[2] = (byte) type;
        frame[3] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        for (int at = 0; at < frame.length; at += CHUNK) {
            dataOut.setValue(Arrays.copyOfRange(frame, at, Math.min(frame.length, at + CHUNK)));
            phone.onCharacteristicChanged(g, dataOut);
        }
    }

    static String text(String hexField) {
        byte[] bytes = new byte[hexField.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexField.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xFF));
        }
        return out.toString();
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString(BASE.replace("FFFF", shortId));
    }
}
