/*
 * Pairs one alarm mode with a delay time as a mutable value. Neither field is validated, so a null
 * mode or a negative delay is stored as given.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKAlarmMode;

public class DKAlarmDelay {
    private DKAlarmMode mMode;
    private int mDelayTime;

    public DKAlarmDelay(DKAlarmMode mode, int delayTime) {
        this.mMode = mode;
        this.mDelayTime = delayTime;
    }

    public DKAlarmMode getMode() {
        return mMode;
    }

    public void setMode(DKAlarmMode mMode) {
        this.mMode = mMode;
    }

    public int getDelayTime() {
        return mDelayTime;
    }

    public void setDelayTime(int mDelayTime) {
        this.mDelayTime = mDelayTime;
    }
}
