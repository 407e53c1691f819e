/*
 * Returns daily brief data as a LongSparseArray, which maps primitive long keys to
 * DKSmartLinkAction values without boxing.
 */
package com.velrobex.smarthomesdk.interfaces;

import android.util.LongSparseArray;

import com.velrobex.smarthomesdk.def.DKSmartLinkAction;

public interface DKGetEventMediaDailyBriefInfoListener extends DKResultListener {
    void onSuccess(LongSparseArray<DKSmartLinkAction> actions);
}
