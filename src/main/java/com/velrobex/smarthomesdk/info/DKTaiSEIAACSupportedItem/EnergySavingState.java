/*
 * Reports energy-saving support overall and separate flags for its on and off states.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface EnergySavingState {
    public boolean isEnergySavingStateSupported();

    public boolean isEnergySavingStateOnSupported();

    public boolean isEnergySavingStateOffSupported();
}
