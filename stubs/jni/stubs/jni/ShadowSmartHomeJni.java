// Stand-in for the absent native library dksmarthomejni (com.velrobex.smarthomesdk.jni.SmartHomeJni) under Robolectric.
package stubs.jni;

import com.velrobex.smarthomesdk.jni.SmartHomeJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/*
 * Encoding used in place of the native binary formats (plain text, UTF-8):
 *
 * - Outgoing records (the wrap and warp methods) are one line of fields joined by '|':
 *   the method name without its "wrap"/"warp" prefix, then the arguments in declaration order,
 *   as the caller means them. Numbers are decimal, strings as given, byte arrays lowercase hex.
 *     wrapCommandScanDeviceByUdp(mobileId, sequence)  ->  "CommandScanDeviceByUdp|<mobileId>|<sequence>"
 *     warpUdpAck(mobileId, taskId)                     ->  "UdpAck|<mobileId>|<taskId>"
 * - Incoming UDP packets carry, as UTF-8 text, exactly the line that parseReceivedUdpPacket
 *   returns: "type|gatewayId|timeToken|destMobileId|taskId[|more fields]" (type = UdpEventType
 *   value). A packet whose first field is not a number (e.g. one of the app's own records) parses
 *   to null and is dropped.
 * - BLE (setup of gateways and stand-alone devices, stubs/ble): the wrapped commands are records as
 *   above, written to the device in 20-byte pieces. What a device sends back - its advertisement's
 *   manufacturer data, the payload in it, a notification's payload, the security-access value - is,
 *   as UTF-8 text, exactly the line the matching parse method returns:
 *     parseBleScanResult    "companyId:deviceType:customId:encrypted:updateEncrypted:setupMode:alert:payloadHex"
 *     parseBlePayload       "0" (no sub type) or "1:<subPeripheralType>"
 *     parseBleReportResponse the message of that notification type, e.g. "ssid|rssi|security|bandwidth"
 *     parseBleSecurityAccessPayload "level|customId|clearance|challengeHex"
 *   A security setup's answer is a 4-byte header and "<randomHex>|<keyHex>";
 *   generateValidSecurityKey gives the key when the random value is the one the app sent, else null.
 * - produceMobileDeviceID: the CRC-32 of the first `length` bytes (the device serial number),
 *   taken modulo 2^31, as a decimal string; 0 becomes 1 (0 means "not computed" to the caller).
 *
 * Native methods not implemented here return null / 0 (Robolectric's default for an
 * instrumented native method).
 */
@Implements(SmartHomeJni.class)
public class ShadowSmartHomeJni {

    static final String SEPARATOR = "|";

    @Implementation
    public static String produceMobileDeviceID(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, Math.min(length, data.length));
        long id = crc.getValue() & 0x7FFFFFFFL;
        return String.valueOf(id == 0 ? 1 : id);
    }

    @Implementation
    public static byte[] wrapCommandScanDeviceByUdp(int mobileId, int sequence) {
        return record("CommandScanDeviceByUdp", mobileId, sequence);
    }

    @Implementation
    public static byte[] warpUdpAck(int mobileId, int taskId) {
        return record("UdpAck", mobileId, taskId);
    }

    @Implementation
    public static String parseReceivedUdpPacket(byte[] data, int length) {
        if (data == null || length <= 0 || length > data.length) {
            return null;
        }
        String text = new String(data, 0, length, StandardCharsets.UTF_8);
        String[] fields = text.split("\\|", -1);
        if (fields.length < 5) {
            return null;
        }
        try {
            Integer.parseInt(fields[0]);
        } catch (NumberFormatException e) {
            return null;
        }
        return text;
    }

    // ---- BLE setup (stubs/ble)

    @Implementation
    public static byte[] wrapCommandGetRemoteDeviceMacAddress() {
        return record("CommandGetRemoteDeviceMacAddress");
    }

    @Implementation
    public static byte[] wrapCommandRemoteDeviceScanWifiAP() {
        return record("CommandRemoteDeviceScanWifiAP");
    }

    @Implementation
    public static byte[] wrapCommandRemoteDeviceWifiConfig(byte[] ssid, int ssidLength, byte[] password, int passwordLength,
                                                           boolean connectGateway) {
        return record("CommandRemoteDeviceWifiConfig", blePrefix(ssid, ssidLength), ssidLength,
                blePrefix(password, passwordLength), passwordLength, connectGateway);
    }

    @Implementation
    public static byte[] wrapCommandRemoteDeviceWifiDisconnect() {
        return record("CommandRemoteDeviceWifiDisconnect");
    }

    @Implementation
    public static byte[] wrapCommandRemoteDeviceExitSetupMode() {
        return record("CommandRemoteDeviceExitSetupMode");
    }

    @Implementation
    public static byte[] wrapCommandGatewayInfoConfig(byte[] name, int nameLength, byte[] key, int keyLength,
                                                      double latitude, double longitude) {
        return record("CommandGatewayInfoConfig", blePrefix(name, nameLength), nameLength, blePrefix(key, keyLength), keyLength,
                latitude, longitude);
    }

    @Implementation
    public static byte[] wrapBleCommandSecuritySetup(byte[] random) {
        return record("BleCommandSecuritySetup", random);
    }

    @Implementation
    public static byte[] wrapBleCommandClearSecurity() {
        return record("BleCommandClearSecurity");
    }

    @Implementation
    public static String parseBleScanResult(byte[] data, int length) {
        String text = bleText(data, length);
        String[] fields = text == null ? new String[0] : text.split(":", -1);
        return fields.length >= 8 && bleIsNumber(fields[0]) ? text : null;
    }

    @Implementation
    public static String parseBlePayload(int deviceType, byte[] payload) {
        String text = bleText(payload, payload == null ? 0 : payload.length);
        return text != null && bleIsNumber(text.split(":", -1)[0]) ? text : null;
    }

    @Implementation
    public static String parseBleReportResponse(byte[] data, int length, int messageType) {
        return bleText(data, length);
    }

    @Implementation
    public static String parseBleSecurityAccessPayload(byte[] payload, byte[] securityKey) {
        String text = bleText(payload, payload == null ? 0 : payload.length);
        String[] fields = text == null ? new String[0] : text.split("\\|", -1);
        return fields.length >= 4 && bleIsNumber(fields[0]) && bleIsNumber(fields[2]) ? text : null;
    }

    @Implementation
    public static byte[] generateValidSecurityKey(byte[] seedKey, byte[] random, byte[] answer) {
        String text = bleText(answer, answer == null ? 0 : answer.length);
        String[] fields = text == null ? new String[0] : text.split("\\|", -1);
        if (fields.length != 2 || !fields[0].equals(bleHex(random)) || fields[1].isEmpty() || fields[1].length() % 2 != 0) {
            return null;
        }
        byte[] key = new byte[fields[1].length() / 2];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(fields[1].substring(2 * i, 2 * i + 2), 16);
        }
        return key;
    }

    static String bleText(byte[] data, int length) {
        if (data == null || length <= 0 || length > data.length) {
            return null;
        }
        return new String(data, 0, length, StandardCharsets.UTF_8);
    }

    private static byte[] blePrefix(byte[] data, int length) {
        return java.util.Arrays.copyOf(data, Math.max(0, Math.min(length, data.length)));
    }

    private static boolean bleIsNumber(String field) {
        try {
            Long.parseLong(field.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static String bleHex(byte[] data) {
        StringBuilder out = new StringBuilder();
        for (byte b : data == null ? new byte[0] : data) {
            out.append(String.format("%02x", b & 0xFF));
        }
        return out.toString();
    }

    static byte[] record(String name, Object... fields) {
        StringBuilder line = new StringBuilder(name);
        for (Object field : fields) {
            line.append(SEPARATOR);
            if (field instanceof byte[]) {
                for (byte b : (byte[]) field) {
                    line.append(String.format("%02x", b & 0xFF));
                }
            } else {
                line.append(field);
            }
        }
        return line.toString().getBytes(StandardCharsets.UTF_8);
    }
}
