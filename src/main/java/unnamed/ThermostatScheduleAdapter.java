package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.info.DKDuringExecution;
import com.velrobex.smarthomesdk.info.DKTime;

import java.util.List;
import java.util.Locale;

/**
 * The heating periods of one day of a thermostat's week, one row each: its number, its start and
 * end time (typed as HH:MM; text that is no time of day leaves the period as it was) and a remove
 * control. A day holds at most three periods (the thermostat's limit); a new one starts half an
 * hour after the last one ends and lasts an hour, so it must fit before midnight. Whenever the
 * periods are changed, added or removed, the day is posted as a WeekDayBox (check the periods);
 * whenever the rows change, as a WeekDayHolder (update the day's add-period label). In Single mode
 * a row shows its remove control only while it is the opened row (opened by tapping it).
 */
public class ThermostatScheduleAdapter extends BaseAdapter {

    public static final int MAX_PERIODS = 3;
    private static final int GAP_MINUTES = 30;
    private static final int PERIOD_MINUTES = 60;
    private static final int DEFAULT_START_MINUTES = 8 * 60;

    private final Activity activity;
    private final List<DKDuringExecution> executions;
    private final DKWeek day;
    private AdapterAttributes.Mode mode = AdapterAttributes.Mode.Multiple;
    private int openedRow = -1;

    public ThermostatScheduleAdapter(Activity activity, List<DKDuringExecution> executions, DKWeek day) {
        this.activity = activity;
        this.executions = executions;
        this.day = day;
    }

    public void setMode(AdapterAttributes.Mode mode) {
        this.mode = mode;
    }

    public List<DKDuringExecution> getExecutions() {
        return executions;
    }

    public boolean canAddPeriod() {
        if (executions.size() >= MAX_PERIODS) {
            return false;
        }
        return nextStart() + PERIOD_MINUTES < 24 * 60;
    }

    public void addPeriod() {
        if (!canAddPeriod()) {
            return;
        }
        int start = nextStart();
        executions.add(new DKDuringExecution(time(start), time(start + PERIOD_MINUTES)));
        notifyDataSetChanged();
        EventBus.INSTANCE.post(new WeekDayBox(day));
    }

    public void removePeriod(int position) {
        executions.remove(position);
        openedRow = -1;
        notifyDataSetChanged();
        EventBus.INSTANCE.post(new WeekDayBox(day));
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        EventBus.INSTANCE.post(new WeekDayHolder(day));
    }

    @Override
    public int getCount() {
        return executions.size();
    }

    @Override
    public DKDuringExecution getItem(int position) {
        return executions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = activity.getLayoutInflater().inflate(R.layout.item_thermostat_schedule_period, parent, false);
        DKDuringExecution period = executions.get(position);
        boolean enabled = parent.isEnabled();

        ((TextView) row.findViewById(R.id.tv_period_title)).setText(
                activity.getString(R.string.thermostat_period, position + 1));
        bindTime((EditText) row.findViewById(R.id.et_period_start), period.getStartTime(), enabled);
        bindTime((EditText) row.findViewById(R.id.et_period_end), period.getEndTime(), enabled);

        View remove = row.findViewById(R.id.tv_period_remove);
        remove.setEnabled(enabled);
        remove.setVisibility(mode == AdapterAttributes.Mode.Multiple || openedRow == position ? View.VISIBLE : View.GONE);
        remove.setOnClickListener(v -> removePeriod(position));
        row.setOnClickListener(v -> {
            openedRow = openedRow == position ? -1 : position;
            super.notifyDataSetChanged();
        });
        return row;
    }

    private void bindTime(EditText field, DKTime time, boolean enabled) {
        field.setText(String.format(Locale.US, "%02d:%02d", time.getHour(), time.getMinute()));
        field.setEnabled(enabled);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int minutes = parseMinutes(s.toString());
                if (minutes >= 0 && minutes != time.getHour() * 60 + time.getMinute()) {
                    time.setHour(minutes / 60);
                    time.setMinute(minutes % 60);
                    EventBus.INSTANCE.post(new WeekDayBox(day));
                }
            }
        });
    }

    /** Minutes of the day of "H:MM" or "HH:MM" (00:00 to 24:00), or -1. */
    static int parseMinutes(String text) {
        String[] parts = text.trim().split(":", -1);
        if (parts.length != 2 || parts[0].isEmpty() || parts[1].length() != 2) {
            return -1;
        }
        try {
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            if (hour < 0 || minute < 0 || minute > 59 || hour * 60 + minute > 24 * 60) {
                return -1;
            }
            return hour * 60 + minute;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private int nextStart() {
        if (executions.isEmpty()) {
            return DEFAULT_START_MINUTES;
        }
        DKTime end = executions.get(executions.size() - 1).getEndTime();
        return end.getHour() * 60 + end.getMinute() + GAP_MINUTES;
    }

    private static DKTime time(int minutes) {
        DKTime time = new DKTime();
        time.setHour(minutes / 60);
        time.setMinute(minutes % 60);
        return time;
    }
}
