/*
 * Settings screen for one siren, keyed by the MAC in the fragment arguments. The alarm duration of
 * 1 to 10 minutes is kept per MAC in a preference map. getAlarmTime reads it with a default of 10,
 * the number picker shows it, and ending a touch scroll on a new value writes it back through
 * saveAlarmTime. The two editing actions, toggling the picker and opening the add-to-alarm-system
 * screen, act only in local-only mode, and their labels are dimmed otherwise. The alarm system id
 * found for the MAC is passed on to that screen in the same arguments bundle.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Siren.Setting;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.ThemedNumberPicker;

import java.util.ArrayList;
import java.util.HashMap;

import me.grantland.widget.AutofitTextView;

import unnamed.AlarmSystemManager;
import unnamed.ExtraKeys;
import unnamed.HomeUtils;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.PreferenceHelper;
import unnamed.ScreenNavigator;
import unnamed.ViewStyler;

public class SirenSetting extends LoadTrackingFragmentCompat {

    private static final String TAG = SirenSetting.class.getCanonicalName();
    private Unbinder unbinder;
    private Activity activity;
    /**
     * Kept from onCreateView so that addToAlarmSystem can add the id to it and pass it to the next
     * screen.
     */
    private Bundle arguments;

    /**
     * pickerValue is the last index the picker reported and scrollStartValue is the index when a
     * touch scroll began. Both are indexes from 0 to 9, one less than the minutes.
     */
    private int pickerValue;
    private int scrollStartValue;
    private int peripheralId;

    /**
     * Static, so it can be read without this screen. Returns 10 both when the map was never saved
     * and when this MAC has no entry.
     */
    public static int getAlarmTime(String mac) {
        HashMap<String, Integer> alarmTimeMapFromPreference = PreferenceHelper.INSTANCE.getMap(PreferenceHelper.PreferenceScope.SIREN, PreferenceHelper.PreferenceKey.ALARM_TIME, (HashMap<String, Integer>) null);
        return alarmTimeMapFromPreference == null ? 10 : alarmTimeMapFromPreference.containsKey(mac) ? alarmTimeMapFromPreference.get(mac) : 10;
    }

    @BindView(R.id.alarmTimePicker)
    ThemedNumberPicker npSirenAlarmTimePicker;

    @BindView(R.id.alarmTime)
    AutofitTextView tvSirenAlarmTime;

    @BindView(R.id.setAlarmTime)
    TextView tvSetSirenAlarmTime;

    @BindView(R.id.addToAlarmSystemDesc)
    TextView tvAddToAlarmSystemDesc;

    @BindView(R.id.addToAlarmSystem)
    TextView tvAddToAlarmSystem;

    @OnClick(R.id.clickDone)
    public void clickDone() {
        pressBack();
    }

    @OnClick(R.id.addToAlarmSystem)
    public void addToAlarmSystem() {
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            // The id goes into the same bundle that already holds the MAC, so the next screen
            // receives both.
            arguments.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SIREN_ADD_TO_ALARM_SYSTEM, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);

        }
    }

    @OnClick(R.id.setAlarmTime)
    public void setAlarmTime() {
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            toggleTimePicker();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_siren_setting, container, false);
        unbinder = ButterKnife.bind(this, view);

        arguments = getArguments();

        String mac;

        if (arguments == null) {
            return view;
        }

        mac = arguments.getString(ExtraKeys.Key.PERIPHERAL_MAC.name(), "");

        // Without a MAC nothing is set up, and the screen leaves through pressBack.
        if (mac == null || mac.isEmpty()) {
            pressBack();
            return view;
        }

        peripheralId = AlarmSystemManager.INSTANCE.findAlarmSystemIdByMac(mac);

        setupPicker(mac);

        // Alpha 0.25 marks the two actions as unavailable; their click handlers check the same
        // flag and do nothing.
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            tvAddToAlarmSystem.setAlpha(1f);
            tvSetSirenAlarmTime.setAlpha(1f);
        } else {
            tvAddToAlarmSystem.setAlpha(0.25f);
            tvSetSirenAlarmTime.setAlpha(0.25f);
        }

        return view;
    }

    private void setupPicker(String mac) {
        ViewStyler.INSTANCE.stylePicker(npSirenAlarmTimePicker);
        ViewStyler.INSTANCE.setPickerColor(npSirenAlarmTimePicker, Color.BLACK);

        ArrayList<String> arrayList = new ArrayList<>();
        // Labels are built in minute order, so index i shows i + 1 minutes; for example, index 2
        // reads 3 followed by the short minute suffix.
        for (int i = 1; i <= 10; i++) {
            arrayList.add(i + getString(R.string.short_forms__minute));
        }

        int alarmTime = getAlarmTime(mac);

        npSirenAlarmTimePicker.setMinValue(0);
        npSirenAlarmTimePicker.setMaxValue(9);
        npSirenAlarmTimePicker.setDisplayedValues(arrayList.toArray(new String[arrayList.size()]));
        // Stored minutes become a picker index by subtracting 1, so the default of 10 selects
        // index 9, the last entry.
        npSirenAlarmTimePicker.setValue(alarmTime - 1);

        tvSirenAlarmTime.setText(arrayList.get(alarmTime - 1));

        // Without wrapping, the wheel stops at 1 and 10 instead of cycling.
        npSirenAlarmTimePicker.setWrapSelectorWheel(false);
        // Tapping the picker acts like tapping the Set label, which in local-only mode hides the
        // picker again through toggleTimePicker.
        npSirenAlarmTimePicker.setOnClickListener(view -> tvSetSirenAlarmTime.performClick());

        npSirenAlarmTimePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Skipped once the fragment is no longer added. The null check also skips the label
            // update after unbind has cleared the views.
            if (!isAdded())
                return;

            if (tvAddToAlarmSystem != null)
                tvSirenAlarmTime.setText(arrayList.get(newVal));

            pickerValue = newVal;
        });

        npSirenAlarmTimePicker.setOnScrollListener((view, scrollState) -> {
            switch (scrollState) {
                // Saving waits for the scroll to stop, and happens only if the index moved since
                // the touch began. Starting at index 2 and stopping at 4 saves 5 minutes;
                // scrolling back to 2 saves nothing.
                case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
                    if (scrollStartValue != pickerValue)
                        saveAlarmTime(mac, pickerValue + 1);
                    break;
                case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    scrollStartValue = npSirenAlarmTimePicker.getValue();
                    break;
                // A fling needs no action here; only the idle state saves.
                case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
                    break;
            }
        });
    }

    private void saveAlarmTime(String mac, int time) {
        // Reads the whole map, or an empty one when none is stored, sets this MAC's entry and
        // writes the whole map back, so other sirens' times are kept.
        HashMap<String, Integer> tmp = PreferenceHelper.INSTANCE.getMap(PreferenceHelper.PreferenceScope.SIREN, PreferenceHelper.PreferenceKey.ALARM_TIME, new HashMap<String, Integer>());
        tmp.put(mac, time);
        PreferenceHelper.INSTANCE.putMap(PreferenceHelper.PreferenceScope.SIREN, PreferenceHelper.PreferenceKey.ALARM_TIME, tmp);
    }

    private void toggleTimePicker() {
        // The picker is null after unbind has cleared the views.
        if (npSirenAlarmTimePicker == null) {
            return;
        }

        if (npSirenAlarmTimePicker.getVisibility() == View.VISIBLE) {
            npSirenAlarmTimePicker.setVisibility(View.GONE);
        } else {
            npSirenAlarmTimePicker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // A second unbind throws IllegalStateException, which is ignored here.
            if (unbinder != null)
                unbinder.unbind();
        } catch (IllegalStateException e) {
        }
    }
}
