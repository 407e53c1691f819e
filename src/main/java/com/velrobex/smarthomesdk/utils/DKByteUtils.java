package com.velrobex.smarthomesdk.utils;

/**
 * Byte helpers for the BLE notification framing.
 */
public final class DKByteUtils {

    private DKByteUtils() {
    }

    /** A reversed copy of array. */
    public static byte[] invertArray(byte[] array) {
        byte[] inverted = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            inverted[i] = array[array.length - 1 - i];
        }
        return inverted;
    }

    /** The first two bytes as an unsigned big-endian value, e.g. {0xDA, 0xDE} gives 0xDADE. */
    public static int getIntFrom2ByteArray(byte[] array) {
        return ((array[0] & 0xFF) << 8) | (array[1] & 0xFF);
    }

    /** The byte as an unsigned value 0..255. */
    public static int getIntFromByte(byte value) {
        return value & 0xFF;
    }

    /** first followed by second; a null part counts as empty. */
    public static byte[] appendByteArrays(byte[] first, byte[] second) {
        byte[] head = first == null ? new byte[0] : first;
        byte[] tail = second == null ? new byte[0] : second;
        byte[] joined = new byte[head.length + tail.length];
        System.arraycopy(head, 0, joined, 0, head.length);
        System.arraycopy(tail, 0, joined, head.length, tail.length);
        return joined;
    }
}
