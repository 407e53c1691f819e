/*
 * Presents a form for creating one periodic schedule job for a peripheral whose id comes in the
 * fragment arguments, and submits it through HomeDataLoader. onCreateView looks the peripheral up
 * and presets the time picker to the current time. For a power socket it shows two selectable
 * socket rows; for other types it shows a single on/off switch, and a light bulb also gets a
 * 20–100% level picker. The repeat-days row opens an overlay screen, and the chosen days come back
 * as a WeekdaySet on the event bus subscribed in onStart, which also handles cancel and error
 * events. saveSchedule reads the controls, turns the local time and weekdays into UTC values and
 * sends the job.
 */
package com.velrobex.smarthome.ui.ViewController.ScheduleManagement;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.PowerSocketStatus;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPowerSocketStatusInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.EventBus;
import unnamed.ErrorEvent;
import unnamed.CancelEvent;
import unnamed.WeekdaySet;
import unnamed.ScreenNavigator;
import unnamed.HomeDataLoader;
import unnamed.WeekUtils;
import unnamed.TimeZoneHelper;
import unnamed.LoadingDialogManager;
import unnamed.ViewStyler;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ScheduleAdd extends LoadTrackingFragmentCompat {
    protected static final String logTag = ScheduleAdd.class.getCanonicalName();
    @BindView(R.id.tv_addOrEditSchedule)
    TextView tvAddOrEditSchedule;
    @BindView(R.id.timePicker)
    TimePicker mTimepicker;
    @BindView(R.id.sw_onOffSchedule)
    Switch swScheduleSwitch;
    @BindView(R.id.tv_selectDateSchedule)
    TextView tvRepeatSchedule;
    @BindView(R.id.tv_deleteSchedule)
    TextView tvScheduleDelete;
    @BindView(R.id.rl_scheduleJobValue)
    RelativeLayout rlScheduleJobValue;
    @BindView(R.id.tv_scheduleJobValuePercentage)
    TextView tvScheduleJobValue;
    @BindView(R.id.ll_scheduleJobValuePicker)
    LinearLayout llScheduleJobValuePicker;
    @BindView(R.id.mValuePicker)
    NumberPicker mValuePicker;
    @BindView(R.id.ll_scheduleJobValueSetting)
    LinearLayout llScheduleJobValueSetting;
    @BindView(R.id.ll_center_divider)
    ImageView middle_divider;
    @BindView(R.id.ll_end_divider)
    ImageView bottom_divider;
    @BindView(R.id.rl_onOffSchedule)
    RelativeLayout rlScheduleJobOnOff;
    @BindView(R.id.ll_powerSocketOnoffSchedule)
    LinearLayout llPowerSocketScheduleJobOnOff;
    @BindView(R.id.iv_selectSocketA)
    ImageView ivSelectSocketA;
    @BindView(R.id.iv_selectSocketB)
    ImageView ivSelectSocketB;
    @BindView(R.id.sw_socketAControl)
    Switch swSocketASwitch;
    @BindView(R.id.sw_socketBControl)
    Switch swSocketBSwitch;
    @BindView(R.id.tv_socketASatus)
    TextView tvSocketASwitch;
    @BindView(R.id.tv_socketBStatus)
    TextView tvSocketBSwitch;
    @BindView(R.id.tv_saveAddschedule)
    TextView tvSaveAddschedule;
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView releases it, which nulls every
     * bound view field.
     */
    private Unbinder unbinder;
    /**
     * Captured in onAttach and used for the repeat overlay's fragment manager, switch styling and
     * toasts.
     */
    private Activity activity;
    /**
     * The fragment's argument bundle. repeatSchedule adds the picked time and days to it, creating
     * it if absent, and passes the same bundle on to the repeat screen.
     */
    private Bundle arguments;
    /**
     * Local weekdays the job repeats on. It is set to every weekday in onCreateView and replaced
     * by each WeekdaySet event. If onCreateView returned early it is still null, and saveSchedule
     * fills in all days.
     */
    private EnumSet<DKWeek> repeatDays;
    private int peripheralId;
    /**
     * Looked up from peripheralId in onCreateView; it is null when the id is unknown or no
     * arguments were given.
     */
    private DKPeripheralInfo peripheralInfo;

    /**
     * The row and the percentage text both call showContent, so a tap on either opens or closes
     * the level picker.
     */
    @OnClick(R.id.rl_scheduleJobValue)
    public void toggleValuePickerFromRL() {
        showContent();
    }

    @OnClick(R.id.tv_scheduleJobValuePercentage)
    public void toggleValuePickerFromTV() {
        showContent();
    }

    /**
     * Opening the picker shows the bottom divider and hides the middle one; closing reverses both,
     * so after any toggle exactly one divider is visible.
     */
    private void showContent() {
        if (llScheduleJobValuePicker.getVisibility() == View.VISIBLE) {
            llScheduleJobValuePicker
                    .setVisibility(View.GONE);
            bottom_divider.setVisibility(View.GONE);
            middle_divider.setVisibility(View.VISIBLE);
        } else {
            llScheduleJobValuePicker
                    .setVisibility(View.VISIBLE);
            bottom_divider.setVisibility(View.VISIBLE);
            middle_divider.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.rl_cancel)
    public void cancelSchedule() {
        pressBack();
    }

    @OnClick(R.id.ll_repeatSchedule)
    public void repeatSchedule() {
        int hour;
        int minute;

        // API 23 and later read the picker with getHour/getMinute; older levels use
        // getCurrentHour/getCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = mTimepicker.getHour();
            minute = mTimepicker.getMinute();
        } else {
            hour = mTimepicker.getCurrentHour();
            minute = mTimepicker.getCurrentMinute();
        }

        // Null only when the fragment was created without arguments.
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putInt(ExtraKeys.Key.SCHEDULE_JOB_HOUR.name(), hour);
        arguments.putInt(ExtraKeys.Key.SCHEDULE_JOB_MINUTE.name(), minute);

        // Flattens the set into its DKWeek int values in enum declaration order, which is the
        // order EnumSet iterates. For example, two selected days give a two-element array.
        int[] scheduleJobWeek = new int[repeatDays.size()];

        Iterator ite = repeatDays.iterator();
        int idx = 0;
        while (ite.hasNext()) {
            DKWeek week = (DKWeek) ite.next();
            scheduleJobWeek[idx] = week.getValue();
            idx++;
        }

        arguments.putIntArray(ExtraKeys.Key.SCHEDULE_JOB_REPEAT_DAYS.name(), scheduleJobWeek);
        // Save stays disabled while the repeat screen is open; the WeekdaySet handler in onStart
        // enables it again.
        tvSaveAddschedule.setClickable(false);
        ScreenNavigator.INSTANCE.showOverlayScreen(activity.getFragmentManager(), R.id.fl_fragment_parent,
                ScreenNavigator.Screen.SCHEDULE_REPEAT, arguments,
                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    /**
     * Builds and submits the job. It returns without saving when the SDK controller is not
     * initialized, or for a power socket when neither socket is selected.
     */
    @OnClick(R.id.tv_saveAddschedule)
    public void saveSchedule() {
        if (repeatDays == null) {
            repeatDays = WeekUtils.INSTANCE.allWeekDays();
        }

        int sequenceTaskId;
        try {
            sequenceTaskId = DKCentralController.getInstance().getSequenceTaskId();
        } catch (NotInitializedException e) {
            Log.e(logTag, e.getMessage());
            return;
        }

        int state = 0;
        DKPeriodicScheduleJobInfo scheduleJobInfo;
        Date currentDate = new Date();

        // For a power socket this status object receives the per-socket list below; it is then
        // passed to the builder as the job's status.
        DKBaseStatus currentStatus = peripheralInfo.getCurrentStatus();
        boolean isPowerSocket = peripheralInfo.getPeripheralType().equals(DKPeripheralType.POWER_SOCKET);
        if (isPowerSocket) {
            List<PowerSocketStatus> powerSocketStateList = new ArrayList<>();

            // An unselected socket stays NONE. A selected socket is ON or OFF according to its
            // switch, always with the IN_USE variant. The list always holds socket A first, then
            // socket B.
            PowerSocketStatus aStatus = PowerSocketStatus.NONE;
            if (ivSelectSocketA.isSelected()) {
                if (swSocketASwitch.isChecked()) {
                    aStatus = PowerSocketStatus.POWER_ON_AND_IN_USE;
                } else {
                    aStatus = PowerSocketStatus.POWER_OFF_AND_IN_USE;
                }
            }
            powerSocketStateList.add(aStatus);

            PowerSocketStatus bStatus = PowerSocketStatus.NONE;
            if (ivSelectSocketB.isSelected()) {
                if (swSocketBSwitch.isChecked()) {
                    bStatus = PowerSocketStatus.POWER_ON_AND_IN_USE;
                } else {
                    bStatus = PowerSocketStatus.POWER_OFF_AND_IN_USE;
                }
            }
            powerSocketStateList.add(bStatus);

            if (powerSocketStateList.size() == 0) {
                return;
            }
            // Both NONE means there is nothing to schedule, so no job is sent and the loading
            // dialog is not shown.
            if (powerSocketStateList.get(0).equals(PowerSocketStatus.NONE) && powerSocketStateList.get(1).equals(PowerSocketStatus.NONE)) {
                return;
            }
            ((DKPowerSocketStatusInfo) currentStatus).setStatusList(powerSocketStateList);
        } else {
            // state is 0 for off and 1 for on. For a bulb the picker index plus 19 is added, so
            // state equals the shown percentage: index 60 gives 1 + 60 + 19 = 80, matching "80%",
            // and index 0 gives 20.
            if (swScheduleSwitch.isChecked()) {
                state = 1;
                if (peripheralInfo.getPeripheralType().equals(DKPeripheralType.LIGHT_BULB)) {
                    state += mValuePicker.getValue() + 19;
                }
            } else {
                state = 0;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The picked local hour and minute are set on today's date. The weekdays are adjusted
            // against that date, keeping the field's local set, before the time is converted to
            // UTC. Only the UTC hour and minute are sent.
            currentDate.setHours(mTimepicker.getHour());
            currentDate.setMinutes(mTimepicker.getMinute());
            EnumSet<DKWeek> utcRepeatDays = WeekUtils.INSTANCE.adjustWeekDaysAlt(repeatDays, currentDate);
            Date utcTime = TimeZoneHelper.INSTANCE.localToUtcDate(currentDate.getTime());
            scheduleJobInfo = new DKPeriodicScheduleJobInfo.Builder()
                    .setGatewayId(peripheralInfo.getGroupGatewayId())
                    .setTaskId(sequenceTaskId)
                    .setGatewayAddress(DKDeviceManager.getInstance().getGatewayAddressById(peripheralInfo.getGroupGatewayId()))
                    .setPeripheralAddress(peripheralInfo.getMacAddress())
                    .setPeripheralId(peripheralInfo.getPeripheralId())
                    .setHour(utcTime.getHours())
                    .setMinute(utcTime.getMinutes())
                    .setState(state)
                    .setDayOfWeek(utcRepeatDays)
                    .setStatus(currentStatus)
                    .build();
        } else {
            // Same job build as the branch above, read with the pre-23 TimePicker getters.
            currentDate.setHours(mTimepicker.getCurrentHour());
            currentDate.setMinutes(mTimepicker.getCurrentMinute());
            EnumSet<DKWeek> utcRepeatDays = WeekUtils.INSTANCE.adjustWeekDaysAlt(repeatDays, currentDate);
            Date utcTime = TimeZoneHelper.INSTANCE.localToUtcDate(currentDate.getTime());
            scheduleJobInfo = new DKPeriodicScheduleJobInfo.Builder()
                    .setGatewayId(peripheralInfo.getGroupGatewayId())
                    .setTaskId(sequenceTaskId)
                    .setGatewayAddress(DKDeviceManager.getInstance().getGatewayAddressById(peripheralInfo.getGroupGatewayId()))
                    .setPeripheralAddress(peripheralInfo.getMacAddress())
                    .setPeripheralId(peripheralInfo.getPeripheralId())
                    .setHour(utcTime.getHours())
                    .setMinute(utcTime.getMinutes())
                    .setState(state)
                    .setDayOfWeek(utcRepeatDays)
                    .setStatus(currentStatus)
                    .build();
        }
        // The dialog stays up until the onStart subscription receives an event; every event
        // dismisses it.
        LoadingDialogManager.INSTANCE.showWithBackground(R.layout.fragment_schedule_add);
        HomeDataLoader.INSTANCE.addPeriodicScheduleJob(scheduleJobInfo);
    }

    @OnClick(R.id.iv_selectSocketA)
    public void selectSocketA(ImageView ivSocketA) {
        toggleSocket(ivSocketA, swSocketASwitch);
    }

    @OnClick(R.id.iv_selectSocketB)
    public void selectSocketB(ImageView ivSocketB) {
        toggleSocket(ivSocketB, swSocketBSwitch);
    }

    /**
     * The ImageView's selected state is the flag that saveSchedule reads. The switch is made
     * INVISIBLE rather than GONE so that it keeps its space in the row.
     */
    private void toggleSocket(ImageView ivSocket, Switch swSocket) {
        if (ivSocket.isSelected()) {
            swSocket.setVisibility(View.INVISIBLE);
            resetSocketView(ivSocket);
        } else {
            swSocket.setVisibility(View.VISIBLE);
            highlightSocketView(ivSocket);
        }
    }

    /**
     * onAttach runs before onCreateView, so the activity field is set by the time the switches are
     * styled.
     */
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
        View rootView = inflater.inflate(R.layout.fragment_schedule_add, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Without arguments or a known peripheral, the view is returned unconfigured and
        // repeatDays stays null.
        arguments = getArguments();
        if (arguments == null) {
            return rootView;
        }
        peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
        peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        if (peripheralInfo == null) {
            Log.e(logTag, "mPeripheralInfo is null");
            return rootView;
        }

        // build flavor check
        if ("vendor_a".equals("vendor_b")) {
            tvAddOrEditSchedule.setText(R.string.Add_Listen_Header_H);
        } else {
            tvAddOrEditSchedule.setText(R.string.Add_Listen_Header);
        }

        ViewStyler.INSTANCE.styleTimePicker(mTimepicker);
        // The picker starts at the current time shifted from the default zone to TimeZoneHelper's
        // device zone, so it shows that zone's clock.
        Date now = TimeZoneHelper.INSTANCE.shiftDate(new Date(), TimeZone.getDefault(), TimeZoneHelper.INSTANCE.getDeviceTimeZone());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTimepicker.setHour(now.getHours());
            mTimepicker.setMinute(now.getMinutes());
        } else {
            mTimepicker.setCurrentHour(now.getHours());
            mTimepicker.setCurrentMinute(now.getMinutes());
        }

        ViewStyler.INSTANCE.styleSwitch(swScheduleSwitch, activity);
        // The switch starts on. The bulb listener below is attached only after this, so it reacts
        // to later toggles and not to this initial state.
        ViewStyler.INSTANCE.setSwitchChecked(swScheduleSwitch, true);
        if (peripheralInfo.getPeripheralType().equals(DKPeripheralType.LIGHT_BULB)) {
            swScheduleSwitch.setOnCheckedChangeListener((sw, isChecked) -> {
                if (isChecked) {
                    llScheduleJobValueSetting.setVisibility(View.VISIBLE);
                    llScheduleJobValuePicker.setVisibility(View.VISIBLE);
                } else {
                    llScheduleJobValueSetting.setVisibility(View.GONE);
                    llScheduleJobValuePicker.setVisibility(View.GONE);
                }
            });
        }

        ViewStyler.INSTANCE.styleNumberPicker(mValuePicker);
        ViewStyler.INSTANCE.applyNumberPickerTheme(mValuePicker);
        setupValuePicker(mValuePicker);
        // Both level rows start hidden for every type, including a bulb whose switch is already
        // on; they appear once the user turns the switch off and on again.
        llScheduleJobValueSetting.setVisibility(View.GONE);
        llScheduleJobValuePicker.setVisibility(View.GONE);
        tvScheduleDelete.setVisibility(View.INVISIBLE);
        if (peripheralInfo.getPeripheralType().equals(DKPeripheralType.POWER_SOCKET)) {
            rlScheduleJobOnOff.setVisibility(View.GONE);
            llPowerSocketScheduleJobOnOff.setVisibility(View.VISIBLE);
            initSocketViews();
        } else {
            rlScheduleJobOnOff.setVisibility(View.VISIBLE);
            llPowerSocketScheduleJobOnOff.setVisibility(View.GONE);
        }

        tvSocketASwitch.setText(getString(R.string.SF_OnOff) + " (A)");
        tvSocketBSwitch.setText(getString(R.string.SF_OnOff) + " (B)");

        // Default repeat set is every weekday. saveSchedule sends an adjusted copy of it.
        repeatDays = WeekUtils.INSTANCE.allWeekDays();

        return rootView;
    }

    /**
     * Clears the selection and removes the image. It serves both to deselect a socket and to show
     * the NONE status.
     */
    private void resetSocketView(ImageView imageView) {
        imageView.setSelected(false);
        imageView.setImageResource(0);
    }

    private void highlightSocketView(ImageView imageView) {
        imageView.setSelected(true);
        imageView.setImageResource(R.drawable.control_pen_bg_small);
    }

    /**
     * Styles the switch, then maps a socket status onto its row. Both OFF statuses select the row
     * with the switch off, both ON statuses select it with the switch on, and NONE deselects it
     * and hides the switch.
     */
    private void applySocketStatus(PowerSocketStatus socketStatus, ImageView imageView, Switch socketSwitch) {
        ViewStyler.INSTANCE.styleSwitch(socketSwitch, activity);

        switch (socketStatus) {
            case POWER_OFF_AND_IN_USE:
            case POWER_OFF_AND_NOT_USE:
                highlightSocketView(imageView);
                ViewStyler.INSTANCE.setSwitchState(socketSwitch, false, true);
                socketSwitch.setVisibility(View.VISIBLE);
                break;
            case POWER_ON_AND_IN_USE:
            case POWER_ON_AND_NOT_USE:
                highlightSocketView(imageView);
                ViewStyler.INSTANCE.setSwitchState(socketSwitch, true, true);
                socketSwitch.setVisibility(View.VISIBLE);
                break;
            case NONE:
                resetSocketView(imageView);
                socketSwitch.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * New schedules start with both sockets unselected, so the user must pick at least one before
     * save sends anything.
     */
    private void initSocketViews() {
        applySocketStatus(PowerSocketStatus.NONE, ivSelectSocketA, swSocketASwitch);
        applySocketStatus(PowerSocketStatus.NONE, ivSelectSocketB, swSocketBSwitch);
    }

    /**
     * Builds 81 labels, from "20%" to "100%". The picker's value is an index from 0 to 80, so
     * label = index + 20, and the start index of 60 shows "80%". Locale.ENGLISH keeps the digits
     * ASCII whatever the device locale.
     */
    private void setupValuePicker(NumberPicker numberPicker) {
        ArrayList<String> percentValues = new ArrayList<>();
        for (int i = 20; i <= 100; i++) {
            percentValues.add(String.format(Locale.ENGLISH, "%d%%", i));
        }
        final String[] displayedValues = percentValues.toArray(new String[percentValues.size()]);

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(percentValues.size() - 1);
        numberPicker.setDisplayedValues(displayedValues);
        numberPicker.setValue(60);
        tvScheduleJobValue.setText(displayedValues[60]);
        // With wrapping off, the wheel stops at 20% and 100%.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            tvScheduleJobValue.setText(displayedValues[newVal]);
        });

    }

    /**
     * Refreshes the repeat label each time the fragment resumes, including on return from the
     * repeat overlay.
     */
    @Override
    public void onResume() {
        super.onResume();
        tvRepeatSchedule.setText(WeekUtils.INSTANCE.formatWeekDays(repeatDays));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts until onStop. Events that arrive faster than they are handled are
        // buffered, and handling runs on the main thread because it touches views. Every event
        // first dismisses the loading dialog, whatever its type.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    LoadingDialogManager.INSTANCE.dismissDialog();
                    if (event instanceof CancelEvent) {
                        pressBack();
                    } else if (event instanceof ErrorEvent) {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_LONG).show();
                    } else if (event instanceof WeekdaySet) {
                        repeatDays = ((WeekdaySet) event).getWeekdays();
                        tvSaveAddschedule.setClickable(true);
                        tvRepeatSchedule.setText(WeekUtils.INSTANCE.formatWeekDays(repeatDays));
                    }
                }, error -> {
                    Logger.log("RxJava error");
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws IllegalStateException from the binding class; catching it keeps a
        // repeated view teardown from crashing.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException exception) {
                // bindings already cleared
            }
        }
    }
}
