/*
 * Shows a calendar for one camera peripheral, marks the days that have image or video events, and
 * opens the history screen when a marked day is tapped. onCreate builds the schedule presenter,
 * which this view receives through setPresenter. onCreateView reads the peripheral id and an
 * optional start time from the arguments, limits the calendar to the last 24 months, and installs
 * the listeners. Each month page selection works out a time range from currentTimeInMillis and
 * requests that range's schedule. showResult reads the actions for the same range into events,
 * turns them into day icons, and the day-click listener looks up that same map.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import unnamed.EventBus;
import unnamed.MotionEvent2;
import unnamed.ScreenNavigator;
import unnamed.IpCamJobController;
import unnamed.TimeZoneUtils;
import unnamed.SmartHomeHolder;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys.Key;
import unnamed.SmartLinkScheduleContract;
import unnamed.SmartLinkSchedulePresenter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.applandeo.materialcalendarview.EventDay;

public class IPCamCalendar extends LoadTrackingFragmentCompat implements SmartLinkScheduleContract.ScheduleView {
    private static final String CLASS_NAME = IPCamCalendar.class.getName();

    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.v_mask)
    View mVMask;

    private Unbinder unbinder;
    private int peripheralId;
    private long currentTimeInMillis;
    private SmartLinkScheduleContract.SchedulePresenter presenter;
    private TimeZone timeZone;
    /**
     * Keyed by the event day's time in milliseconds. showResult replaces the whole map, so clicks
     * only match days from the most recently loaded range.
     */
    LongSparseArray<DKSmartLinkAction> events = new LongSparseArray<>();
    /**
     * Set when the arguments carried a start time. The first page selection then keeps that time
     * instead of replacing it with the page's month, and clears the flag.
     */
    private boolean fromArguments = false;

    public IPCamCalendar() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not stored here; the presenter field is only assigned when setPresenter
        // is called.
        new SmartLinkSchedulePresenter(new IpCamJobController(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ip_cam_calendar, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // Without arguments, none of the setup below runs: no date limits, no listeners, and
        // timeZone stays null.
        if (bundle == null) return view;

        peripheralId = bundle.getInt(Key.PERIPHERAL_ID.name());
        currentTimeInMillis = bundle.getLong(Key.CURRENT_TIME_IN_MILLIS.name(), 0L);
        // 0 stands for "no time given", since it is the default returned when the key is missing.
        if (currentTimeInMillis != 0L) fromArguments = true;

        // Initial CalendarView
        timeZone = TimeZoneUtils.getTimeZone();
        Calendar min = Calendar.getInstance(timeZone);
        // The minimum is 24 months before now. For example, if now is March 2024, the earliest
        // selectable date is March 2022. The maximum is now.
        min.add(Calendar.MONTH, -24);
        Calendar maxDate = Calendar.getInstance(timeZone);
        mCalendarView.setMinimumDate(min);
        mCalendarView.setMaximumDate(maxDate);
        // A day only opens history when its exact millisecond value is a key in events, so keys
        // must match the instant the calendar uses for that day.
        mCalendarView.setOnDayClickListener(eventDay -> {
            if (events.indexOfKey(eventDay.getCalendar().getTimeInMillis()) != -1) {
                // A key that is present but mapped to null is ignored.
                if (events.get(eventDay.getCalendar().getTimeInMillis()) == null) return;

                Bundle args = new Bundle();
                args.putInt(Key.PERIPHERAL_ID.name(), peripheralId);
                args.putLong(Key.CURRENT_TIME_IN_MILLIS.name(), eventDay.getCalendar().getTimeInMillis());

                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IPCAM_HISTORY, args, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
            }
        });
        mCalendarView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                Logger.log("onPageSelected " + position);

                // The selection flagged as the original page is skipped once, and the flag is
                // cleared so later selections load data.
                if (mCalendarView.isOriginalPage()) {
                    mCalendarView.setIsOriginalPage(false);
                    return;
                }

                // Page positions count months from the first page. For example, position 3 is
                // three months after the first page's date.
                Calendar calendar = (Calendar) (mCalendarView.getCalendarProperties().getFirstPageCalendarDate().clone());
                calendar.add(Calendar.MONTH, position);

                // A page beyond the allowed range returns before the header changes or any request
                // is sent.
                if (mCalendarView.isScrollingLimited(calendar, position)) return;

                mCalendarView.setHeaderName(calendar, position);

                // A time from the arguments is used for the first load only; after that, each page
                // sets the time to its own month.
                if (!fromArguments) currentTimeInMillis = calendar.getTimeInMillis();
                else fromArguments = false;

                long fromMinutesOfTheYear = TimeZoneUtils.getRangeStart(currentTimeInMillis);
                long toMinutesOfTheYear = TimeZoneUtils.getRangeEnd(currentTimeInMillis);

                Time begin = new Time(TimeZoneUtils.getTimeZone().getID());
                // Time.set(long) takes milliseconds since the epoch.
                begin.set(fromMinutesOfTheYear);
                Time end = new Time(TimeZoneUtils.getTimeZone().getID());
                end.set(toMinutesOfTheYear);

                if (presenter != null) {
                    // Requests this peripheral's schedule for the range just built.
                    presenter.requestSchedule(peripheralId, begin, end);
                } else {
                    showResult();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The calendar opens on the current month first; setDate below may then move it to the
        // time from the arguments.
        mCalendarView.showCurrentMonthPage();

        if (currentTimeInMillis == 0L) {
            currentTimeInMillis = System.currentTimeMillis();
        } else {
            try {
                mCalendarView.setDate(new Date(currentTimeInMillis));
            } catch (OutOfDateRangeException e) {
                // A time outside the 24-months-to-now window falls back to now, so the calendar
                // stays on the current month.
                currentTimeInMillis = System.currentTimeMillis();
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Markers are redrawn on every resume for the range around currentTimeInMillis.
        showResult();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // ButterKnife's unbind throws IllegalStateException when the bindings were already
        // cleared; catching it lets a second unbind pass quietly.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignored) {}
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the fragment finishes its own teardown.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void setPresenter(SmartLinkScheduleContract.SchedulePresenter schedulePresenter) {
        presenter = schedulePresenter;
    }

    @Override
    public void showContent() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void showLoading() {
        MessageDialogManager.INSTANCE.show();
    }

    @Override
    public void showResult() {
        // The range is computed the same way as in onPageSelected, so the markers match the range
        // that was last requested.
        long fromMinutesOfTheYear = TimeZoneUtils.getRangeStart(currentTimeInMillis);
        long toMinutesOfTheYear = TimeZoneUtils.getRangeEnd(currentTimeInMillis);

        events = new LongSparseArray<>();
        Time begin = new Time(TimeZoneUtils.getTimeZone().getID());
        begin.set(fromMinutesOfTheYear);
        Time end = new Time(TimeZoneUtils.getTimeZone().getID());
        end.set(toMinutesOfTheYear);
        events = presenter.getActions(peripheralId, begin, end, TimeZoneUtils.getTimeZone());

        List<EventDay> eventDays = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            EventDay eventDay;

            // Keys are turned into calendars in the zone read in onCreateView.
            Calendar calendar = Calendar.getInstance(timeZone);
            calendar.setTimeInMillis(events.keyAt(i));

            // JPEG events get the image icon, video events get the playback icon, and events with
            // both get both icons. Any other action is skipped and gets no marker.
            switch (events.valueAt(i)) {
                case IP_CAM_JPEG_EVENT:
                    eventDay = new EventDay(calendar, R.drawable.image_01);
                    break;
                case IP_CAM_VIDEO_EVENT:
                    eventDay = new EventDay(calendar, R.drawable.playback_01);
                    break;
                case IP_CAM_BOTH_EVENT:
                    eventDay = new EventDay(calendar, R.drawable.image_01, R.drawable.playback_01);
                    break;
                default:
                    continue;
            }

            eventDays.add(eventDay);
        }

        // Replaces all markers previously shown on the calendar.
        mCalendarView.setEvents(eventDays);
    }

    @Override
    public void onStart() {
        super.onStart();
        //noinspection unchecked
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    boolean openDrawer = event instanceof MotionEvent2;
                }, ErrorLogger::log);
    }

    @OnClick(R.id.back_layout)
    public void onViewClicked() {
        // Tapping the back layout leaves this screen.
        pressBack();
    }
}
