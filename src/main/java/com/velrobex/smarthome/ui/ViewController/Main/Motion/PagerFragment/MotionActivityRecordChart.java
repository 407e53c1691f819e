/*
 * Shows one peripheral's hourly motion chart, paged by day, with labels for the month, the shown
 * day and the day's total. onCreateView reads the peripheral and start time from the arguments,
 * builds a MotionRecordPagerAdapter and moves the pager to the page for that time after a short
 * delay. Selecting a page asks that page's fragment for its hourly data and updates the date
 * label. The total arrives as an AddressHolder event through the onStart subscription. The
 * calendar label sends the time back to the calendar screen in the same arguments bundle.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Motion.PagerFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import unnamed.AddressHolder;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.HistoryManager;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MotionRecordPagerAdapter;
import unnamed.ScreenNavigator;
import unnamed.TimeZoneHelper;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MotionActivityRecordChart extends LoadTrackingFragmentCompat {
    private static final String CLASS_NAME = MotionActivityRecordChart.class.getName();

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;

    @BindView(R.id.tv_time)
    AutofitTextView tvTime;

    @BindView(R.id.tv_calendar)
    TextView tvCalendar;

    @BindView(R.id.tv_sum)
    AutofitTextView tvSum;

    @BindView(R.id.vp_chart)
    ViewPager vpChart;

    private DKPeripheralInfo peripheralInfo;
    private Bundle mArguments;
    /**
     * Start of the day first shown. It is set once in onCreateView and falls back to the start of
     * today.
     */
    private long nowTime;

    @OnClick(R.id.tv_calendar)
    public void calendar() {
        // Stored under the key the calendar screen reads, so that screen selects this day and
        // loads its month.
        mArguments.putLong(ExtraKeys.Key.AGGREGATION_NOW_TIME.name(), nowTime);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.MOTION_ACTIVITY_RECORD_CALENDAR, mArguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
    }

    @OnClick(R.id.rl_close)
    public void close() {
        pressBack();
    }

    private Activity mActivity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_motion_activity_record_chart, container, false);

        unbinder = ButterKnife.bind(this, view);

        mArguments = this.getArguments();
        if (mArguments == null) {
            return view;
        }
        int deviceId = mArguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), 0);
        if (deviceId == 0) {
            return view;
        }
        peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(deviceId);

        if (peripheralInfo == null) {
            return view;
        }
        nowTime = mArguments.getLong(ExtraKeys.Key.AGGREGATION_NOW_TIME.name(), 0);
        if (nowTime == 0) {
            nowTime = TimeZoneHelper.INSTANCE.getStartOfToday();
        }

        tvDeviceName.setText(peripheralInfo.getPeripheralName());
        showMonthLabel();

        MotionRecordPagerAdapter adapter = new MotionRecordPagerAdapter(getChildFragmentManager(), peripheralInfo);
        vpChart.setAdapter(adapter);
        vpChart.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int mCurrentPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Loads the data of the selected page and updates the date label
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // Only the selected page requests its hourly data. The cast assumes every page
                // from adapter.getItem is a MotionActivityRecordChartPagerFragment.
                MotionActivityRecordChartPagerFragment currentPage = (MotionActivityRecordChartPagerFragment) adapter.getItem(mCurrentPosition);

                currentPage.requestHourlyData();

                showTimeLabel(adapter.getDate(mCurrentPosition));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The label is shown at once for the start time. The page move runs 100 ms later on the
        // pager's message queue, and onPageSelected then refreshes the label and requests that
        // page's data.
        showTimeLabel(nowTime);
        int position = adapter.positionOf(nowTime);
        vpChart.postDelayed(() -> {
            // The view may have been destroyed and unbound within the delay, which leaves vpChart
            // null.
            if (vpChart != null) {
                vpChart.setCurrentItem(position);
            }
        }, 100);

        HistoryManager.INSTANCE.registerHistoryListener();

        return view;
    }

    private void showMonthLabel() {
        Calendar tempCalendar = Calendar.getInstance(TimeZoneHelper.INSTANCE.getDeviceTimeZone());
        tempCalendar.setTimeInMillis(nowTime);

        // Gives the short month name in the default locale, taken in the device zone.
        tvCalendar.setText(tempCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));
    }

    private void showTimeLabel(long millis) {
        // The cast relies on the locale's date format being a SimpleDateFormat. " EE" is appended
        // to the localized pattern to add the abbreviated weekday after the date, so M/d/yyyy
        // becomes M/d/yyyy EE.
        SimpleDateFormat timeFormat = (SimpleDateFormat) DateFormat.getDateFormat(mActivity);
        timeFormat.setTimeZone(TimeZoneHelper.INSTANCE.getDeviceTimeZone());
        timeFormat.applyLocalizedPattern(timeFormat.toLocalizedPattern() + " EE");

        tvTime.setText(timeFormat.format(millis));
    }

    @Override
    public void onStart() {
        super.onStart();

        // The chart pages' renderChart posts the day's total as an AddressHolder, and it is shown
        // in tvSum. The subscription ends at STOP.
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            if (event instanceof AddressHolder) {
                AddressHolder holder = (AddressHolder) event;
                tvSum.setText(holder.getAddress());
            }
        }, error -> Logger.e("RxJava error"));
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Already-cleared bindings make unbind throw, which is ignored here.
            if (this.unbinder != null) {
                this.unbinder.unbind();
            }
        } catch (IllegalStateException ise) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
