/*
 * Menu screen for alarm settings, with a done view and two entries: one opens the siren list and
 * the other opens the alarm condition list. Both entries forward this fragment's arguments
 * unchanged, so a peripheral id given here reaches the condition list, which needs it. Arguments
 * are read in onCreateView, and without them the screen goes back.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;

public class AlarmCentralAlarmSetting extends LoadTrackingFragmentCompat {

    private static final String CLASS_NAME =
            AlarmCentralAlarmSetting.class.getName();

    private Activity activity;
    /**
     * Set in onCreateView and passed as-is to the next screen by both navigation handlers.
     */
    private Bundle arguments;
    private Unbinder unbinder;

    @OnClick(R.id.iv_alarm_setting_done)
    public void clickDone() {
        pressBack();
    }

    @OnClick(R.id.txAlarmDeviceSetting)
    public void navigateToAlarmDeviceSetting() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_ALARM_SIREN_LIST, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @OnClick(R.id.txAlarmConditionSetting)
    public void navigateToAlarmConditionList() {
        // The condition list reads the peripheral id from these arguments and goes back if it is
        // missing.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_ALARM_CONDITION_LIST, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alarm_central_alarm_setting, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        arguments = getArguments();
        if (arguments == null) {
            // Without arguments the screen goes back right after inflating.
            pressBack();
            return rootView;
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // As in the other screens, a second unbind throws IllegalStateException, which is ignored
        // here.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
