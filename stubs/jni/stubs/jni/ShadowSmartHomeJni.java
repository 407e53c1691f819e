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
