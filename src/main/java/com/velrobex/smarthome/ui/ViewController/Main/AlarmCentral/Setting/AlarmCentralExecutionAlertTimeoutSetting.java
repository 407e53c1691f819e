/*
 * Lets the user choose how long an alarm execution alert lasts for one peripheral, from one, two
 * or three minutes, and saves the choice through a presenter. onCreateView reads the peripheral id
 * from the arguments, fills the shared label list and turns the stored maximum alarm time into a
 * picker index. onSaveClicked turns the index back into seconds and hands them to the presenter,
 * which reaches this fragment only through setPresenter. Tapping the set button, or the picker
 * itself, shows or hides the picker.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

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
import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.AlarmSettingsJob;
import unnamed.AlarmSystemManager;
import unnamed.ExecutionTimeContract;
import unnamed.ExecutionTimeSavePresenter;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.SmartHomeHolder;
import unnamed.ViewStyler;

/**
 * Alarm Executing Time Out View Controller.
 */

public class AlarmCentralExecutionAlertTimeoutSetting extends LoadTrackingFragmentCompat
        implements ExecutionTimeContract.ExecutionTimeView {
    private static final String TAG = AlarmCentralExecutionAlertTimeoutSetting.class.getName();
    /**
     * Static, so every instance shares it; buildTimeoutLabels clears and refills it, and entry i
     * is the label for i + 1 minutes.
     */
    private static final List<String> timeoutLabels = new ArrayList<>();
    private final List<NumberPicker> pickers = new ArrayList<>();
    @BindView(R.id.numberPickerStyled)
    ThemedNumberPicker mNpExecutionTimeoutPicker;
    @BindView(R.id.tvBoldLabel)
    TextView mTvExecutionTimeoutTime;
    @BindView(R.id.tvSetButton)
    AutofitTextView mTvSetExecutionTimeoutTime;
    private Unbinder unbinder;
    private ExecutionTimeContract.ExecutionTimePresenter presenter;
    /**
     * Stays 0 when there are no arguments at all, and is -1 when the arguments lack the key.
     */
    private int peripheralId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The new presenter is not kept here; the presenter field is filled only by setPresenter.
        new ExecutionTimeSavePresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_central_exec_alert_timeout_settings, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // Without arguments, the view is returned with no labels and no picker setup.
        if (bundle == null) {
            return view;
        }

        this.peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (this.peripheralId == -1) {
            pressBack();
            return view;
        }


        // Must run before applyTimeout, which sizes the picker and takes its displayed values from
        // this list.
        buildTimeoutLabels();
        applyTimeout(AlarmSystemManager.INSTANCE.getMaxAlarmTime(this.peripheralId));
        return view;
    }

    private void buildTimeoutLabels() {
        timeoutLabels.clear();
        // Builds three labels, each a count of 1 to 3 followed by the singular minute string.
        for (int minute = 1; minute <= 3; minute++) {
            final String label = String.format("%d %s", minute, getString(R.string.subject_minute_single));
            timeoutLabels.add(label);
        }
    }

    /**
     * Maps seconds to a picker index: 60 gives 0, 120 gives 1, and 0 or 180 gives 2. Any other
     * value also selects index 2, but the label then shows zero minutes. For example, 90 seconds
     * leaves the picker on the third entry with a label of "0" and the minute string.
     */
    private void applyTimeout(int timeoutInSeconds) {
        int selectedIndex;
        switch (timeoutInSeconds) {
            case 60:
                selectedIndex = 0;
                break;
            case 120:
                selectedIndex = 1;
                break;
            case 0:
            case 180:
                selectedIndex = 2;
                break;
            default:
                selectedIndex = 2;
                // Setting this to 0 only changes the label chosen below; the picker still sits on
                // index 2.
                timeoutInSeconds = 0;
                break;
        }

        String[] values = timeoutLabels.toArray(new String[0]);
        ViewStyler.INSTANCE.applyPickerStyle(mNpExecutionTimeoutPicker);
        mNpExecutionTimeoutPicker.setMinValue(0);
        // With three labels, the valid indexes are 0 to 2.
        mNpExecutionTimeoutPicker.setMaxValue(timeoutLabels.size() - 1);
        mNpExecutionTimeoutPicker.setDisplayedValues(values);
        mNpExecutionTimeoutPicker.setWrapSelectorWheel(false);

        mNpExecutionTimeoutPicker.setValue(selectedIndex);



        // A stored 0 is shown as zero minutes, a value the picker itself cannot display.
        String label = timeoutInSeconds == 0 ? String.format("%d %s", 0, getString(R.string.subject_minute_single)) : values[selectedIndex];
        mTvExecutionTimeoutTime.setText(label);
        // Tapping the picker does the same as tapping the set button, so it toggles the picker's
        // own visibility.
        mNpExecutionTimeoutPicker.setOnClickListener(v -> mTvSetExecutionTimeoutTime.performClick());
        // After any scroll, the label shows the picker's entry, replacing a zero-minute label.
        mNpExecutionTimeoutPicker.setOnValueChangedListener((picker, oldVal, newVal) -> mTvExecutionTimeoutTime.setText(values[newVal]));
    }

    @Override
    public void refreshView() {
        pressBack();
    }

    @Override
    public void setPresenter(ExecutionTimeContract.ExecutionTimePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSuccess() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void showError() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }


    @OnClick(R.id.tvSave)
    public void onSaveClicked() {
        // Turns the index back into seconds: index 0 gives 60 and index 2 gives 180, so a save
        // never sends 0.
        int seconds = (mNpExecutionTimeoutPicker.getValue() + 1) * 60;
        presenter.applyMaxAlarmTime(this.peripheralId, seconds);
    }

    @OnClick(R.id.tvDone)
    public void onDoneClicked() {
        pressBack();
    }

    @OnClick(R.id.tvSetButton)
    public void onMTvExecutionTimeoutTimeClicked() {
        // Shows the picker with an up arrow when it is gone, and hides it with a down arrow when
        // it is visible. An INVISIBLE picker matches neither branch and is left as it is.
        if (mNpExecutionTimeoutPicker.getVisibility() == View.GONE) {
            mTvSetExecutionTimeoutTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
            mNpExecutionTimeoutPicker.setVisibility(View.VISIBLE);
        } else if (mNpExecutionTimeoutPicker.getVisibility() == View.VISIBLE) {
            mTvSetExecutionTimeoutTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
            mNpExecutionTimeoutPicker.setVisibility(View.GONE);
        }
    }
}
