/*
 * Shows and edits a filter-cleaning notification for one air-conditioner peripheral, whose id
 * comes from the fragment arguments. Each resume reads the stored schedule job for that id.
 * Whether the job exists sets the switch, and its threshold picks the picker row. Picker rows run
 * from 100 to 800 hours in steps of 100, so row index i stands for (i + 1) * 100 hours. Switch and
 * picker changes post FilterUpdatedEvent on the shared event bus, and the subscription made in
 * onStart then shows the save button again. Save either sets the notification with the chosen
 * hours or removes it through the presenter.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.ui.R;
import com.velrobex.smarthome.ui.Exceptions.ScheduleJobNotExistException;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKNumberPickerLayout;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACScheduleInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AacControlJob;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.FilterUpdatedEvent;
import unnamed.HomeDataLoader;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import unnamed.MessageDialogManager;
import unnamed.ScheduleContract;
import unnamed.SchedulePresenterImpl;
import unnamed.SmartHomeHolder;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TaiseiaACFilterSetting extends LoadTrackingFragmentCompat implements ScheduleContract.ScheduleView {
    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting.TaiseiaACFilterSetting";
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.swFilterSetting)
    DKSwitchLayout swFilterSetting;
    @BindView(R.id.npFilterPicker)
    DKNumberPickerLayout npFilterPicker;
    /**
     * Schedule job read on the last resume. It is null when none exists, which also makes the
     * switch start off.
     */
    private DKTaiSEIAACScheduleInfo scheduleInfo;
    /**
     * Zero-based picker row. Save turns it into hours as (selectedIndex + 1) * 100.
     */
    private int selectedIndex;
    /**
     * Mirrors the switch through setPickerVisible. Save reads it to choose between setting and
     * removing the notification.
     */
    private boolean enabled;
    /**
     * Set only by attachPresenter, so every presenter call below is guarded by a null check.
     */
    private ScheduleContract.SchedulePresenter presenter;
    private Unbinder unbinder;
    private int peripheralId;
    /**
     * Picker labels built in setupPickerValues. They stay null when the peripheral id is missing.
     */
    private String[] pickerValues;
    @BindView(R.id.tvResetTime)
    TextView tvResetTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built with this view but not kept here; the field is filled only when
        // attachPresenter is called.
        new SchedulePresenterImpl(new AacControlJob(SmartHomeHolder.getCentralController(), SmartHomeHolder.getDeviceManager()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewContent = inflater.inflate(R.layout.fragment_taiseia_ac_filter_setting, container, false);
        unbinder = ButterKnife.bind(this, viewContent);

        // Get peripheral Id from extras, if it is missing then return
        peripheralId = getArguments().getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        // -1 is the fallback getInt returns when the argument is missing. In that case the picker
        // labels are not built.
        if (peripheralId == -1) {
            return viewContent;
        }
        setupPickerValues();
        return viewContent;
    }

    private void setupPickerValues() {
        List<String> pickerValuesList = new ArrayList<>();
        String hours = getString(R.string.hours);
        // Eight labels, 100 through 800 followed by the hours string, so index 0 is 100 hours and
        // index 7 is 800.
        for (int i = 100; i <= 800; i += 100) {
            pickerValuesList.add(i + hours);
        }
        pickerValues = pickerValuesList.toArray(new String[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Read again on every resume. If the job does not exist, the field is set to null.
            scheduleInfo = (DKTaiSEIAACScheduleInfo) HomeDataLoader.INSTANCE.getScheduleJob(
                    peripheralId,
                    DKScheduleJobUniqueID.AIRCONDITION_FILTER_CLEANING_NOTIFICATION);
        } catch (ScheduleJobNotExistException e) {
            // A missing job is a normal state here, not an error: null makes the switch off and
            // hides the picker.
            scheduleInfo = null;
            Logger.debug("mScheduleJobInfo null");
        }
        // Views are set up again on every resume so they follow the job just read.
        showContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            // unbind throws IllegalStateException when the bindings were already cleared, so a
            // repeated unbind is ignored.
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                //do nothing here
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the fragment is destroyed. This is skipped when none was
        // attached.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @OnClick(R.id.ivCancel)
    public void onMIvCancelClicked() {
        pressBack();
    }

    @Override
    public void attachPresenter(ScheduleContract.SchedulePresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void showContent() {
        setupViews();
    }

    private void setupViews() {
        setupFilterSwitch();
        setupFilterPicker();
    }

    private void setupFilterPicker() {
        // Runs on every resume, because setupViews is reached through showContent from onResume.
        npFilterPicker.bindViews();
        npFilterPicker.setMiddleGuideLine(0.5f);
        npFilterPicker.setBackgroundColor(getResources().getColor(android.R.color.white));
        npFilterPicker.setDescription(R.string.filter_clean_notify_desc);
        npFilterPicker.setDescriptionColor(getResources().getColor(android.R.color.black));
        npFilterPicker.setSelectedValueColor(getResources().getColor(R.color.primary_color));
        npFilterPicker.setPickerColor(getResources().getColor(android.R.color.white));
        npFilterPicker.setDisplayedDataArray(pickerValues);
        // selectedIndex follows the index set below and each pick. Each pick posts FilterUpdatedEvent so
        // the save button shows again.
        npFilterPicker.setValuePickedListener(index -> {
            selectedIndex = index;
            EventBus.INSTANCE.post(new FilterUpdatedEvent());
        });
        // Picker index 0 stands for 100 hours, each step adds 100 hours
        if (scheduleInfo != null) {
            // Example: a threshold of 300 gives 300 / 100 = 3, minus 1 is row 2. A threshold of
            // 250 truncates to 2 and lands on row 1, which is 200 hours.
            selectedIndex = (int) (scheduleInfo.getThreshold() / 100f) - 1;
            npFilterPicker.setCurrentSelectedIndex(selectedIndex);
        } else {
            // With no job the picker defaults to row 2, that is 300 hours.
            selectedIndex = 2;
            npFilterPicker.setCurrentSelectedIndex(selectedIndex);
        }
    }

    private void setupFilterSwitch() {
        swFilterSetting.bindViews();
        swFilterSetting.setDescription(R.string.filter_clean_notify);
        // Toggling shows or hides the picker and updates enabled before posting the event that
        // reveals save.
        swFilterSetting.setSwitchClickListener((enable)-> {
            setPickerVisible(enable);
            EventBus.INSTANCE.post(new FilterUpdatedEvent());
        });
        swFilterSetting.setBackgroundColor(getResources().getColor(android.R.color.white));
        // Switch state and picker visibility both start from whether a job exists, and
        // setPickerVisible also seeds enabled.
        swFilterSetting.setSwitch(scheduleInfo != null);
        setPickerVisible(scheduleInfo != null);
    }

    private void setPickerVisible(boolean enable) {
        npFilterPicker.setVisibility(enable ? View.VISIBLE : View.GONE);
        enabled = enable;
    }


    @Override
    public void refreshView() {
        // Hides the loading dialog that showProgress shows.
        MessageDialogManager.INSTANCE.dismissLoading();
    }

    @Override
    public void showProgress() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @OnClick(R.id.tvResetTime)
    public void resetTime() {
        if (presenter != null) {
            // Asks the presenter to reset the filter time for this peripheral. The switch and
            // picker are left as they are.
            presenter.resetFilterTime(peripheralId);
        }
    }

    @OnClick(R.id.tvSave)
    public void save() {
        // Does nothing without a presenter, or once the bindings are cleared, since unbind sets
        // swFilterSetting to null.
        if (presenter != null && swFilterSetting != null) {
            if (enabled) {
                // Example: row 2 sends (2 + 1) * 100 = 300 hours.
                presenter.setFilterNotification(peripheralId, (selectedIndex + 1) * 100);
            } else {
                presenter.removeFilterNotification(peripheralId);
            }
            // Save hides itself until the next FilterUpdatedEvent brings it back.
            tvSave.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts until STOP through bindUntilEvent, so each start makes a new one.
        // Events are buffered and handled on the main thread.
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // Only FilterUpdatedEvent matters here, and only while save is hidden. Other bus
            // events are ignored.
            if (event instanceof FilterUpdatedEvent && tvSave.getVisibility() == View.GONE) {
                tvSave.setVisibility(View.VISIBLE);
            }
        }, throwable -> {
            // Stream errors are only logged.
            Logger.error("RxJava error");
        });
    }
}
