/*
 * Reports a job's final status by int job ID, or instead a transfer failure with an integer result
 * code.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.DKJobStatus;

public interface DKJobDoneResultReceiver {

    void onJobDoneResult(int jobId, DKJobStatus jobStatus);

    void onTransferFailed(int jobId, int resultCode);

}
