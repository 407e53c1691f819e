/*
 * Holds two scenario switches and two flags. It turns the flags, plus the job id of its stored
 * scenario settings, into a SimpleScenarioInfo.
 */
package com.velrobex.smarthome.ui.UIUtility.DexaViews;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import unnamed.SmartLinkScenarioHelper;

public class DKSimpleScenarioSettingLayout extends ConstraintLayout {
    private DKSwitchLayout firstSwitch, secondSwitch;
    private boolean flagOne, flagTwo;
    private SmartLinkScenarioHelper.SimpleScenarioInfo scenarioSettings;

    public DKSimpleScenarioSettingLayout(Context context) {
        super(context);
    }

    public DKSimpleScenarioSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DKSimpleScenarioSettingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SmartLinkScenarioHelper.SimpleScenarioInfo getSimpleScenarioInfo() {
        // Builds a new inner-class instance bound to the helper singleton on every call, so
        // scenarioSettings must be non-null.
        return SmartLinkScenarioHelper.INSTANCE.new SimpleScenarioInfo(flagOne, flagTwo, scenarioSettings.getJobId());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the switches that exist are changed. super is not called, so the layout's own
        // enabled flag stays as it was.
        if (firstSwitch != null) {
            firstSwitch.setEnabled(enabled);
        }
        if (secondSwitch != null) {
            secondSwitch.setEnabled(enabled);
        }
    }
}
