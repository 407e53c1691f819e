// Stand-in for a stand-alone Wi-Fi device (IP cam, Alarm Lite) in setup mode on Bluetooth LE: Wi-Fi, security key and firmware, then on line with the cloud stand-in.
package stubs.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import stubs.cloud.CloudStub;

/**
 * A stand-alone device being set up. Besides Wi-Fi it has the system service (FA01): its
 * firmware version to read (FB21: minor, major) and security access (FB24), where a security
 * setup gets a fresh key back together with the app's random value, and clearing security drops
 * it. Once on the home's Wi-Fi it keeps telling the cloud it is on line until the app has added
 * it (AddStandalonePeripheral) and the cloud knows it.
 */
public final class StandAloneDevice extends BleDevice {

    private static final int LEVEL_NONE = 1;
    private static final int LEVEL_PINCODE = 2;
    private static final int ONLINE_TRIES = 240;

    private final int type;
    private final BluetoothGattCharacteristic info = new BluetoothGattCharacteristic(DEVICE_INFO,
            BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattCharacteristic security = new BluetoothGattCharacteristic(SECURITY_ACCESS,
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
            BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final SecureRandom random = new SecureRandom();
    private volatile byte[] key;
    /** A security setup's answer waits to be read; then the device is secured. */
    private volatile boolean answerPending;
    private volatile boolean online;
    private int onlineTries;

    StandAloneDevice(BluetoothAdapter adapter, String address, int type, List<HomeWifi.AccessPoint> surroundings,
                     ScheduledExecutorService clock) {
        super(adapter, address, -62, surroundings, clock);
        this.type = type;
        info.setValue(new byte[]{3, 1});
        system.addCharacteristic(info);
        system.addCharacteristic(security);
        setSecurity(LEVEL_NONE, 0, "");
    }

    /** The security key set up over BLE, hex; null while it has none. */
    public String securityKey() {
        byte[] k = key;
        return k == null ? null : hex(k);
    }

    /** The cloud has confirmed it on line. */
    public boolean isOnline() {
        return online;
    }

    @Override
    int deviceType() {
        return GATEWAY_TYPE;
    }

    @Override
    int subType() {
        return type;
    }

    @Override
    boolean command(String command, String[] fields) {
        return false;
    }

    @Override
    void written(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (!SECURITY_ACCESS.equals(characteristic.getUuid())) {
            return;
        }
        String[] fields = new String(value, StandardCharsets.UTF_8).split("\\|", -1);
        if ("BleCommandSecuritySetup".equals(fields[0]) && fields.length == 2) {
            byte[] fresh = new byte[16];
            random.nextBytes(fresh);
            key = fresh;
            byte[] answer = (fields[1] + "|" + hex(fresh)).getBytes(StandardCharsets.UTF_8);
            byte[] frame = new byte[4 + answer.length];
            frame[0] = (byte) 0xDE;
            frame[1] = (byte) 0xDA;
            frame[2] = 0x16;
            frame[3] = (byte) answer.length;
            System.arraycopy(answer, 0, frame, 4, answer.length);
            security.setValue(frame);
            answerPending = true;
        } else if ("BleCommandClearSecurity".equals(fields[0])) {
            key = null;
            answerPending = false;
            setSecurity(LEVEL_NONE, 0, "");
        }
    }

    @Override
    void read(BluetoothGattCharacteristic characteristic) {
        if (SECURITY_ACCESS.equals(characteristic.getUuid()) && answerPending) {
            answerPending = false;
            byte[] challenge = new byte[8];
            random.nextBytes(challenge);
            setSecurity(LEVEL_PINCODE, 2, hex(challenge));
        }
    }

    @Override
    void joined() {
        onlineTries = 0;
        clock.schedule(this::reportOnline, 500, TimeUnit.MILLISECONDS);
    }

    private void reportOnline() {
        CloudStub.Handle cloud = CloudStub.running();
        if (wifi == null || online) {
            return;
        }
        if (cloud != null && cloud.setGatewayOnline(macAddress(), true) == 0) {
            online = true;
        } else if (++onlineTries < ONLINE_TRIES) {
            clock.schedule(this::reportOnline, 500, TimeUnit.MILLISECONDS);
        }
    }

    private void setSecurity(int level, int clearance, String challengeHex) {
        security.setValue((level + "|0|" + clearance + "|" + challengeHex).getBytes(StandardCharsets.UTF_8));
    }
}
