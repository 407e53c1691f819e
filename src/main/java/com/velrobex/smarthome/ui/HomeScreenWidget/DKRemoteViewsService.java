/*
 * Supplies the rows of a home-screen collection widget, one per saved widget member, where each
 * member is either a group of peripherals or a single peripheral, or one outlet or remote index of
 * it. The factory pulls its member list from WidgetMemberStore when created and on every data-set
 * change. getViewAt then routes each row to a group builder, a switch builder for controllable
 * types, or a status builder for sensor-style types. Each builder fills a shared layout, and a
 * type-specific setter picks icons and text from the peripheral's current status; for controllable
 * rows it also attaches a fill-in intent carrying the target id and the action a tap should
 * request. Offline and in-progress flags from the store decide which of the button, progress
 * spinner, offline marker or state text is visible.
 */
package com.velrobex.smarthome.ui.HomeScreenWidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import com.velrobex.smarthome.R;

import com.velrobex.smarthome.ui.ViewController.Setting.widget.WidgetManager;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.PowerSocketStatus;
import com.velrobex.smarthomesdk.def.ShockSensorState;
import com.velrobex.smarthomesdk.def.TemperatureType;
import com.velrobex.smarthomesdk.def.WidgetMemberType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKAirDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKDoorLockStatusInfo;
import com.velrobex.smarthomesdk.info.DKGroupInfo;
import com.velrobex.smarthomesdk.info.DKHomeDoorStatusInfo;
import com.velrobex.smarthomesdk.info.DKInletSwitchStatusInfo;
import com.velrobex.smarthomesdk.info.DKLEDAdapterStatusInfo;
import com.velrobex.smarthomesdk.info.DKLightBulbStatusInfo;
import com.velrobex.smarthomesdk.info.DKMotionSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPowerPlugStatusInfo;
import com.velrobex.smarthomesdk.info.DKPowerSocketStatusInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStatusInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStripStatusInfo;
import com.velrobex.smarthomesdk.info.DKShockSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKSmokeDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKThermostatStatusInfo;
import com.velrobex.smarthomesdk.info.DKWeatherStatusInfo;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.text.NumberFormat;
import java.util.List;

import unnamed.PeripheralTypes;
import unnamed.WidgetMemberStore;
import unnamed.HomeSettings;
import unnamed.HomeUtils;
import unnamed.AirQualityItem;
import unnamed.ErrorLogger;

/**
 * The service to provide the information for widget items
 */
public class DKRemoteViewsService extends RemoteViewsService {

    /**
     * Log tag shared by the service and its inner factory.
     */
    private static final String TAG = "DKRemoteViewsService";

    /**
     * Called by the widget host for each collection it binds. Each call builds a new factory bound
     * to the requesting intent, passing the service itself as the Context used for package names.
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetRemoteViewsFactory(this, intent);
    }

    /**
     * Inner, non-static class, so the getResources and getString calls inside it resolve against
     * the enclosing service. Rows are not cached: each getViewAt call rebuilds its row from store
     * state, so a row reflects the store at the moment the host asks for it.
     */
    class WidgetRemoteViewsFactory implements RemoteViewsFactory {

        // The data set in the widget
        private List<DKWidgetMemberInfo> memberInfos = null;

        /**
         * Widget instance id read from the launching intent. It is only logged here, and it is
         * AppWidgetManager.INVALID_APPWIDGET_ID when the intent carries no id.
         */
        private int mAppWidgetId;

        /**
         * Supplies the package name for every RemoteViews row this factory inflates.
         */
        private Context context;

        /**
         * Locale-aware formatter for weather temperatures, created in loadData with at most one
         * fraction digit. It is null until loadData runs, so a weather row must not be built
         * before onCreate.
         */
        private NumberFormat numberFormat;

        /**
         * Only captures the context and the widget id. The member list stays null until onCreate
         * calls loadData, and getCount reports 0 meanwhile.
         */
        public WidgetRemoteViewsFactory(Context context, Intent intent) {
            this.context = context;
            mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            DKLog.D(TAG, "[WidgetRemoteViewsFactory] mAppWidgetId:" + mAppWidgetId);
        }

        /**
         * Replaces the member list with the store's current list and rebuilds the formatter from
         * the current configuration locale, so a locale change shows on the next refresh. With a
         * German locale, 21.37 formats as "21,4"; with an English one, as "21.4".
         */
        private void loadData() {
            memberInfos = WidgetMemberStore.INSTANCE.getWidgetMembers();
            numberFormat = NumberFormat.getInstance(getResources().getConfiguration().locale);
            numberFormat.setMaximumFractionDigits(1);
        }

        /**
         * The first load happens here, so getCount and getViewAt have data when the host starts
         * asking for rows.
         */
        @Override
        public void onCreate() {
            loadData();
        }

        /**
         * The host calls this after the widget's data is marked as changed. Reloading both the
         * list and the formatter keeps the row count and the number formatting in step with the
         * store and the locale.
         */
        @Override
        public void onDataSetChanged() {
            loadData();
        }

        /**
         * Nothing is released here; the factory holds only the list reference, the context and the
         * formatter.
         */
        @Override
        public void onDestroy() {

        }

        /**
         * A null list counts as zero rows, so an unloaded factory yields an empty widget instead
         * of failing.
         */
        @Override
        public int getCount() {
            return (memberInfos != null) ? memberInfos.size() : 0;
        }

        /**
         * The order of checks matters: a member is first tested for being a group, then for its
         * peripheral type. A group of plugs therefore gets the group builder and its group-wide
         * state, not the single-plug switch.
         */
        @Override
        public RemoteViews getViewAt(int position) {
            DKLog.D(TAG, "[getViewAt] position = " + position);

            // A null list, or a position at or past its size, returns the blank loading row
            // instead of throwing from the list.
            if (memberInfos == null || position >= getCount()) {
                return getLoadingView();
            }

            DKWidgetMemberInfo memberInfo = memberInfos.get(position);
            // This case is for group
            if (memberInfo.getType() == WidgetMemberType.GROUP) {
                return buildGroupView(memberInfo);
            }

            // This case is for peripheral
            if (isControllable(memberInfo.getPeripheralType())) {
                return buildSwitchView(memberInfo);
            } else {
                return buildStatusView(memberInfo);
            }
        }

        /**
         * Uses the status layout with the state, offline marker, icon and extra views hidden,
         * leaving only what the layout shows by default. getViewAt also returns this row for
         * invalid positions.
         */
        @Override
        public RemoteViews getLoadingView() {
            RemoteViews loadingView = new RemoteViews(context.getPackageName(), R.layout.widget_item_status);
            loadingView.setViewVisibility(R.id.widget_item_state, View.GONE);
            loadingView.setViewVisibility(R.id.widget_item_offline, View.GONE);
            loadingView.setViewVisibility(R.id.widget_item_icon, View.GONE);
            loadingView.setViewVisibility(R.id.widget_item_extra, View.GONE);
            return loadingView;
        }

        /**
         * Two row layouts exist, widget_item_status and widget_item_switch, and the loading row
         * reuses the status one. A third row layout would need this count raised.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * The position doubles as the id, so an id stays tied to the same member only while the
         * order of the member list is unchanged.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Builds rows for the types isControllable rejects, such as sensors, weather, thermostat
         * and air detector. The type setter runs first; then the offline flag swaps the state text
         * for the offline marker. An offline weather station still gets its temperature text, but
         * that text is hidden.
         */
        private RemoteViews buildStatusView(DKWidgetMemberInfo memberInfo) {
            RemoteViews widgetItem = new RemoteViews(context.getPackageName(), R.layout.widget_item_status);
            widgetItem = setPeripheralView(widgetItem, memberInfo);

            if (WidgetMemberStore.INSTANCE.isPeripheralOffline(memberInfo.getPeripheralId())) {
                widgetItem.setViewVisibility(R.id.widget_item_state, View.GONE);
                widgetItem.setViewVisibility(R.id.widget_item_offline, View.VISIBLE);
            } else {
                widgetItem.setViewVisibility(R.id.widget_item_state, View.VISIBLE);
                widgetItem.setViewVisibility(R.id.widget_item_offline, View.GONE);
            }

            return widgetItem;
        }

        /**
         * Builds rows for controllable single peripherals: the setter fills the icon, button image
         * and click intent. Visibility then follows a fixed priority: a pending action shows the
         * spinner, otherwise an offline peripheral shows the marker, otherwise the button shows.
         * Every branch sets all three views, so exactly one of them is visible.
         */
        private RemoteViews buildSwitchView(DKWidgetMemberInfo memberInfo) {
            RemoteViews widgetItem = new RemoteViews(context.getPackageName(), R.layout.widget_item_switch);
            widgetItem = setPeripheralView(widgetItem, memberInfo);

            // This check runs before the offline one, so a pending action on a peripheral that has
            // just gone offline still shows the spinner.
            if (WidgetMemberStore.INSTANCE.isActionInProgress(memberInfo)) {
                // An action is still pending
                widgetItem.setViewVisibility(R.id.widget_item_progress, View.VISIBLE);
                widgetItem.setViewVisibility(R.id.widget_item_button, View.GONE);
                widgetItem.setViewVisibility(R.id.widget_item_offline, View.GONE);
            } else {
                // Reached only when no action is pending. The store's offline check by peripheral
                // id then chooses between the offline marker and the live button.
                if (WidgetMemberStore.INSTANCE.isPeripheralOffline(memberInfo.getPeripheralId())) {
                    widgetItem.setViewVisibility(R.id.widget_item_progress, View.GONE);
                    widgetItem.setViewVisibility(R.id.widget_item_button, View.GONE);
                    widgetItem.setViewVisibility(R.id.widget_item_offline, View.VISIBLE);
                } else {
                    widgetItem.setViewVisibility(R.id.widget_item_progress, View.GONE);
                    widgetItem.setViewVisibility(R.id.widget_item_button, View.VISIBLE);
                    widgetItem.setViewVisibility(R.id.widget_item_offline, View.GONE);
                }
            }
            return widgetItem;
        }

        /**
         * Group rows reuse the switch layout. The title comes from the controller's group list
         * instead of a peripheral name.
         */
        private RemoteViews buildGroupView(DKWidgetMemberInfo memberInfo) {
            RemoteViews widgetItem = new RemoteViews(context.getPackageName(), R.layout.widget_item_switch);
            // Returns an empty string if the controller is not initialized or has no group with
            // this id, so the title is blank in those cases.
            String groupName = findGroupNameById(memberInfo.getGroupId());
            widgetItem.setTextViewText(R.id.widget_item_name, groupName);
            // The small group label is hidden, since the title itself is already the group name.
            widgetItem.setViewVisibility(R.id.widget_item_group_name, View.GONE);
            widgetItem = applyGroupView(widgetItem, memberInfo);
            // Uses the same three-way priority as single switches, but
            // WidgetMemberStore.isGroupOffline decides offline for the whole group.
            if (WidgetMemberStore.INSTANCE.isActionInProgress(memberInfo)) {
                // An action is still pending
                widgetItem.setViewVisibility(R.id.widget_item_progress, View.VISIBLE);
                widgetItem.setViewVisibility(R.id.widget_item_button, View.GONE);
                widgetItem.setViewVisibility(R.id.widget_item_offline, View.GONE);
            } else {
                if (WidgetMemberStore.INSTANCE.isGroupOffline(memberInfo)) {
                    widgetItem.setViewVisibility(R.id.widget_item_progress, View.GONE);
                    widgetItem.setViewVisibility(R.id.widget_item_button, View.GONE);
                    widgetItem.setViewVisibility(R.id.widget_item_offline, View.VISIBLE);
                } else {
                    widgetItem.setViewVisibility(R.id.widget_item_progress, View.GONE);
                    widgetItem.setViewVisibility(R.id.widget_item_button, View.VISIBLE);
                    widgetItem.setViewVisibility(R.id.widget_item_offline, View.GONE);
                }
            }
            return widgetItem;
        }

        /**
         * Called first by setPeripheralView, so every peripheral row gets a title even when the
         * peripheral is not found in the store. The group label is shown only when the peripheral
         * resolves to a non-null group name; otherwise it is hidden.
         */
        private RemoteViews bindPeripheralHeader(RemoteViews widgetItem, DKWidgetMemberInfo memberInfo) {
            String groupName = findGroupNameByPeripheral(memberInfo.getPeripheralMac());
            if (groupName != null) {
                widgetItem.setViewVisibility(R.id.widget_item_group_name, View.VISIBLE);
                widgetItem.setTextViewText(R.id.widget_item_group_name, groupName);
            } else {
                widgetItem.setViewVisibility(R.id.widget_item_group_name, View.GONE);
            }
            // The title is always the name stored on the member record, not one read from the
            // peripheral object.
            widgetItem.setTextViewText(R.id.widget_item_name, memberInfo.getPeripheralName());
            return widgetItem;
        }

        /**
         * Dispatches on the peripheral type recorded for the group. Only seven switchable kinds
         * have setters. Any other type, door locks and IR remotes included, leaves the icon,
         * button image and click intent as the layout defines them, and a warning is logged.
         */
        private RemoteViews applyGroupView(RemoteViews widgetItem, DKWidgetMemberInfo memberInfo) {
            DKLog.D(TAG, "[setGroupView] Entry");

            switch (memberInfo.getPeripheralType()) {
                case POWER_PLUG:
                    return setGroupPowerPlugView(widgetItem, memberInfo);
                case LIGHT_BULB:
                    return setGroupLightBulbView(widgetItem, memberInfo);
                case INLET_SWITCH:
                    return setGroupInletSwitchView(widgetItem, memberInfo);
                case POWER_SOCKET:
                    return setGroupPowerSocketView(widgetItem, memberInfo);
                case LED_ADAPTER:
                    return setGroupLedAdapterView(widgetItem, memberInfo);
                case RGB_LIGHT:
                    return setGroupRgbLightView(widgetItem, memberInfo);
                case RGB_LIGHT_STRIP:
                    return setGroupRgbLightStripView(widgetItem, memberInfo);
                default:
                    DKLog.W(TAG, "[setGroupView] Undefined group type : " + memberInfo.getPeripheralType());
                    DKLog.D(TAG, "[setGroupView] Leave");
                    return widgetItem;
            }
        }

        /**
         * The row shows "on" whenever WidgetMemberStore.hasActivePeripheral is true for the group,
         * and a tap requests the opposite state. When it is true, the row gets the on icon, the on
         * button and PERIPHERAL_ACTION false.
         */
        private RemoteViews setGroupPowerPlugView(RemoteViews widgetItem, DKWidgetMemberInfo memberInfo) {
            boolean existActionPeripheral = WidgetMemberStore.INSTANCE.hasActivePeripheral(memberInfo);
            if (existActionPeripheral) {
                // Plugs, whether grouped or single, are the only type whose icons switch to
                // alternate drawables when PeripheralTypes.hasAltIcons() is true. Both the on and
                // the off branch must check it so the pair stays consistent.
                widgetItem.setImageViewResource(R.id.widget_item_icon, !PeripheralTypes.hasAltIcons() ? R.drawable.widget_group_plug_on : R.drawable.widget_group_plug_on_alt);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_on);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, !PeripheralTypes.hasAltIcons() ? R.drawable.widget_group_plug_off : R.drawable.widget_group_plug_off_alt);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_off);
            }

            // The fill-in intent carries only extras, which the host merges into the collection's
            // pending-intent template. The keys here must therefore match what the receiver of
            // that template reads. Group rows send GROUP_ID where peripheral rows send
            // PERIPHERAL_ID.
            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.GROUP_ID", memberInfo.getGroupId());
            // Negated flag: an active group sends false and an inactive one sends true.
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !existActionPeripheral);
            // Bound to the button view only, so this intent is attached to the button and not to
            // the rest of the row.
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);

            return widgetItem;
        }

        /**
         * Light-bulb groups use the same on/off logic as plug groups, but with fixed light icons
         * that RGB light groups also use.
         */
        private RemoteViews setGroupLightBulbView(RemoteViews widgetItem, DKWidgetMemberInfo memberInfo) {
            boolean existActionPeripheral = WidgetMemberStore.INSTANCE.hasActivePeripheral(memberInfo);
            if (existActionPeripheral) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_group_light_on);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_on);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_group_light_off);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_off);
            }

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.GROUP_ID", memberInfo.getGroupId());
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !existActionPeripheral);
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);
            return widgetItem;
        }

        /**
         * Inlet-switch groups follow the same pattern with their own icons; the action extra is
         * again the negation of the store's active flag.
         */
        private RemoteViews setGroupInletSwitchView(RemoteViews widgetItem, DKWidgetMemberInfo memberInfo) {
            boolean existActionPeripheral = WidgetMemberStore.INSTANCE.hasActivePeripheral(memberInfo);
            if (existActionPeripheral) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_group_inlet_switch_on);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_on);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_group_inlet_switch_off);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_off);
            }

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.GROUP_ID", memberInfo.getGroupId());
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !existActionPeripheral);
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);
            return widgetItem;
        }

        /**
         * Socket groups send only the group id and the action. There is no PERIPHERAL_SUB_INDEX,
         * unlike single-socket rows.
         */
        private RemoteViews setGroupPowerSocketView(RemoteViews widgetItem, DKWidgetMemberInfo memberInfo) {
            boolean existActionPeripheral = WidgetMemberStore.INSTANCE.hasActivePeripheral(memberInfo);
            if (existActionPeripheral) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_group_socket_on);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_on);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_group_socket_off);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_off);
            }

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.GROUP_ID", memberInfo.getGroupId());
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !existActionPeripheral);
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);
            return widgetItem;
        }

        /**
         * LED-adapter groups share the same structure; only the icon resources differ from the
         * other group setters.
         */
        private RemoteViews setGroupLedAdapterView(RemoteViews widgetItem, DKWidgetMemberInfo memberInfo) {
            boolean existActionPeripheral = WidgetMemberStore.INSTANCE.hasActivePeripheral(memberInfo);
            if (existActionPeripheral) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_group_led_adapter_on);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_on);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_group_led_adapter_off);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_off);
            }

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.GROUP_ID", memberInfo.getGroupId());
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !existActionPeripheral);
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);
            return widgetItem;
        }

        /**
         * RGB light groups share widget_group_light_on and widget_group_light_off with bulb
         * groups, so both kinds render identically.
         */
        private RemoteViews setGroupRgbLightView(RemoteViews widgetItem, DKWidgetMemberInfo memberInfo) {
            boolean existActionPeripheral = WidgetMemberStore.INSTANCE.hasActivePeripheral(memberInfo);
            if (existActionPeripheral) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_group_light_on);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_on);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_group_light_off);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_off);
            }

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.GROUP_ID", memberInfo.getGroupId());
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !existActionPeripheral);
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);
            return widgetItem;
        }

        /**
         * Light-strip groups use their own strip icons and are otherwise identical to the other
         * group setters. A change to the extras must be made in all seven setters.
         */
        private RemoteViews setGroupRgbLightStripView(RemoteViews widgetItem, DKWidgetMemberInfo memberInfo) {
            boolean existActionPeripheral = WidgetMemberStore.INSTANCE.hasActivePeripheral(memberInfo);
            if (existActionPeripheral) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_group_light_strip_on);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_on);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_group_light_strip_off);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_off);
            }

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.GROUP_ID", memberInfo.getGroupId());
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !existActionPeripheral);
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);
            return widgetItem;
        }

        /**
         * Writes the header first, then looks the peripheral up in the store by id. If it is
         * missing, or its type has no case here, the row keeps only the header and the layout's
         * default icon. The switch uses the member's recorded type, and each setter casts
         * getCurrentStatus to the matching status class. The recorded type must therefore agree
         * with the peripheral's actual status object, or the cast fails.
         */
        private RemoteViews setPeripheralView(RemoteViews widgetItem, DKWidgetMemberInfo memberInfo) {
            DKLog.D(TAG, "[setPeripheralView] Entry");

            widgetItem = bindPeripheralHeader(widgetItem, memberInfo);
            DKPeripheralInfo targetPeripheral = WidgetMemberStore.INSTANCE.getPeripheral(memberInfo.getPeripheralId());
            if (targetPeripheral != null) {
                switch (memberInfo.getPeripheralType()) {
                    case POWER_PLUG:
                        return setPowerPlugView(widgetItem, targetPeripheral);
                    case LIGHT_BULB:
                        return setLightBulbView(widgetItem, targetPeripheral);
                    case INLET_SWITCH:
                        return setInletSwitchView(widgetItem, targetPeripheral);
                    case POWER_SOCKET:
                        // Sockets and IR remotes are the only types that also receive the member's
                        // sub-index. It is passed on as the outlet number or the IR remote index.
                        return setPowerSocketView(widgetItem, targetPeripheral, memberInfo.getSubIndex());
                    case LED_ADAPTER:
                        return setLedAdapterView(widgetItem, targetPeripheral);
                    case RGB_LIGHT:
                        return setRgbLightView(widgetItem, targetPeripheral);
                    case RGB_LIGHT_STRIP:
                        return setRgbLightStripView(widgetItem, targetPeripheral);
                    case WEATHER:
                        return setWeatherView(widgetItem, targetPeripheral);
                    case SHOCK_DETECTOR:
                        return setShockSensorView(widgetItem, targetPeripheral);
                    case SMOKE_DETECTOR:
                        return setSmokeDetectorView(widgetItem, targetPeripheral);
                    case MOTION_SENSOR:
                        return setMotionSensorView(widgetItem, targetPeripheral);
                    case HOME_DOOR:
                        return setHomeDoorView(widgetItem, targetPeripheral);
                    case THERMOSTAT:
                        return setThermostatView(widgetItem, targetPeripheral);
                    case AIR_DETECTOR:
                        return setAirDetectorView(widgetItem, targetPeripheral);
                    case DOOR_LOCK:
                        return setDoorLockView(widgetItem, targetPeripheral);
                    case IR_REMOTE:
                        return setIrRemoteView(widgetItem, targetPeripheral, memberInfo.getSubIndex());
                    default:
                        break;
                }
            } else {
                DKLog.W(TAG, "[setPeripheralView] Can't find target peripheral");
            }

            DKLog.D(TAG, "[setPeripheralView] Leave");
            return widgetItem;
        }

        /**
         * The on state comes straight from isPowerOn, and a tap requests the opposite: a plug that
         * is on sends PERIPHERAL_ACTION false, one that is off sends true.
         */
        private RemoteViews setPowerPlugView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral) {
            DKPowerPlugStatusInfo statusInfo = (DKPowerPlugStatusInfo) targetPeripheral.getCurrentStatus();
            if (statusInfo.isPowerOn()) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, !PeripheralTypes.hasAltIcons() ? R.drawable.widget_plug_on : R.drawable.widget_plug_on_alt);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_on);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, !PeripheralTypes.hasAltIcons() ? R.drawable.widget_plug_off : R.drawable.widget_plug_off_alt);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_off);
            }

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ID", targetPeripheral.getPeripheralId());
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !statusInfo.isPowerOn());
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);
            return widgetItem;
        }

        /**
         * Treats the bulb as on only when illumination is at least 20. A value of 20 gives the on
         * icon and a tap requesting off; 19 shows off and a tap requesting on.
         */
        private RemoteViews setLightBulbView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral) {
            DKLightBulbStatusInfo statusInfo = (DKLightBulbStatusInfo) targetPeripheral.getCurrentStatus();
            DKLog.D(TAG, "[setLightBulbView] peripheral = " + targetPeripheral);
            DKLog.D(TAG, "[setLightBulbView] status = " + statusInfo);
            boolean actionPower = false;
            // The threshold is inclusive, so exactly 20 counts as on.
            if (statusInfo.getIllumination() >= 20) {
                actionPower = true;
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_light_on);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_on);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_light_off);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_off);
            }

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ID", targetPeripheral.getPeripheralId());
            // actionPower holds the current on state, so its negation is the requested state,
            // matching the other switch setters.
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !actionPower);
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);
            return widgetItem;
        }

        /**
         * Inlet switches map isSwitchOn directly to the icon, the button image and the negated
         * action extra.
         */
        private RemoteViews setInletSwitchView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral) {
            DKInletSwitchStatusInfo statusInfo = (DKInletSwitchStatusInfo) targetPeripheral.getCurrentStatus();
            if (statusInfo.isSwitchOn()) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_inlet_switch_on);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_on);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_inlet_switch_off);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_off);
            }

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ID", targetPeripheral.getPeripheralId());
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !statusInfo.isSwitchOn());
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);
            return widgetItem;
        }

        /**
         * Shows temperature and humidity on the state line. The temperature is formatted as is
         * when the setting is Celsius, and passed through celsiusToFahrenheit otherwise. Both go
         * through the locale formatter with one decimal, so 21.37 in Celsius becomes "21.4°C".
         * Humidity is appended by plain string concatenation, without the formatter, giving for
         * example "21.4°C  55%".
         */
        private RemoteViews setWeatherView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral) {
            DKWeatherStatusInfo statusInfo = (DKWeatherStatusInfo) targetPeripheral.getCurrentStatus();
            float temperature = statusInfo.getTemperature();
            String temperatureMsg;

            // Make sure temperature string is formatted by Locale
            TemperatureType temperatureUnit = HomeSettings.INSTANCE.getTemperatureUnit();
            if (temperatureUnit.equals(TemperatureType.CELSIUS)) {
                temperatureMsg = numberFormat.format(temperature) + "\u00b0C  ";
            } else {
                temperatureMsg = numberFormat.format(HomeUtils.INSTANCE.celsiusToFahrenheit(temperature)) + "\u00b0F  ";
            }

            // The two trailing spaces in temperatureMsg are what separate the temperature from the
            // humidity.
            String weatherState = temperatureMsg + statusInfo.getHumidity() + "%";
            widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_weather);
            widgetItem.setTextViewText(R.id.widget_item_state, weatherState);
            return widgetItem;
        }

        /**
         * Any status other than NORMAL gets the alert icon and text, so states beyond the two
         * tested here all fall into the alert case.
         */
        private RemoteViews setShockSensorView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral) {
            DKShockSensorStatusInfo statusInfo = (DKShockSensorStatusInfo) targetPeripheral.getCurrentStatus();
            String widgetItemState = "";
            if (statusInfo.getStatus() == ShockSensorState.NORMAL) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_shock_normal);
                widgetItemState = getString(R.string.widget_shock_normal);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_shock_alert);
                widgetItemState = getString(R.string.widget_shock_alert);
            }
            widgetItem.setTextViewText(R.id.widget_item_state, widgetItemState);
            return widgetItem;
        }

        /**
         * Open and closed map to separate icons and strings. The row has no button, only the state
         * line.
         */
        private RemoteViews setHomeDoorView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral) {
            DKHomeDoorStatusInfo statusInfo = (DKHomeDoorStatusInfo) targetPeripheral.getCurrentStatus();
            String widgetItemState = "";
            if (statusInfo.isDoorOpen()) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_door_open);
                widgetItemState = getString(R.string.widget_door_open);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_door_closed);
                widgetItemState = getString(R.string.widget_door_closed);
            }
            widgetItem.setTextViewText(R.id.widget_item_state, widgetItemState);
            return widgetItem;
        }

        /**
         * An offline detector gets the normal icon and returns before its status is read, so its
         * state text is never set; buildStatusView then hides the state view anyway. A status
         * outside the five listed cases also returns early, leaving the icon and state text as the
         * layout sets them.
         */
        private RemoteViews setSmokeDetectorView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral) {
            if (WidgetMemberStore.INSTANCE.isPeripheralOffline(targetPeripheral.getPeripheralId())) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_smoke_normal);
                return widgetItem;
            }

            DKSmokeDetectorStatusInfo statusInfo = (DKSmokeDetectorStatusInfo) targetPeripheral.getCurrentStatus();
            String widgetItemState = "";
            switch (statusInfo.getStatus()) {
                case NORMAL:
                    widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_smoke_normal);
                    widgetItemState = getString(R.string.widget_smoke_normal);
                    break;
                case SMOKE_DETECTED:
                    widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_smoke_alert);
                    widgetItemState = getString(R.string.widget_smoke_detected);
                    break;
                case FIRE_DETECTED:
                    widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_smoke_alert);
                    widgetItemState = getString(R.string.widget_smoke_fire);
                    break;
                case DETECTOR_DROPPED:
                    widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_smoke_alert);
                    widgetItemState = getString(R.string.widget_smoke_dropped);
                    break;
                case MALFUNCTION:
                    widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_smoke_alert);
                    widgetItemState = getString(R.string.widget_smoke_malfunction);
                    break;
                default:
                    return widgetItem;
            }

            widgetItem.setTextViewText(R.id.widget_item_state, widgetItemState);
            return widgetItem;
        }

        /**
         * Only SENSOR_DROPPED and MOTION_DETECTED are singled out. Every other state shows the
         * idle icon and text.
         */
        private RemoteViews setMotionSensorView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral) {
            DKMotionSensorStatusInfo statusInfo = (DKMotionSensorStatusInfo) targetPeripheral.getCurrentStatus();
            String widgetItemState = "";
            switch (statusInfo.getState()) {
                case SENSOR_DROPPED:
                    widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_motion_dropped);
                    widgetItemState = getString(R.string.widget_motion_dropped);
                    break;
                case MOTION_DETECTED:
                    widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_motion_detected);
                    widgetItemState = getString(R.string.widget_motion_detected);
                    break;
                default:
                    widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_motion_idle);
                    widgetItemState = getString(R.string.widget_motion_idle);
                    break;
            }

            widgetItem.setTextViewText(R.id.widget_item_state, widgetItemState);
            return widgetItem;
        }

        /**
         * Temperatures at or below 7.5 display the "off" string, and those at or above 28.5 the
         * "on" string. Values in between are shown raw via String.valueOf, without the locale
         * formatter used for weather. In manual mode, 7.5 shows only the manual-off text, while
         * 21.5 gives "21.5", a newline, and the manual label.
         */
        private RemoteViews setThermostatView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral) {
            DKThermostatStatusInfo statusInfo = (DKThermostatStatusInfo) targetPeripheral.getCurrentStatus();
            String temperatureStr;
            // The lower bound is tested first, and the two bounds are far apart, so each
            // temperature lands in exactly one of the three branches.
            if (statusInfo.getTemperature() <= 7.5) {
                temperatureStr = getString(R.string.thermostat_temperature_off);
            } else if (statusInfo.getTemperature() >= 28.5) {
                temperatureStr = getString(R.string.thermostat_temperature_on);
            } else {
                temperatureStr = String.valueOf(statusInfo.getTemperature());
            }

            String widgetItemState = "";
            switch (statusInfo.getState()) {
                case MANUAL_MODE:
                    widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_thermostat_manual);
                    // The test is > 7.5, the exact complement of the <= 7.5 test above. Manual
                    // mode therefore shows either a temperature line or the manual-off text, never
                    // the bare "off" string.
                    if (statusInfo.getTemperature() > 7.5) {
                        widgetItemState = temperatureStr + '\n' + getString(R.string.widget_thermostat_manual);
                    } else {
                        widgetItemState = getString(R.string.widget_thermostat_manual_off);
                    }
                    break;
                // Automatic mode always prefixes the temperature text, so a value at or below 7.5
                // shows the "off" string above the auto label.
                case AUTOMATIC_OR_SCHEDULE_MODE:
                    widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_thermostat_auto);
                    widgetItemState = temperatureStr + '\n' + getString(R.string.widget_thermostat_auto);
                    break;
                case HOLIDAY_MODE:
                    widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_thermostat_manual);
                    // Holiday text is joined to the temperature without a newline, unlike manual
                    // and automatic modes. For 30 it reads the "on" string directly followed by
                    // the holiday label.
                    widgetItemState = temperatureStr + getString(R.string.widget_thermostat_holiday);
                    break;
                // Any other state shows the off icon and text and ignores the temperature.
                default:
                    widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_thermostat_off);
                    widgetItemState = getString(R.string.widget_thermostat_off);
                    break;
            }

            widgetItem.setTextViewText(R.id.widget_item_state, widgetItemState);
            return widgetItem;
        }

        /**
         * socketId is the member's 1-based outlet number, so it must lie between 1 and the size of
         * the status list. The id is sent back out unchanged as PERIPHERAL_SUB_INDEX and is still
         * a long.
         */
        private RemoteViews setPowerSocketView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral, long socketId) {
            DKPowerSocketStatusInfo statusInfo = (DKPowerSocketStatusInfo) targetPeripheral.getCurrentStatus();
            // The subtraction happens before narrowing to int: socketId 1 reads entry 0, and
            // socketId 3 reads entry 2.
            PowerSocketStatus status = statusInfo.getStatusList().get((int) (socketId - 1));

            boolean isPowerOn = false;
            // Both powered states count as on, whether in use or not. Any other status, including
            // a null entry, counts as off.
            if (status == PowerSocketStatus.POWER_ON_AND_IN_USE || status == PowerSocketStatus.POWER_ON_AND_NOT_USE) {
                isPowerOn = true;
            }

            if (isPowerOn) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_socket_on);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_on);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_socket_off);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_off);
            }

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ID", targetPeripheral.getPeripheralId());
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !isPowerOn);
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_SUB_INDEX", socketId);
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);

            return widgetItem;
        }

        /**
         * The icon follows the lock state, but the button image is the same in both states. The
         * action extra is the negation of isLock, so a locked door sends false and an unlocked one
         * true.
         */
        private RemoteViews setDoorLockView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral) {
            DKDoorLockStatusInfo statusInfo = (DKDoorLockStatusInfo) targetPeripheral.getCurrentStatus();
            if (statusInfo.isLock()) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_door_lock_locked);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_door_lock_unlocked);
            }
            widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_door_lock_button);

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ID", targetPeripheral.getPeripheralId());
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !statusInfo.isLock());
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);
            return widgetItem;
        }

        /**
         * isControllable does not list this type, so the row uses the status layout with no button
         * or intent. The state line puts the PM2.5 label above the VOC label, each followed by its
         * suffix in parentheses.
         */
        private RemoteViews setAirDetectorView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral) {
            DKAirDetectorStatusInfo statusInfo = (DKAirDetectorStatusInfo) targetPeripheral.getCurrentStatus();
            widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_air_detector);

            AirQualityItem airQualityItem = new AirQualityItem(targetPeripheral, statusInfo);
            // getVocLabel and getPm25Label return string resource ids, which are resolved here
            // through the service's getString.
            String vocLabelMsg = getString(airQualityItem.getVocLabel()) + "(" + getString(R.string.widget_voc_suffix) + ")";
            String pmLabelMsg = getString(airQualityItem.getPm25Label()) + "(" + getString(R.string.widget_pm25_suffix) + ")";
            String widgetItemState = pmLabelMsg + "\n" + vocLabelMsg;
            widgetItem.setTextViewText(R.id.widget_item_state, widgetItemState);
            return widgetItem;
        }

        /**
         * Reads no status at all: the icon and button are fixed. The fill-in intent carries the
         * peripheral id and the remote index but no PERIPHERAL_ACTION extra, unlike every other
         * switch row.
         */
        private RemoteViews setIrRemoteView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral, long irRemoteIndex) {
            widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_ir_remote);
            widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_ir_remote_button);

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ID", targetPeripheral.getPeripheralId());
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_SUB_INDEX", irRemoteIndex);
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);
            return widgetItem;
        }

        /**
         * LED adapters map isSwitchOn to their own icons; the button image and the negated action
         * follow the shared switch pattern.
         */
        private RemoteViews setLedAdapterView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral) {
            DKLEDAdapterStatusInfo statusInfo = (DKLEDAdapterStatusInfo) targetPeripheral.getCurrentStatus();
            if (statusInfo.isSwitchOn()) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_led_adapter_on);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_on);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_led_adapter_off);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_off);
            }

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ID", targetPeripheral.getPeripheralId());
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !statusInfo.isSwitchOn());
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);
            return widgetItem;
        }

        /**
         * RGB lights reuse the plain bulb icons, widget_light_on and widget_light_off, but read
         * isSwitchOn rather than an illumination threshold.
         */
        private RemoteViews setRgbLightView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral) {
            DKRGBLightStatusInfo statusInfo = (DKRGBLightStatusInfo) targetPeripheral.getCurrentStatus();
            if (statusInfo.isSwitchOn()) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_light_on);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_on);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_light_off);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_off);
            }

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ID", targetPeripheral.getPeripheralId());
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !statusInfo.isSwitchOn());
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);
            return widgetItem;
        }

        /**
         * Light strips use their own icons and the same isSwitchOn-based toggle as RGB lights.
         */
        private RemoteViews setRgbLightStripView(RemoteViews widgetItem, DKPeripheralInfo targetPeripheral) {
            DKRGBLightStripStatusInfo statusInfo = (DKRGBLightStripStatusInfo) targetPeripheral.getCurrentStatus();
            if (statusInfo.isSwitchOn()) {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_light_strip_on);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_on);
            } else {
                widgetItem.setImageViewResource(R.id.widget_item_icon, R.drawable.widget_light_strip_off);
                widgetItem.setImageViewResource(R.id.widget_item_button, R.drawable.widget_button_off);
            }

            Intent fillIntent = new Intent();
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ID", targetPeripheral.getPeripheralId());
            fillIntent.putExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", !statusInfo.isSwitchOn());
            widgetItem.setOnClickFillInIntent(R.id.widget_item_button, fillIntent);
            return widgetItem;
        }

        /**
         * Decides the layout for single peripherals: these nine types get the switch layout with a
         * button, and all others get the status layout. A type given a button in setPeripheralView
         * must also be listed here. Otherwise it is built with the status layout, and
         * buildStatusView handles its visibility instead.
         */
        private boolean isControllable(DKPeripheralType peripheralType) {
            if (peripheralType == DKPeripheralType.POWER_PLUG ||
                peripheralType == DKPeripheralType.LIGHT_BULB ||
                peripheralType == DKPeripheralType.INLET_SWITCH ||
                peripheralType == DKPeripheralType.POWER_SOCKET ||
                peripheralType == DKPeripheralType.DOOR_LOCK ||
                peripheralType == DKPeripheralType.IR_REMOTE ||
                peripheralType == DKPeripheralType.LED_ADAPTER ||
                peripheralType == DKPeripheralType.RGB_LIGHT ||
                peripheralType == DKPeripheralType.RGB_LIGHT_STRIP) {
                return true;
            }

            return false;
        }

        /**
         * Starts with WidgetManager's name for the MAC address and replaces it with the
         * controller's group name when the controller finds a group. If the controller is not
         * initialized, the exception is logged and the WidgetManager name stays. A null result
         * hides the group label in bindPeripheralHeader.
         */
        private String findGroupNameByPeripheral(String mac) {
            String groupName = WidgetManager.getInstance().getGroupNameForPeripheral(mac);
            try {
                // The controller lookup is by MAC address, and a group it finds takes precedence
                // over the WidgetManager name.
                DKGroupInfo group = DKCentralController.getInstance().getGroupByPeripheralAddress(mac);
                if (group != null) {
                    groupName = group.getGroupName();
                }
            } catch (NotInitializedException e) {
                ErrorLogger.log(e);
            }
            return groupName;
        }

        /**
         * Scans the controller's full group list and returns the name of the first group whose id
         * matches. An empty or null list, no match, or an uninitialized controller all yield "",
         * so the row title is blank rather than missing.
         */
        private String findGroupNameById(long groupId) {
            try {
                List<DKGroupInfo> groups = DKCentralController.getInstance().getAllGroupList();
                if (groups == null || groups.size() == 0) {
                    return "";
                }

                for (DKGroupInfo group : groups) {
                    if (group.getGroupId() == groupId) {
                        return group.getGroupName();
                    }
                }
            } catch (NotInitializedException e) {
                ErrorLogger.log(e);
            }
            return "";
        }
    }
}
