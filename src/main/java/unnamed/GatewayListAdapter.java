/*
 * Turns a region's list of device MAC addresses into flat rows for an expandable list. Each
 * gateway row is followed by its peripheral rows, and a virtual gateway whose own peripheral type
 * is not visible becomes one standalone row with no children. rebuild() resolves and orders the
 * gateways and peripherals through the device manager, but each row keeps only a type and a MAC.
 * Title and content views look the device up again by that MAC every time they are drawn. Content
 * views register holders by MAC in a shared map: expand starts one holder listening and collapses
 * every other row, collapse stops a holder, and rebuild stops and drops all of them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.GatewayState;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.nhaarman.listviewanimations.itemmanipulation.expandablelistitem.ExpandableListItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GatewayListAdapter extends ExpandableListItemAdapter {
    /**
     * Row record with only the row kind and a MAC; gateway or peripheral details are re-read from
     * the device manager on every draw, so a MAC that no longer resolves yields a placeholder view
     * rather than stale data.
     */
    class ListItem {
        String macAddress;
        ItemType type;

        ListItem(ItemType type, String macAddress) {
            this.macAddress = macAddress;
            this.type = type;
        }
    }

    /**
     * Rows in display order; an index here is the list position used by every view and
     * expand/collapse method.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private IDeviceManager deviceManager;
    private Activity activity;
    /**
     * Keyed by MAC, so expand and collapse can find the holder that getContentView last created
     * for a row; a later content view for the same MAC replaces the entry.
     */
    private Map<String, ExpandableHolder> holders = new HashMap<>();
    /**
     * May be null, in which case rebuild leaves the list empty.
     */
    private CopiedRegionInfo devices;

    @Override
    public Object getItem(int position) {
        // Delegates to getItemAt, so an out-of-range position yields the first row instead of
        // throwing.
        return getItemAt(position);
    }

    public GatewayListAdapter(Activity activity, CopiedRegionInfo devices) {
        super(activity);
        this.activity = activity;
        this.devices = devices;
        // Must be assigned before rebuild, which queries the device manager for every gateway and
        // peripheral.
        deviceManager = SmartHomeHolder.getDeviceManager();
        rebuild();
    }

    /**
     * Stops every registered holder before clearing the map, so no listener from the previous row
     * set keeps running; a null or empty device list then leaves zero rows.
     */
    public void rebuild() {
        items.clear();
        for (ExpandableHolder holder : holders.values()) {
            holder.stopListening();
        }
        holders.clear();
        if (devices == null) {
            return;
        }
        if (devices.getDeviceList().size() == 0) {
            return;
        }
        // gateways
        List<DKGatewayInfo> gateways = resolveGateways(devices.getDeviceList());
        for (DKGatewayInfo gateway : gateways) {
            boolean isStandalone = false;
            String thisMacAddress = gateway.getMacAddress();
            // Only a virtual gateway can be standalone, judged by the type of the peripheral that
            // shares the gateway's MAC.
            if (gateway.isVirtualGateway()) {
                DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(thisMacAddress);
                List<DKPeripheralType> visibleTypes = PeripheralResources.INSTANCE.getVisibleTypes();
                DKPeripheralType type = peripheral.getPeripheralType();
                isStandalone = !visibleTypes.contains(type);
            }
            // A standalone gateway becomes one STANDALONE row and none of its peripherals are
            // listed.
            if (isStandalone) {
                items.add(new ListItem(ItemType.STANDALONE, thisMacAddress));
                continue;
            }
            items.add(new ListItem(ItemType.GATEWAY, thisMacAddress));
            List<DKPeripheralInfo> peripherals = getPeripheralsOfGateway(gateway.getGatewayId());
            // Index just below the gateway row; repeaters inserted here sit directly under the
            // gateway. Example: gateway at index 4 gives topPosition 5; repeater R1, plain P, then
            // repeater R2 end up ordered R2, R1, P, so repeaters appear in reverse of their sorted
            // order.
            int topPosition = items.size();
            if (peripherals == null || peripherals.size() <= 0) {
                continue;
            }
            for (DKPeripheralInfo peripheral : peripherals) {
                // The gateway's own peripheral shares its MAC and is already shown by the gateway
                // row, so it is skipped.
                if (peripheral.getMacAddress().equals(gateway.getMacAddress())) {
                    continue;
                }
                boolean repeater = peripheral.getPeripheralType() == DKPeripheralType.BLE_REPEATER;
                if (repeater) {
                    items.add(topPosition, new ListItem(ItemType.PERIPHERAL, peripheral.getMacAddress()));
                } else {
                    items.add(new ListItem(ItemType.PERIPHERAL, peripheral.getMacAddress()));
                }
            }
        }
    }

    /**
     * A null list from the device manager becomes an empty list, and a single peripheral is
     * returned as is. Otherwise the list is sorted by name and then collected type by type in the
     * order of getSupportedTypes, so names stay sorted within each type. Null entries and
     * peripherals whose type is not in that list never reach the result.
     */
    private List<DKPeripheralInfo> getPeripheralsOfGateway(int gatewayId) {
        List<DKPeripheralInfo> peripherals = deviceManager.getPeripheralListByGatewayId(gatewayId);
        if (peripherals == null) {
            return new ArrayList<>();
        }
        if (peripherals.size() == 1) {
            return peripherals;
        }
        List<DKPeripheralInfo> result = new ArrayList<>();
        Collections.sort(peripherals, SortOrders.peripheralNameOrder);
        // sort by type
        List<DKPeripheralType> types = PeripheralResources.INSTANCE.getSupportedTypes();
        for (DKPeripheralType type : types) {
            // only peripherals joined this gateway
            for (Iterator<DKPeripheralInfo> iterator = peripherals.iterator(); iterator.hasNext(); ) {
                DKPeripheralInfo peripheral = iterator.next();
                if (peripheral == null) {
                    continue;
                }
                if (peripheral.getPeripheralType() == type) {
                    result.add(peripheral);
                    // Removing the match from the fetched list means each peripheral is added to
                    // the result at most once.
                    iterator.remove();
                }
            }
        }
        return result;
    }

    /**
     * MACs that do not resolve to a gateway are skipped, and a single gateway is returned
     * unsorted. Otherwise gateways are sorted by name and then grouped by the supported-type
     * order, using the type of the peripheral at the gateway's own MAC. A gateway whose type is
     * not in the supported list is left out of the result.
     */
    private List<DKGatewayInfo> resolveGateways(List<String> gatewayIds) {
        List<DKGatewayInfo> gateways = new ArrayList<>();
        for (String macAddress : gatewayIds) {
            DKGatewayInfo gateway = deviceManager.getGatewayByMacAddress(macAddress);
            if (gateway == null) {
                continue;
            }
            gateways.add(gateway);
        }
        if (gateways.size() == 1) {
            return gateways;
        }
        List<DKGatewayInfo> result = new ArrayList<>();
        Collections.sort(gateways, SortOrders.gatewayNameOrder);
        // sort by type
        List<DKPeripheralType> types = PeripheralResources.INSTANCE.getSupportedTypes();
        for (DKPeripheralType type : types) {
            for (Iterator<DKGatewayInfo> iterator = gateways.iterator(); iterator.hasNext(); ) {
                DKGatewayInfo gateway = iterator.next();
                if (gateway == null) {
                    continue;
                }
                DKPeripheralInfo center = deviceManager.getPeripheralByMacAddress(gateway.getMacAddress());
                // a gateway without a peripheral of its own counts as a gateway peripheral
                DKPeripheralType centerType = center == null
                        ? DKPeripheralType.GATEWAY_PERIPHERAL : center.getPeripheralType();
                // Example: with supported types [A, B], a gateway whose own peripheral is B is
                // added during the second pass, after all A gateways.
                if (type != centerType) {
                    continue;
                }
                result.add(gateway);
                iterator.remove();
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Clamps an out-of-range position to 0; with no rows, get(0) throws IndexOutOfBoundsException,
     * so callers need at least one row.
     */
    public ListItem getItemAt(int position) {
        if (position < 0 || position >= getCount()) {
            position = 0;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // ListItem does not override hashCode, so the id follows the row object: it holds while
        // the items list is unchanged and differs after rebuild, which creates new ListItem
        // objects.
        return getItemAt(position).hashCode();
    }

    @Override
    public View getTitleView(int position, View view, ViewGroup parent) {
        ListItem item = getItemAt(position);
        // Standalone rows use the gateway title, looked up by the row's MAC as a gateway; null is
        // returned only for an unmatched type.
        switch (item.type) {
            case GATEWAY:
                return buildGatewayTitle(position, view, parent);
            case PERIPHERAL:
                return buildPeripheralTitle(position, view, parent);
            case STANDALONE:
                return buildGatewayTitle(position, view, parent);
        }
        return null;
    }

    @Override
    public View getContentView(int position, final View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ListItem item = getItemAt(position);
        String macAddress = item.macAddress;
        View result = view;
        switch (item.type) {
            case GATEWAY: {
                result = inflater.inflate(R.layout.gateway_control_panel, null);
                DKGatewayInfo gateway = deviceManager.getGatewayByMacAddress(macAddress);
                if (gateway == null) {
                    return result;
                }
                GatewayActions gatewayActions = new GatewayActions(activity, result);
                // The gateway holder gets its data through bind after construction, while the
                // peripheral and standalone holders take it in their constructors.
                gatewayActions.bind(gateway, devices);
                holders.put(macAddress, gatewayActions);
                break;
            }
            case PERIPHERAL: {
                result = inflater.inflate(R.layout.peripheral_control_panel, null);
                DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(macAddress);
                if (peripheral == null) {
                    return result;
                }
                // A peripheral row's panel needs the gateway it is grouped under, found through
                // its group gateway id.
                int gatewayid = peripheral.getGroupGatewayId();
                DKGatewayInfo gateway = deviceManager.getGatewayById(gatewayid);
                if (gateway == null) {
                    return result;
                }
                ExpandableHolder actions = new PeripheralActions(activity, result, gateway, devices, peripheral);
                holders.put(macAddress, actions);
                break;
            }
            case STANDALONE: {
                result = inflater.inflate(R.layout.gateway_control_panel, null);
                // For a standalone row the MAC is resolved as a peripheral, and the panel is built
                // from that peripheral and its group gateway.
                DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(macAddress);
                if (peripheral == null) {
                    return result;
                }
                int gatewayid = peripheral.getGroupGatewayId();
                DKGatewayInfo gateway = deviceManager.getGatewayById(gatewayid);
                if (gateway == null) {
                    return result;
                }
                ExpandableHolder actions = new GatewayControlPanel(activity, result, gateway, devices, peripheral);
                holders.put(macAddress, actions);
                break;
            }
        }
        return result;
    }

    /**
     * Inflates a fresh gateway title on every call. If the row's gateway is gone, a refresh event
     * is posted and the empty layout is returned.
     */
    private View buildGatewayTitle(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View result = inflater.inflate(R.layout.gateway_icon, null);
        String macAddress = getItemAt(position).macAddress;
        DKGatewayInfo gateway = deviceManager.getGatewayByMacAddress(macAddress);
        if (gateway == null) {
            EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.JUST_REFRESH_PERIPHERAL));
            return result;
        }
        ImageView icon = ViewCache.findViewCached(result, R.id.gateway_icon);
        TextView name = ViewCache.findViewCached(result, R.id.gateway_device_name);
        GatewayState gatewayState = gateway.getGatewayState();

        // shown as offline when not connected or logged in offline
        if (!BleLocationStateProvider.INSTANCE.isConnectionReady() || HomeUtils.INSTANCE.isOfflineLogin()) {
            gatewayState = GatewayState.OFFLINE;
        }

        // Virtual gateways set the state icon and then the icon of the peripheral at the same MAC;
        // that peripheral is read without a null check on this path.
        if (gateway.isVirtualGateway()) {
            DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(macAddress);
            // States other than READY, OFFLINE and FIRMWARE_UPDATE leave the state icon as the
            // layout provides it.
            switch (gatewayState) {
                case READY:
                    icon.setImageResource(R.drawable.ic_gateway_ready);
                    break;
                case OFFLINE:
                    icon.setImageResource(R.drawable.ic_gateway_offline);
                    break;
                case FIRMWARE_UPDATE:
                    icon.setImageResource(R.drawable.ic_gateway_firmware_update);
                    break;
            }
            // The same variable is reused for the second image view, which shows the gateway's
            // peripheral type.
            icon = ViewCache.findViewCached(result, R.id.gateway_peripheral_icon);

            // Peripheral types not listed here keep the layout's default peripheral icon.
            switch (peripheral.getPeripheralType()) {
                case IR_REMOTE:
                    icon.setImageResource(R.drawable.ic_irremote_drafting);
                    break;
                case ALARM_CENTRAL:
                case ALARM_LITE:
                    icon.setImageResource(R.drawable.vd_alarm_central);
                    break;
                case AIR_DETECTOR:
                    icon.setImageResource(R.drawable.ic_airdetector_drafting);
                    break;
                case IP_CAM:
                    icon.setImageResource(R.drawable.ic_ipcam);
                    break;
                case TAISEIA_AIR_CON:
                    icon.setImageResource(R.drawable.ic_taiseia_air_conditioner);
                    break;
                case TAISEIA_DEHUMIDIFIER:
                    icon.setImageResource(R.drawable.ic_taiseia_dehumidifier);
                    break;
            }
            name.setText(gateway.getName());
            return result;
        }
        switch (gatewayState) {
            case READY:
                icon.setImageResource(R.drawable.ic_gateway_ready);
                break;
            case OFFLINE:
                icon.setImageResource(R.drawable.ic_gateway_offline);
                break;
            case FIRMWARE_UPDATE:
                icon.setImageResource(R.drawable.ic_gateway_firmware_update);
                break;
        }
        // For a non-virtual gateway the matching peripheral may be absent; then only the state
        // icon and the name are set.
        DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(macAddress);
        if (peripheral != null) {
            icon = ViewCache.findViewCached(result, R.id.gateway_peripheral_icon);

            switch (peripheral.getPeripheralType()) {
                case IR_REMOTE:
                    icon.setImageResource(R.drawable.ic_irremote_drafting);
                    break;
                case ALARM_CENTRAL:
                case ALARM_LITE:
                    icon.setImageResource(R.drawable.vd_alarm_central);
                    break;
                case AIR_DETECTOR:
                    icon.setImageResource(R.drawable.ic_airdetector_drafting);
                    break;
                case IP_CAM:
                    icon.setImageResource(R.drawable.ic_ipcam);
                    break;
                case TAISEIA_AIR_CON:
                    icon.setImageResource(R.drawable.ic_taiseia_air_conditioner);
                    break;
                case TAISEIA_DEHUMIDIFIER:
                    icon.setImageResource(R.drawable.ic_taiseia_dehumidifier);
                    break;
            }
        }
        name.setText(gateway.getName());
        return result;
    }

    /**
     * Inflates a fresh peripheral title. If the peripheral or its group gateway no longer
     * resolves, a refresh event is posted and the empty layout is returned.
     */
    private View buildPeripheralTitle(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View result = inflater.inflate(R.layout.peripheral_icon, null);
        String macAddress = getItemAt(position).macAddress;
        DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(macAddress);
        if (peripheral == null) {
            EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.JUST_REFRESH_PERIPHERAL));
            return result;
        }
        int gatewayid = peripheral.getGroupGatewayId();
        DKGatewayInfo gateway = deviceManager.getGatewayById(gatewayid);
        if (gateway == null) {
            EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.JUST_REFRESH_PERIPHERAL));
            return result;
        }
        ImageView icon = ViewCache.findViewCached(result, R.id.peripheral_signal_strength);
        // Peripherals created from BLE, while BLE is ready, show scan strength; every other case
        // goes through the gateway's state and the peripheral's own signal strength.
        if (peripheral.isGeneratedFromBle() && BleLocationStateProvider.INSTANCE.isBleReady()) {
            /** show the ble signal strength */
            switch (peripheral.getSignalStrengthOfScanning()) {
                case NONE:
                    icon.setImageResource(R.drawable.ic_gateway_offline);
                    break;
                case VERY_WEAK:
                case WEAK:
                    icon.setImageResource(R.drawable.ic_gateway_medium);
                    break;
                case NORMAL:
                case STRONG:
                case VERY_STRONG:
                    icon.setImageResource(R.drawable.ic_gateway_high);
                    break;
            }
        } else {
            /** show the wifi signal strength */
            GatewayState gatewayState = gateway.getGatewayState();

            // Only connection readiness forces OFFLINE here; unlike the gateway title, offline
            // login is not checked.
            if (!BleLocationStateProvider.INSTANCE.isConnectionReady()) {
                gatewayState = GatewayState.OFFLINE;
            }

            if (!gatewayState.equals(GatewayState.READY)) {
                icon.setImageResource(R.drawable.ic_gateway_offline);
            } else {
                // set peripheral signal strength
                switch (peripheral.getSignalStrength()) {
                    case NONE:
                        icon.setImageResource(R.drawable.ic_gateway_offline);
                        break;
                    case VERY_WEAK:
                    case WEAK:
                        icon.setImageResource(R.drawable.ic_gateway_firmware_update);
                        break;
                    case NORMAL:
                    case STRONG:
                    case VERY_STRONG:
                        icon.setImageResource(R.drawable.ic_gateway_ready);
                        break;
                }
            }
        }

        // set peripheral image
        icon = ViewCache.findViewCached(result, R.id.peripheral_icon);
        // will set default image

        int drawable = R.drawable.ic_power_plug;

        switch (peripheral.getPeripheralType()) {
            case LIGHT_BULB:
            case RGB_LIGHT:
                drawable = R.drawable.ic_light;
                break;
            case ALARM_REMOTE_KEY:
                drawable = R.drawable.ic_remote_key;
                break;
            case POWER_PLUG:
                if (PeripheralTypes.hasAltIcons()) {
                    drawable = R.drawable.ic_power_switch;
                }
                break;
            case SMOKE_DETECTOR:
                drawable = R.drawable.ic_smoke_detector;
                break;
            case HOME_DOOR:
                drawable = R.drawable.ic_home_door;
                break;
            case DOOR_LOCK:
                drawable = R.drawable.ic_door_lock;
                break;
            case THERMOSTAT:
                drawable = R.drawable.ic_thermostat;
                break;
            case INLET_SWITCH:
                drawable = R.drawable.ic_inlet_switch;
                break;
            case SIREN:
                drawable = R.drawable.ic_siren;
                break;
            case WEATHER:
                drawable = R.drawable.ic_weather;
                break;
            case SHOCK_DETECTOR:
                drawable = R.drawable.ic_shock_detector;
                break;
            case MOTION_SENSOR:
                drawable = R.drawable.ic_rcuh3z_drafting;
                break;
            case POWER_SOCKET:
                drawable = R.drawable.ic_power_socket;
                break;
            case BLE_REPEATER:
                drawable = R.drawable.ic_repeater;
                break;
            case LED_ADAPTER:
                drawable = R.drawable.ic_led_adapter;
                break;
            case RGB_LIGHT_STRIP:
                drawable = R.drawable.ic_rgb_light_strip;
                break;
            default:
                drawable = 0;
                break;
        }

        // A drawable of 0 clears the image for peripheral types with no icon.
        icon.setImageResource(drawable);
        TextView name = ViewCache.findViewCached(result, R.id.peripheral_device_name);
        name.setText(peripheral.getPeripheralName());
        return result;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from getItemId, which is tied to the row objects that rebuild creates.
        return true;
    }

    @Override
    public void expand(int position) {
        // Collapsing every other row keeps at most one row open. Each of those rows gets
        // stopListening even if it was not open.
        super.expand(position);
        for (int i = 0; i < getCount(); ++i) {
            if (i == position) {
                continue;
            }
            collapse(i);
        }
        // The holder is found by the expanded row's MAC; if no content view has registered one
        // yet, nothing starts listening.
        ListItem item = getItemAt(position);
        String macAddress = item.macAddress;
        ExpandableHolder holder = holders.get(macAddress);
        if (holder != null) {
            holder.startListening();
        }
    }

    @Override
    public void collapse(int position) {
        // Also called by expand for every row but the expanded one, so holders of rows that were
        // never open are stopped as well.
        super.collapse(position);
        ListItem item = getItemAt(position);
        String macAddress = item.macAddress;
        ExpandableHolder holder = holders.get(macAddress);
        if (holder != null) {
            holder.stopListening();
        }
    }
}
