/*
 * Form for inviting a guest to one peripheral or editing an existing guest's access window.
 * onResume picks the mode from sharedId. With -1 it builds a new invite from the local
 * GuestPermissionData; with any other value it asks the presenter to load the guest and fill the
 * form through showEditor. Date dialogs, time pickers, the all-day switch and the weekday toggles
 * all write straight into inviteInfo and then re-evaluate the send button. Sending validates
 * inviteInfo and passes it to the presenter, and results arrive as EventBus events handled between
 * onStart and onStop.
 */
package com.velrobex.smarthome.ui.ViewController.GuestMode;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.info.DKSharePermissionInfo;
import com.velrobex.smarthomesdk.info.DKUserInfo;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import unnamed.EventBus;
import unnamed.DateTimeFormatter;
import unnamed.AlertDialogHelper;
import unnamed.ExtraKeys;
import unnamed.GuestDeleteFailEvent;
import unnamed.GuestDeleteSuccessEvent;
import unnamed.GuestEditContract;
import unnamed.GuestEditFailEvent;
import unnamed.GuestEditPresenterImpl;
import unnamed.GuestEditSuccessEvent;
import unnamed.GuestInviteFailEvent;
import unnamed.GuestInviteSuccessEvent;
import unnamed.GuestPermissionData;
import unnamed.GuestPermissionManager;
import unnamed.HomeUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.TimeZoneHelper;
import unnamed.ViewStyler;

public class GuestModeInvite extends LoadTrackingFragmentCompat implements GuestEditContract.GuestEditView {

    private static final String TAG = GuestModeInvite.class.getName();
    /**
     * Working copy of the permission being edited. It is created empty in onCreate and replaced by
     * the loaded data when showEditor runs in edit mode.
     */
    private GuestPermissionData inviteInfo;
    private GuestEditContract.GuestEditPresenter presenter;
    private Unbinder unbinder;
    private int peripheralId;
    /**
     * -1 marks a new invite; the value is read from the arguments in onCreateView.
     */
    private int sharedId;
    private boolean newGuest;
    /**
     * Days ticked in the repeat row. This is null until showEditor assigns it, so
     * refreshRepeatDays and toggleRepeatDay must run after showEditor.
     */
    private EnumSet<DKWeek> repeatDays;

    // UI
    @BindView(R.id.tvGuestModeInviteTitle)    TextView tvGuestModeInviteTitle;
    @BindView(R.id.tvGuestEmail)              TextView tvGuestEmail;
    @BindView(R.id.etGuestEmail)              AutoCompleteTextView etGuestEmail;
    @BindView(R.id.tvDateStartTime)           TextView tvDateStartTime;
    @BindView(R.id.tvDateEndTime)             TextView tvDateEndTime;
    @BindView(R.id.swAllDay)                  Switch swAllDay;
    @BindView(R.id.llAdditionalTimeSetting)   LinearLayout llAdditionalTimeSetting;
    @BindView(R.id.tvStartTime)               TextView tvStartTime;
    @BindView(R.id.StartTimePicker)           TimePicker StartTimePicker;
    @BindView(R.id.tvEndTime)                 TextView tvEndTime;
    @BindView(R.id.EndTimePicker)             TimePicker EndTimePicker;
    @BindView(R.id.llRepeatWeek)              LinearLayout llRepeatWeek;
    @BindView(R.id.tvRepeatTime)              TextView tvRepeatTime;
    @BindView(R.id.ivRepeatSunday)            ImageView ivRepeatSunday;
    @BindView(R.id.ivRepeatMonday)            ImageView ivRepeatMonday;
    @BindView(R.id.ivRepeatTuesday)           ImageView ivRepeatTuesday;
    @BindView(R.id.ivRepeatWednesday)         ImageView ivRepeatWednesday;
    @BindView(R.id.ivRepeatThursday)          ImageView ivRepeatThursday;
    @BindView(R.id.ivRepeatFriday)            ImageView ivRepeatFriday;
    @BindView(R.id.ivRepeatSaturday)          ImageView ivRepeatSaturday;
    @BindView(R.id.tvRemoveGuest)             TextView tvRemoveGuest;
    @BindView(R.id.tvGuestModeInviteSend)     TextView tvGuestModeInviteSend;

    private Activity activity;

    @OnClick(R.id.tvGuestModeInviteCancel)
    public void clickCancel() {
        pressBack();
    }

    @OnClick(R.id.tvGuestModeInviteSend)
    public void clickSendInvite() {
        // Outside local-only mode the tap does nothing.
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }

        if (newGuest) {
            // The email is lowercased only for these checks; inviteInfo later stores the text as
            // typed.
            final String email = etGuestEmail.getText().toString().toLowerCase(Locale.ROOT);
            if (!HomeUtils.INSTANCE.isValidEmail(email)) {
                // Greys out and disables the send view until updateSendButton runs again with
                // valid input.
                tvGuestModeInviteSend.setTextColor(Color.GRAY);
                tvGuestModeInviteSend.setClickable(false);
                return;
            } else {
                if (HomeUtils.INSTANCE.isCurrentUser(email)) {
                    AlertDialogHelper.showAlertMessageRes(activity, R.string.user_list_shared_already_myself);
                    return;
                }

                if (HomeUtils.INSTANCE.isSubUser(email)) {
                    AlertDialogHelper.showAlertMessageRes(activity, R.string.user_list_shared_already_sub);
                    return;
                }
            }

            // The email is stored before isValid and isRangeValid are checked, so it stays in
            // inviteInfo even when a check fails.
            inviteInfo.setEmail(etGuestEmail.getText().toString());

            if (!inviteInfo.isValid()) {
                return;
            }

            if (!inviteInfo.isRangeValid()) {
                return;
            }

            // Send invite
            presenter.inviteGuest(inviteInfo);
        } else {
            // Save permission changes

            if (!inviteInfo.isRangeValid()) {
                return;
            }

            // Existing guests go through updateGuest with both ids. The email checks above are
            // skipped because the email field is hidden in edit mode.
            presenter.updateGuest(peripheralId, sharedId, inviteInfo);
        }
    }

    @OnClick(R.id.tvDateStartTime)
    public void setStartTime() {
        Calendar selectedDate = Calendar.getInstance();

        // Dates are stored in seconds, and a stored value of 0 or less opens the dialog on today.
        if (inviteInfo != null && inviteInfo.getStartDate() > 0) {
            selectedDate.setTimeInMillis(inviteInfo.getStartDate() * 1000L);
        }

        DatePickerDialog startTimePicker = DatePickerDialog.newInstance((datePicker, year, month, day) -> {
            final Calendar cal = Calendar.getInstance();
            // Calendar.set keeps the current milliseconds, but the division by 1000 below drops
            // them. The saved start is therefore midnight of the chosen day in the default time
            // zone, in whole seconds.
            cal.set(year, month, day, 0, 0, 0);
            tvDateStartTime.setText(DateTimeFormatter.INSTANCE.formatLongDateWithWeekday(cal.getTimeInMillis(), inviteInfo.getTimeZoneId()));
            inviteInfo.setStartDate(cal.getTimeInMillis() / 1000L);
            updateSendButton();
        }, selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        startTimePicker.setAccentColor(getResources().getColor(R.color.text));
        startTimePicker.show(getFragmentManager(), "setStartTime");
    }

    @OnClick(R.id.tvDateEndTime)
    public void setEndTime() {
        Calendar selectedDate = Calendar.getInstance();

        if (inviteInfo != null && inviteInfo.getEndDate() > 0) {
            selectedDate.setTimeInMillis(inviteInfo.getEndDate() * 1000L);
        }

        DatePickerDialog endTimePicker = DatePickerDialog.newInstance((datePicker, year, month, day) -> {
            final Calendar cal = Calendar.getInstance();
            // The end is pinned to the last second of the chosen day, so a single-day range spans
            // 86399 seconds from its start.
            cal.set(year, month, day, 23, 59, 59);
            tvDateEndTime.setText(DateTimeFormatter.INSTANCE.formatLongDateWithWeekday(cal.getTimeInMillis(), inviteInfo.getTimeZoneId()));
            inviteInfo.setEndDate(cal.getTimeInMillis() / 1000L);
            updateSendButton();
        }, selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        endTimePicker.setAccentColor(getResources().getColor(R.color.text));
        endTimePicker.show(getFragmentManager(), "setEndTime");
    }

    /**
     * Each weekday row toggles its own check icon and its day in repeatDays through
     * toggleRepeatDay.
     */
    @OnClick(R.id.llRepeatSunday)
    public void clickSunday() {
        toggleRepeatDay(ivRepeatSunday, DKWeek.Sunday);
    }

    @OnClick(R.id.llRepeatMonday)
    public void clickMonday() {
        toggleRepeatDay(ivRepeatMonday, DKWeek.Monday);
    }

    @OnClick(R.id.llRepeatTuesday)
    public void clickTuesday() {
        toggleRepeatDay(ivRepeatTuesday, DKWeek.Tuesday);
    }

    @OnClick(R.id.llRepeatWednesday)
    public void clickWednesday() {
        toggleRepeatDay(ivRepeatWednesday, DKWeek.Wednesday);
    }

    @OnClick(R.id.llRepeatThursday)
    public void clickThursday() {
        toggleRepeatDay(ivRepeatThursday, DKWeek.Thursday);
    }

    @OnClick(R.id.llRepeatFriday)
    public void clickFriday() {
        toggleRepeatDay(ivRepeatFriday, DKWeek.Friday);
    }

    @OnClick(R.id.llRepeatSaturday)
    public void clickSaturday() {
        toggleRepeatDay(ivRepeatSaturday, DKWeek.Saturday);
    }

    @OnClick(R.id.llStartTime)
    public void clickStartTime() {
        // Tapping the row shows or collapses the picker, and the picker keeps its value either
        // way.
        StartTimePicker.setVisibility(StartTimePicker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.llEndTime)
    public void clickEndTime() {
        EndTimePicker.setVisibility(EndTimePicker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.llRepeatTime)
    public void clickRepeatWeek() {
        llRepeatWeek.setVisibility(llRepeatWeek.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.tvRemoveGuest)
    public void clickRemoveGuest() {
        presenter.deleteGuest(peripheralId, sharedId, inviteInfo);
    }

    /**
     * Called from the all-day switch listener that is attached at the end of showEditor.
     */
    public void setAllDay(boolean checked) {

        if (checked) {
            // All-day means every weekday and a window from 00:00 to 23:59:59.
            resetDefaultSchedule();
            hideAdditionalTimeSetting();
            inviteInfo.setAllDay(true);
        } else {
            // Turning all-day off proposes a one-hour slot starting at the current whole hour in
            // the device time zone. At 14:37, for example, the start is 14:00 (50400 s) and the
            // end 15:00 (54000 s). At 23:xx the end hour is 24, which the lenient Time constructor
            // rolls over, so getHours gives 0 and the end becomes 0:00.
            Calendar cal = Calendar.getInstance(TimeZoneHelper.INSTANCE.getDeviceTimeZone());
            applyStartTime(new Time(cal.get(Calendar.HOUR_OF_DAY), 0, 0));
            applyEndTime(new Time(cal.get(Calendar.HOUR_OF_DAY) + 1, 0, 0));
            showAdditionalTimeSetting();
            inviteInfo.setAllDay(false);
        }

        // Recomputes the all-week flag, the work days and the label for the repeatDays set chosen
        // above.
        refreshRepeatDays();
    }

    private void refreshRepeatDays() {
        // This loop only turns icons on. Hiding an icon happens in toggleRepeatDay when its day is
        // removed.
        for (DKWeek day : repeatDays) {
            switch (day) {
                case Sunday:
                    ivRepeatSunday.setVisibility(View.VISIBLE);
                    break;
                case Monday:
                    ivRepeatMonday.setVisibility(View.VISIBLE);
                    break;
                case Tuesday:
                    ivRepeatTuesday.setVisibility(View.VISIBLE);
                    break;
                case Wednesday:
                    ivRepeatWednesday.setVisibility(View.VISIBLE);
                    break;
                case Thursday:
                    ivRepeatThursday.setVisibility(View.VISIBLE);
                    break;
                case Friday:
                    ivRepeatFriday.setVisibility(View.VISIBLE);
                    break;
                case Saturday:
                    ivRepeatSaturday.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Seven entries means every DKWeek day is selected, which marks the permission as
        // all-week.
        if (repeatDays.size() == 7) {
            inviteInfo.setAllWeek(true);
        } else {
            inviteInfo.setAllWeek(false);
        }

        inviteInfo.setWorkDays(repeatDays);

        tvRepeatTime.setText(DateTimeFormatter.INSTANCE.formatWeekDays(repeatDays));
    }

    /**
     * Selects every weekday and the 00:00 to 23:59:59 window, writing both times into inviteInfo
     * through the apply methods.
     */
    private void resetDefaultSchedule() {
        repeatDays = EnumSet.of(DKWeek.Sunday, DKWeek.Monday, DKWeek.Tuesday, DKWeek.Wednesday, DKWeek.Thursday, DKWeek.Friday, DKWeek.Saturday);

        applyStartTime(new Time(0, 0, 0));
        applyEndTime(new Time(23, 59, 59));
    }

    private void applyStartTime(Time time) {
        final int hours = time.getHours();
        final int minutes = time.getMinutes();
        final int seconds = time.getSeconds();

        // setHour and setMinute exist from API 23; older devices use setCurrentHour and
        // setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StartTimePicker.setHour(hours);
            StartTimePicker.setMinute(minutes);
        } else {
            StartTimePicker.setCurrentHour(hours);
            StartTimePicker.setCurrentMinute(minutes);
        }

        // The hour is not padded and the minutes always have two digits, so 9 and 5 give 9:05.
        tvStartTime.setText(hours + ":" + String.format("%02d", minutes));
        // Stored as seconds since midnight, so 23:59:59 gives 86399.
        inviteInfo.setStartTimeOfDay(seconds + (hours * 3600 + minutes * 60));
    }

    private void applyEndTime(Time time) {
        final int hours = time.getHours();
        final int minutes = time.getMinutes();
        final int seconds = time.getSeconds();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EndTimePicker.setHour(hours);
            EndTimePicker.setMinute(minutes);
        } else {
            EndTimePicker.setCurrentHour(hours);
            EndTimePicker.setCurrentMinute(minutes);
        }

        tvEndTime.setText(hours + ":" + String.format("%02d", minutes));
        // Uses the same encoding as the start time, so 15:00 gives 54000.
        inviteInfo.setEndTimeOfDay(seconds + (hours * 3600 + minutes * 60));
    }

    private void toggleRepeatDay(View view, DKWeek day) {
        // The icon's visibility, not set membership, decides whether this tap adds or removes the
        // day.
        if (view.getVisibility() == View.VISIBLE) {

            // The last remaining day cannot be removed. With repeatDays = {Monday}, tapping Monday
            // leaves it ticked.
            if (repeatDays.contains(day) && repeatDays.size() > 1) {
                // Hide only if not the last
                view.setVisibility(View.INVISIBLE);
                repeatDays.remove(day);
            }

        } else {
            view.setVisibility(View.VISIBLE);
            repeatDays.add(day);
        }

        // Re-syncs the all-week flag, the work days and the summary label after every tap, even
        // when nothing changed.
        refreshRepeatDays();
    }

    private void showAdditionalTimeSetting() {
        llAdditionalTimeSetting.setVisibility(View.VISIBLE);
    }

    private void hideAdditionalTimeSetting() {
        llAdditionalTimeSetting.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter object is not stored here; the presenter field is filled only by
        // setPresenter.
        new GuestEditPresenterImpl(this);
        // inviteInfo must exist before onCreateView, which writes the peripheral id into it.
        inviteInfo = new GuestPermissionData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_mode_invite, container, false);
        unbinder = ButterKnife.bind(this, view);

        /**
         * The argument should contain either:
         * 1. Peripheral ID only (for new guest invite), or
         * 2. Peripheral ID & Shared ID (for guest permission editing)
         */
        Bundle args = getArguments();
        // With no arguments both ids keep the int default 0. sharedId 0 is not -1, so the screen
        // then opens in edit mode.
        if (args != null) {
            peripheralId = args.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
            sharedId = args.getInt(ExtraKeys.Key.SHARED_ID.name(), -1);
        }

        inviteInfo.setPeripheralId(peripheralId);

        etGuestEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSendButton();
                // Keeps the cursor at the end after each change, including text set from a
                // suggestion.
                etGuestEmail.setSelection(editable.length());
            }
        });

        List<String> userList = new ArrayList<>();

        // Suggestions come from this peripheral's existing guest permissions. Null entries are
        // skipped and identical display strings are kept once.
        List<DKSharePermissionInfo> subUserList = GuestPermissionManager.INSTANCE.getGuestPermissions(peripheralId);

        for (DKSharePermissionInfo shareInfo : subUserList) {
            if (shareInfo == null) {
                continue;
            }

            final DKUserInfo userInfo = shareInfo.getUser();
            final String userDisplay = userInfo.getEmail() + "(" + userInfo.getFirstName() + " " + userInfo.getLastName() + ")";

            if (!userList.contains(userDisplay)) {
                userList.add(userDisplay);
            }
        }

        final ArrayAdapter<String> adapter =
                new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, userList.toArray(new String[userList.size()]));
        etGuestEmail.setAdapter(adapter);
        etGuestEmail.setOnItemClickListener((adapterView, view1, position, id) -> {
            // Collect the email from the selected item
            etGuestEmail.setText(adapter.getItem(position).split("\\(")[0]);
        });
        // Suggestions appear after one typed character.
        etGuestEmail.setThreshold(1);

        return view;
    }

    /**
     * Sets only the colour and clickability of the send view; clickSendInvite still validates
     * again on its own.
     */
    private void updateSendButton() {
        // Enable sending only for a valid email and a valid date range
        if (etGuestEmail != null &&
                HomeUtils.INSTANCE.isValidEmail(etGuestEmail.getText().toString())
                && inviteInfo.isRangeValid()) {
            tvGuestModeInviteSend.setTextColor(Color.WHITE);
            tvGuestModeInviteSend.setClickable(true);
        } else {
            tvGuestModeInviteSend.setTextColor(Color.GRAY);
            tvGuestModeInviteSend.setClickable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        /**
         * (SharedID == -1):  new guest
         * (SharedID != -1):  old guest
         */
        newGuest = (sharedId == -1);

        // Recomputed on each resume. A new invite is rebuilt from the current inviteInfo, and an
        // edit is reloaded through the presenter every time the screen comes back.
        if (newGuest) {
            // New invite
            initNewInvite();
        } else {
            // Edit existing invite - let the presenter load the guest permission
            presenter.openGuestEditor(peripheralId, sharedId);
        }
    }

    private void initNewInvite() {
        showEditor(inviteInfo, true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The subscription ends at STOP through bindUntilEvent and is created again on each
        // onStart. Its handler runs on the main thread.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .share()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // Every event hides the loading dialog first, including event types not matched below.
            showContent();

            if (event instanceof GuestInviteSuccessEvent) {
                AlertDialogHelper.showAlertMessageRes(activity, R.string.setting_invite_success);
                pressBack();
            } else if (event instanceof GuestInviteFailEvent) {
                AlertDialogHelper.showAlertMessageRes(activity, R.string.setting_invite_failed);
            } else if (event instanceof GuestEditSuccessEvent) {
                AlertDialogHelper.showAlertMessageRes(activity, R.string.setting_edit_success);
                pressBack();
            } else if (event instanceof GuestEditFailEvent) {
                AlertDialogHelper.showAlertMessageRes(activity, R.string.setting_edit_failed);
            } else if (event instanceof GuestDeleteSuccessEvent) {
                // A successful delete leaves without a message, and a failed delete reuses the
                // edit-failed text.
                pressBack();
            } else if (event instanceof GuestDeleteFailEvent) {
                AlertDialogHelper.showAlertMessageRes(activity, R.string.setting_edit_failed);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // unbind throws IllegalStateException once already cleared, and that exception is
            // swallowed here.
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

    /**
     * Fills the whole form from permissionData. For a new invite, onResume passes inviteInfo
     * itself. For an edit, inviteInfo is replaced by permissionData below, so in both cases the
     * two names then refer to one object and writes to inviteInfo show through permissionData.
     */
    @Override
    public void showEditor(GuestPermissionData permissionData, boolean isNewInvite) {
        ViewStyler.INSTANCE.apply(swAllDay, activity);

        // Editor type setting
        if (isNewInvite) {
            tvGuestModeInviteTitle.setText(R.string.guest_permission_invite);
            tvGuestModeInviteSend.setText(R.string.send_invite_send_title);
            tvGuestEmail.setVisibility(View.VISIBLE);
            etGuestEmail.setVisibility(View.VISIBLE);
            tvRemoveGuest.setVisibility(View.GONE);
        } else {
            tvGuestModeInviteTitle.setText(R.string.guest_permission_edit);
            tvGuestModeInviteSend.setText(R.string.common_save);
            tvGuestEmail.setVisibility(View.GONE);
            etGuestEmail.setVisibility(View.GONE);
            // From here on, the edited guest's data is the working copy that send and delete use.
            inviteInfo = permissionData;
            tvRemoveGuest.setVisibility(View.VISIBLE);
        }

        // Time zone config
        if (permissionData.getTimeZoneId() == null || permissionData.getTimeZoneId().isEmpty()) {
            // A missing zone falls back to the device zone. Because permissionData is the same
            // object, the date labels below are formatted in that zone.
            inviteInfo.setTimeZoneId(TimeZoneHelper.INSTANCE.getDeviceTimeZone().getID());
        }

        // In edit mode the field is hidden but still holds the email, which updateSendButton
        // validates.
        if (permissionData.getEmail() != null && !permissionData.getEmail().isEmpty()) {
            etGuestEmail.setText(permissionData.getEmail());
        }

        // Date setting
        long startTimeInSec = permissionData.getStartDate();
        // Today's local midnight, used as the default start. Its milliseconds remain, but the
        // division by 1000 drops them.
        Date startDate = Calendar.getInstance().getTime();
        startDate.setHours(0);
        startDate.setMinutes(0);
        startDate.setSeconds(0);

        if (startTimeInSec <= 0) {
            startTimeInSec = startDate.getTime() / 1000;
            inviteInfo.setStartDate(startTimeInSec);
        }

        tvDateStartTime.setText(
                DateTimeFormatter.INSTANCE.formatLongDateWithWeekday(
                        startTimeInSec * 1000L,
                        permissionData.getTimeZoneId()));

        long endTimeInSec = permissionData.getEndDate();

        if (permissionData.getEndDate() <= 0) {
            // Midnight plus 86400 - 1 seconds gives 23:59:59 of the same day.
            endTimeInSec = (startDate.getTime() / 1000) + 86400L - 1; // add 24 hours for the same day end time
            inviteInfo.setEndDate(endTimeInSec);
        }

        tvDateEndTime.setText(
                DateTimeFormatter.INSTANCE.formatLongDateWithWeekday(
                        endTimeInSec * 1000L,
                        permissionData.getTimeZoneId()));

        // Schedule setting
        if (permissionData.isAllDay()) {
            hideAdditionalTimeSetting();
            resetDefaultSchedule();
            swAllDay.setChecked(true);
        } else {
            llAdditionalTimeSetting.setVisibility(View.VISIBLE);
            // The loaded work days become the live set that the weekday toggles change.
            repeatDays = permissionData.getWorkDays();

            long startSeconds = permissionData.getStartTimeOfDay();

            // Seconds of day are split into hour and minute, so 30600 gives 8:30. Seconds are
            // dropped, so a stored 86399 comes back as 23:59 and is rewritten as 86340.
            applyStartTime(new Time((int) startSeconds / 3600, (int)((startSeconds % 3600) / 60), 0));

            long endSeconds = permissionData.getEndTimeOfDay();

            applyEndTime(new Time((int) endSeconds / 3600, (int)((endSeconds % 3600) / 60), 0));

            showAdditionalTimeSetting();
            swAllDay.setChecked(false);
        }

        // Runs after repeatDays is set in either branch, ticking the stored days and saving them
        // again into inviteInfo.
        refreshRepeatDays();

        // Time Picker
        ViewStyler.INSTANCE.apply(StartTimePicker, Color.BLACK);
        // Each picker change rewrites the start with seconds 0 and re-checks the range for the
        // send button.
        StartTimePicker.setOnTimeChangedListener((timePicker, hourOfDay, minute) -> {
            tvStartTime.setText(hourOfDay + ":" + String.format("%02d", minute));
            applyStartTime(new Time(hourOfDay, minute, 0));
            updateSendButton();
        });

        ViewStyler.INSTANCE.apply(EndTimePicker, Color.BLACK);
        EndTimePicker.setOnTimeChangedListener((timePicker, hourOfDay, minute) -> {
            tvEndTime.setText(hourOfDay + ":" + String.format("%02d", minute));
            applyEndTime(new Time(hourOfDay, minute, 0));
            updateSendButton();
        });

        updateSendButton();

        // Attached last, so the setChecked calls above do not run setAllDay on the first pass and
        // overwrite the loaded schedule.
        swAllDay.setOnCheckedChangeListener((compoundButton, isChecked) -> setAllDay(isChecked));
    }

    @Override
    public void showProgress() {
        // showContent hides this dialog again when the next EventBus event reaches the
        // subscription made in onStart.
        MessageDialogManager.INSTANCE.showLoading();
    }

    public void showContent() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void setPresenter(GuestEditContract.GuestEditPresenter presenter) {
        // The only place presenter is assigned. The send, delete and edit-mode resume paths all
        // depend on it.
        this.presenter = presenter;
    }
}
