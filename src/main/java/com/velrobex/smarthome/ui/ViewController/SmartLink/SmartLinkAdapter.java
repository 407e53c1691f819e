/*
 * Supplies rows for a list of smart-link jobs, each pairing trigger conditions with executions, to
 * an Android list view. loadJobs fetches all jobs from the DKCentralController singleton and
 * removes those with an empty list, or a null or UNKNOWN entry, on either side. It sorts the rest
 * by job id into jobList, which every position lookup reads; the constructor runs it once, and a
 * later call does not notify the list itself. For each row, getView picks one condition and one
 * execution, then sets an icon and an HTML-styled text for each side through four switch lookups
 * over DKSmartLinkAction. An action those lookups do not map throws a link exception, which
 * getView logs and turns into a hidden row.
 */
package com.velrobex.smarthome.ui.ViewController.SmartLink;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.LinkConditionNotExistException;
import com.velrobex.smarthome.ui.Exceptions.LinkExecutionNotExistException;
import com.velrobex.smarthome.ui.Exceptions.NoControllerDataExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.TemperatureType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkConditionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkExecutionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.PeripheralTypes;
import unnamed.HomeSettings;
import unnamed.HomeUtils;
import unnamed.RemoteControllerRepository;
import unnamed.AirQualityFormatter;
import unnamed.ErrorLogger;
import unnamed.Logger;

public class SmartLinkAdapter extends BaseAdapter {
    protected static final String className = SmartLinkAdapter.class.getName();

    private LayoutInflater inflater;
    private Activity context;

    private Resources res;
    /**
     * Index i of this list is row i for getCount, getJob and getView. It starts empty, so the
     * adapter reports zero rows if loadJobs never assigns it.
     */
    private List<DKSmartLinkJobInfo> jobList = new ArrayList<>();

    public SmartLinkAdapter(Activity context) {
        this.context = context;
        // Resources are fetched once and reused for every colour and string lookup in getView and
        // the describe methods.
        res = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Jobs are loaded during construction, so the adapter already has its rows when first
        // attached to a list.
        loadJobs();
    }

    /**
     * Marked jobs are collected in a separate list and removed after the loop, because removing
     * from jobList inside the for-each over it would throw ConcurrentModificationException.
     */
    public void loadJobs() {
        // Load all smartlink jobs.
        try {
            // The returned list becomes jobList directly and is filtered and sorted through that
            // reference below.
            jobList = DKCentralController.getInstance().getAllSmartLinkJob();
            List<DKSmartLinkJobInfo> jobInfoList_list = new ArrayList<>();

            for (DKSmartLinkJobInfo jobInfo : jobList) {
                if (jobInfo == null) {
                    continue;
                }
                List<DKSmartLinkConditionInfo> conditionInfoList = jobInfo.getConditionList();
                // A job without conditions is marked at once, and continue skips the execution
                // checks for it.
                if (conditionInfoList.size() == 0) {
                    jobInfoList_list.add(jobInfo);
                    continue;
                }

                // The first null condition, or one whose raw value DKSmartLinkAction.valueOf maps
                // to UNKNOWN, marks the job. break stops this loop from marking it twice, though
                // the execution loop below can still mark it again.
                for (DKSmartLinkConditionInfo conditionInfo : conditionInfoList) {
                    if (conditionInfo == null) {
                        jobInfoList_list.add(jobInfo);
                        break;
                    }
                    if (DKSmartLinkAction.valueOf(conditionInfo.getCondition().getValue()).equals(DKSmartLinkAction.UNKNOWN)) {
                        jobInfoList_list.add(jobInfo);
                        break;
                    }
                }
                List<DKSmartLinkExecutionInfo> executionInfoList = jobInfo.getExecutionList();
                // Same checks for executions, so a non-null job survives only if both lists are
                // non-empty and every entry in each is non-null and not UNKNOWN.
                if (executionInfoList.size() == 0) {
                    jobInfoList_list.add(jobInfo);
                    continue;
                }
                for (DKSmartLinkExecutionInfo executionInfo : executionInfoList) {
                    if (executionInfo == null) {
                        jobInfoList_list.add(jobInfo);
                        break;
                    }
                    if (DKSmartLinkAction.valueOf(executionInfo.getExecution().getValue()).equals(DKSmartLinkAction.UNKNOWN)) {
                        jobInfoList_list.add(jobInfo);
                        break;
                    }
                }
            }

            if (jobInfoList_list.size() > 0) {
                // removeAll drops every element equal to a marked job, so a job marked by both
                // loops needs no special handling.
                jobList.removeAll(jobInfoList_list);
            }

            // Ascending by job id: ids 7, 3, 12 become 3, 7, 12, so row order follows ids rather
            // than the controller's order.
            Collections.sort(this.jobList, (first, second) -> first.getSmartLinkJobId() - second.getSmartLinkJobId());
        } catch (NotInitializedException e) {
            // When the controller call fails this way, the assignment above never happens and
            // jobList keeps what it held before, which is the empty initial list on the first
            // call.
            ErrorLogger.log(e);
            return;
        }
    }

    @Override
    public int getCount() {
        return jobList.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives the same null result for an out-of-range position as getJob.
        return getJob(position);
    }

    /**
     * Returns null for any position outside 0..getCount()-1 instead of throwing. getConditionAt
     * and getExecutionAt rely on this to report a missing job.
     */
    public DKSmartLinkJobInfo getJob(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return jobList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to jobs and shift whenever the list
        // is reloaded or re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries the holder stored in its tag when it was first inflated,
        // so the view lookups are not repeated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // attachToRoot is false because the list view adds the returned row to itself.
            convertView = inflater.inflate(R.layout.smart_link_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Stripes rows by parity: positions 0, 2 and 4 get the even colour, and 1, 3 and 5 the odd
        // one.
        if (position % 2 == 0) {
            holder.rlSmartLinkItem.setBackgroundColor(res.getColor(R.color.smart_link_row_even));
        } else {
            holder.rlSmartLinkItem.setBackgroundColor(res.getColor(R.color.smart_link_row_odd));
        }

        // Only the first condition and one selected execution are shown, even when a job holds
        // several of each.
        DKSmartLinkConditionInfo dkSmartLinkConditionInfo = getConditionAt(position);
        DKSmartLinkExecutionInfo dkSmartLinkExecutionInfo = getExecutionAt(position);

        // A job with no usable condition or execution is collapsed rather than removed, so
        // getCount still counts it.
        if (dkSmartLinkConditionInfo == null || dkSmartLinkExecutionInfo == null) {
            convertView.setVisibility(View.GONE);
            return convertView;
        } else {
            // The reset is needed because a recycled row may have been hidden for an earlier job.
            convertView.setVisibility(View.VISIBLE);
        }

        // In each block the icon is looked up before the text, so an action with no icon stops the
        // block before its text is set. An unmapped action is logged and the row is hidden, but
        // still returned.
        try {
            // Setup "Condition" block
            holder.ivCondition.setImageResource(conditionIconRes(dkSmartLinkConditionInfo.getCondition()));
            holder.tvCondition.setText(describeCondition(dkSmartLinkConditionInfo));

            // Setup "Execution" block
            holder.ivExecution.setImageResource(executionIconRes(dkSmartLinkExecutionInfo.getExecution()));
            holder.tvExecution.setText(describeExecution(dkSmartLinkExecutionInfo));
        } catch (LinkConditionNotExistException | LinkExecutionNotExistException e) {
            Logger.log(e.getMessage());
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Builds the execution text as the action phrase followed by the target's name in bold white.
     * The name comes from DKDeviceManager by peripheral id and stays empty when that lookup
     * returns null.
     */
    private Spanned describeExecution(DKSmartLinkExecutionInfo dkExecutionInfo) throws LinkExecutionNotExistException {
        if (dkExecutionInfo == null) {
            throw new LinkExecutionNotExistException();
        }

        // The empty string means no case matched, which the check after the switch turns into an
        // exception.
        String executionString = "";
        String controllerName = "";

        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(dkExecutionInfo.getPeripheralId());

        if (peripheralInfo != null) {
            controllerName = peripheralInfo.getPeripheralName();
        }

        switch (dkExecutionInfo.getExecution()) {
            /**
             * ====== Power Plug ===============================================================
             */

            case POWER_PLUG_ON:
                executionString = res.getString(R.string.smart_link_do_plug_on);
                break;
            case POWER_PLUG_OFF:
                executionString = res.getString(R.string.smart_link_do_plug_off);
                break;
            /**
             * ====== Light Bulb ===============================================================
             */

            case LIGHT_BULB_ON://Execution
                // The level is cast to int, so a fractional value such as 80.6 would be shown
                // through the format string as "80%".
                int lightbulbLightLevel = (int) dkExecutionInfo.getExecutionValue();
                String lightBulbOnStringFormat = res.getString(R.string.smart_link_do_light_on);
                executionString = String.format(lightBulbOnStringFormat, lightbulbLightLevel + "%");
                break;
            case LIGHT_BULB_OFF://Execution
                executionString = res.getString(R.string.smart_link_do_light_off);
                break;
            /**
             * ====== Smoke Detector ===========================================================
             */

            case SMOKE_DETECTOR_TRIGGER_ALARM:
                executionString = res.getString(R.string.smart_link_do_smoke_alarm);
                break;
            /**
             * ====== Inlet Switch ===============================================================
             */

            case INLET_SWITCH_ON:
                executionString = res.getString(R.string.smart_link_do_switch_on);
                break;
            case INLET_SWITCH_OFF:
                executionString = res.getString(R.string.smart_link_do_switch_off);
                break;
            /**
             * ====== Thermostat ===============================================================
             */

            case THERMOSTAT_ADJUST_TEMPERATURE:
                // This value is read as a float and shown with its fraction, unlike the light
                // level above.
                float temperature = dkExecutionInfo.getExecutionValue();
                // The two limits replace the number with a label: 7.5 or below shows the off
                // label, 28.5 or above shows the on label, and 21.0 falls through to a real
                // temperature.
                if (temperature <= 7.5) {
                    executionString = String.format(res.getString(R.string.smart_link_do_thermostat_temperature), res.getString(R.string.thermostat_temperature_off));
                } else if (temperature >= 28.5) {
                    executionString = String.format(res.getString(R.string.smart_link_do_thermostat_temperature), res.getString(R.string.thermostat_temperature_on));
                } else {
                    // With Celsius selected, the stored value is shown as is, so 21.5 gives "21.5"
                    // followed by °C after the formatted string. Otherwise the raw value goes
                    // through celsiusToFahrenheitTable and °F is appended.
                    if (HomeSettings.INSTANCE.getTemperatureUnit().equals(TemperatureType.CELSIUS)) {
                        executionString = String.format(res.getString(R.string.smart_link_do_thermostat_temperature), String.valueOf(temperature)) + "°C";
                    } else {
                        // The conversion reads the execution value again, not the local
                        // temperature, though both hold the same number at this point.
                        temperature = HomeUtils.INSTANCE.celsiusToFahrenheitTable(dkExecutionInfo.getExecutionValue());
                        executionString = String.format(res.getString(R.string.smart_link_do_thermostat_temperature), String.valueOf(temperature)) + "°F";
                    }
                }
                break;
            case THERMOSTAT_AUTOMATIC_MODE:
                executionString = res.getString(R.string.smart_link_do_thermostat_auto);
                break;
            case THERMOSTAT_SHUTDOWN:
                executionString = res.getString(R.string.smart_link_do_thermostat_off);
                break;
            /**
             * ====== Power Socket ===============================================================
             */
            case POWER_SOCKET_ON:
                executionString = res.getString(R.string.smart_link_do_socket_on);
                break;
            case POWER_SOCKET_OFF:
                executionString = res.getString(R.string.smart_link_do_socket_off);
                break;
            /**
             * ====== IR Remote Control  ===============================================================
             */
            case IR_REMOTE_LAUNCH:
                // The peripheral name is replaced by the name of the remote controller found for
                // this peripheral and the int-truncated execution value. If no controller data
                // exists, the error is logged and the peripheral name stays.
                executionString = res.getString(R.string.smart_link_do_ir_remote);
                try {
                    controllerName = RemoteControllerRepository.INSTANCE.findController(peripheralInfo, (int) dkExecutionInfo.getExecutionValue()).getName();
                } catch (NoControllerDataExistException e) {
                    ErrorLogger.log(e);
                }

                break;
            /**
             * ====== LED Adapter  ===============================================================
             */
            case LED_ADAPTER_ON:
                executionString = res.getString(R.string.smart_link_do_led_on);
                break;
            case LED_ADAPTER_OFF:
                executionString = res.getString(R.string.smart_link_do_led_off);
                break;
            /**
             * ====== RGB Light  ===============================================================
             */
            case RGB_LIGHT_RGB_CONTROL:
                // RGB light and RGB light strip executions reuse the LED adapter phrases, so only
                // the icon tells them apart.
                executionString = res.getString(R.string.smart_link_do_led_on);
                break;
            case RGB_LIGHT_OFF:
                executionString = res.getString(R.string.smart_link_do_led_off);
                break;
            /**
             * ====== IP Camera  ===============================================================
             */
            case IP_CAM_VIDEO_EVENT:
                executionString = res.getString(R.string.smart_link_do_cam_video);
                break;
            case IP_CAM_JPEG_EVENT:
                executionString = res.getString(R.string.smart_link_do_cam_snapshot);
                break;
            /**
             * ====== Taiseia AC ===============================================================
             */
            case TAISEIA_AC_ON:
                executionString = res.getString(R.string.smart_link_do_air_con_on);
                break;
            case TAISEIA_AC_OFF:
                executionString = res.getString(R.string.smart_link_do_air_con_off);
                break;
            /**
             * ==== RGB Light Strip  ===============================================================
             */
            case RGB_LIGHT_STRIP_ON:
                executionString = res.getString(R.string.smart_link_do_led_on);
                break;
            case RGB_LIGHT_STRIP_OFF:
                executionString = res.getString(R.string.smart_link_do_led_off);
                break;
            /**
             * ====== Taiseia DH ===============================================================
             */
            case TAISEIA_DH_ON:
                executionString = res.getString(R.string.smart_link_do_dehumidifier_on);
                break;
            case TAISEIA_DH_OFF:
                executionString = res.getString(R.string.smart_link_do_dehumidifier_off);
                break;

            default:
                break;
        }
        // An empty phrase means this action has no execution text. getView catches the exception
        // and hides the row.
        if (executionString.isEmpty()) {
            throw new LinkExecutionNotExistException();
        }

        // The name is escaped so that it is shown as plain text inside the HTML markup.
        StringBuilder sb = new StringBuilder();
        // String.valueOf turns a null name into the text "null". Escaping changes a name like
        // "Hall & Kitchen" into "Hall &amp; Kitchen", so the ampersand is not read as markup.
        sb.append(executionString).append("<font color=#ffffff><b>")
                .append(" ").append(TextUtils.htmlEncode(String.valueOf(controllerName))).append(" ").append("</b></font>");

        // fromHtml turns the font and b tags into spans, so the TextView shows the colour and bold
        // styling instead of the tags.
        return Html.fromHtml(sb.toString());
    }

    /**
     * Maps an execution action to a drawable id. Zero stands for "no icon" because generated
     * Android resource ids are never zero.
     */
    private int executionIconRes(DKSmartLinkAction executionAction) throws LinkExecutionNotExistException {
        if (executionAction == null) {
            throw new LinkExecutionNotExistException();
        }
        int iconRes = 0;
        switch (executionAction) {
            /**
             * ====== Power Plug ===============================================================
             */
            case POWER_PLUG_ON:
                // Plug icons switch between coloured and plain sets according to
                // PeripheralTypes.useColoredPowerIcons(), which is asked on every call.
                if (PeripheralTypes.useColoredPowerIcons()) {
                    iconRes = R.drawable.smart_link_ic_plug_on_colour;
                } else {
                    iconRes = R.drawable.smart_link_ic_plug_on;
                }
                break;
            case POWER_PLUG_OFF:
                if (PeripheralTypes.useColoredPowerIcons()) {
                    iconRes = R.drawable.smart_link_ic_plug_off_colour;
                } else {
                    iconRes = R.drawable.smart_link_ic_plug_off;
                }
                break;
            /**
             * ====== Light Bulb ===============================================================
             */

            case LIGHT_BULB_ON:
            // The RGB light control action shares the light bulb's on icon, and RGB_LIGHT_OFF
            // shares its off icon.
            case RGB_LIGHT_RGB_CONTROL:
                iconRes = R.drawable.smart_link_ic_light_on;
                break;
            case LIGHT_BULB_OFF:
            case RGB_LIGHT_OFF:
                iconRes = R.drawable.smart_link_ic_light_off;
                break;
            /**
             * ====== Smoke Detector ===========================================================
             */

            case SMOKE_DETECTOR_TRIGGER_ALARM:
                iconRes = R.drawable.smart_link_ic_smoke_alarm;
                break;
            /**
             * ====== Inlet Switch ===============================================================
             */

            case INLET_SWITCH_ON:
                iconRes = R.drawable.smart_link_ic_switch_on;
                break;
            case INLET_SWITCH_OFF:
                iconRes = R.drawable.smart_link_ic_switch_off;
                break;
            /**
             * ====== Thermostat ===============================================================
             */
            case THERMOSTAT_ADJUST_TEMPERATURE:
            // Temperature adjustment and shutdown share the plain thermostat icon, while automatic
            // mode has its own.
            case THERMOSTAT_SHUTDOWN:
                iconRes = R.drawable.smart_link_ic_thermostat;
                break;
            case THERMOSTAT_AUTOMATIC_MODE:
                iconRes = R.drawable.smart_link_ic_thermostat_auto;
                break;
            /**
             * ====== Power Socket ===============================================================
             */
            case POWER_SOCKET_ON:
                iconRes = R.drawable.smart_link_ic_socket_on;
                break;
            case POWER_SOCKET_OFF:
                iconRes = R.drawable.smart_link_ic_socket_off;
                break;
            /**
             * ====== IR Remote Control  ===============================================================
             */
            case IR_REMOTE_LAUNCH:
                iconRes = R.drawable.smart_link_ic_ir_remote;
                break;
            /**
             * ====== LED Adapter  ===============================================================
             */
            case LED_ADAPTER_ON:
                iconRes = R.drawable.smart_link_ic_led_on;
                break;
            case LED_ADAPTER_OFF:
                iconRes = R.drawable.smart_link_ic_led_off;
                break;
            /**
             * ====== IP Camera  ===============================================================
             */
            case IP_CAM_VIDEO_EVENT:
                iconRes = R.drawable.smart_link_ic_cam_video;
                break;
            case IP_CAM_JPEG_EVENT:
                iconRes = R.drawable.smart_link_ic_cam_snapshot;
                break;
            /**
             * ==== Taiseia AC ===============================================================
             */
            case TAISEIA_AC_ON:
            // Both AC actions, like both dehumidifier actions below, use one icon, so only the
            // text tells on from off.
            case TAISEIA_AC_OFF:
                iconRes = R.drawable.smart_link_ic_air_con;
                break;
            /**
             * ====== RGB Light Strip  ===============================================================
             */
            case RGB_LIGHT_STRIP_ON:
                iconRes = R.drawable.smart_link_ic_light_strip_on;
                break;
            case RGB_LIGHT_STRIP_OFF:
                iconRes = R.drawable.smart_link_ic_light_strip_off;
                break;
            /**
             * ==== Taiseia DH ===============================================================
             */
            case TAISEIA_DH_ON:
            case TAISEIA_DH_OFF:
                iconRes = R.drawable.smart_link_ic_dehumidifier;
                break;
            default:
                break;
        }

        // Any action without a case, including everything reaching default, throws so getView can
        // hide the row.
        if (iconRes == 0) {
            throw new LinkExecutionNotExistException();
        }
        return iconRes;
    }

    /**
     * Builds the condition text. Thresholds are wrapped in b tags and the whole string passes
     * through Html.fromHtml, so they render bold rather than as literal tags.
     */
    private Spanned describeCondition(DKSmartLinkConditionInfo dkConditionInfo) throws LinkConditionNotExistException {
        if (dkConditionInfo == null) {
            throw new LinkConditionNotExistException();
        }

        String conditionString = "";
        // The threshold is cast to int here, so any fraction is dropped before it is displayed or
        // converted.
        int conditionThreshold = (int) dkConditionInfo.getConditionThreshold();
        DKSmartLinkAction conditionAction = dkConditionInfo.getCondition();

        // A null action would fail at this switch with a NullPointerException. getView sets the
        // icon first, and conditionIconRes already throws the link exception for null.
        switch (conditionAction) {
            /**
             * ====== Power Plug ===============================================================
             */
            case POWER_PLUG_ON:
                conditionString = res.getString(R.string.smart_link_if_plug_on);
                break;
            case POWER_PLUG_OFF:
                conditionString = res.getString(R.string.smart_link_if_plug_off);
                break;
            /**
             * ====== Light Bulb ===============================================================
             */
            case LIGHT_BULB_ON:
                conditionString = res.getString(R.string.smart_link_if_light_on);
                break;
            case LIGHT_BULB_OFF:
                conditionString = res.getString(R.string.smart_link_if_light_off);
                break;
            /**
             * ====== Inlet Switch ===============================================================
             */
            case INLET_SWITCH_ON:
                conditionString = res.getString(R.string.smart_link_if_switch_on);
                break;
            case INLET_SWITCH_OFF:
                conditionString = res.getString(R.string.smart_link_if_switch_off);
                break;
            /**
             * ====== Power Socket ===============================================================
             */
            case POWER_SOCKET_ON:
                conditionString = res.getString(R.string.smart_link_if_socket_on);
                break;
            case POWER_SOCKET_OFF:
                conditionString = res.getString(R.string.smart_link_if_socket_off);
                break;
            /**
             * ====== LED Adapter  ===============================================================
             */
            case LED_ADAPTER_ON:
                conditionString = res.getString(R.string.smart_link_if_led_on);
                break;
            case LED_ADAPTER_OFF:
                conditionString = res.getString(R.string.smart_link_if_led_off);
                break;
            /**
             * ====== RGB Light ===============================================================
             */
            case RGB_LIGHT_ON:
                // RGB light and RGB light strip conditions reuse the LED adapter texts.
                conditionString = res.getString(R.string.smart_link_if_led_on);
                break;
            case RGB_LIGHT_OFF:
                conditionString = res.getString(R.string.smart_link_if_led_off);
                break;
            /**
             * ==== RGB Light Strip ===============================================================
             */
            case RGB_LIGHT_STRIP_ON:
                conditionString = res.getString(R.string.smart_link_if_led_on);
                break;
            case RGB_LIGHT_STRIP_OFF:
                conditionString = res.getString(R.string.smart_link_if_led_off);
                break;
            /**
             * ====== Weather======================================================================
             */
            case WEATHER_HUMIDITY_GREATER_THAN:
                // For example, a threshold of 65 is inserted into the format string as "<b> 65%
                // </b>".
                conditionString = String.format(res.getString(R.string.smart_link_if_humidity_above), "<b> " + conditionThreshold + "% </b>");
                break;
            case WEATHER_HUMIDITY_LESS_THAN:
                conditionString = String.format(res.getString(R.string.smart_link_if_humidity_below), "<b> " + conditionThreshold + "% </b>");
                break;
            case WEATHER_TEMPERATURE_GREATER_THAN:
                String conditionTemperature;
                // The threshold is treated as Celsius and converted only for display. With
                // Fahrenheit selected, the result of celsiusToFahrenheit is cast to int, so 77.9
                // would show as 77°F.
                if (HomeSettings.INSTANCE.getTemperatureUnit().equals(TemperatureType.CELSIUS)) {
                    conditionTemperature = "<b> " + conditionThreshold + "°C </b>";
                } else {
                    conditionTemperature = "<b> " + (int) HomeUtils.INSTANCE.celsiusToFahrenheit(conditionThreshold) + "°F </b>";
                }
                conditionString = String.format(res.getString(R.string.smart_link_if_temperature_above), conditionTemperature);
                break;
            case WEATHER_TEMPERATURE_LESS_THAN:
                // conditionTemperature was declared in the case above. A switch body is one scope,
                // so this case and the air detector cases assign it without declaring it again,
                // and each assigns it before use.
                if (HomeSettings.INSTANCE.getTemperatureUnit().equals(TemperatureType.CELSIUS)) {
                    conditionTemperature = "<b> " + conditionThreshold + "°C </b>";
                } else {
                    conditionTemperature = "<b> " + (int) HomeUtils.INSTANCE.celsiusToFahrenheit(conditionThreshold) + "°F </b>";
                }

                conditionString = String.format(res.getString(R.string.smart_link_if_temperature_below), conditionTemperature);
                break;
            /**
             * ====== Door ===== ==================================================================
             */
            case HOME_DOOR_OPEN:
                conditionString = res.getString(R.string.smart_link_if_door_open);
                break;
            case HOME_DOOR_CLOSE:
                conditionString = res.getString(R.string.smart_link_if_door_closed);
                break;
            /**
             * ====== Smoke Detector ===============================================================
             */
            case SMOKE_DETECTOR_SMOKE_DETECTED:
                conditionString = res.getString(R.string.smart_link_if_smoke);
                break;
            case SMOKE_DETECTOR_FIRE_DETECTED:
                conditionString = res.getString(R.string.smart_link_if_fire);
                break;
            case SMOKE_DETECTOR_DROP:
                conditionString = res.getString(R.string.smart_link_if_smoke_dropped);
                break;
            case SMOKE_DETECTOR_MALFUNCTION:
                conditionString = res.getString(R.string.smart_link_if_smoke_malfunction);
                break;
            /**
             * ====== Shock  =======================================================================
             */
            case SHOCK_SENSOR_SHOCK_DETECTED:
                conditionString = res.getString(R.string.smart_link_if_shock);
                break;
            /**
             * ==== Home State  =====================================================================
             */
            case USER_ARRIVAL:
                conditionString = res.getString(R.string.smart_link_if_arrive);
                break;
            case USER_LEAVE:
                conditionString = res.getString(R.string.smart_link_if_leave);
                break;
            /**
             * ==== Motion  =====================================================================
             */
            case MOTION_SENSOR_MOTION_DETECTED:
                conditionString = res.getString(R.string.smart_link_if_motion);
                break;
            case MOTION_SENSOR_SELF_MOTION_DETECTED:
                conditionString = res.getString(R.string.smart_link_if_self_motion);
                break;
            /**
             * ====== Air Detector  =======================================================================
             */
            case AIR_DETECTOR_PM25_GREATER_THAN:
                // Air detector thresholds are formatted by AirQualityFormatter from the threshold,
                // the peripheral id and the action. The result is inserted unchanged, with no unit
                // or bold added here.
                conditionTemperature = AirQualityFormatter.INSTANCE.formatThreshold(conditionThreshold, dkConditionInfo.getPeripheralId(), conditionAction);
                conditionString = String.format(res.getString(R.string.smart_link_if_pm25_above), conditionTemperature);
                break;
            case AIR_DETECTOR_PM25_LESS_THAN:
                conditionTemperature = AirQualityFormatter.INSTANCE.formatThreshold(conditionThreshold, dkConditionInfo.getPeripheralId(), conditionAction);
                conditionString = String.format(res.getString(R.string.smart_link_if_pm25_below), conditionTemperature);
                break;
            case AIR_DETECTOR_VOC_GREATER_THAN:
                conditionTemperature = AirQualityFormatter.INSTANCE.formatThreshold(conditionThreshold, dkConditionInfo.getPeripheralId(), conditionAction);
                conditionString = String.format(res.getString(R.string.smart_link_if_voc_above), conditionTemperature);
                break;
            case AIR_DETECTOR_VOC_LESS_THAN:
                conditionTemperature = AirQualityFormatter.INSTANCE.formatThreshold(conditionThreshold, dkConditionInfo.getPeripheralId(), conditionAction);
                conditionString = String.format(res.getString(R.string.smart_link_if_voc_below), conditionTemperature);
                break;
            /**
             * ==== Door Lock  =====================================================================
             */
            case DOOR_LOCK_CLOSE:
                conditionString = res.getString(R.string.smart_link_if_lock_closed);
                break;
            case DOOR_LOCK_OPEN:
                conditionString = res.getString(R.string.smart_link_if_lock_open);
                break;
            /**
             * ==== Taiseia AC  =====================================================================
             */
            case TAISEIA_AC_TEMPERATURE_GREATER_THAN:
                // TAISEIA AC thresholds are always shown in °C, whatever unit HomeSettings
                // selects.
                String temperature = "<b> " + conditionThreshold + "°C </b>";
                conditionString = String.format(res.getString(R.string.smart_link_if_temperature_above), temperature);
                break;
            case TAISEIA_AC_TEMPERATURE_LESS_THAN:
                temperature = "<b> " + conditionThreshold + "°C </b>";
                conditionString = String.format(res.getString(R.string.smart_link_if_temperature_below), temperature);
                break;
            /**
             * ==== Alarm System =====================================================================
             */
            case ALARM_SYSTEM_STATE_ALARM:
            case ALARM_SYSTEM_STATE_SOS:
            case ALARM_SYSTEM_STATE_SABOTAGE_ALARM:
                conditionString = res.getString(R.string.smart_link_if_alarm);
                break;
            /**
             * ==== IP Camera =====================================================================
             */
            case IP_CAM_MOTION_DETECTED:
                // Camera motion reuses the motion sensor text, so the icon is what tells the two
                // apart.
                conditionString = res.getString(R.string.smart_link_if_motion);
                break;
            default:
                break;
        }
        // An empty text means the action is not a known condition. getView catches the exception
        // and hides the row.
        if (conditionString.isEmpty()) {
            throw new LinkConditionNotExistException();
        }
        return Html.fromHtml(conditionString);
    }

    /**
     * The condition-side counterpart of executionIconRes, with the same zero sentinel and
     * exception. Actions such as RGB_LIGHT_RGB_CONTROL that appear only in the execution switches
     * have no case here and throw.
     */
    private int conditionIconRes(DKSmartLinkAction conditionAction) throws LinkConditionNotExistException {
        if (conditionAction == null) {
            throw new LinkConditionNotExistException();
        }
        int iconRes = 0;
        switch (conditionAction) {
            /**
             * ====== Power Plug ===============================================================
             */
            case POWER_PLUG_ON:
                if (PeripheralTypes.useColoredPowerIcons()) {
                    iconRes = R.drawable.smart_link_ic_plug_on_colour;
                } else {
                    iconRes = R.drawable.smart_link_ic_plug_on;
                }
                break;
            case POWER_PLUG_OFF:
                if (PeripheralTypes.useColoredPowerIcons()) {
                    iconRes = R.drawable.smart_link_ic_plug_off_colour;
                } else {
                    iconRes = R.drawable.smart_link_ic_plug_off;
                }
                break;
            /**
             * ====== Light Bulb ===============================================================
             */
            case LIGHT_BULB_ON:
            // This side maps RGB_LIGHT_ON to the light icon, where the execution side maps
            // RGB_LIGHT_RGB_CONTROL instead.
            case RGB_LIGHT_ON:
                iconRes = R.drawable.smart_link_ic_light_on;
                break;
            case LIGHT_BULB_OFF:
            case RGB_LIGHT_OFF:
                iconRes = R.drawable.smart_link_ic_light_off;
                break;
            /**
             * ====== Inlet Switch ===============================================================
             */
            case INLET_SWITCH_ON:
                iconRes = R.drawable.smart_link_ic_switch_on;
                break;
            case INLET_SWITCH_OFF:
                iconRes = R.drawable.smart_link_ic_switch_off;
                break;
            /**
             * ====== Power Socket ===============================================================
             */
            case POWER_SOCKET_ON:
                iconRes = R.drawable.smart_link_ic_socket_on;
                break;
            case POWER_SOCKET_OFF:
                iconRes = R.drawable.smart_link_ic_socket_off;
                break;
            /**
             * ====== LED Adapter  ===============================================================
             */
            case LED_ADAPTER_ON:
                iconRes = R.drawable.smart_link_ic_led_on;
                break;
            case LED_ADAPTER_OFF:
                iconRes = R.drawable.smart_link_ic_led_off;
                break;
            /**
             * ==== RGB Light Strip  ===============================================================
             */
            case RGB_LIGHT_STRIP_ON:
                iconRes = R.drawable.smart_link_ic_light_strip_on;
                break;
            case RGB_LIGHT_STRIP_OFF:
                iconRes = R.drawable.smart_link_ic_light_strip_off;
                break;
            /**
             * ====== Weather  ===============================================================
             */
            case WEATHER_HUMIDITY_GREATER_THAN:
            // Above and below thresholds share one icon each for humidity and temperature. The
            // text carries the direction.
            case WEATHER_HUMIDITY_LESS_THAN:
                iconRes = R.drawable.smart_link_ic_humidity;
                break;
            case WEATHER_TEMPERATURE_GREATER_THAN:
            case WEATHER_TEMPERATURE_LESS_THAN:
                iconRes = R.drawable.smart_link_ic_temperature;
                break;
            /**
             * ====== Door ===== ==================================================================
             */
            case HOME_DOOR_OPEN:
                iconRes = R.drawable.smart_link_ic_door_open;
                break;
            case HOME_DOOR_CLOSE:
                iconRes = R.drawable.smart_link_ic_door_closed;
                break;
            /**
             * ====== Smoke Detector ===============================================================
             */
            case SMOKE_DETECTOR_SMOKE_DETECTED:
                iconRes = R.drawable.smart_link_ic_smoke;
                break;
            case SMOKE_DETECTOR_FIRE_DETECTED:
                iconRes = R.drawable.smart_link_ic_fire;
                break;
            case SMOKE_DETECTOR_DROP:
                iconRes = R.drawable.smart_link_ic_smoke_dropped;
                break;
            case SMOKE_DETECTOR_MALFUNCTION:
                iconRes = R.drawable.smart_link_ic_smoke_malfunction;
                break;
            /**
             * ====== Shock  =======================================================================
             */
            case SHOCK_SENSOR_SHOCK_DETECTED:
                iconRes = R.drawable.smart_link_ic_shock;
                break;
            /**
             * ==== Home State  =====================================================================
             */
            case USER_ARRIVAL:
            // Arrival and departure share the location icon.
            case USER_LEAVE:
                iconRes = R.drawable.smart_link_ic_location;
                break;
            /**
             * ==== Motion  =====================================================================
             */
            case MOTION_SENSOR_MOTION_DETECTED:
                iconRes = R.drawable.smart_link_ic_motion;
                break;
            case MOTION_SENSOR_SELF_MOTION_DETECTED:
                iconRes = R.drawable.smart_link_ic_self_motion;
                break;
            /**
             * ====== Air Detector  =======================================================================
             */
            case AIR_DETECTOR_PM25_GREATER_THAN:
            // All four air detector thresholds share one icon. The text shows PM2.5 or VOC and the
            // direction.
            case AIR_DETECTOR_PM25_LESS_THAN:
            case AIR_DETECTOR_VOC_GREATER_THAN:
            case AIR_DETECTOR_VOC_LESS_THAN:
                iconRes = R.drawable.smart_link_ic_air_quality;
                break;
            /**
             * ==== Door Lock  =====================================================================
             */
            case DOOR_LOCK_CLOSE:
                iconRes = R.drawable.smart_link_ic_lock_closed;
                break;
            case DOOR_LOCK_OPEN:
                iconRes = R.drawable.smart_link_ic_lock_open;
                break;
            /**
             * ==== Taiseia AC  =====================================================================
             */
            case TAISEIA_AC_TEMPERATURE_GREATER_THAN:
            case TAISEIA_AC_TEMPERATURE_LESS_THAN:
                iconRes = R.drawable.smart_link_ic_air_con;
                break;
            /**
             * ==== Alarm System =====================================================================
             */
            case ALARM_SYSTEM_STATE_ALARM:
            case ALARM_SYSTEM_STATE_SOS:
            case ALARM_SYSTEM_STATE_SABOTAGE_ALARM:
                iconRes = R.drawable.smart_link_ic_alarm;
                break;
            /**
             * ==== IP Camera =====================================================================
             */
            case IP_CAM_MOTION_DETECTED:
                // Camera motion uses the same video icon as the IP_CAM_VIDEO_EVENT execution.
                iconRes = R.drawable.smart_link_ic_cam_video;
                break;
            default:
                break;
        }
        if (iconRes == 0) {
            throw new LinkConditionNotExistException();
        }
        return iconRes;
    }

    /**
     * Picks the execution shown for a row. This is the first entry, except for RGB light jobs with
     * several executions, where an RGB_LIGHT_RGB_CONTROL entry is preferred. Returns null for a
     * bad position or a null or empty list, which hides the row.
     */
    private DKSmartLinkExecutionInfo getExecutionAt(int position) {
        DKSmartLinkJobInfo jobInfo = getJob(position);
        if (jobInfo == null) {
            return null;
        }
        List<DKSmartLinkExecutionInfo> executionInfoList = jobInfo.getExecutionList();
        DKSmartLinkExecutionInfo dkExecutionInfo = null;
        if (executionInfoList == null) {
            dkExecutionInfo = null;
        } else if (executionInfoList.isEmpty()) {
            dkExecutionInfo = null;
        } else if (jobInfo.getExecutionList().get(0).getPeripheralType() == DKPeripheralType.RGB_LIGHT && executionInfoList.size() > 1) {
            for (DKSmartLinkExecutionInfo info : executionInfoList) {
                if (info == null) {
                    continue;
                }
                if (info.getExecution() == DKSmartLinkAction.RGB_LIGHT_RGB_CONTROL) {
                    dkExecutionInfo = info;
                    break;
                }
            }
            // Without an RGB control entry the first execution is used.
            if (dkExecutionInfo == null) {
                dkExecutionInfo = executionInfoList.get(0);
            }
        } else {
            // Non-RGB jobs, and RGB jobs with a single execution, use the first entry.
            dkExecutionInfo = executionInfoList.get(0);
        }
        return dkExecutionInfo;
    }

    /**
     * Returns the first condition of the row's job, so later conditions are never shown. A bad
     * position or a null or empty list gives null, and getView hides the row.
     */
    private DKSmartLinkConditionInfo getConditionAt(int position) {
        DKSmartLinkJobInfo jobInfo = getJob(position);
        if (jobInfo == null) {
            return null;
        }
        List<DKSmartLinkConditionInfo> conditionInfoList = jobInfo.getConditionList();
        DKSmartLinkConditionInfo dkConditionInfo = null;
        if (conditionInfoList == null) {
            dkConditionInfo = null;
        } else if (conditionInfoList.isEmpty()) {
            dkConditionInfo = null;
        } else {
            dkConditionInfo = conditionInfoList.get(0);
        }
        return dkConditionInfo;
    }

    /**
     * Holds the row's widgets so getView does not look them up on each bind. The holder is stored
     * as the row's tag, and ButterKnife.bind fills the annotated fields through the binding class.
     */
    class ViewHolder {
        @BindView(R.id.iv_condition)
        ImageView ivCondition;
        @BindView(R.id.iv_then)
        ImageView ivThen;
        @BindView(R.id.iv_execution)
        ImageView ivExecution;
        @BindView(R.id.tv_condition)
        TextView tvCondition;
        @BindView(R.id.tv_execution)
        TextView tvExecution;
        @BindView(R.id.rl_smartlink_item)
        RelativeLayout rlSmartLinkItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
