/*
 * Builds the rows of an Android list that shows the soonest upcoming scheduled device actions,
 * followed by recent device history. fetchPeripheralEvents clears the shared events list and
 * appends at most two schedule rows, computed from the periodic jobs of gateways in the current
 * region. It then appends up to fifty history rows, taken from enabled regions' status records
 * sorted newest first. Each row is an EventItem whose category ordinal doubles as the list view
 * type; its texts and icon ids come from per-device-type lookups keyed on the number
 * getStatusValue derives. Next run times are computed in GMT as epoch seconds by walking each
 * job's weekday set, and refreshScheduleEvents swaps the two leading schedule rows for freshly
 * computed ones.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.SharedDeviceRegionSelectedException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.DKThermostatState;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.PowerSocketStatus;
import com.velrobex.smarthomesdk.def.TemperatureType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKAlarmCentralStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmLiteStatusInfo;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKDoorLockStatusInfo;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKHomeDoorStatusInfo;
import com.velrobex.smarthomesdk.info.DKIPCamStatusInfo;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKInletSwitchStatusInfo;
import com.velrobex.smarthomesdk.info.DKLEDAdapterStatusInfo;
import com.velrobex.smarthomesdk.info.DKLightBulbStatusInfo;
import com.velrobex.smarthomesdk.info.DKMotionSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPowerPlugStatusInfo;
import com.velrobex.smarthomesdk.info.DKPowerSocketStatusInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStatusInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStripStatusInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;
import com.velrobex.smarthomesdk.info.DKScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKShockSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkConditionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;
import com.velrobex.smarthomesdk.info.DKSmokeDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAAirConStatusInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierStatusInfo;
import com.velrobex.smarthomesdk.info.DKThermostatStatusInfo;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Adapter whose rows change only through fetchPeripheralEvents and refreshScheduleEvents. Neither
 * of them calls notifyDataSetChanged, so the owning screen must call it after either one for the
 * list to redraw.
 */
public class EventListAdapter extends BaseAdapter {
    private static final String TAG = "bpr";

    private final Resources resources;
    private final LayoutInflater inflater;
    /**
     * Backing list read by every adapter method. Schedule rows, when present, sit at the front
     * ahead of history rows, and both the header logic in getView and refreshScheduleEvents rely
     * on that order. It is assigned once in the constructor and afterwards only cleared or edited
     * in place.
     */
    private ArrayList<EventItem> events = null;
    private final Activity activity;

    /**
     * Keeps the activity for getString calls, its Resources for all other string lookups, and its
     * layout inflater for rows. The list starts empty until fetchPeripheralEvents runs.
     */
    public EventListAdapter(Activity activity) {
        super();
        this.events = new ArrayList<EventItem>();
        this.activity = activity;
        resources = this.activity.getResources();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isEmpty() {
        // Looks at the stored list itself, not at the count capped by getCount.
        return events == null || events.size() <= 0;
    }

    /**
     * Fetch and set the peripheral events to the adapter.
     */
    public void fetchPeripheralEvents() {
        DKLog.D(TAG, "[fetchPeripheralEvent] Entry");
        // Clearing first makes each call a full rebuild rather than an append. Schedule rows go in
        // before history rows so they stay at the front. Each half has its own try block, so an
        // uninitialized controller in one half still lets the other fill in.
        events.clear();
        // get impending schedule events
        try {
            // At most two rows: the soonest upcoming periodic runs in the current region, or null
            // when none qualify.
            List<EventItem> impendEvents = getUpcomingScheduleEvents();
            if (impendEvents != null) {
                events.addAll(impendEvents);
            }
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
        // history event
        try {
            // get current region history event
            List<DKBaseStatus> historyStatus = getCurrentRegionHistory();
            if (historyStatus != null) {
                // The merged history arrives newest first, and conversion keeps that order but
                // stops at fifty rows. Example: two schedule rows plus fifty history rows give 52
                // stored entries, of which getCount exposes 50, so the two oldest history rows are
                // not drawn.
                List<EventItem> historyEvents = getHistoryEvents(historyStatus);
                if (historyEvents != null) {
                    events.addAll(historyEvents);
                }
            }
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
        DKLog.I(TAG, "[fetchPeripheralEvent] event list size = " + events.size());
        DKLog.D(TAG, "[fetchPeripheralEvent] Leave");
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and null entries map to NONE, which getView draws as a bare row.
        // Otherwise the item's stored category ordinal is the view type, so it must stay below
        // getViewTypeCount.
        if (getCount() == 0 || position < 0 || position >= this.getCount()) {
            return EventCategory.NONE.ordinal();
        } else {
            if (events.get(position) == null) {
                return EventCategory.NONE.ordinal();
            }
            return events.get(position).a;
        }
    }

    @Override
    public int getViewTypeCount() {
        // One view type per EventCategory constant, four in all. Every ordinal that
        // getItemViewType can return is therefore within the range the list view requires.
        return EventCategory.values().length;
    }

    @Override
    public int getCount() {
        // Caps the visible rows at 50 however many events are stored. For example, 52 stored
        // events show as the first 50, and the rest are never drawn.
        return events.size() >= 0 && events.size() <= 50 ? events.size() : 50;
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position itself rather than the EventItem, so callers that need row data
        // cannot get it from here. getItemId likewise uses the position as the id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DKLog.V(TAG, "[getView] position = " + position);

        ViewHolder holder;
        int type = getItemViewType(position);

        // NONE rows never reuse a recycled view, so a view holding another category's holder is
        // never bound to them.
        if (type == EventCategory.NONE.ordinal()) {
            view = null;
        }

        if (view == null) {
            holder = new ViewHolder();
            // The literal case labels are the EventCategory ordinals, here and in the bind switch
            // below, so reordering that enum would pair categories with the wrong layouts. Each
            // category has its own layout, so views the list recycles for a given type always
            // carry the matching holder.
            switch (type) {
                case 0:
                    view = inflater.inflate(R.layout.list_item_current_event, null);
                    holder.iconView = (ImageView) view.findViewById(R.id.iv_event_icon);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.list_item_noti_event, null);
                    holder.iconView = (ImageView) view.findViewById(R.id.iv_event_icon);
                    holder.detailView = (TextView) view.findViewById(R.id.tv_for_detail);
                    // After these two assignments iconView refers to the trigger-source icon view
                    // and secondIconView to the event icon view, which is how the bind step fills
                    // them with i and e.
                    holder.iconView = (ImageView) view.findViewById(R.id.iv_noti_trigger_icon);
                    holder.secondIconView = (ImageView) view.findViewById(R.id.iv_event_icon);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.list_item_upcoming_event, null);
                    holder.iconView = (ImageView) view.findViewById(R.id.iv_event_icon);
                    holder.detailView = (TextView) view.findViewById(R.id.tv_for_detail);
                    break;
                case 3:
                default:
                    view = inflater.inflate(R.layout.list_item_current_event, null);
                    holder.iconView = (ImageView) view.findViewById(R.id.iv_event_icon);
                    // NONE rows return at once with no holder and no tag, so they never reach the
                    // bind code below, which needs both.
                    return view;
            }

            holder.headerView = (TextView) view.findViewById(R.id.tv_event_header);
            holder.timeView = (TextView) view.findViewById(R.id.tv_event_time);
            holder.titleView = (TextView) view.findViewById(R.id.tv_for_title);
            // Storing the holder as the tag lets recycled views skip these findViewById calls on
            // later binds.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Set the view information
        // show the header only on the first item and on the first item after the upcoming ones.
        if (position != 0 && (events.get(position - 1).a != 2 || events.get(position).a == 2)) {
            holder.headerView.setVisibility(View.GONE);
        } else {
            holder.headerView.setVisibility(View.VISIBLE);
        }

        switch (type) {
            // NOTI rows show the status icon and "[status text] device name".
            case 0:
                holder.iconView.setImageResource(events.get(position).e);
                setTaggedText(holder.titleView, events.get(position).b, events.get(position).d);
                break;
            case 1:
                // TRIGGER rows show the trigger-source icon and "[trigger condition] source name"
                // on the title line, with the triggered device's icon and "[status text] device
                // name" as the detail.
                holder.iconView.setImageResource(events.get(position).i);
                holder.secondIconView.setImageResource(events.get(position).e);
                setTaggedText(holder.titleView, events.get(position).g, events.get(position).h);
                setTaggedText(holder.detailView, events.get(position).b, events.get(position).d);
                break;
            case 2:
                // SCHEDULE rows tag the weekday text with the scheduling label, and put the
                // planned state and device name in the detail line.
                holder.iconView.setImageResource(events.get(position).e);
                setTaggedText(holder.titleView,
                              events.get(position).c,
                              resources.getString(R.string.event_scheduling));
                setTaggedText(holder.detailView, events.get(position).b, events.get(position).d);
                break;
            case 3:
            default:
                break;
        }

        // f holds the formatted event time for history rows or the next run time for schedule
        // rows; NONE rows never get here.
        holder.timeView.setText(events.get(position).f);
        return view;
    }

    private void setTaggedText(TextView textView, String text, String tag) {
        // Produces "[tag] text", for example "[On] Lamp". Java string concatenation turns a null
        // text or tag into the word null instead of failing.
        String event = "[" + tag + "] " + text;
        textView.setText(event);
    }

    private String getDateTime(long time) {
        DKLog.V(TAG, "[getDataTime] time = " + time);
        // Prefers the time zone that TimeZoneHelper reports and falls back to the JVM default when
        // it gives none.
        TimeZone timeZone = TimeZoneHelper.INSTANCE.getDeviceTimeZone();
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        // Input is epoch seconds, as stored in statuses and PeriodicJobEvent, so it is scaled to
        // milliseconds for Date; 90 seconds becomes 90000 ms.
        return DateTimeFormatter.INSTANCE.formatDateTime(new Date(time * 1000L), timeZone);
    }

    private List<EventItem> getHistoryEvents(List<DKBaseStatus> historyStatus)
            throws NotInitializedException {
        DKLog.V(TAG, "[getHistoryEvent] Entry");
        // Returns null rather than an empty list when there is no input, and callers test for
        // null.
        if (historyStatus == null || historyStatus.isEmpty()) {
            return null;
        }

        List<EventItem> historyEvents = null;
        // Input order is kept, so with the newest-first list from getCurrentRegionHistory the rows
        // also run newest first. Statuses whose peripheral is unknown, or whose type
        // isSupportedPeripheral rejects, are skipped without producing a row.
        for (DKBaseStatus status : historyStatus) {
            DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralById(status.getPeripheralId());
            if (peripheral == null) {
                continue;
            }
            if (!isSupportedPeripheral(peripheral.getPeripheralType())) {
                continue;
            }
            EventItem item = new EventItem();
            DKLog.V(TAG, "[getHistoryEvent] is smart link trigger = " + status.isSmartLinkTriggered());
            DKLog.V(TAG, "[getHistoryEvent] smart link id = " + status.getSmartLinkId());
            // get triggered data
            if (status.isSmartLinkTriggered()) {
                // A triggered status whose smart-link job can no longer be found still becomes a
                // row, but as a plain NOTI row without trigger fields.
                DKSmartLinkJobInfo job = DKCentralController.getInstance().getSmartLinkJobById(
                                status.getSmartLinkId());
                if (job == null) {
                    DKLog.E(TAG, "[getHistoryEvent] Can't find the smart link, skip");
                    item.a = EventCategory.NOTI.ordinal();
                } else {
                    item.a = EventCategory.TRIGGER.ordinal();
                    // only the first condition is used
                    if (job.getConditionList() == null || job.getConditionList().isEmpty()) {
                        DKLog.E(TAG, "[getHistoryEvent] Can't get the smart condition, skip");
                        continue;
                    }
                    // The cast assumes the condition list holds DKSmartLinkConditionInfo objects.
                    // A found job with no conditions drops the status entirely instead of showing
                    // it as NOTI.
                    DKSmartLinkConditionInfo condition = (DKSmartLinkConditionInfo) job.getConditionList().get(0);
                    // if the trigger peripheral type is home location
                    if (condition.getPeripheralType() == DKPeripheralType.MOBILE_DEVICE) {
                        try {
                            // For location triggers, the source name is the first stored region
                            // whose coordinates match the condition; if none matches, g stays null
                            // and the row still appears. A null region list drops the status,
                            // while a missing-region exception is only logged and the row is kept.
                            List<CopiedRegionInfo> regions = RegionManager.INSTANCE
                                            .getRegions();
                            if (regions == null) {
                                DKLog.E(TAG, "[getHistoryEvent] Can't get region list, skip");
                                Logger.log("[getHistoryEvent] Can't get region list, skip");
                                continue;
                            }
                            for (CopiedRegionInfo region : regions) {
                                if (region == null) {
                                    continue;
                                }
                                Location loc = region.getLocation();
                                if (loc == null) {
                                    DKLog.E(TAG, "location is null");
                                    Logger.log("location is null");
                                    continue;
                                }
                                double diff1 = Math.abs(loc.getLatitude() - condition.getLocation().getLatitude());
                                double diff2 = Math.abs(loc.getLongitude() - condition.getLocation().getLongitude());
                                // Both latitude and longitude must differ by less than 0.0001
                                // degrees. For example, 25.03300 against 25.03306 matches, but
                                // 25.0330 against 25.0332 does not.
                                if (diff1 < .0001 && diff2 < .0001) {
                                    item.g = region.getRegionName();
                                    break;
                                }
                            }
                        } catch (UserDataRegionNotExistException e) {
                            ErrorLogger.log(e);
                        }
                    } else {
                        // A trigger peripheral that cannot be found drops the status. Air detector
                        // triggers are named after their gateway, found through the trigger
                        // peripheral's MAC address, and every other trigger uses its own
                        // peripheral name.
                        DKPeripheralInfo triggerPeripheral = DKDeviceManager
                                        .getInstance().getPeripheralById(condition.getPeripheralId());
                        if (triggerPeripheral == null) {
                            DKLog.E(TAG,
                                            "[getHistoryEvent] Can't find the trigger peripheral, skip");
                            Logger.log("[getHistoryEvent] Can't find the trigger peripheral, skip");
                            continue;
                        }
                        // fill the name
                        item.g = DKPeripheralType.AIR_DETECTOR
                                        .equals(triggerPeripheral.getPeripheralType()) ? DKDeviceManager
                                        .getInstance()
                                        .getGatewayByMacAddress(triggerPeripheral.getMacAddress())
                                        .getName() : triggerPeripheral.getPeripheralName();
                    }
                    // Fills the trigger text h and trigger icon i from the condition; this runs on
                    // both the location path and the device path.
                    setTriggerInfo(item, condition);
                }
            } else {
                item.a = EventCategory.NOTI.ordinal();
            }

            // fill the common information.
            item.f = getDateTime(status.getTimeStamp());
            // The common fields come from the status that fired, whatever the row's category.
            // Name, text and icon all rest on getStatusValue's reading of that status.
            item.b = getPeripheralDisplayName(peripheral, status);
            item.d = getPeripheralMotionText(status);
            item.e = getPeripheralImageId(status);
            if (historyEvents == null) {
                historyEvents = new ArrayList<EventItem>();
            }
            historyEvents.add(item);
            // Stops at fifty rows, matching the cap in getCount, so older statuses beyond that are
            // never converted.
            if (historyEvents.size() >= 50) {
                break;
            }
        }
        DKLog.V(TAG, "[getHistoryEvent] Leave");
        return historyEvents;
    }

    private boolean isSupportedPeripheral(DKPeripheralType type) {
        // Allow-list of the types the row builders can describe. Any other type, including
        // AIR_DETECTOR, produces no history row, even though an air detector can still appear as a
        // trigger source.
        boolean result = true;
        switch (type) {
            case WEATHER:
            case HOME_DOOR:
            case POWER_PLUG:
            case LIGHT_BULB:
            case SMOKE_DETECTOR:
            case SHOCK_DETECTOR:
            case INLET_SWITCH:
            case MOTION_SENSOR:
            case POWER_SOCKET:
            case DOOR_LOCK:
            case THERMOSTAT:
            case IR_REMOTE:
            case LED_ADAPTER:
            case RGB_LIGHT:
            case ALARM_CENTRAL:
            case IP_CAM:
            case TAISEIA_AIR_CON:
            case RGB_LIGHT_STRIP:
            case ALARM_LITE:
            case TAISEIA_DEHUMIDIFIER:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    private String getPeripheralDisplayName(DKPeripheralInfo p, DKBaseStatus status) {
        String name;
        switch (p.getPeripheralType()) {
            case LIGHT_BULB:
                // getStatusValue reports bulbs below 20 as 0, so only brightness of 20 or more
                // gets a prefix. Illumination 75 gives the percentage label, then "75% ", then the
                // name; illumination 15 gives the bare name.
                if (getStatusValue(status) < 20) {
                    name = p.getPeripheralName();
                } else {
                    name = activity.getString(R.string.light_bulb_percentage)
                                    + getStatusValue(status)
                                    + "% "
                                    + p.getPeripheralName();
                }
                break;
            case POWER_SOCKET:
                List<PowerSocketStatus> list = ((DKPowerSocketStatusInfo) status).getStatusList();
                // The channel letter follows the same rule as getStatusValue: if entry 1 is NONE
                // the status is labelled (A), otherwise (B). The list must hold at least two
                // entries, or get(1) throws.
                name = p.getPeripheralName()
                                + (PowerSocketStatus.NONE.equals(list.get(1)) ? "(A)" : "(B)");
                break;
            case IR_REMOTE:
                DKIRRemoteStatusInfo controller = (DKIRRemoteStatusInfo) status;
                // Uses the first controller's name; a status with zero controllers gives an empty
                // name.
                if (controller.getTotalController() == 0) {
                    name = "";
                } else {
                    name = ((DKRemoteController) controller.getControllerList().get(0)).getName();
                }
                break;
            case AIR_DETECTOR:
            case ALARM_CENTRAL:
            case ALARM_LITE:
            case IP_CAM:
            case TAISEIA_AIR_CON:
            case TAISEIA_DEHUMIDIFIER:
                // These types are shown under their gateway's name, looked up by the peripheral's
                // MAC address.
                DKGatewayInfo info = DKDeviceManager.getInstance().getGatewayByMacAddress(
                                p.getMacAddress());
                name = info.getName();
                break;
            default:
                name = p.getPeripheralName();
                break;
        }
        return name;
    }

    private List<EventItem> getUpcomingScheduleEvents() throws NotInitializedException {
        DKLog.V(TAG, "[getImpendScheduleEvent] Entry");
        // Filters jobs to the current region and to periodic unique ids, then computes each job's
        // next run and the run after it. It sorts all runs earliest first and turns the first two
        // whose peripheral is known into rows. Returns null when the controller has no jobs or
        // none survive the filters.
        List<DKScheduleJobInfo> scheduleList = SmartHomeHolder.getCentralController()
                        .getAllScheduleJob();
        if (scheduleList == null || scheduleList.isEmpty()) {
            return null;
        }
        // check if the schedule is in the region and periodic.
        List<PeriodicJobEvent> periodicEventList = null;
        for (DKScheduleJobInfo job : scheduleList) {
            if (!isGatewayInRegion(job)) { // not in current region.
                continue;
            }
            // if the job is not periodic schedule.
            if (job.getScheduleUniqueId() < DKScheduleJobUniqueID.POWER_PLUG_SCHEDULE_JOB_MIN
                            .getValue()
                            || job.getScheduleUniqueId() == DKScheduleJobUniqueID.ALARM_REMOTE_KEY_PRESS_REPORT
                            .getValue()
                            || job.getScheduleUniqueId() == DKScheduleJobUniqueID.ALARM_REMOTE_KEY_UPDATE_RTC
                            .getValue()
                            || job.getScheduleUniqueId() == DKScheduleJobUniqueID.ALARM_REMOTE_KEY_AUTO_RENEW_SECURITY
                            .getValue()) {
                // Ids below POWER_PLUG_SCHEDULE_JOB_MIN and the three ALARM_REMOTE_KEY ids are
                // skipped. Every remaining job is expected to be a DKPeriodicScheduleJobInfo.
                continue;
            }
            if (periodicEventList == null) {
                periodicEventList = new ArrayList<PeriodicJobEvent>();
            }
            try {
                // A job that is not a DKPeriodicScheduleJobInfo, or a socket job whose status is
                // not a DKPowerSocketStatusInfo, throws ClassCastException here or just below. The
                // catch turns that into a log line and skips the job.
                DKPeriodicScheduleJobInfo periodicJob = (DKPeriodicScheduleJobInfo) job;
                // if this is a power socket schedule, separate it into
                // one event per socket
                if ((job.getScheduleUniqueId() >= DKScheduleJobUniqueID.POWER_SOCKET_SCHEDULE_JOB_MIN
                                .getValue()) && (job.getScheduleUniqueId() <
                                DKScheduleJobUniqueID.POWER_SOCKET_SCHEDULE_JOB_MAX.getValue())) {
                    // The range is half-open: POWER_SOCKET_SCHEDULE_JOB_MIN is included and
                    // POWER_SOCKET_SCHEDULE_JOB_MAX is not. Sockets whose status is NONE produce
                    // no event.
                    List<PowerSocketStatus> socketStatus = ((DKPowerSocketStatusInfo) periodicJob
                                    .getStatus()).getStatusList();
                    for (int i = 0; i < socketStatus.size(); i++) {
                        PowerSocketStatus jobStatus = socketStatus.get(i);
                        if (PowerSocketStatus.NONE.equals(jobStatus)) {
                            continue;
                        }

                        // separate this status into event
                        DKPeriodicScheduleJobInfo newJob = new DKPeriodicScheduleJobInfo.Builder(
                                        periodicJob).setStatus(new DKPowerSocketStatusInfo())
                                        .build();
                        long next = getNextExecuteTime(newJob);
                        // keep only this socket's status
                        ((DKPowerSocketStatusInfo) newJob.getStatus())
                                        .setStatusList(buildSocketStatusList(i, socketStatus.size(),
                                                                             jobStatus));
                        periodicEventList.add(new PeriodicJobEvent(next, newJob));
                    }
                } else {
                    long jobNext = getNextExecuteTime(periodicJob);
                    periodicEventList.add(new PeriodicJobEvent(jobNext, periodicJob));
                }
            } catch (Exception e) {
                Logger.log("get PERIODIC cast error");
            }
        }

        // If periodic job is empty
        if (periodicEventList == null || periodicEventList.isEmpty()) {
            // The list is created before the cast, so it can exist and still be empty when every
            // job failed or was a socket job with all sockets NONE.
            return null;
        }

        // get the second period for each schedule.
        List<PeriodicJobEvent> secondPeriodicEvent = new ArrayList<PeriodicJobEvent>();
        for (PeriodicJobEvent jobEvent : periodicEventList) {
            DKLog.W(TAG, "check Next finish");
            // This calendar is in GMT, like the one in getNextExecuteTime. Starting one
            // millisecond after the first run makes getNextExecuteDay count that run as passed and
            // move to the next scheduled day. Example: a Monday-only 08:00 job first due Monday
            // 08:00 gets a second run seven days later. A job with no repeat days gets a second
            // run equal to the first.
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            // plus one for getting next.
            now.setTimeInMillis(jobEvent.executeTime * 1000L + 1);
            long next2 = getNextExecuteTimeFrom(jobEvent.job, now);
            secondPeriodicEvent.add(new PeriodicJobEvent(next2, jobEvent.job));
            DKLog.W(TAG, "check Next finish");
        }
        // combine the first and the second periods for the following
        // sorting.
        periodicEventList.addAll(secondPeriodicEvent);

        // sorting and get the impending event for top 2.
        Collections.sort(periodicEventList, new EventExecuteTimeComparator());

        // The runs are sorted ascending by EventExecuteTimeComparator, so reading them in order
        // yields the soonest first. Both runs of one job can fill the two slots: a daily job due
        // in an hour and again tomorrow comes before a weekly job due in three days.
        List<EventItem> upcomingEventList = new ArrayList<EventItem>();
        for (PeriodicJobEvent jobEvent : periodicEventList) {
            EventItem event = new EventItem();
            DKPeripheralInfo periphal = DKDeviceManager.getInstance().getPeripheralById(
                            jobEvent.job.getPeripheralId());
            // Runs whose peripheral is no longer known are skipped and do not count toward the two
            // rows.
            if (periphal == null) {
                continue;
            }
            event.a = EventCategory.SCHEDULE.ordinal();
            event.b = getPeripheralDisplayName(periphal, jobEvent.job.getStatus());

            // set the days of week
            int hour = jobEvent.job.getHour();
            int minute = jobEvent.job.getMinute();
            // The deprecated Date setters work in the JVM's default time zone, so this Date
            // carries the job's hour and minute as local time, while the run times are computed in
            // GMT. Seconds stay at the current time.
            Date time = new Date();
            time.setHours(hour);
            time.setMinutes(minute);

            // WeekUtils receives the job's day set along with this time and returns the day set
            // that formatWeekDays turns into the text in c.
            EnumSet<DKWeek> adjustedWeekDays = WeekUtils.INSTANCE.adjustWeekDays(
                            jobEvent.job.getDayOfWeek(), time);
            event.c = WeekUtils.INSTANCE.formatWeekDays(adjustedWeekDays);
            // Sets d and e from the job's own state. Types outside fillEventDetail's cases leave
            // them at null and 0.
            fillEventDetail(periphal.getPeripheralType(), jobEvent, event);
            // fill the common information.
            event.f = getDateTime(jobEvent.executeTime);
            upcomingEventList.add(event);
            // return only the first two events.
            if (upcomingEventList.size() >= 2) {
                break;
            }
        }
        DKLog.V(TAG, "[getImpendScheduleEvent] Leave");
        return upcomingEventList;
    }

    /**
     * Returns a list of total entries, with s at index i and NONE everywhere else. For example, i
     * = 1, total = 3 and s = POWER_ON_AND_IN_USE give [NONE, POWER_ON_AND_IN_USE, NONE].
     */
    private List<PowerSocketStatus> buildSocketStatusList(int i, int total, PowerSocketStatus s) {
        List<PowerSocketStatus> socket = new ArrayList<PowerSocketStatus>();
        for (int j = 0; j < total; j++) {
            if (j != i) {
                socket.add(PowerSocketStatus.NONE);
            } else {
                socket.add(s);
            }
        }
        return socket;
    }

    /**
     * A job counts as in the region only when its gateway is known and that gateway's MAC address
     * is in the current region's list. An unknown gateway, a null list or either region exception
     * gives false.
     */
    private boolean isGatewayInRegion(DKScheduleJobInfo job) {
        DKGatewayInfo gateway = DKDeviceManager.getInstance().getGatewayById(
                        job.getGatewayId());
        if (gateway != null) {
            try {
                List<String> macAddresses = RegionManager.INSTANCE
                                .getRegionMacAddresses();
                if (macAddresses != null && macAddresses.contains(gateway.getMacAddress())) {
                    return true;
                }
            } catch (UserDataRegionNotExistException | SharedDeviceRegionSelectedException e) {
                ErrorLogger.log(e);
            }
        }
        return false;
    }

    /**
     * Try to get current region history event list.
     *
     * @return a status list in the current region.
     */
    private List<DKBaseStatus> getCurrentRegionHistory() throws NotInitializedException {
        DKLog.V(TAG, "[getCurrentRegionHistoryList] Entry");
        // get current Region's History list
        HashMap<Integer, List<DKBaseStatus>> historyMap = DKCentralController.getInstance()
                        .getAllHistoryEvent();
        // Returns null when the controller holds no history at all.
        if (historyMap == null || historyMap.size() <= 0) {
            return null;
        }
        List<DKBaseStatus> historyList = null;
        // Map keys are checked with RegionManager.isRegionEnabled, and statuses are merged only
        // from enabled keys. Iteration order does not matter because the merged list is sorted
        // afterwards.
        for (Map.Entry<Integer, List<DKBaseStatus>> entry : historyMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            // check region
            if (!RegionManager.INSTANCE.isRegionEnabled(entry.getKey())) {
                continue;
            }

            if (historyList == null) {
                historyList = new ArrayList<DKBaseStatus>();
            }
            historyList.addAll(entry.getValue());
        }

        // StatusTimeStampComparator sorts newest first. Collections.sort is stable, so equal
        // timestamps keep their merge order.
        if (historyList != null) {
            // sort the history
            Collections.sort(historyList, new StatusTimeStampComparator());
        }
        DKLog.V(TAG, "[getCurrentRegionHistoryList] Leave");
        return historyList;
    }

    private int getPeripheralImageId(DKBaseStatus status) {
        // The icon rests on the number getStatusValue derives, so the tests here (value > 0, value
        // == 1 and the enum cases) must match how that method encodes each type. Any path without
        // its own return ends at the weather icon.
        int value = getStatusValue(status);
        DKPeripheralType type = status.getDKPeripheralType();
        switch (type) {
            case WEATHER:
                return R.drawable.noti_ic_weather_day_clear;
            case HOME_DOOR:
                return (value > 0) ? R.drawable.noti_ic_door_open_close_opn
                                : R.drawable.noti_ic_door_open_close_cl;
            case LIGHT_BULB:
                return (value > 0) ? R.drawable.noti_ic_light_on_off_opn
                                : R.drawable.noti_ic_light_on_off_cl;
            case POWER_PLUG:
                if (value > 0) {
                    // PeripheralTypes.hasAltIcons chooses between two icon sets for power plugs.
                    // The trigger builder and the schedule builder make the same choice.
                    return PeripheralTypes.hasAltIcons() ? R.drawable.noti_ic_power_plug_off
                                    : R.drawable.noti_ic_power_plug_opn;
                } else {
                    return PeripheralTypes.hasAltIcons() ? R.drawable.noti_ic_power_plug_cl
                                    : R.drawable.noti_ic_power_plug_off_cl;
                }
            case INLET_SWITCH:
                return (value > 0) ? R.drawable.noti_ic_wall_outlet_on_off_opn
                                : R.drawable.noti_ic_wall_outlet_on_off_cl;
            case MOTION_SENSOR:
                return (value == 1) ? R.drawable.noti_ic_pir_motion_opn
                                : R.drawable.noti_ic_pir_motion_cl;
            case POWER_SOCKET:
                // Socket icons follow the value of whichever socket getStatusValue picked. Values
                // outside the four listed states fall back to the weather icon.
                switch (PowerSocketStatus.valueOf(value)) {
                    case POWER_ON_AND_IN_USE:
                    case POWER_ON_AND_NOT_USE:
                        return R.drawable.noti_ic_powerpoint_on;
                    case POWER_OFF_AND_IN_USE:
                    case POWER_OFF_AND_NOT_USE:
                        return R.drawable.noti_ic_powerpoint_off;
                    default:
                        return R.drawable.noti_ic_weather_day_clear;
                }
            case DOOR_LOCK:
                // getStatusValue returns only 0 or 1 for DOOR_LOCK, so one of these cases always
                // returns before the fall-through.
                switch (value) {
                    case 1:
                        return R.drawable.noti_ic_lock_opn;
                    case 0:
                        return R.drawable.noti_ic_lock_cl;
                }
                // other values use the thermostat icons
            case THERMOSTAT:
                switch (DKThermostatState.valueOf(value)) {
                    case AUTOMATIC_OR_SCHEDULE_MODE:
                        return R.drawable.noti_ic_temperature_schedule;
                    case MANUAL_MODE:
                        return R.drawable.noti_ic_temperature_outline;
                    case MODULE_NEED_RESET:
                        return R.drawable.noti_ic_temperature_alert;
                    default:
                        return R.drawable.noti_ic_temperature_alert;
                }
            case SMOKE_DETECTOR:
                // Raw status values are matched directly. 5 and any value not listed get the idle
                // icon.
                switch (value) {
                    case 2:
                        return R.drawable.noti_ic_smoke_detector_alarm;
                    case 1:
                    case 6:
                        return R.drawable.noti_ic_smoke_detector_opn;
                    case 3:
                        return R.drawable.noti_ic_smoke_detector_fire;
                    case 4:
                        return R.drawable.noti_ic_smoke_detector_low;
                    case 5:
                    default:
                        return R.drawable.noti_ic_smoke_detector_cl;
                }
            case SHOCK_DETECTOR:
                // Value 1 gets the idle icon and every other value the alert icon, which mirrors
                // the text chosen in getPeripheralMotionText.
                return (value == 1) ? R.drawable.noti_ic_gyro_sensor_cl
                                : R.drawable.noti_ic_gyro_sensor_opn;
            case RGB_LIGHT:
                return (value > 0) ? R.drawable.noti_ic_light_on_off_opn
                                : R.drawable.noti_ic_light_on_off_cl;
            case LED_ADAPTER:
                return (value > 0) ? R.drawable.noti_ic_led_adapter_opn
                                : R.drawable.noti_ic_led_adapter_cl;
            case IR_REMOTE:
                return R.drawable.noti_ic_remote_controller;
            case ALARM_CENTRAL:
            case ALARM_LITE:
                // Matched on the alarm state's raw value; values outside 0 to 5 fall through to
                // the camera cases below.
                switch (value) {
                    case 5:
                        return R.drawable.noti_ic_p7_security_tamper;
                    case 4:
                        return R.drawable.noti_ic_sos_24x24;
                    case 3:
                        return R.drawable.noti_ic_secore;
                    case 2:
                        return R.drawable.noti_ic_p7_security_home;
                    case 1:
                        return R.drawable.noti_ic_security;
                    case 0:
                        return R.drawable.noti_ic_security_loose;
                }
                // other states use the camera icons
            case IP_CAM:
                switch (value) {
                    case 2:
                        return R.drawable.noti_ic_webcam_create_event;
                    case 0:
                    case 1:
                    case 3:
                        return R.drawable.noti_ic_webcam;
                }
                // other states use the air conditioner icon
            /* TaiSEIA devices */
            case TAISEIA_AIR_CON:
                switch (value) {
                    case 0:
                    case 1:
                        return R.drawable.noti_ic_air_conditioner;
                }
                // other states use the light strip icons
            case RGB_LIGHT_STRIP:
                return (value > 0) ? R.drawable.noti_ic_led_strip_opn
                                : R.drawable.noti_ic_led_strip_cl;
            case TAISEIA_DEHUMIDIFIER:
                switch (value) {
                    case 0:
                    case 1:
                        return R.drawable.noti_ic_dehumidifier;
                }
                // other states are reported as undefined
            default:
                DKLog.E(TAG, "[getPeripheralImageId] Undefined peripheral type = " + type);
                break;
        }
        return R.drawable.noti_ic_weather_day_clear;
    }

    private String getPeripheralMotionText(DKBaseStatus status) {
        // Mirrors getPeripheralImageId case by case, returning localized status text instead of an
        // icon. Unknown types and unmatched values end as an empty string.
        int value = getStatusValue(status);
        DKPeripheralType type = status.getDKPeripheralType();
        switch (type) {
            case WEATHER:
                return "";
            case HOME_DOOR:
                return value > 0 ? resources.getString(R.string.door_status_open) :
                        resources.getString(R.string.door_status_closed);
            case LIGHT_BULB:
                return value > 0 ? resources.getString(R.string.light_bulb_switch_on) :
                        resources.getString(R.string.light_bulb_switch_off);
            case POWER_PLUG:
                return value > 0 ? resources.getString(R.string.power_plug_status_on) :
                        resources.getString(R.string.power_plug_status_off);
            case INLET_SWITCH:
                return value > 0 ? resources.getString(R.string.inlet_switch_status_on) :
                        resources.getString(R.string.inlet_switch_status_off);
            case MOTION_SENSOR:
                return value == 1 ? resources.getString(R.string.motion_detection_status_motion) :
                        resources.getString(R.string.motion_detection_status_no_motion);
            case DOOR_LOCK:
                // As with the icon, DOOR_LOCK values are only 0 or 1, so this case never reaches
                // the thermostat cast below.
                switch (value) {
                    case 1:
                        return resources.getString(R.string.security_lock);
                    case 0:
                        return resources.getString(R.string.security_unlock);
                }
                // other values use the thermostat text
            case THERMOSTAT:
                DKThermostatStatusInfo th = (DKThermostatStatusInfo) status;
                switch (DKThermostatState.valueOf(value)) {
                    case AUTOMATIC_OR_SCHEDULE_MODE:
                        return resources.getString(R.string.thermo_scheduling);
                    case MANUAL_MODE:
                        // In manual mode a temperature below 8 reads as frost protection and
                        // anything else as off. For example, 7 gives frost protection and 8 gives
                        // off.
                        return th.getTemperature() < 8 ? resources
                                        .getString(R.string.thermo_frost_protection) : resources
                                        .getString(R.string.thermo_off);
                    default:
                        return "";
                }
            case SMOKE_DETECTOR:
                switch (value) {
                    case 1:
                        return resources.getString(R.string.smoke_detector_status_active);
                    case 2:
                        return resources.getString(R.string.smoke_detector_status_smoke_detected);
                    case 3:
                        return resources.getString(R.string.smoke_detector_status_fire_detected);
                    case 4:
                        return resources.getString(R.string.smoke_detector_status_drop);
                    case 6:
                        return resources.getString(R.string.smoke_detector_status_warning);
                    default:
                        return resources.getString(R.string.smoke_detector_status_idle);
                }
            case SHOCK_DETECTOR:
                return value == 1 ? resources.getString(R.string.shock_detection_status_idle) :
                        resources.getString(R.string.shock_detection_status_alert);
            case RGB_LIGHT:
                return value > 0 ? resources.getString(R.string.rgb_light_switch_on) :
                        resources.getString(R.string.rgb_light_switch_off);
            case LED_ADAPTER:
                return value > 0 ? resources.getString(R.string.rgb_light_switch_on) :
                        resources.getString(R.string.rgb_light_switch_off);
            case IR_REMOTE:
                return resources.getString(R.string.power_plug_status_ir_action);
            case POWER_SOCKET:
                switch (PowerSocketStatus.valueOf(value)) {
                    case POWER_ON_AND_IN_USE:
                    case POWER_ON_AND_NOT_USE:
                        return resources.getString(R.string.power_socket_status_on);
                    case POWER_OFF_AND_IN_USE:
                    case POWER_OFF_AND_NOT_USE:
                        return resources.getString(R.string.power_socket_status_off);
                    default:
                        return "";
                }
            case ALARM_CENTRAL:
            case ALARM_LITE:
                switch (value) {
                    case 5:
                        return resources.getString(R.string.alarm_remote_status_sabotage_alarm);
                    case 4:
                        return resources.getString(R.string.alarm_remote_status_sos);
                    case 3:
                        return resources.getString(R.string.alarm_remote_status_alarm);
                    case 2:
                        return resources.getString(R.string.alarm_remote_status_home);
                    case 1:
                        return resources.getString(R.string.alarm_remote_status_arm);
                    case 0:
                        return resources.getString(R.string.alarm_remote_status_disarm);
                }
                // other states use the camera text
            case IP_CAM:
                switch (value) {
                    case 3:
                        return resources.getString(R.string.ip_cam_status_both_event);
                    case 2:
                        return resources.getString(R.string.ip_cam_status_jpeg_event);
                    case 0:
                    case 1:
                        return resources.getString(R.string.ip_cam_status_video_event);
                }
                // other states use the air conditioner text
            /* TaiSEIA devices */
            case TAISEIA_AIR_CON:
                switch (value) {
                    case 1:
                        return resources.getString(R.string.air_con_status_on);
                    case 0:
                        return resources.getString(R.string.air_con_status_off);
                }
                // other states use the light strip text
            case RGB_LIGHT_STRIP:
                return value > 0 ? resources.getString(R.string.rgb_light_switch_on) :
                        resources.getString(R.string.rgb_light_switch_off);
            case TAISEIA_DEHUMIDIFIER:
                switch (value) {
                    case 1:
                        return resources.getString(R.string.dehumidifier_status_on);
                    case 0:
                        return resources.getString(R.string.dehumidifier_status_off);
                }
                // other states are reported as undefined
            default:
                DKLog.E(TAG, "[getPeripheralMotion] Undefined peripheral type = " + type);
                break;
        }
        return "";
    }

    private int getStatusValue(DKBaseStatus status) {
        // Reduces each type's status to one int that the icon, text and display-name lookups
        // share. Booleans become 1 or 0, enums give their getValue, and types without a case,
        // including WEATHER, give 0. Each cast assumes the status class matches the type it
        // reports.
        int value = 0;
        DKPeripheralType p = status.getDKPeripheralType();
        switch (p) {
            case WEATHER:
                break;
            case HOME_DOOR:
                value = ((DKHomeDoorStatusInfo) status).isDoorOpen() ? 1 : 0;
                break;
            case LIGHT_BULB:
                DKLightBulbStatusInfo light = (DKLightBulbStatusInfo) status;
                // Illumination below 20 counts as off (0); otherwise the level itself is kept. For
                // example, 15 gives 0 and 60 gives 60.
                value = light.getIllumination() < 20 ? 0 : light.getIllumination();
                break;
            case POWER_PLUG:
                value = ((DKPowerPlugStatusInfo) status).isPowerOn() ? 1 : 0;
                break;
            case INLET_SWITCH:
                value = ((DKInletSwitchStatusInfo) status).isSwitchOn() ? 1 : 0;
                break;
            case MOTION_SENSOR:
                value = ((DKMotionSensorStatusInfo) status).getState().getValue();
                break;
            case POWER_SOCKET:
                List<PowerSocketStatus> ps = ((DKPowerSocketStatusInfo) status).getStatusList();
                // Uses entry 1 unless it is NONE, in which case entry 0 is used; for example
                // [POWER_ON_AND_IN_USE, NONE] yields the first entry's value. The list needs at
                // least two entries.
                value = PowerSocketStatus.NONE
                                .equals(ps.get(1)) ? ps.get(0).getValue() : ps.get(1).getValue();
                break;
            case DOOR_LOCK:
                value = ((DKDoorLockStatusInfo) status).isLock() ? 1 : 0;
                break;
            case SMOKE_DETECTOR:
                value = ((DKSmokeDetectorStatusInfo) status).getStatus().getValue();
                break;
            case SHOCK_DETECTOR:
                value = ((DKShockSensorStatusInfo) status).getStatus().getValue();
                break;
            case THERMOSTAT:
                value = ((DKThermostatStatusInfo) status).getState().getValue();
                break;
            case RGB_LIGHT:
                value = ((DKRGBLightStatusInfo) status).isSwitchOn() ? 1 : 0;
                break;
            case RGB_LIGHT_STRIP:
                value = ((DKRGBLightStripStatusInfo) status).isSwitchOn() ? 1 : 0;
                break;
            case LED_ADAPTER:
                value = ((DKLEDAdapterStatusInfo) status).isSwitchOn() ? 1 : 0;
                break;
            /* TaiSEIA devices */
            case TAISEIA_AIR_CON:
                value = ((DKTaiSEIAAirConStatusInfo) status).getCurrentState().getPowerState()
                                .getValue();
                break;
            case TAISEIA_DEHUMIDIFIER:
                value = ((DKTaiSEIADehumidifierStatusInfo) status).getCurrentState()
                                .getPowerControl().getValue();
                break;
            case ALARM_CENTRAL:
                DKAlarmCentralStatusInfo alarmCentralStatusInfo = (DKAlarmCentralStatusInfo) status;
                value = alarmCentralStatusInfo.getState().getValue();
                break;
            case ALARM_LITE:
                DKAlarmLiteStatusInfo alarmLiteStatusInfo = (DKAlarmLiteStatusInfo) status;
                value = alarmLiteStatusInfo.getState().getValue();
                break;
            case IP_CAM:
                DKIPCamStatusInfo ipCamStatusInfo = (DKIPCamStatusInfo) status;
                value = ipCamStatusInfo.getState().getValue();
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Child views of one inflated row, stored as the row's tag. Which fields are set depends on
     * the row's category, and NONE rows carry no holder at all.
     */
    static class ViewHolder {
        TextView titleView;
        TextView detailView;
        TextView timeView;
        ImageView iconView;
        ImageView secondIconView;
        TextView headerView;
    }

    /**
     * One row's data, filled by the history and schedule builders and read only by getView. Fields
     * left unset stay null or 0.
     */
    class EventItem {
        // event type
        int a;
        // peripheral name
        String b;
        // scheduling day
        String c;
        // status text
        String d;
        // icon resource id
        int e;
        // formatted time
        String f;
        // trigger source
        String g;
        // trigger type and value
        String h;
        // trigger source icon id
        int i;

        /**
         * The private constructor means only the adapter creates instances.
         */
        private EventItem() {
        }
    }

    /**
     * Pairs a run time in epoch seconds with its job, so runs can be sorted and a second run
     * derived from the first.
     */
    class PeriodicJobEvent {
        final long executeTime;
        final DKPeriodicScheduleJobInfo job;

        PeriodicJobEvent(long executeTime, DKPeriodicScheduleJobInfo job) {
            this.executeTime = executeTime;
            this.job = job;
        }
    }

    /**
     * Raw Comparator over DKBaseStatus that orders newest first: a timestamp of 200 sorts before
     * one of 100.
     */
    static class StatusTimeStampComparator implements Comparator {
        private StatusTimeStampComparator() {
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            return compareTimeStamp((DKBaseStatus) arg0, (DKBaseStatus) arg1);
        }

        public int compareTimeStamp(DKBaseStatus o1, DKBaseStatus o2) {
            if (o1.getTimeStamp() > o2.getTimeStamp()) {
                return -1;
            } else if (o1.getTimeStamp() < o2.getTimeStamp()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Raw Comparator over PeriodicJobEvent that orders earliest first: a run at 100 sorts before
     * one at 200.
     */
    static class EventExecuteTimeComparator implements Comparator {
        private EventExecuteTimeComparator() {
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            return compareExecuteTime((PeriodicJobEvent) arg0, (PeriodicJobEvent) arg1);
        }

        public int compareExecuteTime(PeriodicJobEvent j1, PeriodicJobEvent j2) {
            if (j1.executeTime > j2.executeTime) {
                return 1;
            } else if (j1.executeTime < j2.executeTime) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    private long getNextExecuteTime(DKPeriodicScheduleJobInfo job) {
        // Starts from the current instant in GMT, so the job's hour and minute, and the weekday
        // test, are all taken as GMT.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        return getNextExecuteTimeFrom(job, now);
    }

    /**
     * Changes the given calendar in place. It keeps the calendar's date, seconds and milliseconds,
     * sets the job's hour and minute, adds the day offset, and returns epoch seconds. Example:
     * from Wednesday 10:30:15 with a Friday 08:00 job the offset is 2, giving Friday 08:00:15. A
     * null job gives 0.
     */
    private long getNextExecuteTimeFrom(DKPeriodicScheduleJobInfo job, Calendar from) {
        DKLog.V(TAG, "[getNextExecuteTime] Entry");
        if (job == null) {
            return 0;
        }
        // number of days until the next run
        int days = getNextExecuteDay(job, from);
        DKLog.V(TAG, "[getNextExecuteTime] days  = " + days);
        DKLog.V(TAG, "[getNextExecuteTime] hour = " + job.getHour() + "minute = " + job.getMinute());

        // The calendar is changed only after the day offset has been read, because that offset
        // depends on the calendar's current weekday and time.
        from.set(Calendar.HOUR_OF_DAY, job.getHour());
        from.set(Calendar.MINUTE, job.getMinute());
        from.add(Calendar.DAY_OF_MONTH, days);
        DKLog.V(TAG, "[getNextExecuteTime] after time = " + from.getTimeInMillis());
        DKLog.V(TAG, "[getNextExecuteTime] Leave");
        return from.getTimeInMillis() / 1000L;
    }

    private int getNextExecuteDay(DKPeriodicScheduleJobInfo job, Calendar now) {
        DKLog.V(TAG, "[getNextExecuteDay] Entry");
        // no repeat days set
        if (job.getDayOfWeek() == null || job.getDayOfWeek().size() <= 0) {
            // No repeat days means an offset of 0, with no check of whether the job time has
            // already passed today.
            return 0;
        }
        // Indexes 0 to 6 stand for Sunday to Saturday, matching DAY_OF_WEEK minus one; any
        // non-zero entry marks a scheduled day.
        int[] weekday = new int[7];

        for (DKWeek w : job.getDayOfWeek()) {
            switch (w) {
                case Sunday:
                    weekday[0] = 1;
                    break;
                case Monday:
                    weekday[1] = 2;
                    break;
                case Tuesday:
                    weekday[2] = 3;
                    break;
                case Wednesday:
                    weekday[3] = 4;
                    break;
                case Thursday:
                    weekday[4] = 5;
                    break;
                case Friday:
                    weekday[5] = 6;
                    break;
                case Saturday:
                    weekday[6] = 7;
                    break;
                default:
                    break;
            }
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so today lands on 0 to 6.
        int today = now.get(Calendar.DAY_OF_WEEK) - 1;
        DKLog.V(TAG, "[getNextExecuteDay] today = " + today);
        // run 7 days to find the next day
        int inc;
        // Each pass that does not stop moves today forward one day, so inc ends as the number of
        // days ahead. Example: on Wednesday (3) with Monday and Friday set, indexes 3 and 4 are
        // empty and index 5 is set at inc 2, so the result is 2. A job set only for today whose
        // time has passed walks the whole week and stops at inc 7.
        for (inc = 0; inc <= 7; inc++) {
            if (weekday[today] <= 0) {
                // the day is not scheduled
                today += 1;
                today = today % 7;
                continue;
            }

            // not today
            if (inc != 0) {
                break;
            }
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE);
            // Today counts only while the current time is strictly before the job time, so at
            // exactly 08:00 an 08:00 job is treated as passed.
            if ((hour > job.getHour())
                            || (hour == job.getHour() && minute >= job.getMinute())) {
                // today's time is pass
                today += 1;
                today = today % 7;
                continue;
            }
            break;
        }

        DKLog.V(TAG, "[getNextExecuteDay] Leave");
        return inc;
    }

    private void setTriggerInfo(EventItem item, DKSmartLinkConditionInfo smartCondition) {
        // Maps the smart-link condition to the trigger text h and trigger icon i that TRIGGER rows
        // show. The threshold is appended as Float text, so 25 shows as 25.0. Conditions not
        // listed only log and leave h and i unset.
        DKSmartLinkAction condition = smartCondition.getCondition();
        Float threshold = smartCondition.getConditionThreshold();

        switch (condition) {
            case AIR_DETECTOR_PM25_GREATER_THAN:
            case AIR_DETECTOR_PM25_LESS_THAN:
            case AIR_DETECTOR_VOC_GREATER_THAN:
            case AIR_DETECTOR_VOC_LESS_THAN:
                // The helper edits the same item and returns it, so the reassignment has no other
                // effect.
                item = setAirDetectorTriggerInfo(item, smartCondition);
                break;
            case WEATHER_HUMIDITY_GREATER_THAN:
                item.h = resources
                                .getString(R.string.event_trigger_weather_humidity_greater_than)
                                + threshold + "%";
                item.i = R.drawable.noti_ic_weather_day_clear;
                break;
            case WEATHER_HUMIDITY_LESS_THAN:
                item.h = resources.getString(R.string.event_trigger_weather_humidity_less_than)
                                + threshold + "%";
                item.i = R.drawable.noti_ic_weather_day_clear;
                break;
            case WEATHER_TEMPERATURE_GREATER_THAN:
                // The unit suffix follows the user's temperature setting; the threshold itself is
                // shown as stored, with no conversion.
                if (HomeSettings.INSTANCE.getTemperatureUnit().equals(TemperatureType.CELSIUS)) {
                    item.h = resources.getString(R.string.event_trigger_weather_temperature_greater_than)
                                    + threshold + "\u00b0C";
                } else {
                    item.h = resources.getString(R.string.event_trigger_weather_temperature_greater_than);
                    item.h = resources.getString(R.string.event_trigger_weather_temperature_greater_than)
                                    + threshold + "\u00b0F";
                }
                item.i = R.drawable.noti_ic_temperature_solid;
                break;
            case WEATHER_TEMPERATURE_LESS_THAN:
                if (HomeSettings.INSTANCE.getTemperatureUnit().equals(TemperatureType.CELSIUS)) {
                    item.h = resources.getString(R.string.event_trigger_weather_temperature_less_than)
                                    + threshold + "\u00b0C";
                } else {
                    item.h = resources.getString(R.string.event_trigger_weather_temperature_greater_than);
                    item.h = resources.getString(R.string.event_trigger_weather_temperature_less_than)
                                    + threshold + "\u00b0F";
                }
                item.i = R.drawable.noti_ic_temperature_solid;
                break;
            case POWER_PLUG_ON:
                item.h = resources.getString(R.string.power_plug_status_on);
                item.i = PeripheralTypes.hasAltIcons() ? R.drawable.noti_ic_power_plug_off
                                : R.drawable.noti_ic_power_plug_opn;
                break;
            case POWER_PLUG_OFF:
                item.h = resources.getString(R.string.power_plug_status_off);
                item.i = PeripheralTypes.hasAltIcons() ? R.drawable.noti_ic_power_plug_cl
                                : R.drawable.noti_ic_power_plug_off_cl;
                break;
            case LIGHT_BULB_ON:
                item.h = resources.getString(R.string.light_bulb_switch_on);
                item.i = R.drawable.noti_ic_light_on_off_opn;
                break;
            case LIGHT_BULB_OFF:
                item.h = resources.getString(R.string.light_bulb_switch_off);
                item.i = R.drawable.noti_ic_light_on_off_cl;
                break;
            case HOME_DOOR_OPEN:
                item.h = resources.getString(R.string.door_status_open);
                item.i = R.drawable.noti_ic_door_open_close_opn;
                break;
            case HOME_DOOR_CLOSE:
                item.h = resources.getString(R.string.door_status_closed);
                item.i = R.drawable.noti_ic_door_open_close_cl;
                break;
            case USER_ARRIVAL:
                item.h = resources.getString(R.string.user_location_notifier_arrive);
                item.i = R.drawable.noti_ic_map_marker_opn;
                break;
            case USER_LEAVE:
                item.h = resources.getString(R.string.user_location_notifier_leave);
                item.i = R.drawable.noti_ic_map_marker_opn;
                break;
            case SMOKE_DETECTOR_SMOKE_DETECTED:
                item.h = resources.getString(R.string.smoke_detector_status_smoke_detected);
                item.i = R.drawable.noti_ic_smoke_detector_alarm;
                break;
            case SHOCK_SENSOR_SHOCK_DETECTED:
                item.h = resources.getString(R.string.shock_detection_status_alert);
                item.i = R.drawable.noti_ic_gyro_sensor_opn;
                break;
            case INLET_SWITCH_ON:
                item.h = resources.getString(R.string.inlet_switch_status_on);
                item.i = R.drawable.noti_ic_wall_outlet_on_off_opn;
                break;
            case INLET_SWITCH_OFF:
                item.h = resources.getString(R.string.inlet_switch_status_off);
                item.i = R.drawable.noti_ic_wall_outlet_on_off_cl;
                break;
            case SMOKE_DETECTOR_FIRE_DETECTED:
                item.h = resources.getString(R.string.smoke_detector_status_fire_detected);
                item.i = R.drawable.noti_ic_smoke_detector_fire;
                break;
            case SMOKE_DETECTOR_DROP:
                item.h = resources.getString(R.string.smoke_detector_status_drop);
                item.i = R.drawable.noti_ic_smoke_detector_low;
                break;
            case SMOKE_DETECTOR_MALFUNCTION:
                item.h = resources.getString(R.string.smoke_detector_status_idle);
                item.i = R.drawable.noti_ic_smoke_detector_cl;
                break;
            case MOTION_SENSOR_MOTION_DETECTED:
                item.h = resources.getString(R.string.motion_detection_status_motion);
                item.i = R.drawable.noti_ic_pir_motion_opn;
                break;
            case MOTION_SENSOR_SELF_MOTION_DETECTED:
                item.h = resources.getString(R.string.motion_detection_status_no_motion);
                item.i = R.drawable.noti_ic_pir_motion_cl;
                break;
            case POWER_SOCKET_ON:
                item.h = resources.getString(R.string.power_socket_status_on);
                item.i = R.drawable.noti_ic_powerpoint_on;
                break;
            case POWER_SOCKET_OFF:
                item.h = resources.getString(R.string.power_socket_status_off);
                item.i = R.drawable.noti_ic_powerpoint_off;
                break;
            // Icons follow getPeripheralImageId, where the locked state (value 1) uses the _opn
            // lock icon and the unlocked state the _cl one.
            case DOOR_LOCK_OPEN:
                item.h = resources.getString(R.string.security_unlock);
                item.i = R.drawable.noti_ic_lock_cl;
                break;
            case DOOR_LOCK_CLOSE:
                item.h = resources.getString(R.string.security_lock);
                item.i = R.drawable.noti_ic_lock_opn;
                break;
            case LED_ADAPTER_ON:
                item.h = resources.getString(R.string.rgb_light_switch_on);
                item.i = R.drawable.noti_ic_led_adapter_opn;
                break;
            case LED_ADAPTER_OFF:
                item.h = resources.getString(R.string.rgb_light_switch_off);
                item.i = R.drawable.noti_ic_led_adapter_cl;
                break;
            case RGB_LIGHT_ON:
                item.h = resources.getString(R.string.rgb_light_switch_on);
                item.i = R.drawable.noti_ic_led_adapter_opn;
                break;
            case RGB_LIGHT_OFF:
                item.h = resources.getString(R.string.rgb_light_switch_off);
                item.i = R.drawable.noti_ic_led_adapter_cl;
                break;
            case ALARM_SYSTEM_STATE_DISARM:
                item.h = resources.getString(R.string.alarm_remote_status_disarm);
                item.i = R.drawable.noti_ic_security_loose;
                break;
            case ALARM_SYSTEM_STATE_ARM:
                item.h = resources.getString(R.string.alarm_remote_status_arm);
                item.i = R.drawable.noti_ic_security;
                break;
            case ALARM_SYSTEM_STATE_HOME:
                item.h = resources.getString(R.string.alarm_remote_status_home);
                item.i = R.drawable.noti_ic_p7_security_home;
                break;
            case ALARM_SYSTEM_STATE_ALARM:
                item.h = resources.getString(R.string.alarm_remote_status_alarm);
                item.i = R.drawable.noti_ic_secore;
                break;
            case ALARM_SYSTEM_STATE_SOS:
                item.h = resources.getString(R.string.alarm_remote_status_sos);
                item.i = R.drawable.noti_ic_sos_24x24;
                break;
            case ALARM_SYSTEM_STATE_SABOTAGE_ALARM:
                item.h = resources.getString(R.string.alarm_remote_status_sabotage_alarm);
                item.i = R.drawable.noti_ic_p7_security_tamper;
                break;
            case IP_CAM_VIDEO_EVENT:
                item.h = resources.getString(R.string.ip_cam_status_video_event);
                item.i = R.drawable.noti_ic_webcam;
                break;
            case IP_CAM_JPEG_EVENT:
                item.h = resources.getString(R.string.ip_cam_status_jpeg_event);
                item.i = R.drawable.noti_ic_webcam_create_event;
                break;
            case IP_CAM_BOTH_EVENT:
                item.h = resources.getString(R.string.ip_cam_status_both_event);
                item.i = R.drawable.noti_ic_webcam;
                break;
            case IP_CAM_MOTION_DETECTED:
                item.h = resources.getString(R.string.motion_detection_status_motion);
                item.i = R.drawable.noti_ic_webcam_motion_detect;
                break;
            /* TaiSEIA devices */
            case TAISEIA_AC_TEMPERATURE_GREATER_THAN:
                // Air-conditioner temperature thresholds always get the Celsius suffix, whatever
                // the temperature setting.
                item.h = resources.getString(
                                R.string.event_trigger_weather_temperature_greater_than)
                                + threshold + "\u00b0C";
                item.i = R.drawable.noti_ic_temperature_solid;
                break;
            case TAISEIA_AC_TEMPERATURE_LESS_THAN:
                item.h = resources.getString(
                                R.string.event_trigger_weather_temperature_less_than)
                                + threshold + "\u00b0C";
                item.i = R.drawable.noti_ic_temperature_solid;
                break;
            case RGB_LIGHT_STRIP_ON:
                item.h = resources.getString(R.string.rgb_light_switch_on);
                item.i = R.drawable.noti_ic_led_strip_opn;
                break;
            case RGB_LIGHT_STRIP_OFF:
                item.h = resources.getString(R.string.rgb_light_switch_off);
                item.i = R.drawable.noti_ic_led_strip_cl;
                break;
            default:
                DKLog.E(TAG, "[setTriggeredInformation] Undefined condition type = " + condition);
                break;
        }
    }

    private EventItem setAirDetectorTriggerInfo(EventItem item,
                                                DKSmartLinkConditionInfo smartCondition) {
        // Rounds the Float threshold to the nearest int (35.6 becomes 36), has AirQualityFormatter
        // render it for the condition's peripheral, and inserts that string into the localized
        // template with String.format. The threshold must be non-null, because Math.round unboxes
        // it. All four cases use the same PM2.5 icon.
        DKSmartLinkAction condition = smartCondition.getCondition();
        Float threshold = smartCondition.getConditionThreshold();
        String aqiString;
        int peripheralId;
        switch (condition) {
            case AIR_DETECTOR_PM25_GREATER_THAN:
                peripheralId = smartCondition.getPeripheralId();
                aqiString = AirQualityFormatter.INSTANCE.format(Math.round(threshold), peripheralId,
                                condition);
                item.h = String.format(
                                resources
                                                .getString(R.string.event_trigger_air_detector_pm25_greater_than),
                                aqiString);
                item.i = R.drawable.noti_ic_pm25;
                return item;
            case AIR_DETECTOR_PM25_LESS_THAN:
                peripheralId = smartCondition.getPeripheralId();
                aqiString = AirQualityFormatter.INSTANCE.format(Math.round(threshold), peripheralId,
                                condition);
                item.h = String.format(
                                resources
                                                .getString(R.string.event_trigger_air_detector_pm25_less_than),
                                aqiString);
                item.i = R.drawable.noti_ic_pm25;
                return item;
            case AIR_DETECTOR_VOC_GREATER_THAN:
                peripheralId = smartCondition.getPeripheralId();
                aqiString = AirQualityFormatter.INSTANCE.format(Math.round(threshold), peripheralId,
                                condition);
                item.h = String.format(
                                resources
                                                .getString(R.string.event_trigger_air_detector_voc_greater_than),
                                aqiString);
                item.i = R.drawable.noti_ic_pm25;
                return item;
            case AIR_DETECTOR_VOC_LESS_THAN:
                peripheralId = smartCondition.getPeripheralId();
                aqiString = AirQualityFormatter.INSTANCE.format(Math.round(threshold), peripheralId,
                                condition);
                item.h = String.format(
                                resources
                                                .getString(R.string.event_trigger_air_detector_voc_less_than),
                                aqiString);
                item.i = R.drawable.noti_ic_pm25;
                return item;
            default:
                return item;
        }
    }

    private void fillEventDetail(DKPeripheralType type, PeriodicJobEvent jobEvent, EventItem item) {
        // get peripheral on/off icon
        switch (type) {
            case LED_ADAPTER:
            case INLET_SWITCH:
            case LIGHT_BULB:
            case POWER_PLUG:
            case RGB_LIGHT:
            case RGB_LIGHT_STRIP:
            /* TaiSEIA devices */
            case TAISEIA_AIR_CON:
            case TAISEIA_DEHUMIDIFIER:
                // Any non-zero job state counts as on, for every type in this group.
                boolean isOn = jobEvent.job.getState() != 0;
                fillPeripheralDetail(type, isOn, item);
                break;
            case POWER_SOCKET:
                List<PowerSocketStatus> socket = ((DKPowerSocketStatusInfo) jobEvent.job
                                .getStatus()).getStatusList();
                PowerSocketStatus s = null;
                String channel = null;
                // A split socket job keeps one non-NONE entry. If entry 1 is NONE the row reports
                // entry 0 as channel (A), otherwise entry 1 as (B). A NONE state matches neither
                // group below, leaving d and e unset.
                if (PowerSocketStatus.NONE.equals(socket.get(1))) {
                    s = socket.get(0);
                    channel = "(A)";
                } else {
                    s = socket.get(1);
                    channel = "(B)";
                }

                switch (s) {
                    case POWER_OFF_AND_IN_USE:
                    case POWER_OFF_AND_NOT_USE:
                        item.d = resources.getString(R.string.power_socket_status_off) + channel;
                        item.e = R.drawable.schedule_ic_power_socket_off;
                        break;
                    case POWER_ON_AND_IN_USE:
                    case POWER_ON_AND_NOT_USE:
                        item.d = resources.getString(R.string.power_socket_status_on) + channel;
                        item.e = R.drawable.schedule_ic_power_socket_on;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void fillPeripheralDetail(DKPeripheralType type, boolean isOn, EventItem item) {
        // Schedule rows use the schedule_ic icons, except inlet switches, which reuse noti_ic
        // wall-outlet icons. The air conditioner and dehumidifier show one icon for both states
        // and differ only in text.
        switch (type) {
            case LIGHT_BULB:
                if (isOn) {
                    item.d = resources.getString(R.string.light_bulb_switch_on);
                    item.e = R.drawable.schedule_ic_light_on;
                } else {
                    item.d = resources.getString(R.string.light_bulb_switch_off);
                    item.e = R.drawable.schedule_ic_light_off;
                }
                break;
            case INLET_SWITCH:
                if (isOn) {
                    item.d = resources.getString(R.string.inlet_switch_status_on);
                    item.e = R.drawable.noti_ic_wall_outlet_on_opn;
                } else {
                    item.d = resources.getString(R.string.inlet_switch_status_off);
                    item.e = R.drawable.noti_ic_wall_outlet_on_cl;
                }
                break;
            case POWER_PLUG:
                if (isOn) {
                    item.d = resources.getString(R.string.power_plug_status_on);
                    item.e = PeripheralTypes.hasAltIcons() ? R.drawable.schedule_ic_power_plug_on_alt
                                    : R.drawable.schedule_ic_power_plug_on;
                } else {
                    item.d = resources.getString(R.string.power_plug_status_off);
                    item.e = PeripheralTypes.hasAltIcons() ? R.drawable.schedule_ic_power_plug_off_alt
                                    : R.drawable.schedule_ic_power_plug_off;
                }
                break;
            case RGB_LIGHT:
                if (isOn) {
                    item.d = resources.getString(R.string.rgb_light_switch_on);
                    item.e = R.drawable.schedule_ic_light_on;
                } else {
                    item.d = resources.getString(R.string.rgb_light_switch_off);
                    item.e = R.drawable.schedule_ic_light_off;
                }
                break;
            case RGB_LIGHT_STRIP:
                if (isOn) {
                    item.d = resources.getString(R.string.rgb_light_switch_on);
                    item.e = R.drawable.schedule_ic_led_strip_on;
                } else {
                    item.d = resources.getString(R.string.rgb_light_switch_off);
                    item.e = R.drawable.schedule_ic_led_strip_off;
                }
                break;
            case LED_ADAPTER:
                if (isOn) {
                    item.d = resources.getString(R.string.rgb_light_switch_on);
                    item.e = R.drawable.schedule_ic_led_adapter_on;
                } else {
                    item.d = resources.getString(R.string.rgb_light_switch_off);
                    item.e = R.drawable.schedule_ic_led_adapter_off;
                }
                break;
            /* TaiSEIA devices */
            case TAISEIA_AIR_CON:
                if (isOn) {
                    item.d = resources.getString(R.string.air_con_status_on);
                    item.e = R.drawable.schedule_ic_air_conditioner;
                } else {
                    item.d = resources.getString(R.string.air_con_status_off);
                    item.e = R.drawable.schedule_ic_air_conditioner;
                }
                break;
            case TAISEIA_DEHUMIDIFIER:
                if (isOn) {
                    item.d = resources.getString(R.string.dehumidifier_status_on);
                    item.e = R.drawable.schedule_ic_dehumidifier;
                } else {
                    item.d = resources.getString(R.string.dehumidifier_status_off);
                    item.e = R.drawable.schedule_ic_dehumidifier;
                }
                break;
            default:
                DKLog.E(TAG, "[getPeripheralMotion] Undefined peripheral type = " + type);
                break;

        }
    }

    public void refreshScheduleEvents() {
        // Acts only when the first two rows are both SCHEDULE, so a list with one or no schedule
        // rows is left as it is. Index 1 is removed before index 0 so the second removal still
        // hits the intended row. The fresh runs, up to two, then go back in at the front, ahead of
        // history.
        if (events.size() >= 2
                        && events.get(0).a == EventCategory.SCHEDULE.ordinal()
                        && events.get(1).a == EventCategory.SCHEDULE.ordinal()) {
            events.remove(1);
            events.remove(0);

            try {
                List<EventItem> newSchedule = getUpcomingScheduleEvents();
                if (newSchedule != null) {
                    events.addAll(0, newSchedule);
                }
            } catch (NotInitializedException e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * The ordinals double as list view types and are compared as literals in getView, so the
     * constants must keep this order. NONE is only produced for out-of-range positions or null
     * entries.
     */
    enum EventCategory {
        NOTI, // 0
        TRIGGER,  // 1
        SCHEDULE,  // 2
        NONE // 3
    }
}
