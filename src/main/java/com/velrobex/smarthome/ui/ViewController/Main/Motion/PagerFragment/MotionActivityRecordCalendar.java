/*
 * Shows a month calendar for one peripheral, disabling days that have no aggregation data and
 * opening the hourly chart screen when a day is picked. onCreateView looks up the peripheral from
 * the arguments and sets needLoadData. onResume then configures the calendar, caps it at the end
 * of the current month and requests daily averages for the month to show. Results come back
 * through the EventBus subscription made in onStart. showAggregations writes them into emptyDays,
 * which EmptyDayDecorator reads when days are redrawn. Changing month resets every flag to empty
 * before requesting that month, so its days stay disabled until data arrives.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Motion.PagerFragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKAggregation;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import me.grantland.widget.AutofitTextView;

import unnamed.AggregationList;
import unnamed.DateStyler;
import unnamed.EmptyAggregationResult;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.HighlightSetStyler;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;
import unnamed.TimeZoneHelper;
import unnamed.ErrorLogger;
import unnamed.Logger;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MotionActivityRecordCalendar extends LoadTrackingFragmentCompat implements OnDateSelectedListener, OnMonthChangedListener {
    private static final String CLASS_NAME = MotionActivityRecordCalendar.class.getName();

    @BindView(R.id.calendarView)
    MaterialCalendarView mCalendarView;

    @BindView(R.id.tvDeviceName)
    AutofitTextView tvDeviceName;

    /**
     * The bundle received as arguments. onDateSelected writes the chosen time into it and hands
     * the same bundle to the chart screen, so both screens share PERIPHERAL_ID and
     * AGGREGATION_NOW_TIME.
     */
    private Bundle mArguments;
    private DKPeripheralInfo peripheralInfo;
    /**
     * True only once onCreateView has found the peripheral. onResume loads data while it is true
     * and then clears it, so later resumes keep what is shown.
     */
    private boolean needLoadData;

    /**
     * Receives the last tapped date in onDateSelected and is added to the calendar in onResume.
     */
    private final DateStyler highlightDecorator = new DateStyler();
    /**
     * One flag per slot, read by EmptyDayDecorator at index day.d(). True marks a day as empty.
     * Slot 0 is only set by markAllDaysEmpty.
     */
    private final boolean[] emptyDays = new boolean[35];

    private Unbinder unbinder;
    private Activity mActivity;

    @OnClick(R.id.tvClose)
    public void close() {
        pressBack();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_motion_activity_record_calendar, container, false);
        unbinder = ButterKnife.bind(this, view);

        mArguments = getArguments();

        if (mArguments == null) {
            return view;
        }

        // A missing or zero PERIPHERAL_ID, like an unknown peripheral, returns the bare view with
        // needLoadData left false, so nothing is ever requested.
        int id = mArguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), 0);
        if (id == 0) {
            return view;
        }

        peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(id);
        if (peripheralInfo == null) {
            return view;
        }

        needLoadData = true;
        return view;
    }

    private void markAllDaysEmpty() {
        // Every slot, slot 0 included, is flagged, so every day counts as empty until
        // showAggregations clears the flags of days with data.
        Arrays.fill(emptyDays, true);
    }

    private void loadCurrentMonth() {
        long millis = TimeZoneHelper.INSTANCE.getStartOfMonth();
        loadMonthData(millis);
    }

    private void loadMonthData(long millis) {
        // Without a peripheral there is no MAC address to query, so nothing is requested.
        if (peripheralInfo == null) {
            return;
        }
        try {
            // The android Time is built in the device time zone and set from the millis, so the
            // controller gets the month start as seen in that zone.
            Time time = new Time(TimeZoneHelper.INSTANCE.getDeviceTimeZone().getID());
            time.set(millis);

            // Nothing comes back here; the daily averages are handled as AggregationList events by
            // the onStart subscription. On either exception the error is only logged and the
            // calendar keeps its current flags.
            DKCentralController.getInstance().getDailyAverageOfPeripheralAggregationData(peripheralInfo.getMacAddress(), time);
        } catch (NotInitializedException | InvalidParameterException e) {
            ErrorLogger.log(e);
        }

    }

    // Called when a day is selected: opens the chart for that day
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // The tapped day is remembered for the highlight decorator, then the widget's own
        // selection is cleared so the day isn't left selected.
        highlightDecorator.setDate(date.getDate());
        widget.clearSelection();
        long ms = date.getCalendar().getTimeInMillis();
        TimeZone tz = date.getCalendar().getTimeZone();
        TimeZone currentTz = TimeZoneHelper.INSTANCE.getDeviceTimeZone();
        // The day's start in the calendar's own zone is shifted by the offset difference between
        // that zone and the device zone, so the stored time is expressed in the device zone the
        // chart screen formats with.
        ms -= TimeZoneHelper.getOffsetDifference(ms, tz, currentTz);

        // The chart screen reads this key for the day it opens on.
        mArguments.putLong(ExtraKeys.Key.AGGREGATION_NOW_TIME.name(), ms);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.MOTION_ACTIVITY_RECORD_CHART, mArguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    /**
     * Aggregations are taken in order, the first filling slot 1, so the list is treated as running
     * from day 1 of the month. Empty entries set their flag; the others clear it and add their
     * day, from the timestamp in seconds times 1000, to the highlighted set.
     */
    private void showAggregations(List<DKAggregation> aggregations) {
        List<CalendarDay> days = new ArrayList<>();
        Calendar tempCalendar = Calendar.getInstance(TimeZoneHelper.INSTANCE.getDeviceTimeZone());
        int i = 1;
        for (DKAggregation aggregation : aggregations) {

            if (aggregation.isEmpty()) {
                emptyDays[i] = true;
                i++;
                continue;
            }
            emptyDays[i] = false;
            tempCalendar.setTimeInMillis(aggregation.getTimeStamp() * 1000L);
            days.add(CalendarDay.from(tempCalendar));
            i++;
        }

        // Adding decorators makes the calendar apply them again, so the updated emptyDays flags
        // take effect on screen.
        HighlightSetStyler decorator = new HighlightSetStyler(getResources().getColor(R.color.lightBlue), days);
        mCalendarView.addDecorators(decorator,new EmptyDayDecorator());
    }

    // Called when the shown month changes: loads that month's data
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Flags are reset first, so the new month shows every day disabled until its
        // AggregationList arrives.
        refreshCalendar();

        Calendar tempCalendar = Calendar.getInstance(TimeZoneHelper.INSTANCE.getDeviceTimeZone());
        // clear() zeroes every field, so after set the calendar holds day 1 of the shown month at
        // 00:00:00.000 in the device zone.
        tempCalendar.clear();
        tempCalendar.set(date.getYear(), date.getMonth(), 1);

        loadMonthData(tempCalendar.getTimeInMillis());
    }

    private void refreshCalendar() {
        markAllDaysEmpty();
        // mCalendarView is null before binding and after onDestroyView unbinds.
        if (mCalendarView != null) {
            mCalendarView.addDecorators(new DayViewDecorator[]{new EmptyDayDecorator()});
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription is tied to FragmentEvent.STOP. An EmptyAggregationResult leaves every day marked
        // empty.
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            if (event instanceof AggregationList) {
                showAggregations(((AggregationList) event).getAggregations());
            } else if (event instanceof EmptyAggregationResult) {
            }
        }, error -> Logger.e("RxJava error"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // On a first load the calendar starts with every day disabled.
        if (needLoadData) {
            refreshCalendar();
        }

        // 0 means no day was passed in.
        long nowTime = mArguments.getLong(ExtraKeys.Key.AGGREGATION_NOW_TIME.name(), 0);

        if (peripheralInfo != null) {
            tvDeviceName.setText(peripheralInfo.getPeripheralName());
        }

        mCalendarView.setOnDateChangedListener(this);
        mCalendarView.setOnMonthChangedListener(this);

        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);

        Calendar tempCalendar = Calendar.getInstance(TimeZoneHelper.INSTANCE.getDeviceTimeZone());
        // Day 1 at midnight, plus one month, minus one day, gives the last day of the current
        // month. In a 30-day month, day 1 becomes day 1 of the next month and then day 30, which
        // becomes the latest selectable date.
        tempCalendar.set(Calendar.DATE, 1);
        tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
        tempCalendar.set(Calendar.MINUTE, 0);
        tempCalendar.set(Calendar.SECOND, 0);
        tempCalendar.set(Calendar.MILLISECOND, 0);
        tempCalendar.add(Calendar.MONTH, 1);
        tempCalendar.add(Calendar.DATE, -1);
        mCalendarView.state().edit().setMaximumDate(tempCalendar.getTime()).commit();
        // The same calendar is reused, now holding the chosen time, or the current time when none
        // is chosen, which sets both the selection and the month shown.
        tempCalendar.setTimeInMillis(nowTime != 0 ? nowTime : System.currentTimeMillis());
        mCalendarView.setSelectedDate(tempCalendar.getTime());
        mCalendarView.setCurrentDate(tempCalendar);

        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        mCalendarView.setArrowColor(getResources().getColor(R.color.lightBlue));
        mCalendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.triangle_left));
        mCalendarView.setRightArrowMask(getResources().getDrawable(R.drawable.triangle_right));
        mCalendarView.setSelectionColor(getResources().getColor(R.color.lightBlue));
        mCalendarView.setHeaderTextAppearance(R.style.CustomTextAppearance);
        mCalendarView.setWeekDayTextAppearance(R.style.CustomWeekDayTextAppearance);
        mCalendarView.setDateTextAppearance(R.style.CustomDateTextAppearance);
        mCalendarView.setShowOtherDates(4);
        mCalendarView.addDecorator(highlightDecorator);

        if (needLoadData) {
            // A passed-in time is cut back to midnight on day 1 of its month before loading,
            // matching what onMonthChanged requests. With none, the current month is loaded.
            if (nowTime == 0) {
                loadCurrentMonth();
            } else {

                tempCalendar.setTimeInMillis(nowTime);
                tempCalendar.set(Calendar.DATE, 1);
                tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
                tempCalendar.set(Calendar.MINUTE, 0);
                tempCalendar.set(Calendar.SECOND, 0);
                tempCalendar.set(Calendar.MILLISECOND, 0);
                loadMonthData(tempCalendar.getTimeInMillis());
            }
            needLoadData = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (this.unbinder != null) {
                // unbind throws IllegalStateException when the bindings were already cleared; that
                // case is ignored.
                this.unbinder.unbind();
            }
        } catch (IllegalStateException ise) {
        }
    }

    // Decorates the days that have no aggregation data
    class EmptyDayDecorator implements DayViewDecorator {

        private EmptyDayDecorator() {
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Reads emptyDays live, so the result reflects the latest markAllDaysEmpty or
            // showAggregations.
            return emptyDays[day.getDay()];
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Disabled days can't be selected, so only days with data reach onDateSelected and
            // open the chart.
            view.setDaysDisabled(true);
        }
    }
}
