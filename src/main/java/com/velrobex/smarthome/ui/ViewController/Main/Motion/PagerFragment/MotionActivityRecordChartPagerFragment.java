/*
 * Draws one day's hourly motion activity as a 24-bar chart inside the record pager. Each page
 * keeps its day start in nowTime, restored from its arguments. requestHourlyData shows a loading
 * dialog and asks the controller for that day's hourly averages, using a peripheral held in a
 * static field that every page shares. Replies arrive on the EventBus, which every live page
 * hears, and renderChart draws only when the reply's first timestamp matches the page's own day.
 * Drawing also posts the day's total as an AddressHolder event for the parent screen.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Motion.PagerFragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.db.chart.view.BarChartView;
import com.db.chart.view.ChartView;
import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKAggregation;
import com.velrobex.smarthomesdk.info.DKMotionSensorAggregation;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.AggregationList;
import unnamed.AggregationSet;
import unnamed.AddressHolder;
import unnamed.EmptyAggregationResult;
import unnamed.EmptyDailyAggregationResult;
import unnamed.EventBus;
import unnamed.MessageDialogManager;
import unnamed.TimeZoneHelper;
import com.db.chart.Tools;
import com.db.chart.model.BarSet;
import com.db.chart.view.AxisController;
import unnamed.ErrorLogger;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.RxFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MotionActivityRecordChartPagerFragment extends RxFragment {
    private static final String CLASS_NAME = MotionActivityRecordChartPagerFragment.class.getName();
    private static final String ARG_NOW_TIME = "nowTime";

    @BindView(R.id.tvMiddleValue)
    AutofitTextView tvMiddleValue;

    @BindView(R.id.tvHighValue)
    AutofitTextView tvHighValue;

    /**
     * Static, so one peripheral serves every page. setPeripheralInfo must run before
     * requestHourlyData, which reads its MAC address.
     */
    private static DKPeripheralInfo peripheralInfo;
    private long nowTime;
    private Activity mActivity;
    private Unbinder unbinder;

    public static MotionActivityRecordChartPagerFragment newInstance(Long nowTime) {
        MotionActivityRecordChartPagerFragment f = new MotionActivityRecordChartPagerFragment();
        // Kept in the arguments bundle, so a page recreated by the system keeps its day. A page
        // without a day starts at 0 and falls back to today in requestHourlyData.
        f.nowTime = nowTime;
        Bundle args = new Bundle();
        args.putLong(ARG_NOW_TIME, nowTime);
        f.setArguments(args);
        return f;
    }

    public static void setPeripheralInfo(DKPeripheralInfo peripheralInfo) {
        MotionActivityRecordChartPagerFragment.peripheralInfo = peripheralInfo;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When the key is absent, the field's current value is kept.
            nowTime = getArguments().getLong(ARG_NOW_TIME, nowTime);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_motion_activity_record_chart_pager, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void requestHourlyData() {
        try {
            // The next EventBus event of any kind hides the loading dialog; if the request throws,
            // it is hidden right away.
            MessageDialogManager.INSTANCE.showLoading();
            if (nowTime == 0) {
                nowTime = TimeZoneHelper.INSTANCE.getStartOfToday();
                Logger.d("mNowTimeInMS");
            }
            Time time = new Time(TimeZoneHelper.INSTANCE.getDeviceTimeZone().getID());
            time.set(nowTime);
            DKCentralController.getInstance().getHourlyAverageOfPeripheralAggregationData(peripheralInfo.getMacAddress(), time);
        } catch (NotInitializedException | InvalidParameterException e) {
            MessageDialogManager.INSTANCE.hideDialog();
            ErrorLogger.log(e);
        }
    }

    private void renderChart(List<DKAggregation> aggregations) {
        // Timestamps are in seconds. Every page receives the same AggregationSet event, so only
        // the page whose day start matches the first hour draws it.
        if (nowTime != aggregations.get(0).getTimeStamp() * 1000L) {
            return;
        }

        // With no view, there is nothing to draw into.
        View view = getView();
        if (view == null) {
            return;
        }

        BarChartView chartView = (BarChartView) view.findViewById(R.id.chart);
        chartView.reset();

        // One slot per hour. The aggregations fill it in order from 0, and each one is cast to
        // DKMotionSensorAggregation.
        float[] values = new float[24];

        float maxValue = 0;
        float totalValue = 0;

        int i = 0;
        for (DKAggregation aggregation : aggregations) {
            DKMotionSensorAggregation motionAggregation = (DKMotionSensorAggregation) aggregation;
            values[i] = motionAggregation.getActivityDuration();
            if (maxValue < values[i]) {
                maxValue = values[i];
            }
            totalValue += values[i];
            i++;
        }

        // The peak is divided by 60 and raised to the next whole number, or plus one when it is
        // already whole. A peak of 150 gives 2.5 and maxVal 3; a peak of 240 gives 4 and maxVal 5.
        // Half of maxVal becomes the middle label.
        maxValue /= 60;
        int maxVal = (int) maxValue + 1;

        float midValue = maxVal / 2f;
        // Trailing zeros and then a trailing dot are stripped: 2.0 becomes "2." and then "2",
        // while 1.5 stays as it is.
        String midValueText = String.valueOf(midValue);
        if(midValueText.indexOf(".") >= 0){
            //正規表示式
            midValueText = midValueText.replaceAll("0*$", "");
            midValueText = midValueText.replaceAll("\\.$", "");
        }
        tvHighValue.setText(maxVal + getString(R.string.motion_single));
        tvMiddleValue.setText(midValueText + getString(R.string.motion_single));

        // The sum over all hours is divided by 60 and rounded. A sum of 5430 gives 90.5, rounded
        // to 91, which is shown as 1 hour and 31. When the hour part is 0, only the minutes are
        // shown.
        int totalMinutes = Math.round(totalValue / 60);
        int hour = totalMinutes / 60;
        int minute = totalMinutes % 60;

        String text = (hour == 0 ? "" : (hour + getString(R.string.motion_hour))) + minute + getString(R.string.motion_single);
        // MotionActivityRecordChart shows this text in its total label.
        EventBus.INSTANCE.post(new AddressHolder(text));


        // 24 labels, one per bar, with most of them blank.
        String[] labels = new String[]{"0:00"
                , "", "", "", "", "6:00"
                , "", "", "", "", "", "12:00"
                , "", "", "", "", "", "18:00"
                , "", "", "", "", "", "23:59"};
        BarSet barSet = new BarSet(labels, values);
        barSet.setColor(mActivity.getResources().getColor(R.color.lightBlue));
        chartView.addData(barSet);

        chartView.setSetSpacing(Tools.fromDpToPx(-15f));
        chartView.setBarSpacing(Tools.fromDpToPx(4f));

        chartView.setRoundCorners(Tools
                .fromDpToPx(5f));

        Paint gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#44e3e3e3"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(Tools
                .fromDpToPx(1f));
        gridPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
        // The y axis runs from 0 to maxVal*60 in the raw value units, with a step of midValue*60.
        // For example, maxVal 3 gives 0 to 180 with a step of 90. The grid is split 2 by 24,
        // matching the two axis halves and the hourly bars.
        chartView.setBorderSpacing(5f)
                .setAxisBorderValues(0, maxVal * 60, (int) (midValue * 60))
                .setGrid(ChartView.GridType.FULL, 2, 24, gridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYLabels(AxisController.LabelPosition.NONE)
                .setLabelsColor(Color.parseColor("#e3e3e3"))
                .setAxisColor(Color.parseColor("#e3e3e3"));

        chartView.show();
    }



    @Override
    public void onStart() {
        super.onStart();
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // Every event hides the loading dialog, whatever its type, but only an AggregationSet
            // leads to drawing.
            MessageDialogManager.INSTANCE.hideDialog();
            if (event instanceof AggregationSet) {
                renderChart(((AggregationSet) event).getAggregations());
            } else if (event instanceof EmptyAggregationResult) {
            } else if (event instanceof AggregationList) {
            } else if (event instanceof EmptyDailyAggregationResult) {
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
