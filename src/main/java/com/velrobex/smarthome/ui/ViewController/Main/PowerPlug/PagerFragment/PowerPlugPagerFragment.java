/*
 * Renders one power plug as a page of a ViewPager, with two faces: a normal mode with a live watt,
 * volt and hertz readout and an on/off switch, and a consumption mode with monthly kWh, cost and a
 * month-over-month comparison arc. refreshView is the entry point. It registers a job receiver,
 * rebuilds the number formats, takes the PowerPlugPagerAdapter from the container, draws the face
 * the adapter's per-MAC mode selects, and then applies the connection-state icon. The click
 * handlers change per-MAC state held in the adapter (mode, selected month, price per kWh) and then
 * call notifyDataSetChanged. A switch tap masks the page and sends a power command whose task id
 * is kept in pendingTaskId. The job receiver matches results against that id, unlocks the switch,
 * and redraws when the command did not succeed.
 */
package com.velrobex.smarthome.ui.ViewController.Main.PowerPlug.PagerFragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.ViewController.Main.ArcDisplay;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPowerPlugStatusInfo;
import com.velrobex.smarthomesdk.interfaces.DKJobDoneResultReceiver;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.TimeZone;

import unnamed.PeripheralTypes;
import unnamed.ScreenNavigator;
import unnamed.PeripheralManager;
import unnamed.PowerPlugKwhAggregation;
import unnamed.PowerUsageManager;
import unnamed.TimeZoneHelper;
import unnamed.ExtraKeys;
import unnamed.PeripheralFragment2;
import unnamed.PowerPlugPagerAdapter;
import unnamed.Logger;

/**
 * peripheralInfo, gatewayInfo, disconnected, container, unbinder, peripheralIndex and
 * peripheralType are not declared here and come from PeripheralFragment2.
 */
public class PowerPlugPagerFragment extends PeripheralFragment2 {

    /**
     * Besides logging, TAG joined with peripheralIndex is the key under which this page registers
     * and unregisters its job receiver, so each page gets its own key.
     */
    private static final String TAG = PowerPlugPagerFragment.class.getCanonicalName();
    @BindView(R.id.tvTabPlugName)
    TextView tvTabPlugName;

    @BindView(R.id.ivTabPlugStatus)
    ImageView ivTabPlugStatus;

    @BindView(R.id.ivScheduleManagement)
    ImageView ivScheduleManagement;

    @BindView(R.id.ivOnOffSwitch)
    ImageView ivOnOffSwitch;

    @BindView(R.id.rlBatteryIndicator)
    RelativeLayout rlBatteryIndicator;

    @BindView(R.id.batteryIndicator)
    ImageView indicator;

    @BindView(R.id.rlDataCollectionMode)
    RelativeLayout rlConsumptionMode;

    @BindView(R.id.rlNormalMode)
    RelativeLayout rlNormalMode;

    @BindView(R.id.hertzText)
    TextView hertzText;

    @BindView(R.id.kwhText)
    TextView kwhText;

    @BindView(R.id.voltText)
    TextView voltText;

    @BindView(R.id.minWatt)
    TextView minWatt;

    @BindView(R.id.secondWatt)
    TextView secondWatt;

    @BindView(R.id.firstWatt)
    TextView firstWatt;

    @BindView(R.id.maxWatt)
    TextView maxWatt;

    @BindView(R.id.ivPreviousMonth)
    ImageView ivPreviousMonth;

    @BindView(R.id.ivNextMonth)
    ImageView ivNextMonth;

    @BindView(R.id.tvMonth)
    TextView tvMonth;

    @BindView(R.id.rlIncomparable)
    RelativeLayout rlIncomparable;

    @BindView(R.id.llComparable)
    LinearLayout llComparable;

    @BindView(R.id.tvAccumulation_1)
    TextView tvAccumulation_1;

    @BindView(R.id.tvAccumulation_2)
    TextView tvAccumulation_2;

    @BindView(R.id.tvAccumulation_3)
    TextView tvAccumulation_3;

    @BindView(R.id.tvAccumulation_4)
    TextView tvAccumulation_4;

    @BindView(R.id.tvCompareMonth)
    TextView tvCompareMonth;

    @BindView(R.id.tvComparePercentage)
    TextView tvComparePercentage;

    @BindView(R.id.tvCost)
    TextView tvCost;

    @BindView(R.id.rlArcView)
    RelativeLayout rlArcView;

    @BindView(R.id.rlMask)
    RelativeLayout rlMask;

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    private PowerPlugPagerAdapter adapter;
    /**
     * -1 means no power command is outstanding. Otherwise it holds the sequence task id of the
     * last command, and onJobDoneResult ignores results for any other id.
     */
    private int pendingTaskId = -1;
    /**
     * Holds the arc currently added to rlArcView, so drawArc can remove it before adding the next
     * one.
     */
    private ArcDisplay arcView;
    /**
     * Replaced in refreshView by PeripheralTypes.getCurrencyFormat(), with at least one fraction
     * digit.
     */
    private NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
    /**
     * Null until refreshView runs, and updateStatusDisplay formats watts with it, so a non-null
     * status can be shown only after refreshView.
     */
    private NumberFormat wattFormat;

    /**
     * Sets the fields directly on the new instance: the index picks which power plug this page
     * shows and also makes the receiver key unique.
     */
    public static PowerPlugPagerFragment newInstance(int index) {

        PowerPlugPagerFragment f = new PowerPlugPagerFragment();
        f.peripheralIndex = index;
        f.peripheralType = DKPeripheralType.POWER_PLUG;
        return f;
    }

    @OnClick(R.id.rlMode)
    public void showNormalMode() {
        // Ignored while updateStatusIcon has marked the plug disconnected; otherwise the adapter
        // records normal mode for this MAC.
        if (disconnected)
            return;
        adapter.setConsumptionMode(peripheralInfo.getMacAddress(), false);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ivDataCollectionMode)
    public void showConsumptionMode() {
        if (disconnected)
            return;
        // Consumption mode is entered only when usage data exists for this plug; with none, the
        // tap does nothing.
        if (PowerUsageManager.INSTANCE.hasUsageData(peripheralInfo.getMacAddress())) {
            adapter.setConsumptionMode(peripheralInfo.getMacAddress(), true);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.ivPreviousMonth)
    public void showPreviosMonth() {
        // Unlike the mode toggles, month steps run even while disconnected, since they only move
        // the adapter's selected month for this MAC.
        adapter.showPreviousMonth(peripheralInfo.getMacAddress());
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ivNextMonth)
    public void showNextMonth() {
        adapter.showNextMonth(peripheralInfo.getMacAddress());
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tvCost)
    public void enterCost() {
        // Opens a dialog asking for the price per kWh and stores the parsed value in the adapter
        // for this MAC.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(
                        new ContextThemeWrapper(getActivity(),
                                R.style.DialogTitleTextStyle));
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_custom_dialog, null);

        EditText input = (EditText) view.findViewById(R.id.et_input);
        // Limits the price to 5 integer digits and 3 fraction digits
        DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false, true) {
            final int maxIntegerDigits = 5;
            final int maxFractionDigits = 3;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // The length checks run on the text the field would hold after the edit, with the
                // new characters in place of the replaced range. For example "12345" plus "6" has 6
                // integer digits and is rejected, and "1.234" plus "5" has 4 fraction digits and
                // is rejected.
                String newString = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                // Typing a lone "." into an empty field inserts "0." instead, so the value starts
                // with an integer digit.
                if (newString.equals(".")) {
                    return "0.";
                } else if (!newString.contains(".")) {
                    if(newString.length() > maxIntegerDigits) {
                        return "";
                    }
                }else{
                    if(newString.substring(newString.indexOf(".")+1).length() > maxFractionDigits) {
                        return "";
                    }
                    if(newString.substring(0, newString.indexOf(".")).length() > maxIntegerDigits) {
                        return "";
                    }
                }
                // Once the length limits pass, DigitsKeyListener(false, true) still allows only
                // digits and one decimal point, with no sign.
                return super.filter(source, start, end, dest, dstart, dend);
            }
        };
        input.setFilters(new InputFilter[]{digitsKeyListener});
        builder.setView(view)
                .setTitle(R.string.permission_cost_title)
                .setMessage(R.string.cost_setting)
                .setPositiveButton(R.string.permission_allow,
                        (dialog, id) -> {
                            try {
                                // A comma is turned into a dot because Double.valueOf parses only
                                // "." as the decimal separator.
                                double dollars = Double.valueOf(
                                        input.getText().toString().replace(',', '.'));
                                // Zero and negative prices are stored as 0. The display code
                                // treats any price that is not above 0 as no price set and shows
                                // kWh only.
                                if (dollars <= 0) {
                                    dollars = 0;
                                }
                                adapter.setCostPerKwh(peripheralInfo.getMacAddress(), dollars);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            } catch (Exception e) {
                                input.setText("");
                                return;
                            }

                        })
                .setNegativeButton(R.string.permission_deny,
                        (dialog, id) -> dialog.dismiss())
                .setOnCancelListener(dialog -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    @OnClick(R.id.ivScheduleManagement)
    public void showSettingPage() {
        // Does nothing without a peripheral or while disconnected; otherwise it opens the plug's
        // settings screen with the peripheral id in the bundle.
        if(peripheralInfo != null) {
            if (disconnected) return;
            Bundle bundle = new Bundle();
            bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.POWER_PLUG_SETTING, bundle,
                    ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
        }
    }

    @OnClick(R.id.ivOnOffSwitch)
    public void switchOnOff(View view) {
        // A tap is dropped while PeripheralManager reports this MAC busy, so a second command is
        // not sent over a running one.
        if (PeripheralManager.INSTANCE.isBusy(peripheralInfo.getMacAddress())) {
            return;
        }
        // The mask and progress bar cover the page while the command runs, and the progress starts
        // at 10 + 10 = 20.
        rlMask.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
        pbLoading.setProgress(10);
        pbLoading.incrementProgressBy(10);
        // The switch is selected only while the plug is shown as on (updateStatusDisplay selects
        // it, showOfflineState clears it), so a tap on a selected switch means turn off.
        sendPowerCommand(view.isSelected());
    }

    private void sendPowerCommand(boolean isTurnOff) {
        // Without a peripheral there is nothing to address, so the mask set by switchOnOff is
        // taken down again.
        if(peripheralInfo == null){
            rlMask.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
            return;
        }
        int taskId = -1;
        try {
            // On this failure path the switch is never locked, so it stays clickable.
            taskId = DKCentralController.getInstance().getSequenceTaskId();
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
            rlMask.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
            return;
        }
        DKJobInfo dkJobInfo = new DKJobInfo.Builder()
                .setGatewayId(peripheralInfo.getGroupGatewayId())
                .setTaskId(taskId)
                .setGatewayAddress(DKDeviceManager.getInstance().
                        getGatewayAddressById(peripheralInfo.getGroupGatewayId()))
                .setPeripheralAddress(peripheralInfo.getMacAddress())
                .setPeripheralId(peripheralInfo.getPeripheralId())
                .build();

        // Stored before the command is sent so the receiver can match this task's result.
        pendingTaskId = taskId;

        try {
            // The readout changes before the device answers. Off zeroes it without an overlay, and
            // on redraws it from the cached status. A failed result later calls refreshView, which
            // redraws from peripheralInfo.
            if (isTurnOff) {
                showOfflineState(false);
                DKCentralController.getInstance().setPowerPlugOff(dkJobInfo);
            } else {
                updateStatusDisplay((DKPowerPlugStatusInfo)peripheralInfo.getCurrentStatus());
                DKCentralController.getInstance().setPowerPlugOn(dkJobInfo);
            }
        } catch (InvalidParameterException | NotInitializedException |
                NetworkConnectionException | BluetoothNoEnableException e) {
            // When the command cannot be sent, no result will arrive, so the pending id is cleared
            // and the switch is unlocked right away.
            Logger.log(e.getMessage());
            pendingTaskId = -1;
            unlockSwitch();
        }

        // Locks the switch until a job result or transfer failure unlocks it. On the exception
        // path, unlockSwitch only posts to the main looper, so the unlock runs after this line,
        // not before.
        ivOnOffSwitch.setClickable(false);
    }

    /**
     * Runs on every refreshView and registers under the same key, TAG plus peripheralIndex, which
     * onDestroyView unregisters.
     */
    private void registerJobReceiver() {
        try {
            DKCentralController.getInstance().registerJobDoneReceiver(TAG + peripheralIndex,
                    new DKJobDoneResultReceiver() {
                        @Override
                        public void onJobDoneResult(int i, DKJobStatus status) {
                            // Results for other task ids, including those of other pages or
                            // commands, are ignored.
                            if (i != pendingTaskId)
                                return;
                            unlockSwitch();
                            pendingTaskId = -1;
                            // On success the display drawn by sendPowerCommand stays. Any other
                            // status posts refreshView, which redraws from the peripheral's
                            // current status and undoes that display.
                            if (!status.equals(DKJobStatus.JOB_SUCCESS)) {
                                new Handler(Looper.getMainLooper()).post(() -> refreshView());
                            }
                        }

                        @Override
                        public void onTransferFailed(int jobId, int resultCode) {
                            // A transfer failure unlocks the switch and redraws whatever its jobId
                            // is, since it is not compared with pendingTaskId.
                            unlockSwitch();
                            pendingTaskId = -1;
                            new Handler(Looper.getMainLooper()).post(() -> refreshView());
                        }
                    });
        } catch (NotInitializedException | InvalidParameterException e) {
            // Posting runs refreshView on the main thread rather than inside this call.
            new Handler(Looper.getMainLooper()).post(() -> refreshView());
        }
    }

    private void unlockSwitch() {
        // Posted to the main looper, so the views are touched on the main thread whatever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The post can run after the view is gone, so it stops once the fragment no longer
            // has its view.
            if (getView() == null)
                return;
            ivOnOffSwitch.setClickable(true);
            rlMask.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
        });
    }

    private void updateStatusIcon() {
        // Because refreshView calls this after drawing either face, the mask visibility and switch
        // clickability set here win over those set by updateNormalView. For example, an offline
        // overlay is hidden again in any state but DISCONNECT. A state not listed here leaves the
        // views as they were.
        switch (getConnectionState()) {
            case DISCONNECT:
                ivTabPlugStatus.setImageDrawable(getResources().
                        getDrawable(R.drawable.s20_deco_01_01_4));
                ivOnOffSwitch.setClickable(false);
                rlMask.setVisibility(View.VISIBLE);
                // DISCONNECT is the only case that sets disconnected, which blocks the mode
                // toggles and the settings screen until another state clears it.
                disconnected = true;
                ivScheduleManagement.setEnabled(false);
                break;
            case WEAK:
                ivTabPlugStatus.setImageDrawable(getResources().
                        getDrawable(R.drawable.s20_deco_01_02_2));
                ivOnOffSwitch.setClickable(true);
                rlMask.setVisibility(View.GONE);
                disconnected = false;
                ivScheduleManagement.setEnabled(true);
                break;
            case NORMAL:
                ivTabPlugStatus.setImageDrawable(getResources().
                        getDrawable(R.drawable.s20_deco_01_02));
                ivOnOffSwitch.setClickable(true);
                rlMask.setVisibility(View.GONE);
                disconnected = false;
                ivScheduleManagement.setEnabled(true);
                break;
            case BLE_WEAK:
                ivTabPlugStatus.setImageDrawable(getResources().
                        getDrawable(R.drawable.s20_deco_01_01_3));
                ivOnOffSwitch.setClickable(true);
                rlMask.setVisibility(View.GONE);
                disconnected = false;
                ivScheduleManagement.setEnabled(true);
                break;
            case BLE_NORMAL:
                ivTabPlugStatus.setImageDrawable(getResources().
                        getDrawable(R.drawable.s20_deco_01_01_1));
                ivOnOffSwitch.setClickable(true);
                rlMask.setVisibility(View.GONE);
                disconnected = false;
                ivScheduleManagement.setEnabled(true);
                break;
        }
    }

    private void showConsumptionView() {
        rlNormalMode.setVisibility(View.INVISIBLE);
        rlConsumptionMode.setVisibility(View.VISIBLE);
        // A selected month of 0 means none has been chosen for this MAC yet, so the current month
        // is stored and used.
        long currentMonth = TimeZoneHelper.INSTANCE.getFirstOfMonthEpochSeconds();
        long selectedMonth = adapter.getSelectedMonth(peripheralInfo.getMacAddress());
        if (selectedMonth == 0) {
            adapter.setSelectedMonth(peripheralInfo.getMacAddress(), currentMonth);
            selectedMonth = currentMonth;
        }
        // The current month can only step back, and it shows accumulation only, with no
        // comparison.
        if (selectedMonth == currentMonth) {
            // The month values are seconds, so multiplying by 1000 gives milliseconds, and the
            // month name is read in GMT.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            c.setTimeInMillis(selectedMonth * 1000L);
            tvMonth.setText(c.getDisplayName(Calendar.MONTH,
                    Calendar.LONG, getResources().getConfiguration().locale));
            ivPreviousMonth.setVisibility(View.VISIBLE);
            ivNextMonth.setVisibility(View.INVISIBLE);
            showAccumulation(selectedMonth);
        } else {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            c.setTimeInMillis(selectedMonth * 1000L);
            tvMonth.setText(c.getDisplayName(Calendar.MONTH,
                    Calendar.LONG, getResources().getConfiguration().locale));
            ivNextMonth.setVisibility(View.VISIBLE);
            // The back arrow is hidden once the selected month is not after the first recorded
            // month for this plug.
            if (selectedMonth > PowerUsageManager.INSTANCE.getFirstRecordedMonth(peripheralInfo.getMacAddress())) {
                ivPreviousMonth.setVisibility(View.VISIBLE);
            } else {
                ivPreviousMonth.setVisibility(View.INVISIBLE);
            }
            PowerPlugKwhAggregation thisMonth =
                    PowerUsageManager.INSTANCE.getMonthlyUsage(peripheralInfo.getMacAddress(), selectedMonth);
            long lastMonth = adapter.getPreviousMonth(selectedMonth);
            PowerPlugKwhAggregation monthBefore =
                    PowerUsageManager.INSTANCE.getMonthlyUsage(peripheralInfo.getMacAddress(), lastMonth);
            // A comparison needs a non-zero kWh for both months. A zero or missing previous month
            // would make the division in showComparison divide by zero.
            if (monthBefore == null || monthBefore.getKilowattHours() == 0) {
                showAccumulation(selectedMonth);
            } else {
                if(thisMonth == null || thisMonth.getKilowattHours() == 0){
                    showAccumulation(selectedMonth);
                }else{
                    showComparison(thisMonth, monthBefore);
                }
            }
        }
    }

    private void showComparison(PowerPlugKwhAggregation thisMonth, PowerPlugKwhAggregation lastMonth) {
        boolean increase;
        // Computes the relative change in float and truncates it to an int. For example, 40 kWh
        // last month and 50 now gives 10 / 40 * 100 = 25. With 30 now it gives -25, and 41.5 gives
        // 3.75, which truncates to 3.
        int percentage = (int) ((thisMonth.getKilowattHours() - lastMonth.getKilowattHours()) /
                lastMonth.getKilowattHours() * 100);
        // A change of exactly 0% counts as an increase and gets the increase colours and icons.
        if (percentage >= 0) {
            increase = true;
        } else {
            increase = false;
        }
        rlIncomparable.setVisibility(View.INVISIBLE);
        llComparable.setVisibility(View.VISIBLE);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // The comparison label names the month before thisMonth's own timestamp, in short form.
        c.setTimeInMillis(adapter.getPreviousMonth(thisMonth.getTimeStamp()) * 1000L);
        tvCompareMonth.setText(c.getDisplayName(Calendar.MONTH,
                Calendar.SHORT, getResources().getConfiguration().locale));
        setTrendColor(tvCompareMonth, increase);
        tvCompareMonth.setCompoundDrawablesWithIntrinsicBounds(increase ? R.drawable.s20_deco_01_03_2
                : R.drawable.s20_deco_01_03_1, 0, 0, 0);
        tvComparePercentage.setText(String.format("%d%%", percentage));
        setTrendColor(tvComparePercentage, increase);
        float kwh = thisMonth.getKilowattHours();
        double dollarsPerKWH = adapter.getCostPerKwh(peripheralInfo.getMacAddress());
        // With a price set, the page shows this month's cost and kWh, and tvCost shows the cost of
        // the kWh difference. For example, (50 - 40) × 0.2 formats 2.0 as currency, and a drop
        // gives a negative amount.
        if (dollarsPerKWH > 0) {
            tvAccumulation_3.setVisibility(View.VISIBLE);
            String dollarString = currencyFormat.format(kwh * dollarsPerKWH);
            tvAccumulation_3.setText(dollarString);
            tvAccumulation_4.setVisibility(View.VISIBLE);
            tvAccumulation_4.setText(String.format("%.1f", kwh) + getString(R.string.kwh));
            dollarString = currencyFormat.format(
                    (thisMonth.getKilowattHours() - lastMonth.getKilowattHours()) * dollarsPerKWH);
            tvCost.setText(dollarString);
            setTrendColor(tvCost, increase);
            tvCost.setCompoundDrawablesWithIntrinsicBounds(increase ? R.drawable.s20_deco_01_05
                    : R.drawable.s20_deco_01_06, 0, 0, 0);
            tvCost.setGravity(Gravity.BOTTOM);
        } else {
            // Without a price, only kWh is shown, and tvCost becomes the plain white prompt to set
            // a price.
            tvAccumulation_3.setVisibility(View.VISIBLE);
            tvAccumulation_3.setText(String.format("%.1f", kwh) + getString(R.string.kwh));
            tvAccumulation_4.setVisibility(View.INVISIBLE);
            tvCost.setText(getString(R.string.permission_cost_title));
            tvCost.setTextColor(getResources().getColor(R.color.colorWhite));
            tvCost.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvCost.setGravity(Gravity.CENTER);
        }
        drawArc(percentage);

    }

    private void setTrendColor(TextView tv, boolean increase) {
        // The colour for an increase matches the arc colour drawArc uses for a percentage of 0 or
        // more, and the other matches a negative percentage.
        tv.setTextColor(Color.parseColor(increase ? "#ff9d2c" : "#abf681"));
    }

    private void showAccumulation(long timeStamp) {
        rlIncomparable.setVisibility(View.VISIBLE);
        llComparable.setVisibility(View.INVISIBLE);
        PowerPlugKwhAggregation thisMonth =
                PowerUsageManager.INSTANCE.getMonthlyUsage(peripheralInfo.getMacAddress(), timeStamp);
        float kwh = 0;
        double dollarsPerKWH = 0;
        String dollarString;
        if (thisMonth != null) {
            kwh = thisMonth.getKilowattHours();
            dollarsPerKWH = adapter.getCostPerKwh(peripheralInfo.getMacAddress());
        }
        // With a price, the first line is the cost and the second the kWh. For example, 12.34 kWh
        // × 0.2 formats 2.468 as currency and shows "12.3 kWh". Without a price, the first line is
        // the kWh and tvCost prompts for a price.
        if (dollarsPerKWH > 0) {
            tvAccumulation_1.setVisibility(View.VISIBLE);
            dollarString = currencyFormat.format(kwh * dollarsPerKWH);
            tvAccumulation_1.setText(dollarString);
            tvAccumulation_2.setVisibility(View.VISIBLE);
            tvAccumulation_2.setText(String.format("%.1f", kwh) + " kWh");
            tvCost.setText(getString(R.string.permission_allow_cost));
        } else {
            tvAccumulation_1.setVisibility(View.VISIBLE);
            tvAccumulation_1.setText(String.format("%.1f", kwh) + " kWh");
            tvAccumulation_2.setVisibility(View.INVISIBLE);
            tvCost.setText(getString(R.string.permission_cost_title));
        }
        tvCost.setGravity(Gravity.CENTER);
    }

    private void drawArc(int percentage) {
        // Builds a new 600 dp square ArcDisplay on each call, removing the previous one first so
        // arcs do not stack in rlArcView.
        ArcDisplay view = new ArcDisplay(getActivity());
        int size = ArcDisplay.Util.dpToPx(getResources(), 600);
        if (arcView != null)
            rlArcView.removeView(arcView);
        arcView = view;
        rlArcView.addView(view, new LinearLayout.LayoutParams(size, size));
        if (percentage >= 0) {
            rlArcView.setBackground(getResources().
                    getDrawable(R.drawable.s20_deco_bg_02));
            view.setArcColor(Color.parseColor("#ff9d2c"));
            view.setInnerCircleColor(Color.parseColor("#47431d"));
        } else {
            rlArcView.setBackground(getResources().
                    getDrawable(R.drawable.s20_deco_bg_01));
            view.setArcColor(Color.parseColor("#abf681"));
            view.setInnerCircleColor(Color.parseColor("#045c43"));
        }
        view.setCircleColor(Color.parseColor("#123940"));
        // The angle is integer arithmetic on the absolute change. For example, 25% gives 360 * 25
        // / 100 = 90 and -50% gives 180, while changes above 100% give more than 360, such as 150%
        // giving 540.
        view.setArcAngle(360 * Math.abs(percentage) / 100, 360, true);
    }

    private void updateNormalView() {
        rlNormalMode.setVisibility(View.VISIBLE);
        rlConsumptionMode.setVisibility(View.INVISIBLE);
        // The status may be null. Each branch below then shows the zeroed readout rather than live
        // values.
        DKPowerPlugStatusInfo status = (DKPowerPlugStatusInfo) peripheralInfo.getCurrentStatus();
        // The switch is made clickable here. updateStatusIcon, which refreshView calls next, may
        // disable it again.
        ivOnOffSwitch.setClickable(true);
        // Without gateway info the plug is drawn offline with the overlay, and the switch click
        // makes no sound.
        if (gatewayInfo == null) {
            showOfflineState(true);
            ivOnOffSwitch.setSoundEffectsEnabled(false);
            return;
        }
        // A BLE-generated peripheral is judged by signal strength alone, and the gateway state is
        // not read. Any exception in this block is dropped, and the method returns either way.
        if (peripheralInfo.isGeneratedFromBle()) {
            try {
                switch (peripheralInfo.getSignalStrength()) {

                    case NONE:
                        showOfflineState(true);
                        ivOnOffSwitch.setSoundEffectsEnabled(false);
                        break;
                    case VERY_WEAK:
                    case WEAK:
                    case NORMAL:
                    case STRONG:
                    case VERY_STRONG:
                        rlMask.setVisibility(View.GONE);
                        ivScheduleManagement.setEnabled(true);
                        ivScheduleManagement.setClickable(true);
                        // A reachable plug that is off or has no status gets the zeroed readout
                        // without the overlay, so the switch can still turn it on.
                        if (status == null || !status.isPowerOn()) {
                            showOfflineState(false);
                        } else {
                            updateStatusDisplay(status);
                        }
                        ivOnOffSwitch.setSoundEffectsEnabled(true);
                }
            }catch(Exception e){

            }
            return;
        }

        // Through a gateway, the plug counts as reachable only when the gateway is READY and the
        // plug's signal is not NONE. FIRMWARE_UPDATE and OFFLINE both draw it offline with the
        // overlay.
        switch (gatewayInfo.getGatewayState()) {
            case READY:
                if (!peripheralInfo.getSignalStrength().equals(DKPeripheralSignalStrength.NONE)) {
                    rlMask.setVisibility(View.GONE);
                    ivScheduleManagement.setEnabled(true);
                    ivScheduleManagement.setClickable(true);
                    if (status == null || !status.isPowerOn()) {
                        showOfflineState(false);
                    } else {
                        updateStatusDisplay(status);
                    }
                } else {
                    showOfflineState(true);
                }
                ivOnOffSwitch.setSoundEffectsEnabled(true);
                break;
            case FIRMWARE_UPDATE:
            case OFFLINE:
                showOfflineState(true);
                ivOnOffSwitch.setSoundEffectsEnabled(false);
                break;
        }
    }

    private void updateStatusDisplay(DKPowerPlugStatusInfo status) {
        // The scale labels and the selected switch are set before the null check, so a null status
        // still shows the switch as on, with the readout left as it was.
        maxWatt.setVisibility(View.VISIBLE);
        firstWatt.setVisibility(View.VISIBLE);
        secondWatt.setVisibility(View.VISIBLE);
        ivOnOffSwitch.setSelected(true);
        if (status == null)
            return;
        hertzText.setText(status.getHertz() + getString(R.string.s20_settings_commen_hz));
        // kwhText shows the current watts with at most one fraction digit and the W unit.
        kwhText.setText(wattFormat.format(status.getWatt()) +
                getString(R.string.acrvity_senser_unit_w));
        int alertWatt;
        int warningWatt;
        // Above 130 V the 220 V scale is used, with thresholds at 1500 and 2200 W. Otherwise the
        // 110 V scale is used, with thresholds at 1000 and 1500 W. The voltage shown is this
        // nominal value, not the measured one.
        if (status.getVoltage() > 130) {
            voltText.setText("220" + getString(R.string.acrvity_senser_unit_v));
            firstWatt.setText("1500");
            secondWatt.setText("2200");
            maxWatt.setText("2500");
            warningWatt = 1500;
            alertWatt = 2200;
        } else {
            voltText.setText("110" + getString(R.string.acrvity_senser_unit_v));
            firstWatt.setText("1000");
            secondWatt.setText("1500");
            maxWatt.setText("1800");
            warningWatt = 1000;
            alertWatt = 1500;
        }

        // The comparisons are strict. At 230 V, 1800 W is above 1500 but not above 2200, so it
        // lands in the middle tier. At 115 V, 1600 W is above 1500 and lands in the top tier,
        // while exactly 1500 W at 230 V stays in the lowest tier.
        if (status.getWatt() > alertWatt) {
            indicator.setImageResource(R.drawable.s20_config_progress_03);
            minWatt.setTextColor(Color.WHITE);
            firstWatt.setTextColor(Color.WHITE);
            secondWatt.setTextColor(Color.parseColor("#ff4a53"));
            maxWatt.setTextColor(Color.parseColor("#ff4a53"));
            hertzText.setTextColor(Color.parseColor("#ff4a53"));
            voltText.setTextColor(Color.parseColor("#ff4a53"));
            kwhText.setTextColor(Color.parseColor("#ff4a53"));
        } else if (status.getWatt() > warningWatt) {
            indicator.setImageResource(R.drawable.s20_config_progress_02);
            minWatt.setTextColor(Color.WHITE);
            firstWatt.setTextColor(Color.parseColor("#ffee00"));
            secondWatt.setTextColor(Color.parseColor("#ffee00"));
            maxWatt.setTextColor(Color.WHITE);
            hertzText.setTextColor(Color.parseColor("#ffee00"));
            voltText.setTextColor(Color.parseColor("#ffee00"));
            kwhText.setTextColor(Color.parseColor("#ffee00"));
        }else{
            indicator.setImageResource(R.drawable.s20_config_progress_01);
            minWatt.setTextColor(Color.parseColor("#02f0e0"));
            firstWatt.setTextColor(Color.parseColor("#02f0e0"));
            secondWatt.setTextColor(Color.WHITE);
            maxWatt.setTextColor(Color.WHITE);
            hertzText.setTextColor(Color.parseColor("#02f0e0"));
            voltText.setTextColor(Color.parseColor("#02f0e0"));
            kwhText.setTextColor(Color.parseColor("#02f0e0"));
        }
    }

    private void showOfflineState(boolean showOverlay) {
        // Unselecting the switch makes the next tap send turn-on. The readout is zeroed and every
        // label goes white.
        ivOnOffSwitch.setSelected(false);
        indicator.setImageResource(R.drawable.s20_config_progress_n);
        voltText.setText("0" + getString(R.string.acrvity_senser_unit_v));
        hertzText.setText("0" + getString(R.string.s20_settings_commen_hz));
        kwhText.setText("0.0" + getString(R.string.acrvity_senser_unit_w));
        minWatt.setTextColor(Color.WHITE);
        firstWatt.setTextColor(Color.WHITE);
        secondWatt.setTextColor(Color.WHITE);
        maxWatt.setTextColor(Color.WHITE);
        hertzText.setTextColor(Color.WHITE);
        voltText.setTextColor(Color.WHITE);
        kwhText.setTextColor(Color.WHITE);
        // Only with the overlay is the settings button disabled. Without it, the button is left in
        // whatever state it had.
        if (showOverlay) {
            rlMask.setVisibility(View.VISIBLE);
            ivScheduleManagement.setEnabled(false);
            ivScheduleManagement.setClickable(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unregisters under the same key registerJobReceiver used, so a result that arrives
            // after the view is gone is no longer delivered here.
            DKCentralController.getInstance().unregisterJobDoneReceiver(TAG + peripheralIndex);
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
        }
        if (unbinder != null){
            try {
                // ButterKnife's unbind throws IllegalStateException when the bindings are already
                // cleared, and that is ignored here.
                unbinder.unbind();
            }catch (IllegalStateException e){
            }
        }

    }

    @Override
    protected void refreshView() {

        // The page must be attached, because the steps below read resources and strings through
        // the fragment.
        if (!isAdded())
            return;

        // The receiver is registered before anything is drawn, so a command sent from the redrawn
        // page has a receiver for its result.
        registerJobReceiver();
        currencyFormat = PeripheralTypes.getCurrencyFormat();
        // The formats are rebuilt on each refresh from the current locale and currency before any
        // view uses them.
        wattFormat = NumberFormat.getInstance(getResources().getConfiguration().locale);
        wattFormat.setMaximumFractionDigits(1);
        // Assumes the container is a ViewPager whose adapter is a PowerPlugPagerAdapter, because
        // the per-MAC mode, month and price all live in that adapter.
        adapter = (PowerPlugPagerAdapter) ((ViewPager) container).getAdapter();
        ivScheduleManagement.setEnabled(true);
        ivScheduleManagement.setClickable(true);
        currencyFormat.setMinimumFractionDigits(1);
        if (adapter.isConsumptionMode(peripheralInfo.getMacAddress())) {
            showConsumptionView();
        } else {
            updateNormalView();
        }
        // Runs after the face is drawn, so the connection state decides the final mask and switch
        // clickability.
        updateStatusIcon();
        tvTabPlugName.setText(peripheralInfo.getPeripheralName());
    }
}
