/*
 * Reports fast-operation support overall and separate flags for its on and off states.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface FastOperationState {
    public boolean isFastOperationStateSupported();

    public boolean isFastOperationStateOnSupported();

    public boolean isFastOperationStateOffSupported();
}
