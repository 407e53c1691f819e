package com.velrobex.smarthomesdk.interfaces;

/**
 * Implementations can be null objects, so test isNull() rather than comparing with null.
 */
public interface INullable {
    /**
     * @return A boolean value of whether the peripheral is the null object.
     */
    boolean isNull();
}
