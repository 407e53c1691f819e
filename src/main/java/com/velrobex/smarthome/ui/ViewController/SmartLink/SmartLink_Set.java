/*
 * Fragment screen that creates, edits or deletes one smart-link job: one condition (a device
 * state, a temperature, humidity or air-detector threshold, or a user arriving at or leaving a
 * region) that triggers one action on a device, limited to a time window and a set of weekdays.
 * onCreateView either loads a copy of an existing job or builds empty condition and execution
 * objects from the action and device-type ids passed in the arguments. It then fills the time,
 * condition and execution views, whose pickers write straight into the shared conditionInfo,
 * executionInfo and jobInfo fields. On save, one choice made on screen is expanded into the lists
 * the controller expects before the job goes to DKCentralController. The result comes back through
 * the smart-link listener registered in onResume and cleared in onPause.
 */
package com.velrobex.smarthome.ui.ViewController.SmartLink;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import com.velrobex.smarthome.R;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoArrayEmptyException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionLocationNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNameForGWNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.TemperatureType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.LocatePermissionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKIPCamMotionDetectionConfig;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;
import com.velrobex.smarthomesdk.info.DKSmartLinkConditionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkExecutionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKSmartLinkListener;

import java.sql.Time;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.AirQualityFormatter;
import unnamed.AlarmSystemManager;
import unnamed.AllDayAlarmZoneList;
import unnamed.AlertDialogHelper;
import unnamed.BleLocationStateProvider;
import unnamed.CopiedRegionInfo;
import unnamed.DateTimeFormatter;
import unnamed.ErrorLogger;
import unnamed.ExecutionTypeManager;
import unnamed.ExtraKeys;
import unnamed.HomeSettings;
import unnamed.HomeUtils;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import unnamed.MessageDialogManager;
import unnamed.PeripheralManager;
import unnamed.PeripheralResources;
import unnamed.PeripheralSelectionList;
import unnamed.PreferenceHelper;
import unnamed.RegionManager;
import unnamed.ScreenNavigator;
import unnamed.TimeZoneHelper;
import unnamed.ViewStyler;
import unnamed.ZoneConditionBase;

public class SmartLink_Set extends LoadTrackingFragmentCompat {

    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.SmartLink.SmartLink_Set";
    @BindView(R.id.iv_execution_icon) ImageView ivExecutionIcon;
    @BindView(R.id.tv_execution) TextView tvExecution;
    /**
     * Region picker used only for user arrival and leave conditions. It replaces
     * ConditionRegionPicker and ConditionPeripheralPicker, because those conditions name a region
     * rather than a device.
     */
    @BindView(R.id.LocationRegionPicker) NumberPicker LocationRegionPicker;
    @BindView(R.id.rl_condition) RelativeLayout rlCondition;
    @BindView(R.id.rl_execution) RelativeLayout rlExecution;
    @BindView(R.id.rl_execution_value) RelativeLayout rlExecutionValue;
    @BindView(R.id.tv_execution_title) TextView tvExecutionTitle;
    @BindView(R.id.iv_condition_peripheral_expand_icon) ImageView ivConditionPeripheralExpandIcon;
    @BindView(R.id.iv_execution_peripheral_expand_ico) ImageView ivExecutionPeripheralExpandIco;
    @BindView(R.id.iv_end_time_expand_icon) ImageView ivEndTimeExpandIcon;
    @BindView(R.id.iv_execution_value_expand_icon) ImageView ivExecutionValueExpandIcon;
    @BindView(R.id.rl_smart_link_set) RelativeLayout rlSmartLinkSet;
    @BindView(R.id.ll_location_picker) LinearLayout llLocationPicker;
    @BindView(R.id.ConditionRegionPicker) NumberPicker ConditionRegionPicker;
    @BindView(R.id.ExecutionRegionPicker) NumberPicker ExecutionRegionPicker;
    @BindView(R.id.tv_ir_remote_picker_hint) TextView tvIRRemotePickerHint;
    @BindView(R.id.ExecutionPeripheralPicker) NumberPicker ExecutionPeripheralPicker;
    @BindView(R.id.tv_execution_region_name) TextView tvExecutionRegionName;
    @BindView(R.id.tv_execution_peripheral_name) TextView tvExecutionPeripheralName;
    @BindView(R.id.tv_condition) TextView tvCondition;
    @BindView(R.id.tv_condition_peripheral_name) TextView tvConditionPeripheralName;
    @BindView(R.id.tv_condition_region_name) TextView tvConditionRegionName;
    @BindView(R.id.tv_condition_title) TextView tvConditionTitle;
    @BindView(R.id.tv_repeat_time) TextView tvRepeatTime;
    @BindView(R.id.tv_active_time) AutofitTextView tvActiveTime;
    @BindView(R.id.iv_repeat_monday) ImageView ivRepeatMonday;
    @BindView(R.id.iv_repeat_tuesday) ImageView ivRepeatTuesday;
    @BindView(R.id.iv_repeat_wednesday) ImageView ivRepeatWednesday;
    @BindView(R.id.iv_repeat_thursday) ImageView ivRepeatThursday;
    @BindView(R.id.iv_repeat_friday) ImageView ivRepeatFriday;
    @BindView(R.id.iv_repeat_saturday) ImageView ivRepeatSaturday;
    @BindView(R.id.iv_repeat_sunday) ImageView ivRepeatSunday;
    @BindView(R.id.ConditionPeripheralPicker) NumberPicker ConditionPeripheralPicker;
    @BindView(R.id.StartTimePicker) TimePicker StartTimePicker;
    @BindView(R.id.EndTimePicker) TimePicker EndTimePicker;
    @BindView(R.id.ConditionThresholdPicker) NumberPicker ConditionThresholdPicker;
    @BindView(R.id.ExecutionValuePicker) NumberPicker ExecutionValuePicker;
    @BindView(R.id.tv_execution_valute_setting) TextView tvExecutionValuteSetting;
    @BindView(R.id.tv_execution_value) TextView tvExecutionValue;
    @BindView(R.id.ll_additional_time_setting) LinearLayout llAdditionalTimeSetting;
    @BindView(R.id.sw_all_day) Switch swAllDay;
    @BindView(R.id.rl_start_time) RelativeLayout rlStartTime;
    @BindView(R.id.rl_end_time) RelativeLayout rlEndTime;
    @BindView(R.id.rl_repeat_time) RelativeLayout rlRepeatTime;
    @BindView(R.id.tv_start_time) TextView tvStartTime;
    @BindView(R.id.tv_end_time) TextView tvEndTime;
    @BindView(R.id.tv_condition_threshold) TextView tvConditionThreshold;
    @BindView(R.id.tv_repeat) TextView tvRepeat;
    @BindView(R.id.tv_save_smart_link) TextView tvSaveSmartLink;
    @BindView(R.id.rl_schedule_tuesday) RelativeLayout rlScheduleTuesday;
    @BindView(R.id.rl_schedule_wednesday) RelativeLayout rlScheduleWednesday;
    @BindView(R.id.rl_schedule_thursday) RelativeLayout rlScheduleThursday;
    @BindView(R.id.rl_schedule_friday) RelativeLayout rlScheduleFriday;
    @BindView(R.id.rl_schedule_saturday) RelativeLayout rlScheduleSaturday;
    @BindView(R.id.rl_schedule_sunday) RelativeLayout rlScheduleSunday;
    @BindView(R.id.rl_schedule_monday) RelativeLayout rlScheduleMonday;
    @BindView(R.id.tv_ip_cam_condition_remind) TextView tvIPCamConditionRemind;
    @BindView(R.id.rl_active_time) RelativeLayout rlActiveTime;
    @BindView(R.id.rl_title) RelativeLayout rlTitle;
    @BindView(R.id.tv_start) TextView tvStart;
    @BindView(R.id.tv_end) TextView tvEnd;
    @BindView(R.id.tv_all_day) TextView tvAllDay;
    @BindView(R.id.tv_condition_select_peripheral) TextView tvConditionSelectPeripheral;
    @BindView(R.id.tv_execution_select_peripheral) TextView tvExecutionSelectPeripheral;
    @BindView(R.id.ll_execution_value_setting) LinearLayout llExecutionValueSetting;
    @BindView(R.id.sv_smart_link_setting) ScrollView svSmartLinkSetting;
    @BindView(R.id.tv_delete_link) AutofitTextView tvDeleteLink;
    @BindView(R.id.ll_execution_picker) LinearLayout llExecutionPicker;
    @BindView(R.id.rl_condition_select_peripheral) RelativeLayout rlConditionSelectPeripheral;
    @BindView(R.id.iv_threshold_expand_icon) ImageView ivThresholdExpandIcon;
    @BindView(R.id.iv_repeat_time_expand_icon) ImageView ivRepeatTimeExpandIcon;
    @BindView(R.id.iv_start_time_expand_icon) ImageView ivStartTimeExpandIcon;
    @BindView(R.id.iv_condition_icon) ImageView ivConditionIcon;
    @BindView(R.id.rl_execution_select_peripheral) RelativeLayout rlExecutionSelectPeripheral;
    @BindView(R.id.rl_condition_threshold) RelativeLayout rlConditionThreshold;
    @BindView(R.id.ll_repeat_week) LinearLayout llRepeatWeek;
    @BindView(R.id.ll_condition_picker) LinearLayout llConditionPicker;
    @BindView(R.id.ll_condition_compare) LinearLayout llConditionCompare;
    @BindView(R.id.tv_condition_compare) TextView tvConditionCompare;
    /**
     * Job id read from the arguments. 0 means the screen is not editing a stored job, and
     * deleteLink does nothing while it stays 0.
     */
    private int smartLinkId;
    /**
     * Host activity kept from onAttach. It is the context for the location alerts, the help dialog
     * and the switch styling.
     */
    private Activity activity;
    /**
     * The one execution edited on screen. Pickers and listeners write its device id, type and
     * value directly, and saveSmartLink may expand it into several list entries.
     */
    private DKSmartLinkExecutionInfo executionInfo;
    /**
     * The one condition edited on screen. Threshold and device pickers write into it, and for
     * location conditions its location is taken from the chosen region.
     */
    private DKSmartLinkConditionInfo conditionInfo;
    /**
     * Device types that pick which picker branches, option lists and save-time expansions apply.
     * They come from the arguments for a new job, or from the first list entry of a loaded one.
     */
    private DKPeripheralType executionPeripheralType;
    private DKPeripheralType conditionPeripheralType;
    /**
     * True when no stored job was loaded. It picks the default values in every option builder and
     * the screen pressBack returns to. It is cleared once a create request has been sent.
     */
    private boolean isNew;
    /**
     * Starts as an empty job so the time setters can write into it for a new job as well. It is
     * replaced by a loaded copy when editing. Its times, week and time zone are updated as the
     * user edits; its lists are set only in saveSmartLink.
     */
    private DKSmartLinkJobInfo jobInfo = new DKSmartLinkJobInfo();
    /**
     * Weekdays the job runs on. refreshWeekViews hands this same set object to jobInfo.setWeek,
     * and toggleWeekDay never lets it become empty.
     */
    private EnumSet<DKWeek> repeatWeekDays;
    /**
     * Locale-based formatter with at most one fraction digit. It formats the distance labels, so
     * 0.6 keeps its decimal and 1000 may gain the locale's grouping separator.
     */
    private NumberFormat numberFormat;
    /**
     * Device UTC raw offset in whole hours. It is recomputed and written into jobInfo on every
     * start or end time change.
     */
    private int timeZone;
    /**
     * Region id of the condition picker. Its index is mapped through regionIdList, or, for
     * location conditions, through the full region list.
     */
    private int conditionRegionId;
    /**
     * Region id whose devices fill ExecutionPeripheralPicker. It changes when the execution region
     * picker moves.
     */
    private int executionRegionId;
    private String[] rgbColorNames;
    private Unbinder unbinder;
    /**
     * Both flags must be true for updateSaveButton to enable saving. For a new job each one
     * becomes true only once the user opens or scrolls that side's picker.
     */
    private boolean conditionReady;
    private boolean executionReady;

    public SmartLink_Set() {
        // Required empty public constructor
    }


    // Click Listeners

    public void applyAllDay(boolean newState) {
        // Switch handler attached in setupTimeViews. Turning all day on resets the window to
        // 00:00:00–23:59:59 on all seven days, hides the time rows and redraws the day icons.
        if (newState) {
            resetToAllDay();
            hideAdditionalTimeSetting();
            refreshWeekViews();
        } else {
            // Set start time as current hour and 00 minute
            Calendar now = Calendar.getInstance(TimeZoneHelper.INSTANCE.getDeviceTimeZone());
            // Turning all day off starts the window at the current hour with zero minutes and
            // seconds, in the device time zone.
            setStartTime(new Time(now.get(Calendar.HOUR_OF_DAY),0,0));

            // Set end time as current hour + 1 and 00 minute, or 23:59:59 during the last hour
            int endHour = now.get(Calendar.HOUR_OF_DAY) + 1;
            // Example: at 14:37 this gives a 14:00–15:00 window. At 23:10 endHour is 24, so the
            // 23:59:59 branch is taken and the end still falls after the 23:00 start.
            setEndTime(endHour > 23 ? new Time(23,59,59) : new Time(endHour,0,0));

            // The week set is not changed when all day is turned off, so the seven days chosen by
            // the all-day state stay selected until the user toggles them.
            showAdditionalTimeSetting();
        }
    }

    @OnClick(R.id.rl_start_time)
    public void clickStartTime() {
        // Tapping the row only shows or hides the inline picker. The picker's own listener, set in
        // onCreateView, writes the chosen time.
        if (StartTimePicker.getVisibility() == View.VISIBLE) StartTimePicker.setVisibility(View.GONE);
        else StartTimePicker.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.rl_end_time)
    public void clickEndTime() {
        if (EndTimePicker.getVisibility() == View.VISIBLE) EndTimePicker.setVisibility(View.GONE);
        else EndTimePicker.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.rl_repeat_time)
    public void clickRepeatWeek(){
        // Shows or hides the row of weekday toggles. Selection itself is handled by the per-day
        // click handlers.
        if (llRepeatWeek.getVisibility() == View.VISIBLE) llRepeatWeek.setVisibility(View.GONE);
        else llRepeatWeek.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.rl_condition_select_peripheral)
    public void clickConditionSelectPeripheral() {
        // Location conditions have no device to pick, so only the region picker is toggled. The
        // condition counts as ready at the first tap, because setupConditionViews already stored a
        // default region and its location.
        if (conditionInfo.getCondition().equals(DKSmartLinkAction.USER_ARRIVAL) || conditionInfo.getCondition().equals(DKSmartLinkAction.USER_LEAVE)) {

            llConditionPicker.setVisibility(View.GONE);

            if (llLocationPicker.getVisibility() == View.GONE) {
                llLocationPicker.setVisibility(View.VISIBLE);
            } else {
                llLocationPicker.setVisibility(View.GONE);
            }

            // Whether the picker opens or closes, the prompt gives way to the region name.
            // LocationRegionPicker's listener keeps that name current.
            tvConditionSelectPeripheral.setVisibility(View.GONE);
            tvConditionPeripheralName.setVisibility(View.GONE);
            tvConditionRegionName.setVisibility(View.VISIBLE);
            conditionReady = true;
            updateSaveButton();

            return;
        }

        // CLEAR OR SET VIEWS DEPENDING ON CASE

        llLocationPicker.setVisibility(View.GONE);
        // Opening the device pickers marks the condition as ready even if the user never scrolls.
        // setupConditionPeripheralPicker has already written the first or saved option into
        // conditionInfo.
        if (llConditionPicker.getVisibility() == View.GONE) {
            llConditionPicker.setVisibility(View.VISIBLE);
            conditionReady = true;
            updateSaveButton();
            return;
        }
        llConditionPicker.setVisibility(View.GONE);

        // On closing with both pickers still at index 0 and the prompt still showing, the prompt
        // is replaced by the region and device names that the initial selection set. The first
        // entries thus stand as the user's choice.
        if(ConditionRegionPicker.getValue() == 0){
            if(ConditionPeripheralPicker.getValue() == 0){
                if(tvConditionSelectPeripheral.getVisibility() == View.VISIBLE){
                    tvConditionSelectPeripheral.setVisibility(View.GONE);
                    tvConditionRegionName.setVisibility(View.VISIBLE);
                    tvConditionPeripheralName.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    @OnClick(R.id.rl_condition_threshold)
    public void clickThreshold() {
        // Shows or hides the threshold picker. The value itself is written by the picker's change
        // listener in setupConditionViews.
        if (ConditionThresholdPicker.getVisibility() == View.GONE) {
            ConditionThresholdPicker.setVisibility(View.VISIBLE);
        } else {
            ConditionThresholdPicker.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_execution_select_peripheral)
    public void clickExecutionSelectPeripheral() {
        // Opening marks the execution side ready for the same reason as the condition side: the
        // first or saved device is already in executionInfo. The view is also scrolled to its
        // bottom.
        if (llExecutionPicker.getVisibility() == View.GONE) {
            llExecutionPicker.setVisibility(View.VISIBLE);
            scrollToBottom();
            executionReady = true;
            updateSaveButton();
        }
        else {
            llExecutionPicker.setVisibility(View.GONE);
            // Same closing rule as the condition side. With both pickers at 0 and the prompt still
            // visible, the names of the first region and device already stored in executionInfo
            // are shown in its place.
            if(ExecutionRegionPicker.getValue() == 0 && ExecutionPeripheralPicker.getValue() == 0)
                if(tvExecutionSelectPeripheral.getVisibility() == View.VISIBLE){
                    tvExecutionSelectPeripheral.setVisibility(View.GONE);
                    tvExecutionRegionName.setVisibility(View.VISIBLE);
                    tvExecutionPeripheralName.setVisibility(View.VISIBLE);
                }
        }
    }

    @OnClick(R.id.rl_execution_value)
    public void clickExecutionValue() {
        // Shows or hides the value picker for temperature, brightness, alarm level or colour.
        if (ExecutionValuePicker.getVisibility() == View.GONE) {
            ExecutionValuePicker.setVisibility(View.VISIBLE);
        } else {
            ExecutionValuePicker.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_save_smart_link)
    public void saveSmartLink() {

        try {
            // These guards return silently, with no message: a missing condition or execution
            // action, no execution device, or an end time before the start. Example: a 18:00–08:00
            // window fails the before check, so nothing is sent.
            if (conditionInfo.getCondition() == null || executionInfo.getExecution() == null) return;
            if (executionInfo.getPeripheralId() == 0) return;
            if (jobInfo.getEndTime().before(jobInfo.getStartTime())) return;
            if (conditionInfo.getCondition().equals(DKSmartLinkAction.USER_ARRIVAL) || conditionInfo.getCondition().equals(DKSmartLinkAction.USER_LEAVE)) {

                // Arrival and leave conditions need location services on. The alert is posted to
                // the main looper and the job is not sent.
                if (!BleLocationStateProvider.INSTANCE.isLocationEnabled()) {

                    new Handler(Looper.getMainLooper()).post(() -> AlertDialogHelper.showAlertResIdWithButton(activity, R.string.smart_link_location_off_title, R.string.smart_link_location_off_message, R.string.smart_link_location_off_button));
                    return;
                }
            }
            // The loading dialog stays up until the smart-link listener set in onResume reports
            // success or failure, or until one of the catch blocks below dismisses it.
            MessageDialogManager.INSTANCE.showLoading();
            List<DKSmartLinkConditionInfo> conditionList;
            List<DKSmartLinkExecutionInfo> executionList;
            DKSmartLinkConditionInfo dkSmartLinkConditionInfo;

            conditionList = new ArrayList<DKSmartLinkConditionInfo>();
            if (conditionPeripheralType.equals(DKPeripheralType.POWER_SOCKET)) {
                // A socket threshold of 3 (the '(All)' option) is sent as two conditions with
                // thresholds 1 and 2. onCreateView adds them back to 3 when the job is reopened.
                if (conditionInfo.getConditionThreshold() == 3) {
                    // Separate copies are needed. Setting the threshold on one shared object would
                    // give both list entries the same value.
                    DKSmartLinkConditionInfo dkSmartLinkConditionInfo1 = copyConditionInfo(conditionInfo);
                    dkSmartLinkConditionInfo1.setConditionThreshold(1);
                    conditionList.add(dkSmartLinkConditionInfo1);

                    DKSmartLinkConditionInfo dkSmartLinkConditionInfo2 = copyConditionInfo(conditionInfo);
                    dkSmartLinkConditionInfo2.setConditionThreshold(2);
                    conditionList.add(dkSmartLinkConditionInfo2);
                } else {
                    conditionList.add(conditionInfo);
                }

            } else if(AlarmSystemManager.INSTANCE.isAlarmCentralType(conditionPeripheralType)) {
                int alarmId = AlarmSystemManager.INSTANCE.getAlarmCentralId();
                DKPeripheralType alarmType;
                try {
                    // If the alarm central's type cannot be read, ALARM_CENTRAL is used as the
                    // type for all three entries.
                    alarmType = AlarmSystemManager.INSTANCE.getAlarmCentralType();
                } catch (PeripheralInfoNotExistException e) {
                    alarmType = DKPeripheralType.ALARM_CENTRAL;
                }

                dkSmartLinkConditionInfo = new DKSmartLinkConditionInfo();
                dkSmartLinkConditionInfo.setCondition(DKSmartLinkAction.ALARM_SYSTEM_STATE_ALARM);
                dkSmartLinkConditionInfo.setPeripheralId(alarmId);
                dkSmartLinkConditionInfo.setPeripheralType(alarmType);
                conditionList.add(dkSmartLinkConditionInfo);

                dkSmartLinkConditionInfo = new DKSmartLinkConditionInfo();
                dkSmartLinkConditionInfo.setCondition(DKSmartLinkAction.ALARM_SYSTEM_STATE_SOS);
                dkSmartLinkConditionInfo.setPeripheralId(alarmId);
                dkSmartLinkConditionInfo.setPeripheralType(alarmType);
                conditionList.add(dkSmartLinkConditionInfo);

                dkSmartLinkConditionInfo = new DKSmartLinkConditionInfo();
                dkSmartLinkConditionInfo.setCondition(DKSmartLinkAction.ALARM_SYSTEM_STATE_SABOTAGE_ALARM);
                dkSmartLinkConditionInfo.setPeripheralId(alarmId);
                dkSmartLinkConditionInfo.setPeripheralType(alarmType);
                conditionList.add(dkSmartLinkConditionInfo);

            } else {
                conditionList.add(conditionInfo);
            }


            executionList = new ArrayList<DKSmartLinkExecutionInfo>();
            if (executionPeripheralType.equals(DKPeripheralType.POWER_SOCKET)) {
                // Same split as the condition side: an execution value of 3 becomes two entries
                // with values 1 and 2, each a separate copy.
                if (executionInfo.getExecutionValue() == 3) {
                    DKSmartLinkExecutionInfo dkSmartLinkExecutionInfo1 = copyExecutionInfo(executionInfo);
                    dkSmartLinkExecutionInfo1.setExecutionValue(1);
                    executionList.add(dkSmartLinkExecutionInfo1);

                    DKSmartLinkExecutionInfo dkSmartLinkExecutionInfo2 = copyExecutionInfo(executionInfo);
                    dkSmartLinkExecutionInfo2.setExecutionValue(2);
                    executionList.add(dkSmartLinkExecutionInfo2);
                } else {
                    executionList.add(executionInfo);
                }

            } else if (executionPeripheralType == DKPeripheralType.RGB_LIGHT) {
                // RGB control is sent together with a preceding power-on execution
                if (executionInfo.getExecution() == DKSmartLinkAction.RGB_LIGHT_RGB_CONTROL) {
                    // The extra entry takes the light's id and type with value 1 and comes first
                    // in the list. When the job is reopened, onCreateView picks the
                    // RGB_LIGHT_RGB_CONTROL entry back out.
                    DKSmartLinkExecutionInfo executionInfo1 = new DKSmartLinkExecutionInfo();
                    executionInfo1.setExecution(DKSmartLinkAction.RGB_LIGHT_ON);
                    executionInfo1.setExecutionValue(1);
                    executionInfo1.setPeripheralId(executionInfo.getPeripheralId());
                    executionInfo1.setPeripheralType(executionInfo.getPeripheralType());
                    executionList.add(executionInfo1);
                    executionList.add(executionInfo);
                } else if (executionInfo.getExecution() == DKSmartLinkAction.RGB_LIGHT_OFF) {
                    // RGB_LIGHT_OFF is sent alone, without a power-on entry.
                    executionList.add(executionInfo);
                }
            } else {
                executionList.add(executionInfo);
            }

            jobInfo.setConditionList(conditionList);
            jobInfo.setExecutionList(executionList);
            Logger.d("SET : " + jobInfo.toString());
            // The same create call serves new and edited jobs. For an edit, jobInfo still carries
            // the job id that loadSmartLinkJob copied.
            DKCentralController.getInstance().createSmartLinkJob(jobInfo);

            // After a request is sent, pressBack treats the screen as an existing job and returns
            // to the main smart-link list instead of the condition screen.
            isNew = false;


        } catch (NotInitializedException | InvalidParameterException e) {
            // The error is only logged and the loading dialog is closed here, so the screen stays
            // open for another try.
            MessageDialogManager.INSTANCE.dismissLoading();
            ErrorLogger.log(e);
        } catch (LocatePermissionException e) {
            Logger.d("Location Disabled");
            // Handled apart from the other errors: the user gets the location-denied alert, posted
            // to the main looper, before loading is dismissed.
            new Handler(Looper.getMainLooper()).post(() -> AlertDialogHelper.showAlertResId(activity, R.string.alert_attention_title, R.string.smart_link_location_denied_message));
            MessageDialogManager.INSTANCE.dismissLoading();
            ErrorLogger.log(e);
        }
    }

    @OnClick(R.id.rl_schedule_sunday)
    public void clickSunday() {
        // Each weekday row passes its own check icon and DKWeek value to toggleWeekDay, which
        // updates the set, the icon and the summary text.
        toggleWeekDay(ivRepeatSunday, DKWeek.Sunday);
    }

    @OnClick(R.id.rl_schedule_monday)
    public void clickMonday() {
        toggleWeekDay(ivRepeatMonday, DKWeek.Monday);
    }

    @OnClick(R.id.rl_schedule_tuesday)
    public void clickTuesday() {
        toggleWeekDay(ivRepeatTuesday, DKWeek.Tuesday);
    }

    @OnClick(R.id.rl_schedule_wednesday)
    public void clickWednesday() {
        toggleWeekDay(ivRepeatWednesday, DKWeek.Wednesday);
    }

    @OnClick(R.id.rl_schedule_thursday)
    public void clickThursday() {
        toggleWeekDay(ivRepeatThursday, DKWeek.Thursday);
    }

    @OnClick(R.id.rl_schedule_friday)
    public void clickFriday() {
        toggleWeekDay(ivRepeatFriday, DKWeek.Friday);
    }

    @OnClick(R.id.rl_schedule_saturday)
    public void clickSaturday() {
        toggleWeekDay(ivRepeatSaturday, DKWeek.Saturday);
    }

    @OnClick(R.id.tv_delete_link)
    public void deleteLink() {
        // A job that was never saved has nothing to delete. The result arrives through the
        // listener set in onResume, which dismisses loading and navigates back.
        if (smartLinkId == 0) return;
        try {
            MessageDialogManager.INSTANCE.showLoading();
            DKCentralController.getInstance().deleteSmartLinkJob(smartLinkId);
        } catch (InvalidParameterException | NotInitializedException e) {
            MessageDialogManager.INSTANCE.dismissLoading();
            ErrorLogger.log(e);
        }
    }

    // Create Fragment

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Kept for later use as a context; onDetach does not clear it.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding comes first so the @BindView fields exist. Without arguments the bare layout is
        // returned and none of the setup below runs.
        View view = inflater.inflate(R.layout.smart_link_set, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundleIn = getArguments();
        if (bundleIn == null) return view;

        // Uses the locale of the current configuration, so decimal and grouping marks in the
        // distance labels follow the device language.
        numberFormat = NumberFormat.getInstance(getResources().getConfiguration().locale);
        numberFormat.setMaximumFractionDigits(1);

        // Load Data from Job ID

        smartLinkId = bundleIn.getInt(ExtraKeys.Key.SMARTLINK_ID.name(), 0);
        // An id of 0 keeps the empty jobInfo field. If loading fails, the copy as filled so far is
        // kept, and isNewJob decides from its id.
        if (smartLinkId != 0) jobInfo = loadSmartLinkJob(smartLinkId);
        this.isNew = isNewJob(jobInfo);

        if (!isNew) {

            // The first list entry stands for the whole job. Further entries exist only because
            // saveSmartLink split or expanded one on-screen choice.
            conditionPeripheralType = jobInfo.getConditionList().get(0).getPeripheralType();
            conditionInfo = jobInfo.getConditionList().get(0);

            if (conditionPeripheralType.equals(DKPeripheralType.POWER_SOCKET)) {
                int conditionThreshold = 0;

                // Reverses the save-time split: thresholds 1 and 2 add up to 3, the '(All)'
                // option, so setupConditionPeripheralPicker can find the matching socket option. A
                // single entry keeps its own value.
                for (DKSmartLinkConditionInfo mConditionInfo : jobInfo.getConditionList()) {
                    conditionThreshold += mConditionInfo.getConditionThreshold();
                }
                conditionInfo.setConditionThreshold(conditionThreshold);

            }else if(conditionPeripheralType.equals(DKPeripheralType.LIGHT_BULB)){
                // Light-bulb conditions get fixed thresholds, 80 for on and 0 for off, the same
                // values setupConditionViews stores for a new job.
                if(conditionInfo.getCondition().equals(DKSmartLinkAction.LIGHT_BULB_ON)){
                    conditionInfo.setConditionThreshold(80);
                }else if(conditionInfo.getCondition().equals(DKSmartLinkAction.LIGHT_BULB_OFF)){
                    conditionInfo.setConditionThreshold(0);
                }
            }

            executionPeripheralType = jobInfo.getExecutionList().get(0).getPeripheralType();

            if (executionPeripheralType.equals(DKPeripheralType.POWER_SOCKET)) {
                int executionValue = 0;
                // Same reversal for executions: values 1 and 2 add up to 3, and the sum is written
                // into the first entry, which becomes executionInfo.
                for (DKSmartLinkExecutionInfo executionInfo : jobInfo.getExecutionList()) {
                    executionValue += executionInfo.getExecutionValue();
                }
                this.executionInfo = jobInfo.getExecutionList().get(0);
                executionInfo.setExecutionValue(executionValue);
            } else if (executionPeripheralType == DKPeripheralType.RGB_LIGHT && jobInfo.getExecutionList().size() > 1) {
                // Prefer the RGB control execution over the power-on one
                boolean rgbControlFound = false;
                // The loop has no break, so the last RGB_LIGHT_RGB_CONTROL entry wins. If there is
                // none, the first entry is used.
                for (DKSmartLinkExecutionInfo executionInfo : jobInfo.getExecutionList()) {
                    if (executionInfo != null && executionInfo.getExecution() == DKSmartLinkAction.RGB_LIGHT_RGB_CONTROL) {
                        this.executionInfo = executionInfo;
                        rgbControlFound = true;
                    }
                }
                if (!rgbControlFound) {
                    this.executionInfo = jobInfo.getExecutionList().get(0);
                }

            } else {
                this.executionInfo = jobInfo.getExecutionList().get(0);
            }

            // The delete button only appears for a loaded job.
            tvDeleteLink.setVisibility(View.VISIBLE);
        } else {
            // New job: the action ids and device-type ids come from the previous screen. 0 is the
            // fallback when a key is missing and is passed to valueOf as it is.
            int conditionId = bundleIn.getInt(ExtraKeys.Key.SMARTLINK_CONDITION.name(), 0);
            int executionId = bundleIn.getInt(ExtraKeys.Key.SMARTLINK_EXECUTION.name(), 0);
            conditionInfo = new DKSmartLinkConditionInfo();
            conditionInfo.setCondition(DKSmartLinkAction.valueOf(conditionId));

            executionInfo = new DKSmartLinkExecutionInfo();
            executionInfo.setExecution(DKSmartLinkAction.valueOf(executionId));

            int conditionPeripheralTypeId = bundleIn.getInt(ExtraKeys.Key.SMARTLINK_CONDITION_PERIPHERAL_TYPE.name(), 0);
            int executionPeripheralTypeId = bundleIn.getInt(ExtraKeys.Key.SMARTLINK_EXECUTION_PERIPHERAL_TYPE.name(), 0);
            conditionPeripheralType = DKPeripheralType.valueOf(conditionPeripheralTypeId);
            executionPeripheralType = DKPeripheralType.valueOf(executionPeripheralTypeId);
            tvDeleteLink.setVisibility(View.GONE);
        }

        // Setup Views

        setupPickers();
        // setupTimeViews fills repeatWeekDays and the job times before the time-picker listeners
        // below are attached. The initial values it sets in the pickers therefore do not pass
        // through those listeners.
        setupTimeViews();

        StartTimePicker.setOnTimeChangedListener((view1, hourOfDay, minute) -> {
            // Rewrites the label as hour:minutes without a leading zero on the hour, e.g. 9:05,
            // and stores the time with zero seconds through setStartTime.
            tvStartTime.setText(hourOfDay + ":" + String.format("%02d",minute));
            setStartTime(new Time(hourOfDay, minute, 0));

        });
        EndTimePicker.setOnTimeChangedListener((view1, hourOfDay, minute) -> {
            tvEndTime.setText(hourOfDay + ":" + String.format("%02d",minute));
            // setEndTime also greys the save text when the new end falls before the start.
            setEndTime(new Time(hourOfDay, minute, 0));
        });

        // Condition views are set up before execution views. Either may call pressBack and leave
        // the screen when no suitable region or device exists.
        setupDescriptionTV();
        setupConditionViews();
        setupExecutionViews();
        // A new job starts with save disabled. An edited job starts with it enabled, because both
        // sides already hold stored choices.
        if(isNew) {
            conditionReady = false;
            executionReady = false;
        } else {
            conditionReady = true;
            executionReady = true;
        }
        updateSaveButton();

        return view;
    }

    /**
     * Makes the linked phrase in the IP-camera reminder a coloured, clickable span that opens the
     * help dialog. Example: text 'See help here' with phrase 'help' splits into 'See ' and '
     * here', and the span covers 4 to 8.
     */
    private void setupDescriptionTV() {

        String descString = getResources().getString(R.string.smart_link_ip_cam_remind);
        String target = getResources().getString(R.string.smart_link_ip_cam_remind_link);
        SpannableStringBuilder spannableStringAfter = new SpannableStringBuilder();

        try {
            // String.split treats the phrase as a regular expression. The -1 limit keeps a
            // trailing empty part, so a phrase at the very end still gives two elements. If the
            // phrase is absent, array[1] throws and the catch leaves the text as it was.
            String[] array  = descString.split(target,-1);
            descString = array[0] + target;
            int startPosition = descString.indexOf(target);
            int endPosition = descString.length();
            descString += array[1];
            SpannableStringBuilder ssb = new SpannableStringBuilder(descString);

            // A tap on the span opens the help dialog. The default underline is turned off, and
            // the colour comes from the ForegroundColorSpan added below.
            ClickableSpan clickToShowImg = new ClickableSpan(){
                @Override
                public void onClick(View widget) {
                    showHelpDialog();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };

            ssb.setSpan(clickToShowImg,startPosition,endPosition,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smart_link_help_link)),startPosition,endPosition,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringAfter.append(ssb);
            tvIPCamConditionRemind.setText(spannableStringAfter);
            // LinkMovementMethod lets the ClickableSpan receive taps. Long click is off and the
            // highlight is transparent, so a tap leaves no selection colour.
            tvIPCamConditionRemind.setMovementMethod(LinkMovementMethod.getInstance());
            tvIPCamConditionRemind.setLongClickable(false);
            tvIPCamConditionRemind.setHighlightColor(Color.TRANSPARENT);
        } catch (Exception e){

        }
    }

    private void showHelpDialog() {
        // Builds the help dialog in the app alert theme with one button that just dismisses it. A
        // custom layout is set as its view after create().
        ContextThemeWrapper ctx = new ContextThemeWrapper(activity, R.style.AppAlertDialogTheme);
        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx)
                .setPositiveButton(R.string.smart_link_help_ok, (dialog1, which) -> dialog1.dismiss())
                .setTitle(R.string.smart_link_help_title)
                .setMessage(R.string.smart_link_help_message);
        AlertDialog createDialog = dialog.create();
        createDialog.setView(activity.getLayoutInflater().inflate(R.layout.smart_link_help_dialog, null));
        createDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        createDialog.show();
    }

    // Load View

    private boolean isNewJob(DKSmartLinkJobInfo jobInfo) {
        // A missing job or a job id of 0 both count as new.
        return (jobInfo == null || jobInfo.getSmartLinkJobId() == 0) ? true : false;
    }

    private void registerBackKeyListener() {
        // Called from onResume so the view exists. The root view must be focusable in touch mode
        // and hold focus, or its key listener never sees the back key.
        View rootView = getView();
        if (rootView == null) return;
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                if (fragmentLoaded) {
                    pressBack();
                }
                // Back is consumed even while the fragment is still loading. It is ignored until
                // fragmentLoaded is set, instead of being passed to the activity.
                return true;
            }
            return false;
        });
    }

    private DKSmartLinkJobInfo loadSmartLinkJob(int jobId) {
        // Builds a separate job object from the stored one: ids, times, week and time zone are
        // copied, and each condition and execution entry is rebuilt as a new object.
        DKSmartLinkJobInfo jobInfo_load = new DKSmartLinkJobInfo();
        try {
            DKSmartLinkJobInfo jobInfo_real = DKCentralController.getInstance().getSmartLinkJobById(jobId);
            jobInfo_load.setSmartLinkJobId(jobInfo_real.getSmartLinkJobId());
            jobInfo_load.setStartTime(jobInfo_real.getStartTime());
            jobInfo_load.setEndTime(jobInfo_real.getEndTime());
            jobInfo_load.setWeek(jobInfo_real.getWeek());
            jobInfo_load.setTimeZone(jobInfo_real.getTimeZone());

            // Copy condition and execution info
            List<DKSmartLinkConditionInfo> conditionInfoList = new ArrayList<>();
            for (DKSmartLinkConditionInfo conditionInfo : jobInfo_real.getConditionList()) {
                DKSmartLinkConditionInfo newConditionInfo = new DKSmartLinkConditionInfo();
                // Enum values are rebuilt from their numeric values and locations go through
                // copyLocation. The new entries are thus separate objects from those returned by
                // getSmartLinkJobById, so the threshold and value changes made on this screen land
                // on the copies.
                newConditionInfo.setCondition(DKSmartLinkAction.valueOf(conditionInfo.getCondition().getValue()));       // Condition
                newConditionInfo.setConditionThreshold(conditionInfo.getConditionThreshold());                          // Threshold
                newConditionInfo.setLocation(copyLocation(conditionInfo.getLocation()));                                // Location
                newConditionInfo.setPeripheralId(conditionInfo.getPeripheralId());                                      // Peripheral ID
                newConditionInfo.setPeripheralType(DKPeripheralType.valueOf(conditionInfo.getPeripheralType().getValue())); // Peripheral Type
                conditionInfoList.add(newConditionInfo);
            }
            List<DKSmartLinkExecutionInfo> executionList = new ArrayList<>();
            for (DKSmartLinkExecutionInfo executionInfo : jobInfo_real.getExecutionList()) {
                DKSmartLinkExecutionInfo newExecutionInfo = new DKSmartLinkExecutionInfo();
                newExecutionInfo.setExecution(DKSmartLinkAction.valueOf(executionInfo.getExecution().getValue()));      // Execution
                newExecutionInfo.setPeripheralId(executionInfo.getPeripheralId());                                      // Peripheral ID
                newExecutionInfo.setPeripheralType(DKPeripheralType.valueOf(executionInfo.getPeripheralType().getValue())); // Peripheral Type
                newExecutionInfo.setExecutionValue(executionInfo.getExecutionValue());                                  // Execution Value
                executionList.add(newExecutionInfo);
            }
            jobInfo_load.setConditionList(conditionInfoList);
            jobInfo_load.setExecutionList(executionList);
            return jobInfo_load;
        } catch (Exception e) {
            // Any failure is logged, including a job that cannot be found. Whatever was copied so
            // far is returned.
            ErrorLogger.log(e);
            return jobInfo_load;
        }
    }

    private Location copyLocation(Location locationSource) {
        // Copies only latitude and longitude, under the provider name 'new'. A null location stays
        // null.
        if (locationSource == null) return null;
        Location location = new Location("new");
        location.setLatitude(locationSource.getLatitude());
        location.setLongitude(locationSource.getLongitude());
        return location;
    }

    // Set Picker

    private void setupPickers() {
        // Both time pickers get white text, and every number picker gets the shared ViewStyler
        // look before any values are set.
        ViewStyler.INSTANCE.styleTimePicker(StartTimePicker, Color.WHITE);
        ViewStyler.INSTANCE.styleTimePicker(EndTimePicker, Color.WHITE);
        ViewStyler.INSTANCE.styleNumberPicker(ConditionRegionPicker);
        ViewStyler.INSTANCE.styleNumberPicker(ConditionPeripheralPicker);

        ViewStyler.INSTANCE.styleNumberPicker(LocationRegionPicker);
        ViewStyler.INSTANCE.styleNumberPicker(ConditionThresholdPicker);
        ViewStyler.INSTANCE.styleNumberPicker(ExecutionRegionPicker);
        ViewStyler.INSTANCE.styleNumberPicker(ExecutionPeripheralPicker);
        ViewStyler.INSTANCE.styleNumberPicker(ExecutionValuePicker);
    }

    private void setupExecutionViews() {
        // A local copy of the field, read throughout this method and captured by nothing else.
        DKPeripheralType executionPeripheralType = this.executionPeripheralType;
        DKSmartLinkAction execution = executionInfo.getExecution();

        try {
            // A failure to find the icon or name is only logged, and the rest of the setup
            // continues.
            ivExecutionIcon.setImageResource(ExecutionTypeManager.INSTANCE.getExecutionIcon(executionPeripheralType));
            tvExecution.setText(ExecutionTypeManager.INSTANCE.getExecutionName(execution));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }

        // Setup Region Picker

        List<CopiedRegionInfo> currentRegions = new ArrayList<>();

        try {
            // If no region data exists, the list stays empty and the early return below applies.
            currentRegions = RegionManager.INSTANCE.getRegions();
        } catch (UserDataRegionNotExistException e) {
            ErrorLogger.log(e);
        }
        // With no regions at all, the device picker is hidden and the rest of the execution setup
        // is skipped, including the value pickers and listeners.
        if (currentRegions.size() == 0) {
            ExecutionPeripheralPicker.setVisibility(View.GONE);
            return;
        }

        List<Integer> regionIdList = new ArrayList<>();
        List<String> regionNameList = new ArrayList<>();
        Collections.sort(regionIdList, (o1, o2) -> o1.compareTo(o2));
        // Only regions holding at least one device of the execution type are offered. Picker index
        // i maps to regionIdList.get(i).
        for (CopiedRegionInfo regionInfo : currentRegions) {
            int peripheralsAmountInRegion = PeripheralManager.INSTANCE.getPeripheralCount(regionInfo.getRegionId(), executionPeripheralType);
            if (peripheralsAmountInRegion > 0) {
                regionIdList.add(regionInfo.getRegionId());
                regionNameList.add(regionInfo.getRegionName());
            }
        }

        // No region holds a peripheral of this type
        if(regionIdList.size() == 0){
            pressBack();
            return;
        }

        // Picker indexes run from 0 to n-1 with the region names as labels. Three qualifying
        // regions give indexes 0, 1 and 2.
        ExecutionRegionPicker.setMinValue(0);
        ExecutionRegionPicker.setMaxValue(regionIdList.size() - 1);
        ExecutionRegionPicker.setDisplayedValues(regionNameList.toArray(new String[regionNameList.size()]));

        DKPeripheralInfo peripheralInfo;
        CopiedRegionInfo regionInfo;
        String peripheralName = "";

        if (this.isNew) {

            try {
                // For a new job the prompt names the device type, formatted into
                // smart_link_select_device. An unknown type leaves the name empty.
                peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(executionPeripheralType));
            } catch (PeripheralInfoNotExistException e) {
                ErrorLogger.log(e);
            }

            peripheralInfo = null;
            regionInfo = null;

            tvExecutionSelectPeripheral.setVisibility(View.VISIBLE);
            tvExecutionSelectPeripheral.setText(String.format(getString(R.string.smart_link_select_device), peripheralName));
            tvExecutionRegionName.setVisibility(View.GONE);
            tvExecutionPeripheralName.setVisibility(View.GONE);

            // A new job starts on the first qualifying region.
            ExecutionRegionPicker.setValue(0);
            executionRegionId = regionIdList.get(0);

        } else {

            // An existing job whose device no longer exists makes the screen leave through
            // pressBack.
            peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(executionInfo.getPeripheralId());
            if(peripheralInfo == null){
                pressBack();
                return;
            }
            // The device's region is found through the MAC address of its group gateway.
            DKGatewayInfo gatewayInfo = DKDeviceManager.getInstance().getGatewayById(peripheralInfo.getGroupGatewayId());
            regionInfo = null;
            try {
                regionInfo = RegionManager.INSTANCE.getRegionByGatewayMac(gatewayInfo.getMacAddress());
            } catch (UserDataRegionNameForGWNotExistException e) {
                ErrorLogger.log(e);
            }

            tvExecutionSelectPeripheral.setVisibility(View.GONE);
            tvExecutionRegionName.setVisibility(View.VISIBLE);
            tvExecutionRegionName.setText("");
            tvExecutionPeripheralName.setVisibility(View.VISIBLE);
            tvExecutionPeripheralName.setText(peripheralInfo.getPeripheralName());
            String regionName = regionInfo != null ? regionInfo.getRegionName() : "";
            tvExecutionSelectPeripheral.setText(peripheralInfo.getPeripheralName() + "\n" + regionName);

            int selectedIndex;

            // With a single region, or an unknown region, index 0 is used. Otherwise the region's
            // position in regionIdList is used, and indexOf gives -1 when that region is not in
            // the list, which also falls back to 0.
            if(regionIdList.size() == 1 || regionInfo == null) {
                selectedIndex = -1;
            } else {
                selectedIndex = regionIdList.indexOf(regionInfo.getRegionId());
            }

            if(selectedIndex == -1){
                ExecutionRegionPicker.setValue(0);
                executionRegionId = regionIdList.get(0);
            }else{
                ExecutionRegionPicker.setValue(selectedIndex);
                executionRegionId = regionInfo.getRegionId();
            }
        }

        // No wrapping, so scrolling stops at the first and last region.
        ExecutionRegionPicker.setWrapSelectorWheel(false);

        // A tap on the picker performs the row click, which closes the picker.
        ExecutionRegionPicker.setOnClickListener(v -> rlExecutionSelectPeripheral.performClick());

        // Changing region rebuilds the device list with no preselection. The first device of the
        // new region is stored into executionInfo at once.
        ExecutionRegionPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            executionRegionId = regionIdList.get(newVal);
            setupExecutionPeripheralPicker(null);
        });

        // Execution Peripheral Picker

        setupExecutionPeripheralPicker(peripheralInfo);

        // Execution Value

        if (isExecutionValueAction(execution)) {
            // The value row appears only for actions that carry a value.
            setupExecutionValue(execution);
        } else {
            rlExecutionValue.setVisibility(View.GONE);
            llExecutionValueSetting.setVisibility(View.GONE);
        }

        // The hint is shown only when an IR remote is the execution device.
        if (executionPeripheralType.equals(DKPeripheralType.IR_REMOTE)) {
            tvIRRemotePickerHint.setVisibility(View.VISIBLE);
        } else {
            tvIRRemotePickerHint.setVisibility(View.GONE);
        }

        // Set execution peripheral name

        if (this.isNew) {

            // selectExecutionPeripheral, run during picker setup, hid the prompt and showed the
            // names. For a new job the prompt is put back, so the user still sees that no choice
            // has been made.
            tvExecutionSelectPeripheral.setVisibility(View.VISIBLE);
            tvExecutionSelectPeripheral.setText(String.format(getString(R.string.smart_link_select_device), peripheralName));
            tvExecutionRegionName.setVisibility(View.GONE);
            tvExecutionPeripheralName.setVisibility(View.GONE);

        }
    }

    private void setupExecutionValue(DKSmartLinkAction mExecution) {
        // Fills ExecutionValuePicker with the labels for the action and selects the index matching
        // the stored value. The change listener maps a picked index back into executionInfo.
        llExecutionValueSetting.setVisibility(View.VISIBLE);
        rlExecutionValue.setVisibility(View.VISIBLE);
        // Read before the builder runs; each builder may store its own default into executionInfo.
        float executionValue = executionInfo.getExecutionValue();
        ArrayList<String> texts = null;

        switch (mExecution) {
            case THERMOSTAT_ADJUST_TEMPERATURE:

                texts = buildTemperatureOptions(executionValue);

                tvExecutionValuteSetting.setText(R.string.smart_link_value_temperature);
                break;
            case LIGHT_BULB_ON:

                texts = buildBrightnessOptions((int) executionValue);

                if(executionValue == 0) executionInfo.setExecutionValue(80);

                // Change Hint text

                tvExecutionValuteSetting.setText(R.string.smart_link_value_brightness);
                break;
            case SMOKE_DETECTOR_TRIGGER_ALARM:

                texts = buildSmokeOptions((int) executionValue);

                tvExecutionValuteSetting.setText(R.string.smart_link_value_alarm_level);

                break;
            case RGB_LIGHT_RGB_CONTROL:

                texts = buildRgbOptions((int) executionValue);

                tvExecutionValuteSetting.setText(R.string.smart_link_value_colour);

                break;

            default:
                // Actions without a case here, such as RGB_LIGHT_STRIP_ON, which
                // isExecutionValueAction accepts, leave texts null. The settings block is hidden
                // here and the picker below.
                llExecutionValueSetting.setVisibility(View.GONE);
                break;
        }

        if (texts != null) {
            ExecutionValuePicker.setWrapSelectorWheel(false);

            ExecutionValuePicker.setOnClickListener(v -> rlExecutionValue.performClick());

            // Effectively final copy so the listener lambda can capture the label list.
            ArrayList<String> optionTexts = texts;
            ExecutionValuePicker.setOnValueChangedListener((picker, oldIndex, newIndex) -> {
                if(!isAdded()) return;  // Ignore changes once the fragment is detached
                tvExecutionValue.setText(optionTexts.get(newIndex));
                switch (mExecution) {
                    case THERMOSTAT_ADJUST_TEMPERATURE:
                        // Labels are parsed back into values: Off stores 7.5, On stores 28.5,
                        // Celsius labels such as '25.0°C' store 25.0, and Fahrenheit labels are
                        // converted to Celsius. The stored value is thus a Celsius number or one
                        // of the two markers.
                        if (optionTexts.get(newIndex).equals(getString(R.string.thermostat_temperature_off))) {
                            executionInfo.setExecutionValue(7.5f);
                        } else if (optionTexts.get(newIndex).equals(getString(R.string.thermostat_temperature_on))) {
                            executionInfo.setExecutionValue(28.5f);
                        } else if(HomeSettings.INSTANCE.getTemperatureUnit().equals(TemperatureType.CELSIUS))
                            executionInfo.setExecutionValue(Float.parseFloat(optionTexts.get(newIndex).replace("°C",""))); // Temperature - Target Temperature
                        else
                            executionInfo.setExecutionValue(HomeUtils.INSTANCE.fahrenheitToCelsius(Float.parseFloat(optionTexts.get(newIndex).replace("°F",""))));
                        break;
                    case LIGHT_BULB_ON:
                        // Index 0 is 20%, so index 60 stores 80.
                        executionInfo.setExecutionValue(newIndex + 20); // Light Bulb - Brightness
                        break;
                    case SMOKE_DETECTOR_TRIGGER_ALARM:
                        // Index 0 is level 1, so index 2 stores level 3.
                        executionInfo.setExecutionValue(newIndex + 1); // Smoke Detector - Trigger Level
                        break;
                    case RGB_LIGHT_RGB_CONTROL:
                        // The index itself is the stored colour value, 0 to 3, in the order of
                        // rgbColorNames.
                        executionInfo.setExecutionValue(newIndex);
                        break;
                    default:
                        break;
                }
            });
        } else {
            ExecutionValuePicker.setVisibility(View.GONE);
        }
    }

    private ArrayList<String> buildRgbOptions(int executionValue) {
        // Four colour names in a fixed order. The stored value is used directly as the index, and
        // a new job is reset to 0, the first name.
        ArrayList<String> rgbList = new ArrayList<>();
        int selectedIndex = 0;
        rgbColorNames = new String[]{
                getString(R.string.rgb_colour_white),
                getString(R.string.rgb_colour_red),
                getString(R.string.rgb_colour_green),
                getString(R.string.rgb_colour_blue)};

        if (isNew) {
            executionInfo.setExecutionValue(0);
            executionValue = 0;
        }

        rgbList.addAll(Arrays.asList(rgbColorNames));
        selectedIndex = executionValue;
        setValuePicker(rgbList, selectedIndex);
        tvExecutionValue.setText(rgbList.get(selectedIndex));

        return rgbList;
    }

    private ArrayList<String> buildSmokeOptions(int executionValue) {
        // Labels for levels 1 to 10, each with the level suffix. The index is the value minus 1,
        // so the new-job default of 3 selects index 2.
        ArrayList<String> texts;
        texts = new ArrayList<>();
        int option = 0;
        if (isNew) {
            executionInfo.setExecutionValue(3);
            executionValue = 3; // Smoke Detector - Trigger Level
        }
        for (int i = 1; i <= 10; i++) {
            texts.add(i + getString(R.string.smart_link_level_suffix));
        }
        option = executionValue - 1;
        setValuePicker(texts, option);
        tvExecutionValue.setText(texts.get(option));
        return texts;
    }

    private ArrayList<String> buildBrightnessOptions(int executionValue) {
        // Labels 20% to 100%, 81 entries. A new job, or a stored value under 20, is set to 80,
        // which selects index 80 - 20 = 60.
        ArrayList<String> texts;
        texts = new ArrayList<>();
        int option = 0;
        if (isNew || executionValue < 20) {
            executionInfo.setExecutionValue(80); // Light Bulb - Brightness

            executionValue = 80;
        }
        for (int i = 20; i <= 100; i++) {
            texts.add(i + "%");
        }
        option = executionValue - 20;

        setValuePicker(texts, option);
        tvExecutionValue.setText(texts.get(option));
        return texts;
    }

    private ArrayList<String> buildTemperatureOptions(float executionValue) {
        // Builds 43 labels: Off, then 41 steps from 8.0 to 28.0 in 0.5 increments, then On. It
        // selects the label for the stored value and shows it in tvExecutionValue.
        ArrayList<String> texts = new ArrayList<>();
        float option = 0;
        if(HomeSettings.INSTANCE.getTemperatureUnit().equals(TemperatureType.CELSIUS)) {
            if (isNew) {
                executionInfo.setExecutionValue(25);
                executionValue = 25;// Temperature - Target Temperature
            }
            texts.add(getString(R.string.thermostat_temperature_off));
            option = 8; // Set to 8 Deg as start
            // Float formatting gives labels such as '8.0°C' and '8.5°C'. The lookup below builds
            // the same string, so 25 becomes '25.0°C' at index 1 + (25 - 8) / 0.5 = 35.
            for (int i = 0; i < 41; i++) {
                texts.add(option + "°C");
                option += 0.5f;
            }


            // Set Last Value Again
            texts.add(getString(R.string.thermostat_temperature_on));
            // 7.5 and 28.5, the values the listener stores for Off and On, select the first index,
            // 0, and the last, 42.
            if (executionValue == 7.5f) {
                option = 0;
                setValuePicker(texts, (int) option);
                tvExecutionValue.setText(getString(R.string.thermostat_temperature_off));
            } else if (executionValue == 28.5f) {
                option = 42;
                setValuePicker(texts, (int) option);
                tvExecutionValue.setText(getString(R.string.thermostat_temperature_on));
            } else {
                option = texts.indexOf(executionValue + "°C");
                setValuePicker(texts, (int) option);
                tvExecutionValue.setText(executionValue + "°C");
            }
        }else{
            // Fahrenheit: a new job stores 25 in Celsius but shows 77. An existing value is
            // converted with celsiusToFahrenheitTable, the same function that makes the labels, so
            // indexOf can match the string.
            if (isNew) {
                executionInfo.setExecutionValue(25);
                executionValue = 77;// Temperature - Target Temperature
            } else
                executionValue = HomeUtils.INSTANCE.celsiusToFahrenheitTable(executionValue);

            texts.add(getString(R.string.thermostat_temperature_off));

            option = 8; // Set to 8 Deg as start
            for (int i = 0; i < 41; i++) {
                texts.add(HomeUtils.INSTANCE.celsiusToFahrenheitTable(option) + "°F");
                option += 0.5f;
            }

            // Set Last Value Again
            texts.add(getString(R.string.thermostat_temperature_on));

            // 45.5 and 83.5 are compared with the converted value to pick the Off and On entries.
            if (executionValue == 45.5f) {
                option = 0;
                setValuePicker(texts, (int) option);
                tvExecutionValue.setText(getString(R.string.thermostat_temperature_off));
            } else if (executionValue == 83.5f) {
                option = 42;
                setValuePicker(texts, (int) option);
                tvExecutionValue.setText(getString(R.string.thermostat_temperature_on));
            } else {
                option = texts.indexOf(executionValue + "°F");
                setValuePicker(texts, (int) option);
                tvExecutionValue.setText(executionValue + "°F");
            }
        }
        return texts;
    }

    private void setValuePicker(ArrayList<String> texts, int option) {
        // Clears the old labels before changing the range, because NumberPicker checks displayed
        // labels against its range. The new labels are then installed and option is selected.
        String[] stringFromList = texts.toArray(new String[texts.size()]);

        ExecutionValuePicker.setDisplayedValues(null);
        ExecutionValuePicker.setMinValue(0);
        ExecutionValuePicker.setMaxValue(texts.size() - 1);
        ExecutionValuePicker.setDisplayedValues(stringFromList);
        ExecutionValuePicker.setValue(option);
    }

    private void setupExecutionPeripheralPicker(DKPeripheralInfo peripheralInfo) {

        ExecutionPeripheralPicker.invalidate();
        List<DKPeripheralInfo> peripheralList = new ArrayList<>();

        try {
            // No devices leaves the list empty, which leads to pressBack further down.
            peripheralList = PeripheralManager.INSTANCE.getPeripherals(executionRegionId, executionPeripheralType);
        } catch (PeripheralInfoArrayEmptyException e) {
        }

        List<PeripheralOption> peripheralOptionList = new ArrayList<>();

        // Each socket gives three options, '(A)', '(B)' and '(All)', with values 1, 2 and 3.
        // Choosing one writes that value as the execution value.
        if (executionPeripheralType.equals(DKPeripheralType.POWER_SOCKET)) {
            for(DKPeripheralInfo dkPeripheralInfo : peripheralList) {
                if(dkPeripheralInfo != null) {
                    peripheralOptionList.add(new PeripheralOption(dkPeripheralInfo.getPeripheralType(), dkPeripheralInfo.getPeripheralId(), dkPeripheralInfo.getPeripheralName() + "(A)", 1));
                    peripheralOptionList.add(new PeripheralOption(dkPeripheralInfo.getPeripheralType(), dkPeripheralInfo.getPeripheralId(), dkPeripheralInfo.getPeripheralName() + "(B)", 2));
                    peripheralOptionList.add(new PeripheralOption(dkPeripheralInfo.getPeripheralType(), dkPeripheralInfo.getPeripheralId(), dkPeripheralInfo.getPeripheralName() + "(All)", 3));
                }
            }
        } else if(executionPeripheralType.equals(DKPeripheralType.IR_REMOTE)) {
            // Each IR remote gives one option per air-conditioner controller, named after the
            // controller and carrying the controller's unique id as its value.
            for (DKPeripheralInfo mPeripheralInfo : peripheralList) {
                DKIRRemoteStatusInfo irRemoteInfo = (DKIRRemoteStatusInfo) (mPeripheralInfo != null ? mPeripheralInfo.getCurrentStatus() : null);
                for (DKRemoteController remoteController : irRemoteInfo.getControllerList()) {
                    if (remoteController.getType().equals(DKIRRemoteType.AIR_CONDITION)) {
                        peripheralOptionList.add(new PeripheralOption(mPeripheralInfo.getPeripheralType(), mPeripheralInfo.getPeripheralId(), remoteController.getName(), remoteController.getUniqueId()));
                    }
                }
            }
        } else {
            // Other device types give one option per device with value 0, which
            // selectExecutionPeripheral does not write.
            for(DKPeripheralInfo mPeripheralInfo : peripheralList) {
                if(mPeripheralInfo != null) {
                    peripheralOptionList.add(new PeripheralOption(mPeripheralInfo.getPeripheralType(), mPeripheralInfo.getPeripheralId(), mPeripheralInfo.getPeripheralName()));
                }
            }
        }

        // Sorted by label with String.compareTo, which is case-sensitive: 'Zeta' sorts before
        // 'alpha'.
        Collections.sort(peripheralOptionList, (o1, o2) -> o1.peripheralName.compareTo(o2.peripheralName));

        // No option in the chosen region means there is nothing to run the action on, so the
        // screen leaves.
        if(peripheralOptionList.size() == 0){
            pressBack();
            return;
        }

        // Same reset order as setValuePicker: labels are cleared before the range changes.
        ExecutionPeripheralPicker.setDisplayedValues(null);
        ExecutionPeripheralPicker.setMinValue(0);
        ExecutionPeripheralPicker.setMaxValue(peripheralOptionList.size() - 1);
        List<String> stringList = new ArrayList<>();
        for(PeripheralOption peripheralOption : peripheralOptionList){
            stringList.add(peripheralOption.peripheralName);
        }
        ExecutionPeripheralPicker.setDisplayedValues(stringList.toArray(new String[stringList.size()]));

        int selectedIndex = -1;

        if(peripheralOptionList.size() != 0) {

            if (peripheralInfo != null) {

                selectedIndex = peripheralOptionList.indexOf(peripheralInfo);

                // Socket options must match both the device id and the value, so a saved value of
                // 3 selects that device's '(All)' option. Other types take the first option with
                // the device id, after sorting.
                if(executionPeripheralType.equals(DKPeripheralType.POWER_SOCKET)) {
                    for (int i = 0; i < peripheralOptionList.size(); i++) {
                        PeripheralOption peripheralOption = peripheralOptionList.get(i);
                        if(peripheralOption != null) {
                            if(peripheralOption.peripheralId == peripheralInfo.getPeripheralId()) {
                                if(peripheralOption.value == executionInfo.getExecutionValue()) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < peripheralOptionList.size(); i++) {
                        PeripheralOption peripheralOption = peripheralOptionList.get(i);
                        if(peripheralOption != null) {
                            if (peripheralOption.peripheralId == peripheralInfo.getPeripheralId()) {
                                selectedIndex = i;
                                break;
                            }

                        }
                    }
                }
            }
        }
        PeripheralOption pickedOption = null;

        // -1 covers a new job, a region change and a saved device that was not found. Each of
        // these selects the first sorted option.
        if(selectedIndex == -1){
            ExecutionPeripheralPicker.setValue(0);
            pickedOption = peripheralOptionList.get(0);
        } else {
            ExecutionPeripheralPicker.setValue(selectedIndex);
            pickedOption = peripheralOptionList.get(selectedIndex);
        }

        // The picked option goes into executionInfo right away, so a new job already has a device
        // even if the user never scrolls.
        selectExecutionPeripheral(pickedOption);

        ExecutionPeripheralPicker.setWrapSelectorWheel(false);

        // A scroll stores the option and marks the execution side ready.
        ExecutionPeripheralPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectExecutionPeripheral(peripheralOptionList.get(newVal));
            Logger.d("ExecutionSetFlag set True");
            executionReady = true;
            updateSaveButton();

        });

        // A tap on the picker performs the row click, which closes it.
        ExecutionPeripheralPicker.setOnClickListener(v -> {
            rlExecutionSelectPeripheral.performClick();
            updateSaveButton();
        });
    }

    private void updateSaveButton() {
        // Enables save only when both sides are ready; grey text marks the disabled state.
        // setEndTime may recolour the text later without changing whether it is enabled.
        if (conditionReady && executionReady) {
            tvSaveSmartLink.setTextColor(Color.WHITE);
            tvSaveSmartLink.setEnabled(true);
        } else {
            tvSaveSmartLink.setTextColor(Color.GRAY);
            tvSaveSmartLink.setEnabled(false);
        }
    }


    private void selectExecutionPeripheral(final PeripheralOption peripheralOption){
        // Shows the region and device names in place of the prompt and writes the option's id and
        // type into executionInfo. A nonzero option value (a socket side or an IR controller id)
        // replaces the execution value.
        tvExecutionSelectPeripheral.setVisibility(View.GONE);
        tvExecutionRegionName.setVisibility(View.VISIBLE);
        try {
            // A region lookup failure is only logged, and the region text keeps its old value.
            tvExecutionRegionName.setText(RegionManager.INSTANCE.getRegionById(executionRegionId).getRegionName());
        } catch (UserDataRegionNotExistException e) {
            ErrorLogger.log(e);
        }
        tvExecutionPeripheralName.setVisibility(View.VISIBLE);
        tvExecutionPeripheralName.setText(peripheralOption.peripheralName);
        executionInfo.setPeripheralId(peripheralOption.peripheralId);

        executionInfo.setPeripheralType(peripheralOption.peripheralType);
        if (peripheralOption.value != 0) {
            executionInfo.setExecutionValue(peripheralOption.value);
        }
    }

    /**
     * Actions whose executions carry a value and therefore get the value row.
     */
    private boolean isExecutionValueAction(DKSmartLinkAction action) {
        boolean result;
        switch (action) {
            case THERMOSTAT_ADJUST_TEMPERATURE:         // Temperature - Target Temperature
            case LIGHT_BULB_ON:                         // Light Bulb - Brightness
            case SMOKE_DETECTOR_TRIGGER_ALARM:          // Smoke Detector - Trigger Level
            case RGB_LIGHT_RGB_CONTROL:
            case RGB_LIGHT_STRIP_ON:                    // RGB Stripe Light - RGB control
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    private void setupConditionViews() {

        // Setup Condition Type

        DKSmartLinkAction conditionAction = conditionInfo.getCondition();
        // A failure to find the icon or name is only logged, and the setup continues.
        try {
            ivConditionIcon.setImageResource(AirQualityFormatter.INSTANCE.getConditionIcon(conditionAction));
            tvCondition.setText(AirQualityFormatter.INSTANCE.getConditionName(conditionAction));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }

        // Setup Condition Threshold

        if (isConditionThresholdAction(conditionAction)) {
            // Threshold actions show the threshold row and, unless a case below hides it, the
            // compare text.
            rlConditionThreshold.setVisibility(View.VISIBLE);
            llConditionCompare.setVisibility(View.VISIBLE);
            // Read once here; each builder may replace it with a default stored into conditionInfo
            // for a new job.
            float conditionThreshold = conditionInfo.getConditionThreshold();
            // Stays empty for actions without a case below; the listener is attached either way.
            String[] labels = new String[0];

            switch (conditionAction) {

                case WEATHER_TEMPERATURE_GREATER_THAN:
                    labels = buildTemperatureOptionsForCondition((int)conditionThreshold, conditionAction);
                    tvConditionCompare.setText(R.string.smart_link_compare_temperature_above);
                    break;

                case WEATHER_TEMPERATURE_LESS_THAN:
                    labels = buildTemperatureOptionsForCondition((int)conditionThreshold, conditionAction);
                    tvConditionCompare.setText(R.string.smart_link_compare_temperature_below);
                    break;

                case WEATHER_HUMIDITY_GREATER_THAN:
                    labels = buildHumidityOptions((int) conditionThreshold);

                    tvConditionCompare.setText(R.string.smart_link_compare_humidity_above);
                    break;

                case WEATHER_HUMIDITY_LESS_THAN:
                    labels = buildHumidityOptions((int) conditionThreshold);

                    tvConditionCompare.setText(R.string.smart_link_compare_humidity_below);
                    break;

                // Location thresholds are distances, and a new job starts at 1000. The suffix
                // follows the distance setting: the metre suffix for KILOMETER, the mile suffix
                // otherwise.
                case USER_ARRIVAL:
                case USER_LEAVE:
                    llConditionCompare.setVisibility(View.GONE);
                    if (isNew) {
                        conditionInfo.setConditionThreshold(1000);
                        conditionThreshold = 1000;

                    }
                    labels = setupLocationThreshold((int) conditionThreshold, getString(HomeSettings.INSTANCE.getDistanceUnit().equals(HomeSettings.DistanceUnit.KILOMETER) ? R.string.unit_metre_suffix : R.string.unit_mile_suffix));
                    break;

                case AIR_DETECTOR_PM25_GREATER_THAN:
                    tvConditionCompare.setText(R.string.smart_link_compare_pm25_above);
                    // Air-detector labels and values come from AirQualityFormatter, and the value
                    // list depends on the condition's device id.
                    labels = setupConditionThreshold((int)conditionThreshold,conditionAction);
                    break;

                case AIR_DETECTOR_PM25_LESS_THAN:
                    tvConditionCompare.setText(R.string.smart_link_compare_pm25_below);
                    labels = setupConditionThreshold((int)conditionThreshold,conditionAction);
                    break;

                case AIR_DETECTOR_VOC_GREATER_THAN:
                    tvConditionCompare.setText(R.string.smart_link_compare_voc_above);
                    labels = setupConditionThreshold((int)conditionThreshold,conditionAction);
                    break;

                case AIR_DETECTOR_VOC_LESS_THAN:
                    tvConditionCompare.setText(R.string.smart_link_compare_voc_below);
                    labels = setupConditionThreshold((int)conditionThreshold,conditionAction);
                    break;
                // Taiseia AC Temperature

                case TAISEIA_AC_TEMPERATURE_GREATER_THAN:
                    labels = buildTemperatureOptionsForCondition((int)conditionThreshold, conditionAction);
                    tvConditionCompare.setText(R.string.smart_link_compare_temperature_above);
                    break;

                case TAISEIA_AC_TEMPERATURE_LESS_THAN:
                    labels = buildTemperatureOptionsForCondition((int)conditionThreshold, conditionAction);
                    tvConditionCompare.setText(R.string.smart_link_compare_temperature_below);
                    break;

                default:
                    // Any other threshold action gets no compare text and keeps the empty label
                    // array.
                    llConditionCompare.setVisibility(View.GONE);
            }

            ConditionThresholdPicker.setWrapSelectorWheel(false);

            // A tap on the picker performs the row click, which closes it.
            ConditionThresholdPicker.setOnClickListener(v -> rlConditionThreshold.performClick());

            // Effectively final copy so the listener lambda can capture the labels.
            String[] pickerLabels = labels;
            ConditionThresholdPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
                tvConditionThreshold.setText(pickerLabels[newVal]);
                tvConditionThreshold.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                switch (conditionAction) {
                    case WEATHER_TEMPERATURE_LESS_THAN:
                    case WEATHER_TEMPERATURE_GREATER_THAN:
                        // Celsius labels such as '35°C' parse to 35. Fahrenheit labels are
                        // converted back, so the threshold is kept in Celsius.
                        if(HomeSettings.INSTANCE.getTemperatureUnit().equals(TemperatureType.CELSIUS))
                            conditionInfo.setConditionThreshold(Float.parseFloat(pickerLabels[newVal].replace("°C","")));
                        else
                            conditionInfo.setConditionThreshold(HomeUtils.INSTANCE.fahrenheitToCelsius(Float.parseFloat(pickerLabels[newVal].replace("°F",""))));
                        break;
                    case WEATHER_HUMIDITY_LESS_THAN:
                    case WEATHER_HUMIDITY_GREATER_THAN:
                        // A label such as '75%' parses to 75.
                        conditionInfo.setConditionThreshold(Float.parseFloat(pickerLabels[newVal].replace("%","")));
                        break;
                    case USER_ARRIVAL:
                    case USER_LEAVE:
                        // The index maps to distance 1000, 1500, 2000 or 2500 whatever the labels
                        // show, so '0.9' in miles still stores 1500.
                        switch (newVal) {
                            case 0:
                                conditionInfo.setConditionThreshold(1000);
                                break;
                            case 1:
                                conditionInfo.setConditionThreshold(1500);
                                break;
                            case 2:
                                conditionInfo.setConditionThreshold(2000);
                                break;
                            case 3:
                                conditionInfo.setConditionThreshold(2500);
                                break;
                        }
                        break;
                    case AIR_DETECTOR_PM25_GREATER_THAN:
                    case AIR_DETECTOR_PM25_LESS_THAN:
                    case AIR_DETECTOR_VOC_GREATER_THAN:
                    case AIR_DETECTOR_VOC_LESS_THAN:
                        // The stored value is the entry at the same index in the formatter's value
                        // list for this condition and device.
                        conditionInfo.setConditionThreshold(AirQualityFormatter.INSTANCE.getThresholdValues(conditionAction, conditionInfo.getPeripheralId())[newVal]);
                        break;
                    case TAISEIA_AC_TEMPERATURE_LESS_THAN:
                    case TAISEIA_AC_TEMPERATURE_GREATER_THAN:
                        if(HomeSettings.INSTANCE.getTemperatureUnit().equals(TemperatureType.CELSIUS))
                            conditionInfo.setConditionThreshold(Float.parseFloat(pickerLabels[newVal].replace("°C", "")));
                        else
                            conditionInfo.setConditionThreshold(HomeUtils.INSTANCE.fahrenheitToCelsius(Float.parseFloat(pickerLabels[newVal].replace("°F",""))));
                        break;
                }
            });
        } else {
            // Actions without a threshold hide both the row and the compare text.
            rlConditionThreshold.setVisibility(View.GONE);
            llConditionCompare.setVisibility(View.GONE);
        }

        // Setup Region Picker

        List<CopiedRegionInfo> currentRegions = new ArrayList<>();

        try {
            currentRegions = RegionManager.INSTANCE.getRegions();
        } catch (UserDataRegionNotExistException e) {
            ErrorLogger.log(e);
        }

        // With no regions at all, the device picker is hidden and the rest of the condition setup
        // is skipped.
        if (currentRegions.size() == 0) {
            ConditionPeripheralPicker.setVisibility(View.GONE);
            return;
        }

        // Location conditions: every region is offered, a region is stored instead of a device,
        // and the method returns before the device pickers.
        if (conditionInfo.getCondition().equals(DKSmartLinkAction.USER_ARRIVAL) || conditionInfo.getCondition().equals(DKSmartLinkAction.USER_LEAVE)) {
            LocationRegionPicker.setMinValue(0);
            LocationRegionPicker.setMaxValue(currentRegions.size() - 1);
            List<String> regionNameList = new ArrayList<>();
            for (CopiedRegionInfo copiedRegionInfo : currentRegions) {
                if (copiedRegionInfo != null) {
                    regionNameList.add(copiedRegionInfo.getRegionName());
                }
            }
            LocationRegionPicker.setDisplayedValues(regionNameList.toArray(new String[regionNameList.size()]));
            LocationRegionPicker.setWrapSelectorWheel(false);
            if (currentRegions.size() == 1) LocationRegionPicker.setValue(0);
            LocationRegionPicker.setOnClickListener(v -> rlConditionSelectPeripheral.performClick());
            List<CopiedRegionInfo> regionList = currentRegions;
            // Picking a region stores its id and location in conditionInfo and shows its name. A
            // missing location is only logged, and the previous location stays.
            LocationRegionPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
                Logger.d("LocationRegionPicker onValueChanged");
                conditionRegionId = regionList.get(newVal).getRegionId();
                tvConditionSelectPeripheral.setVisibility(View.GONE);
                tvConditionPeripheralName.setVisibility(View.GONE);
                tvConditionRegionName.setVisibility(View.VISIBLE);
                tvConditionRegionName.setText(regionList.get(newVal).getRegionName());
                String regionName = regionList.get(newVal).getRegionName();
                tvConditionSelectPeripheral.setText(regionName);
                try {
                    conditionInfo.setLocation(RegionManager.INSTANCE.getRegionLocation(regionList.get(newVal).getRegionId()));
                } catch (UserDataRegionLocationNotExistException e) {
                    ErrorLogger.log(e);
                }
            });
            if (isNew) {
                // A new job asks the user to pick a region. The default region is preselected, or
                // the first region if there is no default.
                tvConditionSelectPeripheral.setVisibility(View.VISIBLE);
                tvConditionSelectPeripheral.setText(R.string.smart_link_select_region);
                tvConditionRegionName.setVisibility(View.GONE);
                tvConditionPeripheralName.setVisibility(View.GONE);
                try {
                    conditionRegionId = RegionManager.INSTANCE.getDefaultRegion().getRegionId();
                } catch (UserDataRegionNotExistException e) {
                    conditionRegionId = currentRegions.get(0).getRegionId();
                }
            } else {
                tvConditionSelectPeripheral.setVisibility(View.GONE);
                tvConditionPeripheralName.setVisibility(View.GONE);
                tvConditionRegionName.setVisibility(View.VISIBLE);
                try {
                    // An existing job finds its region from the stored location.
                    conditionRegionId = RegionManager.INSTANCE.getRegionByLocation(conditionInfo.getLocation()).getRegionId();
                    tvConditionRegionName.setText(RegionManager.INSTANCE.getRegionById(conditionRegionId).getRegionName());
                } catch (UserDataRegionNotExistException e) {
                    ErrorLogger.log(e);
                }
            }

            // Finds the picker index of conditionRegionId. If no region matches, the loop ends at
            // the list size and index 0 is used.
            int selectedRegionIndex = 0;
            for (CopiedRegionInfo copiedRegionInfo : currentRegions) {
                if (copiedRegionInfo.getRegionId() == conditionRegionId) break;
                selectedRegionIndex += 1;
            }
            if (selectedRegionIndex >= currentRegions.size()) selectedRegionIndex = 0;
            LocationRegionPicker.setValue(selectedRegionIndex);
            // Runs for new and existing jobs alike, so the stored location is refreshed from the
            // selected region during setup.
            try {
                tvConditionRegionName.setText(RegionManager.INSTANCE.getRegionById(conditionRegionId).getRegionName());
                conditionInfo.setLocation(RegionManager.INSTANCE.getRegionLocation(conditionRegionId));
            } catch (UserDataRegionLocationNotExistException | UserDataRegionNotExistException e) {
                ErrorLogger.log(e);
            }
            // Location conditions are saved with the MOBILE_DEVICE type.
            conditionInfo.setPeripheralType(DKPeripheralType.MOBILE_DEVICE);

            return;
        }

        // A local copy of the field, read by the region filter below.
        DKPeripheralType conditionPeripheralType = this.conditionPeripheralType;

        List<Integer> regionIdList = new ArrayList<>();
        List<String> regionNameList = new ArrayList<>();

        for (CopiedRegionInfo copiedRegionInfo : currentRegions) {
            int pAmountInRegion = PeripheralManager.INSTANCE.getPeripheralCount(copiedRegionInfo.getRegionId(), conditionPeripheralType);
            if (pAmountInRegion > 0) {
                // For IP cameras a region counts only if at least one of its cameras has motion
                // detection mode ON.
                if(conditionPeripheralType == DKPeripheralType.IP_CAM) {
                    List<DKPeripheralInfo> ipCamPeripherals = new ArrayList<>();
                    try {
                        ipCamPeripherals = PeripheralManager.INSTANCE.getPeripherals(copiedRegionInfo.getRegionId(), conditionPeripheralType);
                    } catch (PeripheralInfoArrayEmptyException e) {
                    }
                    boolean getActive = false;
                    for(DKPeripheralInfo mPeripheralInfo : ipCamPeripherals) {
                        if(mPeripheralInfo != null) {
                            try {
                                // A NotInitializedException for one camera is logged and the next
                                // camera is checked.
                                if(DKCentralController.getInstance().getIPCamMotionDetectionConfig(mPeripheralInfo.getPeripheralId()).getMode() == DKIPCamMotionDetectionConfig.IPCAM_MOTION_MODE.IPCAM_MOTION_MODE_ON) {
                                    getActive = true;
                                    break;
                                }
                            } catch (NotInitializedException e) {
                                ErrorLogger.log(e);
                            }
                        }
                    }
                    if(getActive) {
                        regionIdList.add(copiedRegionInfo.getRegionId());
                        regionNameList.add(copiedRegionInfo.getRegionName());
                    }
                } else {
                    regionIdList.add(copiedRegionInfo.getRegionId());
                    regionNameList.add(copiedRegionInfo.getRegionName());
                }
            }
        }

        // No region holds a usable peripheral of this type
        if(regionIdList.size() == 0){
            // No qualifying region means there is nothing to watch, so the screen leaves.
            pressBack();
            return;
        }

        // Index i maps to regionIdList.get(i), as on the execution side.
        ConditionRegionPicker.setMinValue(0);
        ConditionRegionPicker.setMaxValue(regionIdList.size() - 1);
        ConditionRegionPicker.setDisplayedValues(regionNameList.toArray(new String[regionNameList.size()]));

        DKPeripheralInfo peripheralInfo;
        DKGatewayInfo gatewayInfo;
        String peripheralName = "";

        if (isNew) {

            try {
                peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(conditionPeripheralType));
            } catch (PeripheralInfoNotExistException e) {
                ErrorLogger.log(e);
            }
            peripheralInfo = null;

            // A new job starts on the first qualifying region.
            ConditionRegionPicker.setValue(0);
            conditionRegionId = regionIdList.get(0);

            // Light-bulb conditions store fixed thresholds: 80 for on, 0 for off.
            switch(conditionAction) {
                case LIGHT_BULB_ON:
                    conditionInfo.setConditionThreshold(80);
                break;
                case LIGHT_BULB_OFF:
                    conditionInfo.setConditionThreshold(0);
                    break;
            }

        } else {

            // An existing job whose device no longer exists makes the screen leave.
            peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(conditionInfo.getPeripheralId());


            if(peripheralInfo == null){
                pressBack();
                return;
            }

            gatewayInfo = DKDeviceManager.getInstance().getGatewayById(peripheralInfo.getGroupGatewayId());
            CopiedRegionInfo copiedRegionInfo = null;

            try {
                // If the gateway's region is unknown, the texts are left as they were and
                // copiedRegionInfo stays null, which selects index 0 below.
                copiedRegionInfo = RegionManager.INSTANCE.getRegionByGatewayMac(gatewayInfo.getMacAddress());
                String regionName = copiedRegionInfo.getRegionName();
                tvConditionSelectPeripheral.setText(peripheralInfo.getPeripheralName() + "\n" + regionName);
                tvConditionSelectPeripheral.setVisibility(View.GONE);
                tvConditionRegionName.setText(regionName);
                tvConditionRegionName.setVisibility(View.VISIBLE);
                tvConditionPeripheralName.setVisibility(View.VISIBLE);
                // Air detectors are labelled with their gateway name, matching the option names
                // built in setupConditionPeripheralPicker.
                if(peripheralInfo.getPeripheralType().equals(DKPeripheralType.AIR_DETECTOR)) {
                    tvConditionPeripheralName.setText(gatewayInfo.getName());
                } else {
                    tvConditionPeripheralName.setText(peripheralInfo.getPeripheralName());
                }
            } catch (UserDataRegionNameForGWNotExistException e) {
                ErrorLogger.log(e);
            }

            int selectedIndex;

            // Same rule as the execution side: one region or an unknown region selects index 0,
            // otherwise the region's position in regionIdList.
            if(regionIdList.size() == 1 || copiedRegionInfo == null) {
                selectedIndex = -1;
            } else {
                selectedIndex = regionIdList.indexOf(copiedRegionInfo.getRegionId());
            }

            if (selectedIndex == -1) {
                ConditionRegionPicker.setValue(0);
                conditionRegionId = regionIdList.get(0);
            } else {
                ConditionRegionPicker.setValue(selectedIndex);
                conditionRegionId = copiedRegionInfo.getRegionId();
            }
        }

        ConditionRegionPicker.setWrapSelectorWheel(false);

        ConditionRegionPicker.setOnClickListener(v -> rlConditionSelectPeripheral.performClick());

        // Changing region rebuilds the device options with no preselection, so the first device of
        // the new region is stored at once.
        ConditionRegionPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            conditionRegionId = regionIdList.get(newVal);
            setupConditionPeripheralPicker(null);
        });

        setupConditionPeripheralPicker(peripheralInfo);

        if (this.isNew) {

            // The picker setup above hid the prompt; for a new job it is shown again until the
            // user picks.
            tvConditionSelectPeripheral.setVisibility(View.VISIBLE);
            tvConditionSelectPeripheral.setText(String.format(getString(R.string.smart_link_select_device), peripheralName));
            tvConditionRegionName.setVisibility(View.GONE);
            tvConditionPeripheralName.setVisibility(View.GONE);

        }

        // The motion-detection reminder with its help link appears only for
        // IP_CAM_MOTION_DETECTED.
        if(conditionInfo.getCondition() == DKSmartLinkAction.IP_CAM_MOTION_DETECTED) {
            tvIPCamConditionRemind.setVisibility(View.VISIBLE);
        } else {
            tvIPCamConditionRemind.setVisibility(View.GONE);
        }
    }

    private String[] setupConditionThreshold(int threshold, DKSmartLinkAction condition) {

        String[] labels;

        labels = AirQualityFormatter.INSTANCE.getThresholdLabels(condition);
        int[] thresholdList = AirQualityFormatter.INSTANCE.getThresholdValues(condition, conditionInfo.getPeripheralId());

        int selectedIndex = 0;
        if (isNew) {
            conditionInfo.setConditionThreshold(thresholdList[0]);
        } else {
            selectedIndex = AirQualityFormatter.INSTANCE.findThresholdIndex(threshold, thresholdList);
        }

        tvConditionThreshold.setText(labels[selectedIndex]);
        setThresholdPicker(labels, selectedIndex);

        return labels;

    }

    private String[] setupLocationThreshold(int threshold,String km) {
        // Builds four distance labels and selects the one for 1000, 1500, 2000 or 2500, or index 0
        // for any other value. km is the suffix the caller passed in.
        String[] labels;

        if (HomeSettings.INSTANCE.getDistanceUnit().equals(HomeSettings.DistanceUnit.KILOMETER)) {
            // With KILOMETER the labels are the stored distances themselves, formatted with
            // numberFormat.
            tvConditionThreshold.setText(threshold + km);
            labels = new String[]{
                    numberFormat.format(1000) + km,
                    numberFormat.format(1500) + km,
                    numberFormat.format(2000) + km,
                    numberFormat.format(2500) + km
            };

            switch (threshold) {
                case 1000:
                    setThresholdPicker(labels, 0);
                    break;
                case 1500:
                    setThresholdPicker(labels, 1);
                    break;
                case 2000:
                    setThresholdPicker(labels, 2);
                    break;
                case 2500:
                    setThresholdPicker(labels, 3);
                    break;
                default:
                    setThresholdPicker(labels, 0);
            }
        } else {
            // Otherwise the labels are 0.6, 0.9, 1.2 and 1.5 in the same four positions as 1000 to
            // 2500.
            labels = new String[] {
                    numberFormat.format(0.6) + km,
                    numberFormat.format(0.9) + km,
                    numberFormat.format(1.2) + km,
                    numberFormat.format(1.5) + km,

            };

            switch (threshold) {
                case 1000:
                    setThresholdPicker(labels, 0);
                    tvConditionThreshold.setText(labels[0]);

                    break;
                case 1500:
                    setThresholdPicker(labels, 1);
                    tvConditionThreshold.setText(labels[1]);
                    break;
                case 2000:
                    setThresholdPicker(labels, 2);
                    tvConditionThreshold.setText(labels[2]);
                    break;
                case 2500:
                    setThresholdPicker(labels, 3);
                    tvConditionThreshold.setText(labels[3]);
                    break;
                default:
                    // A stored value outside the four shows as the raw number with the suffix,
                    // while the picker rests on index 0.
                    tvConditionThreshold.setText(threshold + km);
                    setThresholdPicker(labels, 0);
            }
        }


        // The distance icon goes before the text with 5 pixels of padding. The threshold listener
        // clears it again on the first change.
        tvConditionThreshold.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_smart_link_distance, 0, 0, 0);
        tvConditionThreshold.setCompoundDrawablePadding(5);

        return labels;
    }

    private String[] buildHumidityOptions(int medianThreshold) {

        if (isNew) {
            conditionInfo.setConditionThreshold(75);
            medianThreshold = 75; // Humidity Detector - Target Humidity
        }

        tvConditionThreshold.setText(medianThreshold + "%");

        String[] texts = new String[101];
        int index = 0;
        int humidity = 0;

        while(humidity <= 100) {
            // The post-increment writes the current value into the label before advancing.
            texts[index++] = humidity++ + "%";
        }
        setThresholdPicker(texts, medianThreshold);

        return texts;
    }

    private String[] buildTemperatureOptionsForCondition(int medianThreshold,DKSmartLinkAction condition) {
            // Celsius: 71 labels from -10°C to 60°C, with index = value + 10. Fahrenheit: 127
            // labels from 14°F to 140°F, with index = value - 14. The stored threshold stays
            // Celsius either way.
            String[] texts = null;
             int index = 0;

        if(TemperatureType.CELSIUS.equals(HomeSettings.INSTANCE.getTemperatureUnit())) {

            if (isNew) {
                switch (condition) {
                    case WEATHER_TEMPERATURE_GREATER_THAN:
                    case TAISEIA_AC_TEMPERATURE_GREATER_THAN:
                        // New Celsius defaults: 35 for above, at index 45, and 10 for below, at
                        // index 20.
                        medianThreshold = 35;
                        break;
                    case WEATHER_TEMPERATURE_LESS_THAN:
                    case TAISEIA_AC_TEMPERATURE_LESS_THAN:
                        medianThreshold = 10;
                        break;
                }
                conditionInfo.setConditionThreshold(medianThreshold);
            }

            texts = new String[71];
            int temp = -10;
            while (temp <= 60) {
                texts[index++] = temp++ + "°C";
            }
            setThresholdPicker(texts, medianThreshold + 10);
            tvConditionThreshold.setText(medianThreshold + "°C");
        }else{
            if (isNew) {
                switch (condition) {
                    case WEATHER_TEMPERATURE_GREATER_THAN:
                    case TAISEIA_AC_TEMPERATURE_GREATER_THAN:
                        // New Fahrenheit defaults: 95 for above, at index 81, and 50 for below, at
                        // index 36. The value stored in conditionInfo is the Celsius conversion.
                        medianThreshold = 95;
                        break;
                    case WEATHER_TEMPERATURE_LESS_THAN:
                    case TAISEIA_AC_TEMPERATURE_LESS_THAN:
                        medianThreshold = 50;
                        break;
                }
                conditionInfo.setConditionThreshold(HomeUtils.INSTANCE.fahrenheitToCelsius(medianThreshold));
            }else{
                // An existing Celsius threshold arrives already cut to an int, is converted for
                // display and is truncated to a whole degree again.
                medianThreshold = (int)HomeUtils.INSTANCE.celsiusToFahrenheit(medianThreshold);
            }
            texts = new String[127];
            int temp = 14;
            while (temp <= 140) {
                texts[index++] = temp++ + "°F";
            }
            setThresholdPicker(texts, medianThreshold - 14);
            tvConditionThreshold.setText(medianThreshold + "°F");
        }
        return texts;
    }

    private void setThresholdPicker(String[] texts, int medianThreshold) {

        ConditionThresholdPicker.setDisplayedValues(null);
        ConditionThresholdPicker.setMinValue(0);
        ConditionThresholdPicker.setMaxValue(texts.length - 1);
        ConditionThresholdPicker.setDisplayedValues(texts);
        ConditionThresholdPicker.setValue(medianThreshold);

    }

    private void setupConditionPeripheralPicker(DKPeripheralInfo peripheralInfo) {

        ConditionPeripheralPicker.invalidate();
        List<DKPeripheralInfo> peripheralList = new ArrayList<>();

        try {
            // No devices leaves the list empty, which leads to pressBack below.
            peripheralList = PeripheralManager.INSTANCE.getPeripherals(conditionRegionId, conditionPeripheralType);
        } catch (PeripheralInfoArrayEmptyException e) {
        }

        List<PeripheralOption> peripheralOptionList = new ArrayList<>();

        // Each socket gives '(A)', '(B)' and '(All)' with values 1, 2 and 3, which
        // selectConditionPeripheral stores as the threshold.
        if(this.conditionPeripheralType == DKPeripheralType.POWER_SOCKET) {
            for(DKPeripheralInfo dkPeripheralInfo : peripheralList) {
                if(dkPeripheralInfo != null) {
                    peripheralOptionList.add(new PeripheralOption(dkPeripheralInfo.getPeripheralType(), dkPeripheralInfo.getPeripheralId(), dkPeripheralInfo.getPeripheralName() + "(A)", 1));
                    peripheralOptionList.add(new PeripheralOption(dkPeripheralInfo.getPeripheralType(), dkPeripheralInfo.getPeripheralId(), dkPeripheralInfo.getPeripheralName() + "(B)", 2));
                    peripheralOptionList.add(new PeripheralOption(dkPeripheralInfo.getPeripheralType(), dkPeripheralInfo.getPeripheralId(), dkPeripheralInfo.getPeripheralName() + "(All)", 3));
                }
            }
        } else if (this.conditionPeripheralType == DKPeripheralType.IP_CAM) {
            // Only cameras whose motion detection mode is ON are offered. A
            // NotInitializedException skips that camera.
            for(DKPeripheralInfo mPeripheralInfo : peripheralList) {
                if(mPeripheralInfo != null) {
                    try {
                        if(DKCentralController.getInstance().getIPCamMotionDetectionConfig(mPeripheralInfo.getPeripheralId()).getMode() == DKIPCamMotionDetectionConfig.IPCAM_MOTION_MODE.IPCAM_MOTION_MODE_ON) {
                            peripheralOptionList.add(new PeripheralOption(mPeripheralInfo.getPeripheralType(), mPeripheralInfo.getPeripheralId(), mPeripheralInfo.getPeripheralName()));
                        }
                    } catch (NotInitializedException e) {
                    }
                }
            }
        } else {
            switch (conditionPeripheralType) {
                case AIR_DETECTOR:
                    // Air detectors are named by their group gateway's name.
                    for(DKPeripheralInfo dkPeripheralInfo : peripheralList) {
                        if(dkPeripheralInfo != null) {
                            int groupGatewayId = dkPeripheralInfo.getGroupGatewayId();
                            DKGatewayInfo gatewayInfo = DKDeviceManager.getInstance().getGatewayById(groupGatewayId);
                            peripheralOptionList.add(new PeripheralOption(dkPeripheralInfo.getPeripheralType(), dkPeripheralInfo.getPeripheralId(), gatewayInfo.getName()));
                        }
                    }
                    break;
                case MOTION_SENSOR:
                case HOME_DOOR:
                case SHOCK_DETECTOR:

                    // Ignore peripheral in zone condition list for all day announce

                    int alarmId = AlarmSystemManager.INSTANCE.getAlarmCentralId();

                    // Devices whose MAC address appears in the alarm central's all-day zone list
                    // are left out of the options for these three types.
                    AllDayAlarmZoneList zoneOwnership = new AllDayAlarmZoneList(alarmId);

                    List<String> alarmPeripheralMacList = new ArrayList<>();
                    for (PeripheralSelectionList.PeripheralSelectionEntry zone : zoneOwnership.getEntries()) {
                        if (zone != null) {
                            alarmPeripheralMacList.add(zone.getMacAddress());
                        }
                    }

                    for(DKPeripheralInfo dkPeripheralInfo : peripheralList) {
                        if(dkPeripheralInfo != null && !alarmPeripheralMacList.contains(dkPeripheralInfo.getMacAddress())) {
                            peripheralOptionList.add(new PeripheralOption(dkPeripheralInfo.getPeripheralType(), dkPeripheralInfo.getPeripheralId(), dkPeripheralInfo.getPeripheralName()));
                        }
                    }
                    break;
                default:
                    for(DKPeripheralInfo dkPeripheralInfo : peripheralList) {
                        if(dkPeripheralInfo != null) {
                            peripheralOptionList.add(new PeripheralOption(dkPeripheralInfo.getPeripheralType(), dkPeripheralInfo.getPeripheralId(), dkPeripheralInfo.getPeripheralName()));
                        }
                    }
            }
        }

        // Case-sensitive sort by label, as on the execution side.
        Collections.sort(peripheralOptionList, (o1, o2) -> o1.peripheralName.compareTo(o2.peripheralName));

        // No option in the chosen region means nothing can trigger the job, so the screen leaves.
        if(peripheralOptionList.size() == 0){
            pressBack();
            return;
        }

        // Labels are cleared before the range changes, as in setValuePicker.
        ConditionPeripheralPicker.setDisplayedValues(null);
        ConditionPeripheralPicker.setMinValue(0);
        ConditionPeripheralPicker.setMaxValue(peripheralOptionList.size() - 1);

        List<String> stringList = new ArrayList<>();
        for(PeripheralOption peripheralOption : peripheralOptionList){
            stringList.add(peripheralOption.peripheralName);
        }
        ConditionPeripheralPicker.setDisplayedValues(stringList.toArray(new String[stringList.size()]));
        int selectedIndex = -1;

        if(peripheralOptionList.size() != 0) {
            if (peripheralInfo != null) {

                selectedIndex = peripheralOptionList.indexOf(peripheralInfo);

                // Sockets must match both the device id and the threshold, so a reopened job with
                // summed threshold 3 selects '(All)'. Other types take the first option with the
                // device id.
                if(conditionPeripheralType.equals(DKPeripheralType.POWER_SOCKET)) {
                    for (int i = 0; i < peripheralOptionList.size(); i++) {
                        PeripheralOption peripheralOption = peripheralOptionList.get(i);
                        if(peripheralOption != null) {
                            if(peripheralOption.peripheralId == peripheralInfo.getPeripheralId()) {
                                if(peripheralOption.value == conditionInfo.getConditionThreshold()) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < peripheralOptionList.size(); i++) {
                        PeripheralOption peripheralOption = peripheralOptionList.get(i);
                        if(peripheralOption != null) {
                            if (peripheralOption.peripheralId == peripheralInfo.getPeripheralId()) {
                                selectedIndex = i;
                                break;
                            }

                        }
                    }
                }
            }
        }
        PeripheralOption pickedOption = null;

        // -1 covers a new job, a region change or no match, and selects the first sorted option.
        if(selectedIndex == -1){
            ConditionPeripheralPicker.setValue(0);
            pickedOption = peripheralOptionList.get(0);
        } else {
            ConditionPeripheralPicker.setValue(selectedIndex);
            pickedOption = peripheralOptionList.get(selectedIndex);
        }

        // The picked option is written into conditionInfo at once, so a new job already has a
        // device before any scroll.
        selectConditionPeripheral(pickedOption);

        ConditionPeripheralPicker.setWrapSelectorWheel(false);

        // A scroll stores the option and marks the condition side ready.
        ConditionPeripheralPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectConditionPeripheral(peripheralOptionList.get(newVal));
            Logger.d("ConditionSetFlag set True");
            conditionReady = true;
            updateSaveButton();
        });

        // A tap on the picker performs the row click, which closes it.
        ConditionPeripheralPicker.setOnClickListener(v -> {
            rlConditionSelectPeripheral.performClick();
            updateSaveButton();
        });

    }

    private void selectConditionPeripheral(PeripheralOption peripheralOption){
        // Writes the option's id and type. A nonzero value (a socket side) becomes the threshold.
        // The region and device names then replace the prompt.
        conditionInfo.setPeripheralId(peripheralOption.peripheralId);
        conditionInfo.setPeripheralType(peripheralOption.peripheralType);
        if(peripheralOption.value != 0) {
            conditionInfo.setConditionThreshold(peripheralOption.value);
        }
        tvConditionSelectPeripheral.setVisibility(View.GONE);
        tvConditionRegionName.setVisibility(View.VISIBLE);
        try {
            tvConditionRegionName.setText(RegionManager.INSTANCE.getRegionById(conditionRegionId).getRegionName());
        } catch (UserDataRegionNotExistException e) {
            ErrorLogger.log(e);
        }
        tvConditionPeripheralName.setVisibility(View.VISIBLE);
        tvConditionPeripheralName.setText(peripheralOption.peripheralName);
    }

    private boolean isConditionThresholdAction(DKSmartLinkAction action) {
        boolean result;
        // Actions that show the threshold row; every other action hides it and never calls a
        // threshold builder.
        switch (action) {
            case WEATHER_TEMPERATURE_GREATER_THAN:                                // Weather Temperature - More Than
            case WEATHER_TEMPERATURE_LESS_THAN:                                   // Weather Temperature - Less Than
            case WEATHER_HUMIDITY_GREATER_THAN:                                // Weather Humidity - More Than
            case WEATHER_HUMIDITY_LESS_THAN:                                   // Weather Humidity - Less Than
            case USER_ARRIVAL:                         // Location Awareness - Arrived At
            case USER_LEAVE:                            // Location Awareness - Left At
                // Air detector conditions
            case AIR_DETECTOR_PM25_GREATER_THAN:
            case AIR_DETECTOR_PM25_LESS_THAN:
            case AIR_DETECTOR_VOC_GREATER_THAN:
            case AIR_DETECTOR_VOC_LESS_THAN:
            // Taiseia AC Temperature
            case TAISEIA_AC_TEMPERATURE_GREATER_THAN:
            case TAISEIA_AC_TEMPERATURE_LESS_THAN:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }


    // ALL DAY / Time Period Views (Start/End/Period)

    private void setupTimeViews() {
        // Styles the switch, then sets the window. A new job, or a stored job running 00:00 to
        // 23:59 on all seven days, shows the all-day state; any other job shows its own days and
        // times. The switch listener is attached last, so setChecked here does not call
        // applyAllDay.
        ViewStyler.INSTANCE.styleSwitch(this.swAllDay, activity);

            // Setup Time
            if (isNew) {

                swAllDay.setChecked(true);
                hideAdditionalTimeSetting();
                resetToAllDay();

            } else { // If old job

                // Seconds are ignored, so an end of 23:59:00 also counts as all day.
                boolean isAllDay = (jobInfo.getStartTime().getHours() == 0 && jobInfo.getStartTime().getMinutes() == 0
                        && jobInfo.getEndTime().getHours() == 23 && jobInfo.getEndTime().getMinutes() == 59
                        && jobInfo.getWeek().size() == 7) ? true : false;

                // Setup all day

                if (isAllDay) {
                    swAllDay.setChecked(true);
                    hideAdditionalTimeSetting();
                    resetToAllDay();
                } else {
                    swAllDay.setChecked(false);
                    showAdditionalTimeSetting();

                    // Setup Week
                    repeatWeekDays = jobInfo.getWeek();

                    // These also write the times and time zone back into jobInfo and refresh the
                    // labels and pickers.
                    setStartTime(jobInfo.getStartTime());
                    setEndTime(jobInfo.getEndTime());
                }
            }

            swAllDay.setOnCheckedChangeListener((view, isChecked) -> applyAllDay(isChecked));
            // repeatWeekDays is set on every path above, as this call requires.
            refreshWeekViews();
    }

    private void refreshWeekViews() {

        // Setup Week Views

        Iterator<DKWeek> iterator = repeatWeekDays.iterator();
        while (iterator.hasNext()) {
            ImageView ivRepeat = getWeekImageView(iterator.next());
            if (ivRepeat != null) ivRepeat.setVisibility(View.VISIBLE);
        }

        jobInfo.setWeek(repeatWeekDays);
        tvRepeatTime.setText(DateTimeFormatter.INSTANCE.formatWeekDays(repeatWeekDays));
    }

    private void resetToAllDay() {
        // A new EnumSet with all seven days replaces the old one, which jobInfo receives at the
        // next refreshWeekViews.
        repeatWeekDays = EnumSet.of(DKWeek.Sunday, DKWeek.Monday, DKWeek.Tuesday, DKWeek.Wednesday, DKWeek.Thursday, DKWeek.Friday, DKWeek.Saturday);
        Time startTime = new Time(0, 0, 0);
        setStartTime(startTime);
        // Ending at 23:59:59 keeps the window within one day, so the end-before-start check
        // passes.
        Time endTime = new Time(23, 59, 59);
        setEndTime(endTime);

    }

    private void setStartTime(Time startTime) {
        // API 23 (M) and above use setHour and setMinute; older versions use setCurrentHour and
        // setCurrentMinute.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StartTimePicker.setHour(startTime.getHours());
            StartTimePicker.setMinute(startTime.getMinutes());
        }else{
            StartTimePicker.setCurrentHour(startTime.getHours());
            StartTimePicker.setCurrentMinute(startTime.getMinutes());
        }
        tvStartTime.setText(startTime.getHours() + ":" + String.format("%02d",startTime.getMinutes()));
        // getRawOffset is in milliseconds and ignores daylight saving. Integer division by
        // 3,600,000 keeps whole hours, so +5:30 (19,800,000 ms) becomes 5 and -3:30 becomes -3.
        timeZone = TimeZoneHelper.INSTANCE.getDeviceTimeZone().getRawOffset() / 3600000;
        jobInfo.setStartTime(startTime);
        jobInfo.setTimeZone(timeZone);

    }

    private void setEndTime(Time endTime) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EndTimePicker.setHour(endTime.getHours());
            EndTimePicker.setMinute(endTime.getMinutes());
        }else{
            EndTimePicker.setCurrentHour(endTime.getHours());
            EndTimePicker.setCurrentMinute(endTime.getMinutes());
        }
        tvEndTime.setText(endTime.getHours() + ":" + String.format("%02d",endTime.getMinutes()));
        timeZone = TimeZoneHelper.INSTANCE.getDeviceTimeZone().getRawOffset() / 3600000;
        jobInfo.setEndTime(endTime);
        jobInfo.setTimeZone(timeZone);
        // Only the text colour changes here. saveSmartLink runs the same end-before-start check
        // and returns without sending.
        if(jobInfo.getEndTime().before(jobInfo.getStartTime()))
            tvSaveSmartLink.setTextColor(Color.GRAY);
        else
            tvSaveSmartLink.setTextColor(Color.WHITE);

    }

    private ImageView getWeekImageView(DKWeek week) {
        // Maps each weekday to its check icon. Any other value gives null, which refreshWeekViews
        // skips.
        switch (week) {
            case Sunday:    return ivRepeatSunday;
            case Monday:    return ivRepeatMonday;
            case Tuesday:   return ivRepeatTuesday;
            case Wednesday: return ivRepeatWednesday;
            case Thursday:  return ivRepeatThursday;
            case Friday:    return ivRepeatFriday;
            case Saturday:  return ivRepeatSaturday;
            default:        return null;
        }
    }

    private void toggleWeekDay(View iv, DKWeek day) {
        // A visible icon means the day is selected. Deselecting is refused when it would empty the
        // set, so with only Monday left a tap on Monday changes nothing. A hidden day is shown and
        // added.
        if(iv.getVisibility() == View.VISIBLE){
            if(repeatWeekDays.contains(day) && repeatWeekDays.size() > 1) {
                repeatWeekDays.remove(day);
                iv.setVisibility(View.INVISIBLE);
            }
        }else {
            iv.setVisibility(View.VISIBLE);
            repeatWeekDays.add(day);
        }

        refreshWeekViews();
    }

    private void showAdditionalTimeSetting() {
        llAdditionalTimeSetting.setVisibility(View.VISIBLE);
    }

    private void hideAdditionalTimeSetting() {
        llAdditionalTimeSetting.setVisibility(View.GONE);
    }

    private void scrollToBottom() {
        // Posted so the scroll runs after the newly shown picker has been laid out.
        svSmartLinkSetting.post(() -> svSmartLinkSetting.fullScroll(ScrollView.FOCUS_DOWN));
    };

    @Override
    protected void pressBack() {
        Bundle backPreference;
        // A new job goes back to the condition screen; an existing or just-saved job goes to the
        // main smart-link list. Each screen's stored fragment bundle is restored, and the screen
        // slides in from the left.
        if (isNew) {
            backPreference = PreferenceHelper.INSTANCE.getBundle(PreferenceHelper.PreferenceScope.FRAGMENT, ScreenNavigator.Screen.SMARTLINK_CONDITION, null);
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SMARTLINK_CONDITION, backPreference, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
        } else {
            backPreference = PreferenceHelper.INSTANCE.getBundle(PreferenceHelper.PreferenceScope.FRAGMENT, ScreenNavigator.Screen.SMARTLINK_MAIN, null);
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SMARTLINK_MAIN, backPreference, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The back-key listener is attached here, once the view exists and has focus.
        registerBackKeyListener();

        try {
            // Both callbacks dismiss the loading dialog and leave the screen, so a failed save or
            // delete also returns without a message from here.
            DKCentralController.getInstance().setSmartLinkListener(new DKSmartLinkListener() {
                @Override
                public void onSuccess(int action) {
                    MessageDialogManager.INSTANCE.dismissLoading();
                    pressBack();
                }

                @Override
                public void onFailed(int action, int errorCode, String message) {
                    MessageDialogManager.INSTANCE.dismissLoading();
                    pressBack();
                }
            });
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
        if("flavor_main".equals("flavor_partner")) {
            rlSmartLinkSet.setBackgroundColor(getResources().getColor(R.color.brand_primary));
        } else {
            rlSmartLinkSet.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Clearing the listener means results that arrive while the screen is paused call
            // nothing here.
            DKCentralController.getInstance().setSmartLinkListener(null);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder != null) {
            try {
                // unbind throws IllegalStateException when the bindings were already cleared; that
                // case is ignored.
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // Warn: Bindings already cleared
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private DKSmartLinkConditionInfo copyConditionInfo(DKSmartLinkConditionInfo source) {
        // Field-by-field copy used when one condition is split into several entries. The Location
        // is passed to the setter as the same reference.
        DKSmartLinkConditionInfo target = new DKSmartLinkConditionInfo();
        target.setPeripheralId(source.getPeripheralId());
        target.setCondition(source.getCondition());
        target.setConditionThreshold(source.getConditionThreshold());
        target.setPeripheralType(source.getPeripheralType());
        target.setLocation(source.getLocation());
        return target;
    }

    private DKSmartLinkExecutionInfo copyExecutionInfo(DKSmartLinkExecutionInfo source) {
        // Field-by-field copy used when one execution is split into the values 1 and 2.
        DKSmartLinkExecutionInfo target = new DKSmartLinkExecutionInfo();
        target.setPeripheralId(source.getPeripheralId());
        target.setExecution(source.getExecution());
        target.setExecutionValue(source.getExecutionValue());
        target.setPeripheralType(source.getPeripheralType());
        return target;
    }

    // Option Class

    public class PeripheralOption{

        /**
         * Label shown in the picker, also used as the sort key.
         */
        private String peripheralName;
        /**
         * Device id written into the condition or execution when this option is picked.
         */
        private int peripheralId;
        private DKPeripheralType peripheralType;
        /**
         * 0 from the three-argument constructor means no value, and the select methods then keep
         * the current one. Socket options carry 1, 2 or 3, and IR options the controller's unique
         * id.
         */
        private int value;

        public PeripheralOption(DKPeripheralType peripheralType, int peripheralId, String peripheralName){
            this.peripheralName = peripheralName;
            this.peripheralId = peripheralId;
            this.peripheralType = peripheralType;
        }
        public PeripheralOption(DKPeripheralType peripheralType, int peripheralId, String peripheralName, int value) {
            this.peripheralName = peripheralName;
            this.peripheralId = peripheralId;
            this.peripheralType = peripheralType;
            this.value = value;
        }
    }
}
