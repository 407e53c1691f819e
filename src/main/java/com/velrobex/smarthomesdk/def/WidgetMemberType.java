package com.velrobex.smarthomesdk.def;

/**
 * The enum class is used to create shortcut task object for widget.
 */
public enum WidgetMemberType {
    /**
     * These carry no numeric code, so reordering them changes ordinal().
     */
    PERIPHERAL,
    GROUP,
}
