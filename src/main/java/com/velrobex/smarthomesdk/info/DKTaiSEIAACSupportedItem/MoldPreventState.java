/*
 * Reports mold-prevention support overall and separate flags for its on and off states.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface MoldPreventState {
    public boolean isMoldPreventStateSupported();

    public boolean isMoldPreventStateOnSupported();

    public boolean isMoldPreventStateOffSupported();
}
