/*
 * Edits one stored periodic schedule job for a peripheral. The job is loaded by the peripheral and
 * job ids in the fragment arguments and shown as a time picker and a repeat-day label. Depending
 * on the device it also shows either an on/off switch with an optional brightness picker or two
 * power-socket selectors. onCreateView reads the ids and looks up the peripheral, onResume fills
 * the views through refreshSchedule, and the click handlers read the views back to save, delete or
 * open the repeat-day screen. Results come back asynchronously on the event bus subscribed in
 * onStart, which closes dialogs, leaves the screen or takes the weekday set chosen on the repeat
 * screen.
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
import com.velrobex.smarthome.ui.Exceptions.ScheduleJobNotExistException;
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
import java.util.List;

import unnamed.EventBus;
import unnamed.CancelEvent;
import unnamed.ErrorEvent;
import unnamed.ExitEvent;
import unnamed.ExtraKeys;
import unnamed.HomeDataLoader;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadFailEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MessageDialogManager;
import unnamed.ErrorLogger;
import unnamed.ScreenNavigator;
import unnamed.TimeZoneHelper;
import unnamed.ViewStyler;
import unnamed.WeekUtils;
import unnamed.WeekdaySet;

public class ScheduleEdit extends LoadTrackingFragmentCompat
{
   @BindView(R.id.rl_schedule_job_on_off)     RelativeLayout rlScheduleJobOnOff;
   @BindView(R.id.tv_schedule_job_value)     TextView       tvScheduleJobValue;
   @BindView(R.id.tv_repeat_schedule)       TextView       tvRepeatSchedule;
   @BindView(R.id.tv_schedule_delete)        TextView       tvScheduleDelete;
   @BindView(R.id.tv_save_addschedule)          TextView       tvSaveAddschedule;
   @BindView(R.id.tv_edit_schedule)          TextView       tvEditSchedule;
   @BindView(R.id.edit_schedule_timepicker) TimePicker        mTimepicker;
   @BindView(R.id.edit_schedule_value)              NumberPicker   mValuePicker;
   @BindView(R.id.sw_schedule_switch)        Switch         swScheduleSwitch;
   @BindView(R.id.ll_schedule_job_value_setting)     LinearLayout   llScheduleJobValueSetting;
   @BindView(R.id.ll_schedule_job_value_picker)     LinearLayout   llScheduleJobValuePicker;
   @BindView(R.id.rl_schedule_job_value)     RelativeLayout rlScheduleJobValue;
   @BindView(R.id.ll_power_socket_schedule_job_on_off)     LinearLayout   llPowerSocketScheduleJobOnOff;
   @BindView(R.id.sw_socket_a_switch)        Switch         swSocketASwitch;
   @BindView(R.id.sw_socket_b_switch)        Switch         swSocketBSwitch;
   @BindView(R.id.tv_socket_a_switch)        TextView         tvSocketASwitch;
   @BindView(R.id.tv_socket_b_switch)        TextView         tvSocketBSwitch;
   @BindView(R.id.iv_select_socket_a)        ImageView        ivSelectSocketA;
   @BindView(R.id.iv_select_socket_b)        ImageView        ivSelectSocketB;
   @BindView(R.id.bottom_divider)     ImageView          bottom_divider;
   @BindView(R.id.middle_divider)     ImageView          middle_divider;
   /**
    * Set in onCreateView and released in onDestroyView, so the bound view fields are only usable
    * between those two calls.
    */
   private Unbinder unbinder;

   /**
    * Kept from onAttach and used as the context for switch styling and toasts, and for the
    * fragment manager that hosts the repeat screen.
    */
   private Activity activity;

   private static final String className                     = ScheduleEdit.class.getName();
   private              Date scheduleDate = new Date();
   private Bundle  arguments;
   /**
    * Recomputed on each refresh; it decides whether the switch reveals the brightness rows and
    * whether a nonzero state is read as a percentage.
    */
   private boolean isLightBulb;
   /**
    * Both ids are 0 when the bundle lacks them, since Bundle.getInt returns 0 for a missing key.
    */
   private int    scheduleJobId;
   private int    peripheralId;
   private DKPeripheralInfo peripheralInfo;
   /**
    * Holds the weekdays as the screen shows them, and is replaced by the set sent back from the
    * repeat screen; saveSchedule converts it before building the new job.
    */
   private EnumSet<DKWeek> repeatDays;

   /**
    * The job as loaded; saveSchedule builds a separate job from the views and passes both to the
    * loader, and deleteSchedule deletes this one.
    */
   private DKPeriodicScheduleJobInfo scheduleJobInfo;

   @Override
   public void onAttach(Activity activity)
   {
      super.onAttach(activity);
      this.activity = activity;
   }

   @Override
   public void onCreate(Bundle savedInstanceState){
      super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View      rootView = inflater.inflate(R.layout.dk_frag_add_schedule_1, container, false);
      unbinder = ButterKnife.bind(this, rootView);

      arguments = getArguments();
      // Without arguments peripheralInfo stays null, so refreshSchedule returns at once and the
      // screen keeps its layout defaults.
      if (arguments == null) {
         return rootView;
      }
      peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
      peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
      scheduleJobId = arguments.getInt(ExtraKeys.Key.SCHEDULE_JOB_ID.name());

      return rootView;
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // Runs on every resume, so the views are refilled from the stored job each time the fragment
      // returns to the foreground.
      refreshSchedule();
   }

   private void refreshSchedule() {
      if (peripheralInfo == null) {
         return;
      }
      isLightBulb = peripheralInfo.getPeripheralType().equals(DKPeripheralType.LIGHT_BULB);

      // brand check, always false in this build
      if ("brand-alpha".equals("brand-beta")) {
         tvEditSchedule.setText(R.string.screen_title_edit_cool_schedule);
      }
      else
         tvEditSchedule.setText(R.string.screen_title_edit_schedule);
      //
      // load schedule job and repeat data
      //
      try {
         scheduleJobInfo = HomeDataLoader.INSTANCE.loadScheduleJob(peripheralId, scheduleJobId);
      } catch (ScheduleJobNotExistException e) {
         ErrorLogger.log(e);
         return;
      }
      //initial view
      ViewStyler.INSTANCE.styleTimePicker(mTimepicker);
      // Set timepicker
      int timerHour = scheduleJobInfo.getHour();
      int timerMin =  scheduleJobInfo.getMinute();
      // Only hour and minute change; the date part stays at the moment the fragment was created,
      // and that date is what utcToLocalDate and adjustWeekDays receive.
      scheduleDate.setHours(timerHour);
      scheduleDate.setMinutes(timerMin);
      Date dateLocal = TimeZoneHelper.INSTANCE.utcToLocalDate(scheduleDate.getTime());
      // TimePicker.setHour and setMinute exist only from API 23; older devices use the deprecated
      // setCurrentHour and setCurrentMinute.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      {
         mTimepicker.setHour(dateLocal.getHours());
         mTimepicker.setMinute(dateLocal.getMinutes());
      } else
      {
         mTimepicker.setCurrentHour(dateLocal.getHours());
         mTimepicker.setCurrentMinute(dateLocal.getMinutes());
      }


      //region [*** Repeat Schedule ***]
      //fetch day of week and show it as text; the job keeps them for its UTC time, the screen
      //shows them for the local time, as the schedule list does
      repeatDays = WeekUtils.INSTANCE.adjustWeekDays(scheduleJobInfo.getDayOfWeek(), scheduleDate);
      tvRepeatSchedule.setText(WeekUtils.INSTANCE.formatWeekDays(repeatDays));

      //
      // Check is light bulb
      //
      if (isLightBulb) {
         //VALUE -- toggle the brightness setting
         swScheduleSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Turning the switch on shows both the value row and the picker, and turning it off
            // hides both; only light bulbs get this listener.
            if (isChecked) {
               llScheduleJobValueSetting.setVisibility(View.VISIBLE);
               llScheduleJobValuePicker.setVisibility(View.VISIBLE);
            }
            else {
               llScheduleJobValueSetting.setVisibility(View.GONE);
               llScheduleJobValuePicker.setVisibility(View.GONE);
            }
         });
      }
      //initialization Number Picker
      ViewStyler.INSTANCE.styleNumberPicker(mValuePicker);
      ViewStyler.INSTANCE.styleNumberPickerDivider(mValuePicker);
      // The picker range has to be set before the stored value is applied below, because
      // NumberPicker clamps setValue to its current minimum and maximum.
      setupValuePicker(mValuePicker);
      llScheduleJobValueSetting.setVisibility(View.GONE);
      llScheduleJobValuePicker.setVisibility(View.GONE);
      //endregion
      //region [*** ON Off Schedule ***]
      ViewStyler.INSTANCE.styleSwitch(swScheduleSwitch, activity);
      int valState = scheduleJobInfo.getState();
      // State 0 means off. For a light bulb a nonzero state is a brightness percent and the picker
      // index is that percent minus 20: state 60 selects index 40, whose label is "60%".
      if (valState == 0) {
         ViewStyler.INSTANCE.setSwitchChecked(swScheduleSwitch, false);
      }
      else{
         if (isLightBulb) {
            mValuePicker.setValue(valState - 20);
            tvScheduleJobValue.setText(valState + "%");
         }
         ViewStyler.INSTANCE.setSwitchChecked(swScheduleSwitch, true);
      }
      //initial schedule delete
      tvScheduleDelete.setVisibility(View.VISIBLE);
      tvScheduleDelete.setClickable(true);
      // Power sockets replace the single switch with per-socket selectors filled from the job's
      // status.
      if (peripheralInfo.getPeripheralType().equals(DKPeripheralType.POWER_SOCKET)) {
         rlScheduleJobOnOff.setVisibility(View.GONE);
         llPowerSocketScheduleJobOnOff.setVisibility(View.VISIBLE);
         loadSocketStatuses();
      }
      else {
         rlScheduleJobOnOff.setVisibility(View.VISIBLE);
         llPowerSocketScheduleJobOnOff.setVisibility(View.GONE);
      }
      // The socket labels are set for every device type, though only the power-socket layout is
      // visible to show them.
      tvSocketASwitch.setText(this.getString(R.string.socket_id) + " (A)");
      tvSocketBSwitch.setText(this.getString(R.string.socket_id) + " (B)");
   }

   /**
    * Resource 0 clears the image and leaves the selector blank; the selected flag is what
    * saveSchedule reads back.
    */
   private void deselectSocket(ImageView selector) {
      selector.setSelected(false);
      selector.setImageResource(0);

   }

   /**
    * Sets the flag read by saveSchedule and shows the selected-outlet image.
    */
   private void selectSocket(ImageView selector) {
      selector.setSelected(true);
      selector.setImageResource(R.drawable.outlet_selected);
   }

   // Mapping and show socket on/off status
   private void applySocketStatus(PowerSocketStatus status, ImageView socketSelector, Switch socketSwitch) {
      ViewStyler.INSTANCE.styleSwitch(socketSwitch, activity);
      // NONE leaves the socket unselected with its switch hidden. Both POWER_OFF values show the
      // switch unchecked and both POWER_ON values show it checked, so "in use" and "not in use"
      // look the same here.
      switch (status) {
         case NONE:
            deselectSocket(socketSelector);
            socketSwitch.setVisibility(View.INVISIBLE);
            break;
         case POWER_OFF_AND_NOT_USE:
            selectSocket(socketSelector);
            ViewStyler.INSTANCE.setSwitchState(socketSwitch, false, true);
            socketSwitch.setVisibility(View.VISIBLE);
            break;
         case POWER_OFF_AND_IN_USE:
            selectSocket(socketSelector);
            ViewStyler.INSTANCE.setSwitchState(socketSwitch, false, true);
            socketSwitch.setVisibility(View.VISIBLE);
            break;
         case POWER_ON_AND_NOT_USE:
            selectSocket(socketSelector);
            ViewStyler.INSTANCE.setSwitchState(socketSwitch, true, true);
            socketSwitch.setVisibility(View.VISIBLE);
            break;
         case POWER_ON_AND_IN_USE:
            selectSocket(socketSelector);
            ViewStyler.INSTANCE.setSwitchState(socketSwitch, true, true);
            socketSwitch.setVisibility(View.VISIBLE);
            break;
         default:
            break;
      }
   }
   /**
    * Casts the job's status to the power-socket type, so that status must be a
    * DKPowerSocketStatusInfo.
    */
   private void loadSocketStatuses() {
      DKPowerSocketStatusInfo statusInfo = (DKPowerSocketStatusInfo) scheduleJobInfo.getStatus();
      List<PowerSocketStatus> statuses = statusInfo.getStatusList();
      PowerSocketStatus statusA = PowerSocketStatus.NONE;
      PowerSocketStatus statusB = PowerSocketStatus.NONE;
      // Exactly two entries are expected, socket A first and socket B second; any other count
      // leaves both sockets at NONE.
      if (statuses.size() == 2) {
         statusA = statuses.get(0);
         statusB = statuses.get(1);
      }
      applySocketStatus(statusA, ivSelectSocketA, swSocketASwitch);
      applySocketStatus(statusB, ivSelectSocketB, swSocketBSwitch);
   }

   /**
    * Both the value row and its label toggle the brightness picker through showContent.
    */
   @OnClick(R.id.rl_schedule_job_value)
   public void toggleValuePickerFromRL() {
      showContent();
   }

   @OnClick(R.id.tv_schedule_job_value)
   public void toggleValuePickerFromTV() {
      showContent();
   }

   /**
    * Flips the picker's visibility and swaps the dividers: the bottom one shows while the picker
    * is open, the middle one while it is closed.
    */
   private void showContent() {
      if(llScheduleJobValuePicker.getVisibility() == View.VISIBLE){
         llScheduleJobValuePicker.setVisibility(View.GONE);
         bottom_divider.setVisibility(View.GONE);
         middle_divider.setVisibility(View.VISIBLE);
      }else {
         llScheduleJobValuePicker.setVisibility(View.VISIBLE);
         bottom_divider.setVisibility(View.VISIBLE);
         middle_divider.setVisibility(View.GONE);
      }
   }

   @OnClick(R.id.cancel_schedule)
   public void cancelSchedule() {
      pressBack();
   }

   /**
    * Opens the repeat-day screen with the current picker time, the job id and the repeat days,
    * adding them to the fragment's arguments bundle or to a new one when there is none.
    */
   @OnClick(R.id.repeat_schedule)
   public void repeatSchedule() {
      int hour, minute;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         hour = mTimepicker.getHour();
         minute = mTimepicker.getMinute();
      } else {
         hour = mTimepicker.getCurrentHour();
         minute = mTimepicker.getCurrentMinute();
      }
      if (arguments == null)
         arguments = new Bundle();
      arguments.putInt(ExtraKeys.Key.SCHEDULE_JOB_HOUR.name(), hour);
      arguments.putInt(ExtraKeys.Key.SCHEDULE_JOB_MINUTE.name(), minute);
      arguments.putInt(ExtraKeys.Key.SCHEDULE_JOB_ID.name(), scheduleJobId);
      //transfer day of week to repeat screen
      int[] weekdays = new int[repeatDays.size()];
      int i = 0;
      for (DKWeek dkWeek : repeatDays) {
         weekdays[i] = dkWeek.getValue();
         i++;
      }
      arguments.putIntArray(ExtraKeys.Key.SCHEDULE_JOB_REPEAT_DAYS.name(), weekdays);
      // Saving stays disabled until the repeat screen sends back a WeekdaySet, whose handler in
      // onStart makes the button clickable again.
      tvSaveAddschedule.setClickable(false);
      ScreenNavigator.INSTANCE.showOverlayScreen(activity.getFragmentManager(),
         R.id.fragment_holder, ScreenNavigator.Screen.SCHEDULE_REPEAT, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
   }

   @OnClick(R.id.tv_save_addschedule)
   public void saveSchedule() {
      // repeatDays is still null only if refreshSchedule never reached the weekday load; the job's
      // own stored set is then used instead.
      if(repeatDays == null)
         repeatDays = scheduleJobInfo.getDayOfWeek();
      //  saving the schedule
      int                       taskId;

      try {
         // A fresh task id is taken for the new job; if the controller is not initialized, the
         // save stops after logging and no dialog is shown.
         taskId = DKCentralController.getInstance().getSequenceTaskId();
      } catch (NotInitializedException e) {
         Log.e(className, e.getMessage());
         return;
      }

      int state = 0;
      Date localTime = new Date();
      DKBaseStatus status = scheduleJobInfo.getStatus();
      // For a power socket the state stays 0 and the per-socket choice goes into the status list
      // instead.
      if (peripheralInfo.getPeripheralType().equals(DKPeripheralType.POWER_SOCKET)) {
         List<PowerSocketStatus> statuses = new ArrayList<>();
         PowerSocketStatus statusA = PowerSocketStatus.NONE;
         PowerSocketStatus statusB = PowerSocketStatus.NONE;
         // Only selected sockets get a value, and it is always an IN_USE variant: a socket loaded
         // as POWER_ON_AND_NOT_USE and saved unchanged is written as POWER_ON_AND_IN_USE.
         if (ivSelectSocketA.isSelected()) {
            statusA = swSocketASwitch.isChecked() ? PowerSocketStatus.POWER_ON_AND_IN_USE : PowerSocketStatus.POWER_OFF_AND_IN_USE ;
         }
         if (ivSelectSocketB.isSelected()) {
            statusB = swSocketBSwitch.isChecked() ? PowerSocketStatus.POWER_ON_AND_IN_USE : PowerSocketStatus.POWER_OFF_AND_IN_USE;
         }
         statuses.add(statusA);
         statuses.add(statusB);
         if (statuses.size() == 0) {
            return;
         }

         // With neither socket selected nothing is saved and no message is shown.
         if (statuses.get(0).equals(PowerSocketStatus.NONE) && statuses.get(1).equals(PowerSocketStatus.NONE)) {
            return;
         }
         DKPowerSocketStatusInfo statusInfo = (DKPowerSocketStatusInfo) status;
         // The list is set on the object returned by the loaded job's getStatus(), and that same
         // reference goes to the builder below.
         statusInfo.setStatusList(statuses);
      }
      else {
         // Off gives 0, an on light bulb gives the picker index plus 20 (index 40 gives 60), and
         // any other device gives 1.
         state = swScheduleSwitch.isChecked() ? (isLightBulb ? (mValuePicker.getValue() + 20) : 1) : 0;
      }
      // save periodic schedule job
      DKPeriodicScheduleJobInfo scheduleJobInfo;
      // The two branches differ only in the TimePicker getters, which follow the same API 23 split
      // as refreshSchedule.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         localTime.setHours(mTimepicker.getHour());
         localTime.setMinutes(mTimepicker.getMinute());
         // The weekday set is converted together with the local time it applies to. The field
         // keeps the local set, and the converted set is what goes into the new job.
         EnumSet<DKWeek> utcRepeatDays = WeekUtils.INSTANCE.adjustWeekDaysAlt(repeatDays, localTime);
         Date utcTime = TimeZoneHelper.INSTANCE.localToUtcDate(localTime.getTime());
         scheduleJobInfo = new DKPeriodicScheduleJobInfo.Builder()
            .setGatewayId(peripheralInfo.getGroupGatewayId())
            .setTaskId(taskId)
            .setGatewayAddress(DKDeviceManager.getInstance().getGatewayAddressById(peripheralInfo.getGroupGatewayId()))
            .setPeripheralAddress(peripheralInfo.getMacAddress())
            .setPeripheralId(peripheralInfo.getPeripheralId()).setHour(utcTime.getHours())
            .setMinute(utcTime.getMinutes())
            .setState(state)
            .setDayOfWeek(utcRepeatDays)
            .setStatus(status)
            .build();
      }
      else {
         localTime.setHours(mTimepicker.getCurrentHour());
         localTime.setMinutes(mTimepicker.getCurrentMinute());
         EnumSet<DKWeek> utcRepeatDays = WeekUtils.INSTANCE.adjustWeekDaysAlt(repeatDays, localTime);
         Date utcTime = TimeZoneHelper.INSTANCE.localToUtcDate(localTime.getTime());
         scheduleJobInfo = new DKPeriodicScheduleJobInfo.Builder()
            .setGatewayId(peripheralInfo.getGroupGatewayId())
            .setTaskId(taskId)
            .setGatewayAddress(DKDeviceManager.getInstance().getGatewayAddressById(peripheralInfo.getGroupGatewayId()))
            .setPeripheralAddress(peripheralInfo.getMacAddress())
            .setPeripheralId(peripheralInfo.getPeripheralId()).setHour(utcTime.getHours())
            .setMinute(utcTime.getMinutes())
            .setState(state)
            .setDayOfWeek(utcRepeatDays)
            .setStatus(status)
            .build();
      }

      LoadingDialogManager.INSTANCE.showWithBackground(R.layout.dk_frag_add_schedule_1);
      // The loaded job and the new job go to the loader together; the outcome returns as an event
      // handled in onStart, where every event dismisses this loading dialog.
      HomeDataLoader.INSTANCE.saveScheduleJob(ScheduleEdit.this.scheduleJobInfo, scheduleJobInfo);
   }

   /**
    * The spinner shown here is hidden by the ExitEvent or LoadFailEvent branch in onStart, and
    * ExitEvent also leaves the screen.
    */
   @OnClick(R.id.tv_schedule_delete)
   public void deleteSchedule() {
      //delete  job
      MessageDialogManager.INSTANCE.showLoading();
      HomeDataLoader.INSTANCE.deleteScheduleJob(scheduleJobInfo);
   }

   /**
    * ButterKnife passes the clicked view, so socketSelector is the A or B selector itself.
    */
   @OnClick(R.id.iv_select_socket_a)
   public void selectSocketA(ImageView socketSelector) {
      this.toggleSocket(socketSelector, swSocketASwitch);
   }

   @OnClick(R.id.iv_select_socket_b)
   public void selectSocketB(ImageView socketSelector) {
      this.toggleSocket(socketSelector, swSocketBSwitch);
   }

   /**
    * Flips a socket between selected with its switch visible and unselected with its switch
    * hidden; INVISIBLE keeps the switch's layout space so the row does not shift.
    */
   private void toggleSocket(ImageView socketSelector, Switch socketSwitch) {
      if (socketSelector.isSelected()) {
         socketSwitch.setVisibility(View.INVISIBLE);
         deselectSocket(socketSelector);
      } else {
         socketSwitch.setVisibility(View.VISIBLE);
         selectSocket(socketSelector);
      }
   }


   // Setup and initialization of NumberPicker
   private void setupValuePicker(NumberPicker numberPicker)
   {
      // Index k of the picker shows k + 20 percent: the range 20 to 100 gives 81 labels at indexes
      // 0 to 80.
      List<String> displayedValueList = new ArrayList<>();
      int MIN_PERCENT = 20,
         MAX_PERCENT = 100;
      for (int k = MIN_PERCENT; k <= MAX_PERCENT; k++) {
         displayedValueList.add(k + "%");

      }
      String[] displayedValues = displayedValueList.toArray(new String[displayedValueList.size()]);

      numberPicker.setMinValue(0);
      numberPicker.setMaxValue(displayedValueList.size() - 1);
      numberPicker.setDisplayedValues(displayedValues);
      // Index 60 is the default, so "80%" shows until refreshSchedule applies a stored light-bulb
      // value.
      numberPicker.setValue(60);
      tvScheduleJobValue.setText(displayedValues[60]);
      // With wrapping off, scrolling stops at 20% and 100% instead of jumping across.
      numberPicker.setWrapSelectorWheel(false);
      numberPicker.setOnValueChangedListener((picker, oldValue, newValue) -> tvScheduleJobValue.setText(displayedValues[newValue]));
   }


   @Override
   public void onStart()
   {
      super.onStart();
      //listen to schedule save result and repeat days selection callback, and cancel button click event, and error event
      EventBus.INSTANCE.toObservable()
         .compose(bindUntilEvent(FragmentEvent.STOP))
         .distinct()
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(event -> {
            // Every event, whatever its type, first closes the loading dialog shown by
            // saveSchedule.
            LoadingDialogManager.INSTANCE.dismissDialog();
            //if event from cancel button
            if (event instanceof CancelEvent)
            {
               pressBack();
            }
            //if there is any error event
            else if (event instanceof ErrorEvent)
            {
               Toast.makeText(activity, R.string.dialog_error_has_error, Toast.LENGTH_LONG).show();
            }
            else if (event instanceof ExitEvent)
            {
               MessageDialogManager.INSTANCE.hideDialog();
               pressBack();
            }
            //if event from load failure error
            else if (event instanceof LoadFailEvent)
            {
               MessageDialogManager.INSTANCE.hideDialog();
               Toast.makeText(activity, R.string.dialog_error_has_error, Toast.LENGTH_LONG).show();
            }
            else if (event instanceof WeekdaySet) {

               // receive data from schedule repeat screen
               WeekdaySet weekdaySet = (WeekdaySet)event;
               // The chosen days replace repeatDays and are converted only when the job is saved.
               repeatDays = weekdaySet.getWeekdays();
               tvSaveAddschedule.setClickable(true);
               tvRepeatSchedule.setText(WeekUtils.INSTANCE.formatWeekDays(repeatDays));
            }
         }, throwable -> Logger.error("RxJava error"));
   }

   @Override
   public void onPause()
   {
      super.onPause();
   }

   @Override
   public void onDestroyView()
   {
      super.onDestroyView();

      // Unbinding releases the view fields bound in onCreateView.
      try {
         if (unbinder != null) {
            unbinder.unbind();
         }
      } catch (IllegalStateException exception) {
         // already unbound
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }
}
