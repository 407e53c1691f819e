/*
 * A fragment that lets the user pick a notification interval for one peripheral from seven choices
 * and save it. When arguments are present, onCreateView fills intervalItems with an icon and a
 * label for each DKNotifyIntervalTime value, resolves the peripheral from its id, and restores a
 * preset interval. Each click handler passes its interval value to selectInterval, which updates
 * intervalTime and the icon and summary visibility. save sends intervalTime through HomeDataLoader
 * behind a loading dialog. The EventBus subscription made in onStart hides that dialog when a
 * result arrives and shows a toast for an ErrorEvent. The subscription lasts until onStop.
 */
package com.velrobex.smarthome.ui.ViewController.ScheduleManagement;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKNotifyIntervalTime;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventBus;
import unnamed.ErrorEvent;
import unnamed.IntValue;
import unnamed.HomeDataLoader;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ScheduleInterval extends LoadTrackingFragmentCompat {
    protected static final String className = "com.velrobex.smarthome.ui.ViewController.ScheduleManagement.ScheduleInterval";
    @BindView(R.id.iv_interval_1)
    ImageView ivInterval_1;
    @BindView(R.id.iv_interval_10)
    ImageView ivInterval_10;
    @BindView(R.id.iv_interval_15)
    ImageView ivInterval_15;
    @BindView(R.id.iv_interval_30)
    ImageView ivInterval_30;
    @BindView(R.id.iv_interval_45)
    ImageView ivInterval_45;
    @BindView(R.id.iv_interval_5)
    ImageView ivInterval_5;
    @BindView(R.id.iv_interval_60)
    ImageView ivInterval_60;
    @BindView(R.id.tv_motion_interval)
    TextView tvMotionInterval;
    private Unbinder binder;
    /**
     * Stored in onAttach and used only as the Toast context in the EventBus handler.
     */
    private Activity activity;
    private DKPeripheralInfo peripheralInfo;
    /**
     * The chosen interval, or null when none is chosen. save sends nothing while it is null.
     */
    private DKNotifyIntervalTime intervalTime;
    /**
     * Keyed by DKNotifyIntervalTime.getValue(). It is filled only in onCreateView and only when
     * arguments exist.
     */
    private Map<Integer, IntervalItem> intervalItems = new HashMap<Integer, IntervalItem>();

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.schedule_interval, container, false);
        binder = ButterKnife.bind(this, view);

        Bundle arg = getArguments();
        // With no arguments the map stays empty and peripheralInfo stays null, so save can never
        // send.
        if (arg == null) {
            return view;
        }

        intervalItems.put(DKNotifyIntervalTime.ONE_MINUTE.getValue(),      new IntervalItem(ivInterval_1,  getString(R.string.one_minute)));
        intervalItems.put(DKNotifyIntervalTime.FIVE_MINUTE.getValue(),     new IntervalItem(ivInterval_5,  getString(R.string.five_minutes)));
        intervalItems.put(DKNotifyIntervalTime.TEN_MINUTE.getValue(),      new IntervalItem(ivInterval_10,  getString(R.string.ten_minutes)));
        intervalItems.put(DKNotifyIntervalTime.FIFTEEN_MINUTE.getValue(),  new IntervalItem(ivInterval_15,  getString(R.string.fifteen_minutes)));
        intervalItems.put(DKNotifyIntervalTime.THIRTY_MINUTE.getValue(),   new IntervalItem(ivInterval_30,  getString(R.string.thirty_minutes)));
        intervalItems.put(DKNotifyIntervalTime.FORTY_MINUTE.getValue(),    new IntervalItem(ivInterval_45,  getString(R.string.forty_minutes)));
        intervalItems.put(DKNotifyIntervalTime.ONE_HOUR.getValue(),        new IntervalItem(ivInterval_60,  getString(R.string.one_hour)));

        // Bundle.getInt returns 0 when the key is missing. save checks the looked-up peripheral
        // for null before using it.
        int peripheralId = arg.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
        peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);


        // 0 is the default for a missing key and means no preset interval. restoreInterval skips
        // it, so every icon stays hidden.
        int interval = arg.getInt(ExtraKeys.Key.INTERVAL.name(), 0);
        restoreInterval(interval);

        return view;
    }

    /**
     * Pairs an interval's check icon with the label inserted into the summary text.
     */
    class IntervalItem {
        ImageView icon;
        String label;
        IntervalItem(ImageView icon, String label) {
            this.icon = icon;
            this.label = label;
        }
    }

    /**
     * Records the chosen interval and shows its icon, with the summary text built from its label.
     * interval must be a key of intervalItems. Tapping the chosen interval again clears it.
     */
    private void selectInterval(View view, int interval) {
        IntervalItem item = intervalItems.get(interval);
        ImageView icon = item.icon;

        // Set before the toggle test, so the deselect branch must reset it to null afterwards.
        intervalTime = DKNotifyIntervalTime.valueOf(interval);

        // Read before showContent hides every icon. Reading it afterwards would always give
        // INVISIBLE, and a deselect could never happen.
        boolean wasVisible = icon.getVisibility() == View.VISIBLE;
        showContent();
        // Example: with the five-minute icon showing, a pressed tap on click_5 clears intervalTime
        // and hides the icon and summary. A tap on click_10 instead shows only the ten-minute icon
        // and its summary.
        if (view.isPressed() && wasVisible) {
            intervalTime = null;
            icon.setVisibility(View.INVISIBLE);
            tvMotionInterval.setVisibility(View.INVISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
            tvMotionInterval.setVisibility(View.VISIBLE);
            tvMotionInterval.setText(String.format(getString(R.string.choose_motion_interval), item.label));
        }
    }

    /**
     * Hides every icon, then shows the one for interval. A non-zero value with no entry in the map
     * leaves every icon hidden and intervalTime unchanged.
     */
    private void restoreInterval(int interval) {
        showContent();

        if (interval != 0) {
            IntervalItem item = intervalItems.get(interval);

            if (item != null) {
                item.icon.setVisibility(View.VISIBLE);
                intervalTime = DKNotifyIntervalTime.valueOf(interval);
                tvMotionInterval.setVisibility(View.VISIBLE);
                tvMotionInterval.setText(String.format(getString(R.string.choose_motion_interval), item.label));
            }

        }
    }

    /**
     * Hides every interval icon. selectInterval and restoreInterval call it first, so at most one
     * icon shows afterwards.
     */
    private void showContent() {
        for (IntervalItem item : intervalItems.values()) {
            if (item != null && item.icon != null) {
                item.icon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick(R.id.click_1)
    public void click1(View view) {
        // Each handler passes the clicked view on, so selectInterval can check isPressed for the
        // toggle.
        selectInterval(view, DKNotifyIntervalTime.ONE_MINUTE.getValue());
    }

    @OnClick(R.id.click_5)
    public void click5(View view) {
        selectInterval(view, DKNotifyIntervalTime.FIVE_MINUTE.getValue());
    }

    @OnClick(R.id.click_10)
    public void click10(View view) {
        selectInterval(view, DKNotifyIntervalTime.TEN_MINUTE.getValue());
    }

    @OnClick(R.id.click_15)
    public void click15(View view) {
        selectInterval(view, DKNotifyIntervalTime.FIFTEEN_MINUTE.getValue());
    }

    @OnClick(R.id.click_30)
    public void click30(View view) {
        selectInterval(view, DKNotifyIntervalTime.THIRTY_MINUTE.getValue());
    }

    @OnClick(R.id.click_45)
    public void click45(View view) {
        selectInterval(view, DKNotifyIntervalTime.FORTY_MINUTE.getValue());
    }

    @OnClick(R.id.click_60)
    public void click60(View view) {
        selectInterval(view, DKNotifyIntervalTime.ONE_HOUR.getValue());
    }

    @OnClick(R.id.tv_header_left)
    public void back() {
        pressBack();
    }

    @OnClick(R.id.tv_save_interval)
    public void save() {

        // If no peripheral was found or no interval is chosen, the tap does nothing and no dialog
        // appears.
        if (peripheralInfo != null && intervalTime != null) {
            MessageDialogManager.INSTANCE.showLoading();
            HomeDataLoader.INSTANCE.setNotifyInterval(this.peripheralInfo, intervalTime);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Subscribed in onStart and disposed at STOP by bindUntilEvent, so a start–stop cycle
        // never leaves two subscriptions. Events are buffered under backpressure and handled on
        // the main thread, because the handler touches dialogs and toasts.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Hidden for every event on the bus, including events this screen did not
                    // request. An error from the stream itself is only logged, and the dialog
                    // stays open.
                    MessageDialogManager.INSTANCE.hideDialog();
                    if (event instanceof IntValue) {
                        // nothing to report for this result
                    } else if (event instanceof ErrorEvent) {
                        // Only ErrorEvent is reported to the user. An IntValue result just closes
                        // the dialog.
                        Toast.makeText(activity, R.string.client_server_api_call_error, Toast.LENGTH_LONG).show();
                    }
                }, throwable -> Logger.error("RxJava error"));
    }

    @Override
    public void onResume()
    {
        super.onResume();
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
        // The catch absorbs the IllegalStateException that unbind throws when the bindings were
        // already cleared.
        try {
            if (binder != null) {
                binder.unbind();
            }
        } catch (java.lang.IllegalStateException ise) {
            // bindings already cleared
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
