/*
 * Shows one peripheral's monthly electricity use, either as a plain kWh (and cost) summary or as a
 * comparison with the previous month drawn as a percentage arc. onCreate loads a per-device price
 * map from preferences as JSON, and onCreateView resolves the peripheral id argument to the
 * macAddress used as the key for both the price map and the AggregationCache lookups. onResume
 * sets up the number formats and resets the display to the current month. The month arrows move
 * selectedTimestamp by whole GMT months and call showMonth, which picks showComparison or
 * showMonthData. Tapping the cost text opens a price dialog; the entered price is saved back to
 * the map and preferences, and the selected month is redrawn.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.ViewController.Main.ArcDisplay;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import me.grantland.widget.AutofitTextView;

import unnamed.AggregationCache;
import unnamed.EnergyAggregation;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import unnamed.PeripheralTypes;
import unnamed.PreferenceHelper;
import unnamed.TimeZoneHelper;

public class TaiSEIAACElectricitySetting extends LoadTrackingFragmentCompat {
    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting.TaiSEIAACElectricitySetting";
    private Unbinder unbinder;

    @BindView(R.id.rlArcView)
    RelativeLayout rlArcView;
    @BindView(R.id.tvAccumulation_1)
    AutofitTextView tvAccumulation_1;
    @BindView(R.id.tvAccumulation_2)
    AutofitTextView tvAccumulation_2;
    @BindView(R.id.tvAccumulation_3)
    AutofitTextView tvAccumulation_3;
    @BindView(R.id.tvAccumulation_4)
    AutofitTextView tvAccumulation_4;
    @BindView(R.id.tvComparePercentage)
    TextView tvComparePercentage;
    @BindView(R.id.tvCompareMonth)
    TextView tvCompareMonth;
    @BindView(R.id.tvCurrentMonth)
    TextView tvCurrentMonth;
    @BindView(R.id.iv_next_month)
    ImageView ivNextMonth;
    @BindView(R.id.iv_previous_month)
    ImageView ivPreviousMonth;
    @BindView(R.id.tvCost)
    TextView tvCost;
    @BindView(R.id.clIncomparable)
    ConstraintLayout clIncomparable;
    @BindView(R.id.clComparable)
    ConstraintLayout clComparable;
    @BindView(R.id.tvAccumulationNow)
    TextView tvAccumulationNow;

    /**
     * Only a default: configureFormatters replaces it with PeripheralTypes.getCurrencyFormat() on
     * every resume.
     */
    private NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
    private NumberFormat numberFormat;

    private ArcDisplay arcDisplay;
    /**
     * Stays null when the id argument is missing or the device manager has no such peripheral, and
     * is then passed to every cache and price lookup.
     */
    private String macAddress;

    /**
     * Epoch seconds for the first of the shown month; every resume resets it to the current month.
     */
    private long selectedTimestamp;

    /**
     * Holds "now" in the device time zone and is rebuilt on each showMonth and showMonthData call.
     */
    private Calendar currentCalendar;

    /**
     * Price per kWh keyed by MAC address; getPrice returns 0 for a missing key, and callers treat
     * that as "no price set".
     */
    private Map<String, Double> priceByDevice = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // "ERROR!" is the default returned when nothing has been saved, so the parsed map replaces
        // the empty one only if a value exists.
        String RESULT = PreferenceHelper.INSTANCE.getString(PreferenceHelper.PreferenceScope.TAISEIAAC, PreferenceHelper.PreferenceKey.MONEY_SETTING, "ERROR!");

        if (!RESULT.equals("ERROR!")) {
            Type token = new TypeToken<HashMap<String, Double>>() {
            }.getType();
            priceByDevice = new Gson().fromJson(RESULT, token);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tai_seia_ac_electricity_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        // -1 marks a missing argument; in that case, and when no peripheral is found, the view is
        // returned with macAddress left unset.
        int peripheralId = getArguments().getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            return view;
        }

        DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (peripheral == null) {
            return view;
        }

        macAddress = peripheral.getMacAddress();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // configureFormatters ends by calling showCurrentMonth, so any month picked earlier is
        // dropped on every resume.
        configureFormatters();
    }

    private void configureFormatters() {
        currencyFormat = PeripheralTypes.getCurrencyFormat();
        numberFormat = NumberFormat.getInstance(getResources().getConfiguration().locale);
        numberFormat.setMaximumFractionDigits(2);
        // FLOOR rounding drops digits past the shown precision instead of rounding up; with two
        // digits, 12.349 is shown as 12.34.
        currencyFormat.setMinimumFractionDigits(2);
        currencyFormat.setRoundingMode(RoundingMode.FLOOR);

        showCurrentMonth();
    }

    private void showMonth(long timestamp) {
        currentCalendar = Calendar.getInstance(TimeZoneHelper.INSTANCE.getDeviceTimeZone());
        // Timestamps are epoch seconds, so they are multiplied by 1000. They are read in GMT to
        // match getPreviousMonth and getNextMonth, while "now" is read in the device time zone.
        Calendar dateOfTimestamp = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        dateOfTimestamp.setTimeInMillis(timestamp * 1000);

        if (currentCalendar.get(Calendar.YEAR) == dateOfTimestamp.get(Calendar.YEAR) && currentCalendar.get(Calendar.MONTH) == dateOfTimestamp.get(Calendar.MONTH)) {
            tvCurrentMonth.setText(R.string.taiseiaac_this_month);
        } else {
            // Other months get a "year年 month-name" label, with the month name taken from the
            // Taiwan locale.
            tvCurrentMonth.setText(String.format("%s年%s", dateOfTimestamp.get(Calendar.YEAR), dateOfTimestamp.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.TAIWAN)));
        }
        ivNextMonth.setVisibility(View.VISIBLE);

        // The previous arrow shows only while the timestamp is greater than the value that
        // getLatestTimestamp returns for this device.
        if (timestamp > AggregationCache.INSTANCE.getLatestTimestamp(macAddress)) {
            ivPreviousMonth.setVisibility(View.VISIBLE);
        } else {
            ivPreviousMonth.setVisibility(View.INVISIBLE);
        }

        // Hides the next arrow once the first of the current month is reached, so navigation
        // cannot go past this month.
        if (timestamp >= TimeZoneHelper.INSTANCE.getFirstOfMonthEpochSeconds()) {
            ivNextMonth.setVisibility(View.INVISIBLE);
        } else {
            ivNextMonth.setVisibility(View.VISIBLE);
        }

        EnergyAggregation thisMonth = AggregationCache.INSTANCE.getAggregation(macAddress, timestamp);
        EnergyAggregation lastMonth = AggregationCache.INSTANCE.getAggregation(macAddress, getPreviousMonth(timestamp));

        // The comparison needs nonzero kWh in both months, which also keeps the percentage
        // division from dividing by zero, and it is never used for the current month.
        if (lastMonth != null && !(lastMonth.getKwh() == 0) && thisMonth != null && !(thisMonth.getKwh() == 0) && !(currentCalendar.get(Calendar.YEAR) == dateOfTimestamp.get(Calendar.YEAR) && currentCalendar.get(Calendar.MONTH) == dateOfTimestamp.get(Calendar.MONTH))) {
            showComparison(thisMonth, lastMonth);
        } else {
            showMonthData(timestamp);
        }
    }

    /**
     * Sets the arrows directly and always takes the summary path. It leaves tvCurrentMonth
     * untouched until showMonth runs.
     */
    private void showCurrentMonth() {
        selectedTimestamp = TimeZoneHelper.INSTANCE.getFirstOfMonthEpochSeconds();
        ivPreviousMonth.setVisibility(View.VISIBLE);
        ivNextMonth.setVisibility(View.INVISIBLE);
        showMonthData(selectedTimestamp);
    }

    private void showComparison(EnergyAggregation currentMonthData, EnergyAggregation lastMonthData) {
        hideIncomparable();
        showComparable();
        tvCost.setVisibility(View.VISIBLE);

        // Relative change, truncated toward zero by the int cast. For example, 150 kWh against 120
        // gives 100*(30/120) = 25, 90 against 120 gives -25, and 160 against 120 gives 33.3, which
        // becomes 33.
        int percentage = (int) (100 * ((currentMonthData.getKwh() - lastMonthData.getKwh()) / lastMonthData.getKwh()));
        // A 0% change counts as an increase and gets the increase color and arrows.
        boolean isIncrease = (percentage >= 0) ? true : false;
        Calendar accumulationDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Labels the comparison with the short name of the month before the shown one, in the
        // current locale.
        accumulationDate.setTimeInMillis(getPreviousMonth(currentMonthData.getTimeStamp()) * 1000L);
        tvCompareMonth.setText(accumulationDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, getResources().getConfiguration().locale));
        setTrendColor(tvCompareMonth, isIncrease);
        tvCompareMonth.setCompoundDrawablesWithIntrinsicBounds(isIncrease ? R.drawable.taiseiaac_arrow_increase : R.drawable.taiseiaac_mainpage_arrow_decrease, 0, 0, 0);

        tvComparePercentage.setText(String.format("%d%%", percentage));
        setTrendColor(tvComparePercentage, isIncrease);

        double currentKwh = currentMonthData.getKwh();

        double price = getPrice(macAddress);
        if (price > 0) {
            tvAccumulation_3.setVisibility(View.VISIBLE);
            String text = currencyFormat.format(currentKwh * price);
            tvAccumulation_3.setText(text);
            tvAccumulation_4.setVisibility(View.VISIBLE);
            tvAccumulation_4.setText(String.format("%.2f", currentKwh) + " kWh");

            // The cost shown is the kWh difference times the price. For example, (150 - 120) * 3 =
            // 90, formatted with the floor-rounded currency format.
            text = currencyFormat.format((currentMonthData.getKwh() - lastMonthData.getKwh()) * price);

            tvCost.setText(text);
            setTrendColor(tvCost, isIncrease);
            tvCost.setCompoundDrawablesWithIntrinsicBounds(isIncrease ? R.drawable.taiseiaac_cost_up : R.drawable.taiseiaac_cost_down, 0, 0, 0);
            tvCost.setGravity(Gravity.BOTTOM);
        } else {
            tvAccumulation_3.setVisibility(View.VISIBLE);
            tvAccumulation_3.setText(String.format("%.2f", currentKwh) + getString(R.string.taiseiaac_kWh));
            tvAccumulation_4.setVisibility(View.INVISIBLE);

            // Without a price, tvCost becomes the price prompt, and tapping it opens the dialog
            // from onTvCostClicked.
            tvCost.setText(getString(R.string.taiseiaac_setting_cost_input));
            tvCost.setTextColor(getResources().getColor(R.color.white));
            tvCost.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvCost.setGravity(Gravity.CENTER);
        }
        updateArcDisplay(percentage);
    }

    private void setTrendColor(TextView textView, boolean isIncrease) {
        String color = (isIncrease) ? "#ff9d2c" : "#abf681";
        textView.setTextColor(Color.parseColor(color));
    }

    private void showMonthData(long timestamp) {
        hideComparable();
        showIncomparable();

        EnergyAggregation currentMonthData = AggregationCache.INSTANCE.getAggregation(macAddress, timestamp);

        if(currentMonthData != null)
            Logger.log("CurrentMonthlyData is " + currentMonthData.toString());

        // A month with no aggregation is treated as 0 kWh and 0 price, so it always shows the
        // price prompt even when a price is stored.
        double kwh = currentMonthData == null ? 0 : currentMonthData.getKwh();
        double price = currentMonthData == null ? 0 : getPrice(macAddress);

        // An exact zero is shown as "0" instead of "0.00".
        String unit = kwh == 0 ? "0" : String.format("%.2f", kwh);


        if (price > 0) {
            tvAccumulation_1.setVisibility(View.VISIBLE);
            String text = currencyFormat.format(kwh * price);
            tvAccumulation_1.setText(text);
            tvAccumulation_2.setVisibility(View.VISIBLE);
            tvAccumulation_2.setText(unit + getString(R.string.taiseiaac_kWh));
            tvCost.setText(getString(R.string.taiseiaac_cost_result));
        } else {
            tvAccumulation_1.setVisibility(View.VISIBLE);
            tvAccumulation_1.setText(unit + getString(R.string.taiseiaac_kWh));
            tvAccumulation_2.setVisibility(View.INVISIBLE);
            tvCost.setText(getString(R.string.taiseiaac_setting_cost_input));
        }

        // Resets the color, icon and gravity that showComparison may have left on tvCost.
        tvCost.setTextColor(getResources().getColor(R.color.white));
        tvCost.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvCost.setGravity(Gravity.CENTER);

        currentCalendar = Calendar.getInstance(TimeZoneHelper.INSTANCE.getDeviceTimeZone());
        Calendar dateOfTimestamp = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        dateOfTimestamp.setTimeInMillis(timestamp * 1000);

        // tvAccumulationNow is visible only when the shown month is the current one.
        if (currentCalendar.get(Calendar.YEAR) == dateOfTimestamp.get(Calendar.YEAR) && currentCalendar.get(Calendar.MONTH) == dateOfTimestamp.get(Calendar.MONTH)) {
            tvAccumulationNow.setVisibility(View.VISIBLE);
        } else {
            tvAccumulationNow.setVisibility(View.INVISIBLE);
        }
    }

    private void showComparable() {
        clComparable.setVisibility(View.VISIBLE);
    }

    private void hideComparable() {
        clComparable.setVisibility(View.GONE);
        if (arcDisplay != null) {
            // Sets the arc back to zero out of 360, so the next comparison starts from an empty
            // arc.
            arcDisplay.setArcAngle(0, 360, false);
        }
    }

    private void showIncomparable() {
        clIncomparable.setVisibility(View.VISIBLE);
    }

    private void hideIncomparable() {
        clIncomparable.setVisibility(View.GONE);
    }

    /**
     * The arc view is created on the first comparison at 600dp square and reused afterwards.
     * hideComparable only resets its angle.
     */
    private void updateArcDisplay(int percentage) {
        if (arcDisplay == null) {
            arcDisplay = new ArcDisplay(getActivity());
            int size = ArcDisplay.Util.dpToPx(getResources(), 600);
            rlArcView.addView(arcDisplay, new LinearLayout.LayoutParams(size, size));
        }

        if (percentage >= 0) {
            rlArcView.setBackground(getResources().getDrawable(R.drawable.taiseiaac_mainpage_circle_graph_increase));
            arcDisplay.setArcColor(Color.parseColor("#ff9d2c"));
            arcDisplay.setInnerCircleColor(Color.parseColor("#47431d"));
        } else {
            rlArcView.setBackground(getResources().getDrawable(R.drawable.taiseiaac_mainpage_circle_graph_decrease));
            arcDisplay.setArcColor(Color.parseColor("#abf681"));
            arcDisplay.setInnerCircleColor(Color.parseColor("#045c43"));
        }
        arcDisplay.setCircleColor(Color.parseColor("#123940"));

        // Maps the percentage's magnitude to degrees with integer arithmetic. For example, 25%
        // gives 90, and 33% gives 11880/100 = 118.
        int normalizePercentage = Math.abs(percentage) * 360 / 100;
        arcDisplay.setArcAngle(normalizePercentage, 360, true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            // Unbinding throws when the bindings were already cleared
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.mIvCancel)
    public void onMIvCancelClicked() {
        pressBack();
    }

    @OnClick(R.id.iv_previous_month)
    public void onIvPreviousMonthClicked() {
        // Moves back one GMT month and redraws. The arrow visibility set in showMonth limits how
        // far this can go.
        selectedTimestamp = getPreviousMonth(selectedTimestamp);
        showMonth(selectedTimestamp);
    }

    @OnClick(R.id.iv_next_month)
    public void onIvNextMonthClicked() {
        selectedTimestamp = getNextMonth(selectedTimestamp);
        showMonth(selectedTimestamp);
    }

    @OnClick(R.id.tvCost)
    public void onTvCostClicked() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.CustomAlertDialogStyle));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.taiseiaac_electricity_setting_dialog, null);

        final EditText editText = (EditText) dialogView.findViewById(R.id.editText);
        final int maxIntegerDigits = 5;
        final int maxFractionDigits = 3;
        // DigitsKeyListener(false, true) accepts unsigned digits and a decimal point. The override
        // first checks the current text plus the typed characters against 5 integer and 3 fraction
        // digits. For example, "12345" then "6" is rejected, and "1.234" then "5" is rejected.
        editText.setFilters(new InputFilter[]{new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String newInput = editText.getText() + source.toString();
                // A lone "." is replaced by "0." so the text stays a parseable number.
                if (newInput.equals(".")) return "0.";
                if (!newInput.contains(".")) {
                    if (newInput.length() > maxIntegerDigits) return "";
                } else {
                    if (newInput.substring(newInput.indexOf(".") + 1).length() > maxFractionDigits) return "";
                    if (newInput.substring(0, newInput.indexOf(".")).length() > maxIntegerDigits) return "";
                }
                // Within the length limits, the inherited filter still checks that each character
                // is allowed.
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});

        dialog.setView(dialogView)
                .setTitle(R.string.taiseiaac_setting_cost_input)
                .setMessage(R.string.taiseiaac_cost_message)
                .setPositiveButton(R.string.confirm, (dialogInterface, whichButton) -> {
                    try {
                        // Commas become dots so a decimal comma still parses. Empty or non-numeric
                        // text throws, and the catch clears the field without saving.
                        double price = Double.valueOf(editText.getText().toString().replace(',', '.'));
                        // Zero and negative entries are stored as 0, which getPrice callers treat
                        // as "no price", so the prompt comes back.
                        if(price <=0)
                            price = 0f;
                        savePrice(macAddress, price);
                        showMonth(selectedTimestamp);
                        dialogInterface.dismiss();
                    } catch (Exception e1) {
                        editText.setText("");
                    }

                })
                .setNegativeButton(R.string.cancel, (dialogInterface, whichButton) -> dialogInterface.dismiss())
                .setOnCancelListener(dialogInterface -> dialogInterface.dismiss())
                .create()
                .show();
    }

    /**
     * Returns the epoch seconds of 00:00:00 GMT on the first of the previous month. The month is
     * subtracted before the day is set, so 31 March first clamps to the end of February and then
     * moves to 1 February. Leftover milliseconds are dropped by the division.
     */
    long getPreviousMonth(long timestamp) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(timestamp * 1000L);
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis() / 1000L;
    }

    /**
     * Same as getPreviousMonth, but one month forward; for example, mid-January becomes 1 February
     * 00:00:00 GMT.
     */
    private long getNextMonth(long timestamp) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(timestamp * 1000L);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    /**
     * Writes the whole map back under the same preference key that onCreate reads, replacing the
     * stored JSON.
     */
    void savePrice(String MacAddress, double price) {
        priceByDevice.put(MacAddress, price);
        String json = new Gson().toJson(priceByDevice);
        PreferenceHelper.INSTANCE.putString(PreferenceHelper.PreferenceScope.TAISEIAAC, PreferenceHelper.PreferenceKey.MONEY_SETTING, json);
    }

    double getPrice(String MacAddress) {
        // Any exception during lookup, such as unboxing a stored null, also yields 0, so callers
        // only ever see a number.
        try {
            if (priceByDevice.containsKey(MacAddress))
                return priceByDevice.get(MacAddress);
            else
                return 0f;

        } catch (Exception e) {
            return 0f;
        }
    }
}
