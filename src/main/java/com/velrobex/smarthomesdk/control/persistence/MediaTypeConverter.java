/*
 * Converts between MediaType and the integer in the type column; the DAO uses it when binding and
 * reading rows.
 */
package com.velrobex.smarthomesdk.control.persistence;

class MediaTypeConverter {
    /**
     * Same mapping as MediaType.valueOf(int): unknown integers give None.
     */
    public static MediaType toMediaType(int index) {
        switch (index) {
            case 0:
                return MediaType.StartTime;
            case 1:
                return MediaType.EndTime;
            case 2:
                return MediaType.ScreenShot;
            case 3:
                return MediaType.Video;
            default:
                return MediaType.None;
        }
    }

    /**
     * A null mediaType throws NullPointerException.
     */
    public static int fromMediaType(MediaType mediaType) {
        return mediaType.getValue();
    }
}
