/*
 * Runs the thermostat scheduling screen as an Android fragment. It holds two temperature pickers,
 * a switch between schedule mode and manual mode, and one list view of time periods for each
 * weekday. On resume it asks the presenter to load the schedule, and the contract's view callback
 * showThermostatSettings fills the pickers and builds one adapter per day. Edits from those
 * adapters arrive on the event bus and drive the add-period labels and per-day validation, which
 * enable or disable the save button. Save gathers every day's executions for the presenter, while
 * Done compares against a snapshot taken in onResume and asks before discarding changes.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Thermostat.Setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.ExpandedListView;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.SwitchWidget;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.ThemedNumberPicker;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKThermostatState;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.TemperatureType;
import com.velrobex.smarthomesdk.info.DKDuringExecution;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKThermostatScheduleInfo;
import com.velrobex.smarthomesdk.info.DKTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import unnamed.AdapterAttributes;
import unnamed.EventBus;
import unnamed.WeekDayHolder;
import unnamed.WeekDayBox;
import unnamed.ActionGuard;
import unnamed.SmartHomeHolder;
import unnamed.AlertDialogHelper;
import unnamed.MessageDialogManager;
import unnamed.ViewStyler;
import unnamed.ExtraKeys;
import unnamed.HomeSettings;
import unnamed.HomeUtils;
import unnamed.ThermostatSettings;
import unnamed.ThermostatScheduleAdapter;
import unnamed.ThermostatSchedulingContract;
import unnamed.ThermostatSchedulingPresenter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ThermostatScheduling extends LoadTrackingFragmentCompat implements ThermostatSchedulingContract.View {
    private static final String CLASS_NAME = ThermostatScheduling.class.getCanonicalName();

    /**
     * Layout: Thermostat Settings
     */
    @BindView(R.id.rl_thermostat_scheduling)
    RelativeLayout rlThermostatScheduling;
    @BindView(R.id.tv_save_schedule)
    TextView tvSaveSchedule;
    @BindView(R.id.sv_schedule_setting)
    ScrollView svScheduleSetting;
    @BindView(R.id.tv_thermostat_low_temp)
    TextView tvThermostatLowTemp;
    @BindView(R.id.tv_thermostat_high_temp)
    TextView tvThermostatHighTemp;
    @BindView(R.id.sw_enable_scheduling)
    Switch swEnableScheduling;
    @BindView(R.id.lv_schedule_list_monday)
    ExpandedListView lvScheduleListMonday;

    @BindView(R.id.tv_schedule_list_monday_addPeriod)
    TextView tvScheduleListMondayAddPeriod;
    @BindView(R.id.lv_schedule_list_tuesday)
    ExpandedListView lvScheduleListTuesday;
    @BindView(R.id.tv_schedule_list_tuesday_addPeriod)
    TextView tvScheduleListTuesdayAddPeriod;
    @BindView(R.id.lv_schedule_list_wednesday)
    ExpandedListView lvScheduleListWednesday;
    @BindView(R.id.tv_schedule_list_wednesday_addPeriod)
    TextView tvScheduleListWednesdayAddPeriod;
    @BindView(R.id.lv_schedule_list_thursday)
    ExpandedListView lvScheduleListThursday;
    @BindView(R.id.tv_schedule_list_thursday_addPeriod)
    TextView tvScheduleListThursdayAddPeriod;
    @BindView(R.id.tv_schedule_list_friday_addPeriod)
    TextView tvScheduleListFridayAddPeriod;
    @BindView(R.id.lv_schedule_list_friday)
    ExpandedListView lvScheduleListFriday;
    @BindView(R.id.tv_schedule_list_saturday_addPeriod)
    TextView tvScheduleListSaturdayAddPeriod;
    @BindView(R.id.lv_schedule_list_saturday)
    ExpandedListView lvScheduleListSaturday;
    @BindView(R.id.tv_schedule_list_sunday_addPeriod)
    TextView tvScheduleListSundayAddPeriod;
    @BindView(R.id.lv_schedule_list_sunday)
    ExpandedListView lvScheduleListSunday;
    @BindView(R.id.hight_temp_picker)
    ThemedNumberPicker HighTempPicker;
    @BindView(R.id.low_temp_picker)
    ThemedNumberPicker LowTempPicker;


    private Unbinder unbinder;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Resolved in onCreateView from the PERIPHERAL_ID argument and handed to the presenter through
     * getPeripheralInfo; it stays null when there are no arguments or the id is unknown.
     */
    private DKPeripheralInfo peripheralInfo;
    /**
     * Both maps are built once in onCreateView, after binding, and are keyed by every DKWeek value
     * so that day-based lookups in the event handlers always find a view.
     */
    private Map<DKWeek, TextView> addPeriodViews;
    private Map<DKWeek, ExpandedListView> listViewsByDay;
    /**
     * State captured in onResume; clickDone compares it with a fresh snapshot to decide whether
     * leaving needs a save-or-discard prompt.
     */
    private ScheduleSnapshot initialSnapshot;

    /**
     * Kept from onAttach and used as the context for dialogs and schedule adapters.
     */
    private Activity activity;

    /**
     * Created during field initialisation with this fragment as its view, so it exists before any
     * lifecycle callback; onDestroy detaches it.
     */
    private ThermostatSchedulingContract.Presenter presenter = new ThermostatSchedulingPresenter(SmartHomeHolder.getCentralController(), this);

    //region Action
    @OnClick(R.id.ll_thermostat_high_temp)
    public void clickHighTemp() {
        // When the guard refuses, the tap does nothing and the picker keeps its current
        // visibility.
        if (!ActionGuard.INSTANCE.isAllowed()) return;
        if (HighTempPicker.getVisibility() == View.VISIBLE) {
            HighTempPicker.setVisibility(View.GONE);
        } else {
            HighTempPicker.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ll_thermostat_low_temp)
    public void clickLowTemp() {
        if (!ActionGuard.INSTANCE.isAllowed()) return;
        if (LowTempPicker.getVisibility() == View.VISIBLE) {
            LowTempPicker.setVisibility(View.GONE);
        } else {
            LowTempPicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares the current screen state with the snapshot from onResume; only a difference
     * produces the prompt, otherwise the screen is left at once through showContent.
     */
    @OnClick(R.id.btn_scheduling_done)
    public void clickDone() {
        if (!initialSnapshot.equals(buildSnapshot())) {
            // Save runs the same path as the save button, while discard and cancel leave the
            // unsaved edits behind.
            new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Dialog_Alert))
                    .setTitle(R.string.dialog_title_notice)
                    .setMessage(getResources().getString(R.string.warning_discard_scheduling))
                    .setPositiveButton(getString(R.string.alert_save), (di, i) -> clickSaveSchedule())
                    .setNegativeButton(R.string.discard, (di, i) -> {
                        di.dismiss();
                        showContent();
                    }).setOnCancelListener(DialogInterface::dismiss).create().show();
        } else {
            showContent();
        }
    }

    @OnClick(R.id.tv_save_schedule)
    public void clickSaveSchedule() {
        // Returns early once the fragment is detached, because the calls below need resources and
        // bound views.
        if (!isAdded()) return;
        Map<DKWeek, ExpandedListView> lvMap = buildScheduleListMap();
        List<DKThermostatScheduleInfo> schedules = new ArrayList<>();
        // Iterates DKWeek.values() so the schedule list always reaches the presenter in enum
        // order, one entry per weekday with that day's adapter executions.
        for (DKWeek day :
                DKWeek.values()) {
            ExpandedListView listView = lvMap.get(day);
            if (listView == null) {
                continue;
            }
            DKThermostatScheduleInfo scheduleInfo = new DKThermostatScheduleInfo();
            scheduleInfo.setWeekDay(day);
            // Assumes showThermostatSettings has already installed an adapter on every day's list.
            ThermostatScheduleAdapter adapter = (ThermostatScheduleAdapter) listView.getAdapter();
            scheduleInfo.setExecutionList(adapter.getExecutions());
            schedules.add(scheduleInfo);
        }
        showLoading();
        // The displayed labels are turned back into numbers by parseTemperature, so a "High" or
        // "Low" label is sent as its sentinel value; the switch alone decides the state that is
        // sent.
        presenter.saveSchedule(parseTemperature(tvThermostatHighTemp.getText().toString()),
                parseTemperature(tvThermostatLowTemp.getText().toString()),
                swEnableScheduling.isChecked() ? DKThermostatState.AUTOMATIC_OR_SCHEDULE_MODE : DKThermostatState.MANUAL_MODE,
                schedules);
    }

    //endregion


    //region Lifecycle
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_thermostat_scheduling, container, false);
        // Binding must happen before the maps are built, because buildScheduleListMap stores into
        // a Hashtable, which rejects null values.
        unbinder = ButterKnife.bind(this, view);
        Map<DKWeek, ExpandedListView> listViewMap = buildScheduleListMap();
        listViewsByDay = listViewMap;
        addPeriodViews = buildAddPeriodMap();
        // Load data from bundle
        Bundle bundle = getArguments();
        // Without arguments or a known peripheral, the view is returned with neither the switch
        // listener nor the pickers set up.
        if (bundle == null) {
            return view;
        }

        int deviceId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
        peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(deviceId);
        if (peripheralInfo == null) {
            return view;
        }

        ViewStyler.INSTANCE.styleSwitch(swEnableScheduling, activity);
        // The listener ignores changes flagged as silentUpdate on the SwitchWidget; other changes
        // show or fully hide the schedule area.
        swEnableScheduling.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!((SwitchWidget) buttonView).silentUpdate) {
                if (isChecked) {

                    svScheduleSetting.setVisibility(View.VISIBLE);
                } else {

                    svScheduleSetting.setVisibility(View.GONE);
                }
            }

        });
        // These calls set picker defaults of 24 and 18 degrees; showThermostatSettings later
        // rebuilds both pickers from the loaded values.
        setupHighTemp();
        setupLowTemp();
        return view;
    }

    //endregion

    //region Private Method

    public Map<DKWeek, TextView> buildAddPeriodMap() {
        Map<DKWeek, TextView> addPeriodViews = new HashMap<DKWeek, TextView>();
        addPeriodViews.put(DKWeek.Monday, tvScheduleListMondayAddPeriod);
        addPeriodViews.put(DKWeek.Tuesday, tvScheduleListTuesdayAddPeriod);
        addPeriodViews.put(DKWeek.Wednesday, tvScheduleListWednesdayAddPeriod);
        addPeriodViews.put(DKWeek.Thursday, tvScheduleListThursdayAddPeriod);
        addPeriodViews.put(DKWeek.Friday, tvScheduleListFridayAddPeriod);
        addPeriodViews.put(DKWeek.Saturday, tvScheduleListSaturdayAddPeriod);
        addPeriodViews.put(DKWeek.Sunday, tvScheduleListSundayAddPeriod);
        return addPeriodViews;
    }

    /**
     * Class for snapshot.
     */
    class ScheduleSnapshot {
        /**
         * Comparison of the temperature fields and the state uses plain equality, so the captured
         * values must come from the same parsing as the current ones to match.
         */
        double highTemp;
        double lowTemp;
        DKThermostatState state;
        private List<DKThermostatScheduleInfo> schedules;

        ScheduleSnapshot(double highTemp, double lowTemp, DKThermostatState state, List<DKThermostatScheduleInfo> schedules) {
            this.highTemp = highTemp;
            this.lowTemp = lowTemp;
            this.state = state;
            this.schedules = schedules;
        }

        /**
         * Schedules are compared by position and by their toString text, so both lists must be
         * built in the same day order, as buildSnapshot does; a reordered list counts as a change.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ScheduleSnapshot)) return false;
            ScheduleSnapshot that = (ScheduleSnapshot) o;
            if (highTemp != that.highTemp) return false;
            if (lowTemp != that.lowTemp) return false;
            if (state != that.state) return false;
            if (schedules.size() != that.schedules.size()) return false;
            for (int i = 0; i < schedules.size(); i++) {
                if (!schedules.get(i).toString().equals(that.schedules.get(i).toString())) return false;
            }
            return true;
        }
    }

    /**
     * Build snapshot to check data change.
     *
     * @return snapshot data class.
     */
    private ScheduleSnapshot buildSnapshot() {
        // Days whose list has no adapter, or whose adapter has no executions, are left out, so a
        // snapshot taken before the data arrives has fewer entries than one taken after.
        List<DKThermostatScheduleInfo> schedules = new ArrayList<>();
        Map<DKWeek, ExpandedListView> lvMap = buildScheduleListMap();
        for (DKWeek day : DKWeek.values()) {
            ExpandedListView listView = lvMap.get(day);
            if (listView == null) {
                continue;
            }

            DKThermostatScheduleInfo scheduleInfo = new DKThermostatScheduleInfo();
            scheduleInfo.setWeekDay(day);

            ThermostatScheduleAdapter adapter = (ThermostatScheduleAdapter) listView.getAdapter();
            if (adapter == null || adapter.getExecutions() == null) {
                continue;
            }
            scheduleInfo.setExecutionList(adapter.getExecutions());
            schedules.add(scheduleInfo);
        }
        ScheduleSnapshot snapshot = new ScheduleSnapshot(parseTemperature(tvThermostatHighTemp.getText().toString()),
                parseTemperature(tvThermostatLowTemp.getText().toString()),
                swEnableScheduling.isChecked() ? DKThermostatState.AUTOMATIC_OR_SCHEDULE_MODE : DKThermostatState.MANUAL_MODE,
                schedules);
        return snapshot;
    }

    /**
     * The picker's index is used to look up the label shown in textView, so the options list
     * captured here must match the displayed values that fillPicker set.
     */
    private void setupPicker(final ThemedNumberPicker picker, final TextView textView, float temp) {
        ViewStyler.INSTANCE.stylePicker(picker);
        final ArrayList<String> temps = buildTempOptions(textView, temp, picker);
        if (temps != null) {
            picker.setWrapSelectorWheel(false);
            // Each change writes the chosen label, such as "21.5°C" or the Low label, into the
            // text view and then re-checks whether save may be enabled.
            picker.setOnValueChangedListener((newPicker, oldVal, newVal) -> {
                textView.setText(temps.get(newVal));
                updateSaveButton();
            });
        } else {
            picker.setVisibility(View.GONE);
        }
    }

    /**
     * Save is enabled only when the high picker's value is strictly greater than the low picker's;
     * for example, high 24.0 and low 18.0 enable it, while equal values disable it.
     */
    private void updateSaveButton() {
        double min = parseTemperature(tvThermostatHighTemp.getText().toString());
        double max = parseTemperature(tvThermostatLowTemp.getText().toString());
        if (min > max) {
            enableSave();
        } else {
            disableSave();
        }
    }

    private void enableSave() {
        // Even valid input cannot enable saving while the guard refuses actions; the button is
        // forced into its disabled state instead.
        if (!ActionGuard.INSTANCE.isAllowed()) {
            disableSave();
            return;
        }
        tvSaveSchedule.setAlpha(1);
        tvSaveSchedule.setEnabled(true);
    }

    private void disableSave() {
        // A quarter alpha together with disabled clicks is the disabled look used across this
        // screen.
        tvSaveSchedule.setAlpha(0.25f);
        tvSaveSchedule.setEnabled(false);
    }

    /**
     * Turns a displayed label back into a number. The "High" and "Low" labels map to fixed values
     * (28.5 and 7.5 in Celsius, 83.5 and 45.5 otherwise); any other text is cut at the degree
     * sign, so "21.5°C" gives 21.5.
     */
    private double parseTemperature(String raw) {
        if (raw.equals(getString(R.string.temp_high))) {
            return HomeSettings.INSTANCE.getTemperatureUnit().equals(TemperatureType.CELSIUS) ? 28.5 : 83.5;
        } else if (raw.equals(getString(R.string.temp_low))) {
            return HomeSettings.INSTANCE.getTemperatureUnit().equals(TemperatureType.CELSIUS) ? 7.5 : 45.5;
        } else {
            // Text without a degree sign is parsed whole, and non-numeric text makes
            // Double.valueOf throw NumberFormatException.
            return raw.indexOf('°') == -1 ? Double.valueOf(raw) : Double.valueOf((String) raw.subSequence(0, raw.indexOf('°')));
        }
    }

    /**
     * Setup low temperature picker.
     * Fill the picker with all operational temperatures.
     * Set the picker at the default low temp.
     */
    private void setupLowTemp() {
        float lowTemp = 18;
        setupPicker(LowTempPicker, tvThermostatLowTemp, lowTemp);
    }

    /**
     * Setup high temperature picker.
     * Fill the picker with all operational temperatures.
     * Set the picker at the default high temp.
     */
    private void setupHighTemp() {
        float highTemp = 24;
        setupPicker(HighTempPicker, tvThermostatHighTemp, highTemp);
    }

    /**
     * This method creates temperature options for thermostat.
     * Add "Low" as the first option and "High" as the last one.
     * Then fill the picker accordingly.
     *
     * @param textView the text UI where to show the selected temperature.
     * @param current  the current temperature of thermostat.
     * @param picker   the picker UI to display the temperature options.
     * @return The temperature option as array.
     */
    private ArrayList<String> buildTempOptions(TextView textView, double current, final ThemedNumberPicker picker) {
        // The list always has 43 entries: index 0 is the Low label, indices 1 to 41 are the steps
        // built from 8 to 28 Celsius in half degrees, and index 42 is the High label.
        ArrayList<String> temps = new ArrayList<>();
        if (HomeSettings.INSTANCE.getTemperatureUnit().equals(TemperatureType.CELSIUS)) {
            double start = 8;
            temps.add(getString(R.string.temp_low));
            // Appending "°C" to a double gives strings like "8.0°C", and current is formatted the
            // same way below so that indexOf can match it; for example, 18.0 becomes "18.0°C",
            // found at index 1 + (18 - 8) / 0.5 = 21.
            for (int i = 0; i < 41; i++) {
                String cel = start + "°C";
                temps.add(cel);
                start += 0.5;
            }
            temps.add(getString(R.string.temp_high));
            String toSet = "";
            // The values 7.5 and 28.5 are the same sentinels that parseTemperature returns for the
            // Low and High labels, so a loaded sentinel selects the label entry instead of a
            // number.
            if (current == 7.5) {
                fillPicker(temps, 0, picker);
                toSet = getString(R.string.temp_low);
            } else if (current == 28.5) {
                toSet = getString(R.string.temp_high);
                fillPicker(temps, 42, picker);
            } else {
                // A current value off the half-degree grid, or outside 8 to 28, has no matching
                // entry, and indexOf then returns -1.
                fillPicker(temps, temps.indexOf(current + "°C"), picker);
                toSet = current + "°C";
            }
            textView.setText(toSet);
        } else {
            // The current value goes through the Fahrenheit table. The option lookup below then
            // matches that value's text against the converted entries.
            double highTemp = HomeUtils.INSTANCE.celsiusToFahrenheitTable((float) current);
            double start = 8;
            temps.add(getString(R.string.temp_low));
            for (int i = 0; i < 41; i++) {
                // Every option goes through the same conversion helper as current, so the text
                // built at 445 can match one of these entries exactly.
                String temperature = HomeUtils.INSTANCE.celsiusToFahrenheitTable((float) start) + "°F";
                temps.add(temperature);
                start += 0.5;
            }
            temps.add(getString(R.string.temp_high));
            String toSet = "";
            // The converted value is compared against the Fahrenheit sentinels that
            // parseTemperature returns for the Low and High labels.
            if (highTemp == 45.5) {
                toSet = getString(R.string.temp_low);
                fillPicker(temps, 0, picker);
            } else if (highTemp == 83.5) {
                toSet = getString(R.string.temp_high);
                fillPicker(temps, 42, picker);
            } else {
                toSet = HomeUtils.INSTANCE.celsiusToFahrenheitTable((float) current) + "°F";
                fillPicker(temps, temps.indexOf(toSet), picker);
            }
            textView.setText(toSet);
        }
        return temps;
    }

    /**
     * Sets the range to 0 through size - 1 before the displayed values and position, so the index
     * passed in must fall within the list built by buildTempOptions.
     */
    private void fillPicker(ArrayList<String> temps, int current, ThemedNumberPicker picker) {
        String[] array = temps.toArray(new String[temps.size()]);
        picker.setMinValue(0);
        picker.setMaxValue(temps.size() - 1);
        picker.setDisplayedValues(array);
        picker.setValue(current);
    }

    //endregion

    //region Lifecycle
    @Override
    public void onStart() {
        super.onStart();
        // The subscription is bound to the STOP event, so it is created again on each start;
        // events are buffered under backpressure and handled on the main thread.
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // A WeekDayHolder event refreshes only that day's add-period label, and a
                    // WeekDayBox event re-validates only that day's periods.
                    if (o instanceof WeekDayHolder) {
                        updateAddPeriodLabel(((WeekDayHolder) o).getWeekDay());
                    } else if (o instanceof WeekDayBox) {
                        validateWeek(((WeekDayBox) o).getWeekDay());
                    }
                }, e -> {
                    // Errors are logged but not rethrown.
                    Logger.error("RxJava error");
                    ErrorLogger.log(e);
                });
    }

    /**
     * Validates only the given day: an empty day allows saving, and any period whose start is not
     * before its end, or that does not end before the next period starts, disables it.
     */
    private void validateWeek(DKWeek day) {
        // Expects that day's list to already carry a ThermostatScheduleAdapter, which
        // showThermostatSettings installs.
        List<DKDuringExecution> list = ((ThermostatScheduleAdapter) listViewsByDay.get(day).getAdapter()).getExecutions();
        if (list.size() == 0) {
            enableSave();
        } else {
            if (!checkAllValid(list)) {
                disableSave();
            } else if (!checkNoOverlap(list)) {
                disableSave();
            } else {
                enableSave();
            }
        }
    }

    /**
     * Only neighbouring entries are compared, in list order, so the check relies on periods being
     * listed by start time. For example, 08:00–10:00 followed by 10:00–12:00 fails, because an end
     * equal to the next start is not strictly before it.
     */
    private boolean checkNoOverlap(List<DKDuringExecution> list) {
        if (list.size() == 1) {
            return true;
        }
        for (int i = 1; i < list.size(); i++) {
            DKDuringExecution last = list.get(i - 1);
            DKDuringExecution now = list.get(i);
            if (!isBefore(last.getEndTime(), now.getStartTime())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any period with its start at or after its end fails; for example, 10:00–10:00 is rejected.
     */
    private boolean checkAllValid(List<DKDuringExecution> list) {
        for (DKDuringExecution item : list) {
            if (!isBefore(item.getStartTime(), item.getEndTime())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Strict ordering by hour, then minute within the same hour; for example, 9:59 is before
     * 10:00, but 10:00 is not before itself.
     */
    private boolean isBefore(DKTime left, DKTime right) {
        return left.getHour() < right.getHour() || (left.getHour() == right.getHour() && left.getMinute() < right.getMinute());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Asks the presenter for the stored settings; the view is filled when the contract
            // calls showThermostatSettings.
            presenter.loadSchedule();
        }
        // The snapshot records whatever the bound views hold at this moment, and clickDone
        // compares against it.
        initialSnapshot = buildSnapshot();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding a second time makes ButterKnife throw IllegalStateException, which is
        // deliberately ignored here.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the superclass teardown.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }
    //endregion

    //region Implement MVP Interface
    @Override
    public void showContent() {
        // Leaving the screen is how the view reports success, and the discard and cancel paths use
        // it as well.
        pressBack();
    }

    @Override
    public void showErrorMessage() {
        AlertDialogHelper.showAlertMessageRes(activity, R.string.rule_save_failed);
    }

    @Override
    public void showRetryDialog() {
        // Retry resubmits through clickSaveSchedule, while cancel or dismissing the dialog leaves
        // the screen without saving.
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Dialog_Alert))
                .setTitle(R.string.dialog_title_notice)
                .setMessage(getResources().getString(R.string.dialog_permission_denied))
                .setPositiveButton(getString(R.string.dialog_permission_retry), (di, i) -> clickSaveSchedule())
                .setNegativeButton(R.string.cancel, (di, i) -> {
                    di.dismiss();
                    showContent();
                }).setOnCancelListener(di -> {
            di.dismiss();
            showContent();
        })
                .create().show();
    }

    @Override
    public void showLoading() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void hideLoading() {
        MessageDialogManager.INSTANCE.hideDialog();

    }

    @Override
    public DKPeripheralInfo getPeripheralInfo() {
        return peripheralInfo;
    }


    @Override
    public void showThermostatSettings(ThermostatSettings data) {
        // The presenter may report back after the fragment has been detached; in that case no view
        // is touched.
        if (!isAdded()) {
            return;
        }
        // Schedule mode shows the period lists; any other state makes them INVISIBLE, which keeps
        // their space, unlike the GONE used by the switch listener.
        if (data.getThermostatState().equals(DKThermostatState.AUTOMATIC_OR_SCHEDULE_MODE)) {
            swEnableScheduling.setChecked(true);

            svScheduleSetting.setVisibility(View.VISIBLE);
        } else {
            swEnableScheduling.setChecked(false);

            svScheduleSetting.setVisibility(View.INVISIBLE);
        }
        // Rebuilds both pickers around the loaded temperatures, replacing the defaults set in
        // onCreateView and rewriting the displayed labels.
        setupPicker(LowTempPicker, tvThermostatLowTemp, (float) data.getMinTemperature());
        setupPicker(HighTempPicker, tvThermostatHighTemp, (float) data.getMaxTemperature());
        for (DKWeek day : DKWeek.values()) {
            ExpandedListView listView = listViewsByDay.get(day);
            if (listView == null) {
                continue;
            }
            // Each call creates a new adapter from that day's entry in the weekly schedule map, so
            // any unsaved edits in the old adapters are dropped.
            ThermostatScheduleAdapter adapter = new ThermostatScheduleAdapter(activity, data.getWeeklySchedule().get(day), day);
            adapter.setMode(AdapterAttributes.Mode.Single);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The click listener captures this day's new adapter, so each label adds a period only
            // to its own day.
            addPeriodViews.get(day).setOnClickListener(view -> adapter.addPeriod());
        }
        // Editing is switched on or off according to the guard each time settings are shown.
        if (!ActionGuard.INSTANCE.isAllowed()) disableEditing();
        else enableEditing();
    }

    /**
     * Turns the switch and every day's list and add-period label back on; the save button is left
     * as it is, because validation decides it.
     */
    private void enableEditing() {
        ViewStyler.INSTANCE.styleContainer(svScheduleSetting);
        ViewStyler.INSTANCE.styleContainer(rlThermostatScheduling);
        swEnableScheduling.setEnabled(true);
        for (DKWeek day : DKWeek.values()) {
            ExpandedListView listView = listViewsByDay.get(day);
            if (listView == null) {
                continue;
            }
            listView.setEnabled(true);

            addPeriodViews.get(day).setEnabled(true);
        }
    }

    /**
     * Also disables the save button, so a refused user cannot submit even after the pickers
     * change.
     */
    private void disableEditing() {
        ViewStyler.INSTANCE.styleContainer(svScheduleSetting);
        ViewStyler.INSTANCE.styleContainer(rlThermostatScheduling);
        disableSave();
        swEnableScheduling.setEnabled(false);
        for (DKWeek day : DKWeek.values()) {
            ExpandedListView listView = listViewsByDay.get(day);
            if (listView == null) {
                continue;
            }
            listView.setEnabled(false);
            View view = addPeriodViews.get(day);
            view.setEnabled(false);
        }
    }

    /**
     * A day with three or more periods, or whose adapter refuses another, shows the plain label
     * dimmed. Otherwise the label gets the next period number; for example, one existing period
     * gives the label followed by 2.
     */
    private void updateAddPeriodLabel(DKWeek day) {
        ThermostatScheduleAdapter adapter = (ThermostatScheduleAdapter) listViewsByDay.get(day).getAdapter();
        TextView addPeriod = addPeriodViews.get(day);
        boolean isEnable = true;
        if (adapter.getCount() > 2 || !adapter.canAddPeriod()) {
            addPeriod.setText(getString(R.string.add_period));
            isEnable = false;
        } else {
            addPeriod.setText(getString(R.string.add_period) + (adapter.getCount() + 1));
        }
        // Only the alpha reflects the limit here; the label's enabled state is set by the editing
        // toggles.
        addPeriod.setAlpha(isEnable ? 1 : (float) 0.25);
    }

    /**
     * Build the map from week day to its schedule list view.
     *
     * @return the schedule list view of each week day.
     */

    private Map<DKWeek, ExpandedListView> buildScheduleListMap() {
        // Built anew on each call from the bound fields; a Hashtable throws NullPointerException
        // if any list view is still unbound.
        Map<DKWeek, ExpandedListView> listViewMap = new Hashtable<DKWeek, ExpandedListView>();
        listViewMap.put(DKWeek.Monday, lvScheduleListMonday);
        listViewMap.put(DKWeek.Tuesday, lvScheduleListTuesday);
        listViewMap.put(DKWeek.Wednesday, lvScheduleListWednesday);
        listViewMap.put(DKWeek.Thursday, lvScheduleListThursday);
        listViewMap.put(DKWeek.Friday, lvScheduleListFriday);
        listViewMap.put(DKWeek.Saturday, lvScheduleListSaturday);
        listViewMap.put(DKWeek.Sunday, lvScheduleListSunday);
        return listViewMap;
    }
    //endregion
}
