/*
 * Lists one peripheral's periodic schedule jobs for a list view. reloadFor filters the SDK's full
 * job list down to this peripheral's periodic jobs and sorts them by local minute of day. getView
 * converts each job's stored UTC hour and minute to local time, describes what the job switches,
 * and formats its repeat days. The filtered list is the adapter's only state. reloadFor does not
 * call notifyDataSetChanged, so a caller that reloads must refresh the list view itself.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.PowerSocketStatus;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKPowerSocketStatusInfo;
import com.velrobex.smarthomesdk.info.DKScheduleJobInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The periodic schedules of one peripheral, earliest first, each row showing its local time, what
 * it switches and its repeat days. The SDK keeps the hour, minute and days in UTC; rows show them
 * in the home's time zone the way the schedule screens enter them.
 */
public class ScheduleAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Filtered and sorted jobs; every position argument indexes into this list, and each reload
     * rebuilds it.
     */
    private final List<DKPeriodicScheduleJobInfo> schedules = new ArrayList<>();

    public ScheduleAdapter(Context context, int peripheralId) {
        this.context = context;
        // Loads in the constructor so the adapter already has rows before the first getView.
        reloadFor(peripheralId);
    }

    /** Reads the peripheral's schedules again from the SDK's list. */
    public void reloadFor(int peripheralId) {
        // Cleared first so a reload replaces the rows instead of appending to them; if the SDK
        // call throws, the list stays empty.
        schedules.clear();
        try {
            List<DKScheduleJobInfo> all = DKCentralController.getInstance().getAllScheduleJob();
            if (all != null) {
                for (DKScheduleJobInfo job : all) {
                    // Only periodic jobs are kept; other schedule job types for the same
                    // peripheral are skipped.
                    if (job instanceof DKPeriodicScheduleJobInfo && job.getPeripheralId() == peripheralId) {
                        schedules.add((DKPeriodicScheduleJobInfo) job);
                    }
                }
            }
        } catch (NotInitializedException e) {
            // An uninitialised SDK is only logged, and the adapter then shows no rows.
            ErrorLogger.log(e);
        }
        // Sorted by local time, not by stored UTC time. With a home offset of +8 h, a job at UTC
        // 20:00 shows as 04:00 and sorts before a job at UTC 01:00, which shows as 09:00.
        Collections.sort(schedules, (a, b) -> Integer.compare(localMinutes(a), localMinutes(b)));
    }

    public DKPeriodicScheduleJobInfo getSchedule(int position) {
        return schedules.get(position);
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return getSchedule(position);
    }

    @Override
    public long getItemId(int position) {
        // The SDK's schedule unique id serves as the row id, so ids stay tied to jobs when the
        // sort order changes.
        return schedules.get(position).getScheduleUniqueId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.schedule_list_item, parent, false);
        DKPeriodicScheduleJobInfo job = schedules.get(position);
        // The displayed time comes from the local conversion. The repeat days go through
        // WeekUtils.adjustWeekDays with the UTC time, since the stored days are kept in UTC as
        // well.
        Date local = localTime(job);
        ((TextView) row.findViewById(R.id.tv_schedule_item_time)).setText(
                String.format(Locale.ENGLISH, "%02d:%02d", local.getHours(), local.getMinutes()));
        ((TextView) row.findViewById(R.id.tv_schedule_item_action)).setText(describeAction(job));
        ((TextView) row.findViewById(R.id.tv_schedule_item_days)).setText(
                WeekUtils.INSTANCE.formatWeekDays(WeekUtils.INSTANCE.adjustWeekDays(job.getDayOfWeek(), utcTime(job))));
        return row;
    }

    /** On or off; a light bulb's brightness; each socket of a power socket that the job sets. */
    private String describeAction(DKPeriodicScheduleJobInfo job) {
        // Power socket jobs carry a per-socket status list; any other status falls through to the
        // single state value below.
        if (job.getStatus() instanceof DKPowerSocketStatusInfo
                && ((DKPowerSocketStatusInfo) job.getStatus()).getStatusList() != null) {
            List<PowerSocketStatus> sockets = ((DKPowerSocketStatusInfo) job.getStatus()).getStatusList();
            StringBuilder text = new StringBuilder();
            // Index 0 is labelled (A) and every other index (B). A NONE entry is skipped but keeps
            // its index, so [NONE, POWER_ON_AND_IN_USE] reads "(B) on".
            for (int i = 0; i < sockets.size(); i++) {
                PowerSocketStatus socket = sockets.get(i);
                if (socket == PowerSocketStatus.NONE) {
                    continue;
                }
                // Either power-on state counts as on; every other non-NONE status is shown as off.
                boolean on = socket == PowerSocketStatus.POWER_ON_AND_IN_USE || socket == PowerSocketStatus.POWER_ON_AND_NOT_USE;
                // The two-space separator is added only once some text has been written, so a
                // skipped first socket leaves no leading gap.
                text.append(text.length() == 0 ? "" : "  ").append(i == 0 ? "(A) " : "(B) ")
                        .append(context.getString(on ? R.string.schedule_item_on : R.string.schedule_item_off));
            }
            return text.toString();
        }
        // State 0 is off, 1 is plain on, and above 1 it is a brightness; for example, state 60
        // gives "on 60%" using the on string.
        if (job.getState() == 0) {
            return context.getString(R.string.schedule_item_off);
        }
        String on = context.getString(R.string.schedule_item_on);
        return job.getState() > 1 ? on + " " + job.getState() + "%" : on;
    }

    /** Today at the job's UTC hour and minute, as ScheduleEdit reads a stored job. */
    private static Date utcTime(DKPeriodicScheduleJobInfo job) {
        // Starts from the current date and clock, so the seconds and milliseconds of now remain;
        // only the hour and minute are read later.
        Date date = new Date();
        date.setHours(job.getHour());
        date.setMinutes(job.getMinute());
        return date;
    }

    private static Date localTime(DKPeriodicScheduleJobInfo job) {
        return TimeZoneHelper.INSTANCE.utcToLocalDate(utcTime(job).getTime());
    }

    /**
     * Minute of the day, 0 to 1439, used only as the sort key.
     */
    private static int localMinutes(DKPeriodicScheduleJobInfo job) {
        Date local = localTime(job);
        return local.getHours() * 60 + local.getMinutes();
    }
}
