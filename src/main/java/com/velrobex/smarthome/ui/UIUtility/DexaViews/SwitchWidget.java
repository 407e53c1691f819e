/*
 * A Switch whose setChecked can mark a change made in code as silent, so that checked-change
 * listeners can check silentUpdate and skip reacting.
 */
package com.velrobex.smarthome.ui.UIUtility.DexaViews;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchWidget extends Switch {

    public SwitchWidget(Context context) {
        super(context);
    }

    public SwitchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SwitchWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Set only for the duration of super.setChecked with suppressEvent true; CompoundButton calls
     * its listener inside that call, so the listener sees it set.
     */
    public boolean silentUpdate;

    public void setChecked(boolean checked, boolean suppressEvent) {
        if (suppressEvent) {
            silentUpdate = true;
            super.setChecked(checked);
            silentUpdate = false;
        } else {
            super.setChecked(checked);
        }
    }
}
