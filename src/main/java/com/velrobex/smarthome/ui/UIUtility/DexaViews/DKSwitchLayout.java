/*
 * A labelled switch row. bindViews finds the description text and the switch, and styles the
 * switch through ViewStyler. User toggles then go to a SwitchClickListener, except that the
 * checked-change handler skips any change made while the widget's silentUpdate flag is set.
 * setSwitch and setDescription do nothing before bindViews, while setEnabled needs it to have run.
 */
package com.velrobex.smarthome.ui.UIUtility.DexaViews;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrobex.smarthome.R;

import unnamed.ViewStyler;

public class DKSwitchLayout extends ConstraintLayout {
    private TextView descriptionText;
    private SwitchWidget switchWidget;

    private SwitchClickListener switchClickListener;

    public interface SwitchClickListener {
        void onSwitchChanged(boolean state);
    }

    public DKSwitchLayout(Context context) {
        super(context);
    }

    public DKSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DKSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindViews() {
        descriptionText = (TextView) findViewById(R.id.description_text);
        switchWidget = (SwitchWidget) findViewById(R.id.switch_widget);
        // getContext() must be an Activity, or this cast throws.
        ViewStyler.INSTANCE.styleSwitch(switchWidget, (Activity) getContext());

        switchWidget.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // changes made from code are not reported to the listener
            if (!(((SwitchWidget) buttonView).silentUpdate)) {
                if (switchClickListener != null  ) {
                    switchClickListener.onSwitchChanged(isChecked);
                }
            }
        });
    }

    public void setSwitchClickListener(SwitchClickListener switchClickListener) {
        this.switchClickListener = switchClickListener;
    }

    /**
     * Before bindViews this does nothing, because the switch has not been found yet.
     */
    public void setSwitch(boolean state) {
        if (switchWidget != null) {
            ViewStyler.INSTANCE.setSwitchState(switchWidget, state, true);
        }
    }

    public void setDescription(int descriptionResId) {
        if (descriptionText != null) {
            descriptionText.setText(descriptionResId);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Unlike setSwitch, this needs bindViews to have run first.
        switchWidget.setEnabled(enabled);
    }
}
