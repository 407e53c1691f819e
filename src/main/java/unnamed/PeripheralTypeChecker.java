/*
 * Decides which peripheral types the group control panel handles, and reads one peripheral's on or
 * off state and the icon to show for it. Each state query first swaps the caller's peripheral for
 * the device manager's copy with the same id, so answers come from the latest status the SDK
 * holds. isPoweredOn reads the type's status object for most types, but the air conditioner and
 * the dehumidifier states come from SmartHomeAPI. getStatusIcon builds on isPoweredOn, and
 * isSelectable adds reachability through PeripheralManager's gateway check.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.PowerSocketStatus;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKInletSwitchStatusInfo;
import com.velrobex.smarthomesdk.info.DKLEDAdapterStatusInfo;
import com.velrobex.smarthomesdk.info.DKLightBulbStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPowerPlugStatusInfo;
import com.velrobex.smarthomesdk.info.DKPowerSocketStatusInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStatusInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStripStatusInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACCurrentState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.PowerState;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierCurrentState;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.PowerControl;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.EnumSet;

/**
 * Which peripheral types group management can switch as a group, and the power state of one
 * peripheral of those types, read from its latest status in the SDK.
 */
public enum PeripheralTypeChecker {
    INSTANCE;

    /** The types the group control panel switches (PeripheralControlBinder binds these). */
    private static final EnumSet<DKPeripheralType> GROUP_CONTROL_TYPES = EnumSet.of(
            DKPeripheralType.POWER_PLUG,
            DKPeripheralType.LIGHT_BULB,
            DKPeripheralType.INLET_SWITCH,
            DKPeripheralType.POWER_SOCKET,
            DKPeripheralType.LED_ADAPTER,
            DKPeripheralType.RGB_LIGHT,
            DKPeripheralType.TAISEIA_AIR_CON,
            DKPeripheralType.RGB_LIGHT_STRIP,
            DKPeripheralType.TAISEIA_DEHUMIDIFIER);

    /**
     * A null type is never supported; otherwise membership in the nine-type set decides.
     */
    public boolean isGroupControlSupported(DKPeripheralType type) {
        return type != null && GROUP_CONTROL_TYPES.contains(type);
    }

    /** Groups of these types show power state and selection while not being edited. */
    public boolean canEditGroups(DKPeripheralType type) {
        return isGroupControlSupported(type);
    }

    /** A peripheral can be picked for a group command only while it is reachable. */
    public boolean isSelectable(DKPeripheralInfo peripheral, SmartHomeAPI smartHomeApi, IDeviceManager deviceManager) {
        // The id lookup may find nothing, in which case the passed peripheral itself is judged;
        // null comes back only when the caller passed null.
        DKPeripheralInfo fresh = latest(peripheral, deviceManager);
        if (fresh == null) {
            return false;
        }
        // Peripherals generated from BLE skip the signal check, so one with no signal stays
        // selectable when its gateway check passes.
        if (!fresh.isGeneratedFromBle() && fresh.getSignalStrength() == DKPeripheralSignalStrength.NONE) {
            return false;
        }
        // The gateway is looked up by the peripheral's group gateway id, and PeripheralManager
        // gets both the gateway and the peripheral.
        return PeripheralManager.INSTANCE.isGatewayConnected(deviceManager.getGatewayById(fresh.getGroupGatewayId()), fresh);
    }

    /**
     * True only when the latest status says on; a null peripheral, a status of the wrong class, a
     * missing status or a type outside the listed cases gives false.
     */
    public boolean isPoweredOn(DKPeripheralInfo peripheral, SmartHomeAPI smartHomeApi, IDeviceManager deviceManager) {
        DKPeripheralInfo fresh = latest(peripheral, deviceManager);
        if (fresh == null) {
            return false;
        }
        // Each case checks the status class before casting, so a status that is null or of another
        // class yields off rather than a ClassCastException.
        DKBaseStatus status = fresh.getCurrentStatus();
        switch (fresh.getPeripheralType()) {
            case POWER_PLUG:
                return status instanceof DKPowerPlugStatusInfo && ((DKPowerPlugStatusInfo) status).isPowerOn();
            case LIGHT_BULB:
                // A bulb counts as on from any illumination above zero, e.g. 1 is on and 0 is off.
                return status instanceof DKLightBulbStatusInfo && ((DKLightBulbStatusInfo) status).getIllumination() > 0;
            case INLET_SWITCH:
                return status instanceof DKInletSwitchStatusInfo && ((DKInletSwitchStatusInfo) status).isSwitchOn();
            case POWER_SOCKET:
                // A socket is on when at least one outlet is powered, whether or not it is in use;
                // with outlets OFF and POWER_ON_AND_NOT_USE the loop returns true at the second.
                if (status instanceof DKPowerSocketStatusInfo && ((DKPowerSocketStatusInfo) status).getStatusList() != null) {
                    for (PowerSocketStatus outlet : ((DKPowerSocketStatusInfo) status).getStatusList()) {
                        if (outlet == PowerSocketStatus.POWER_ON_AND_IN_USE || outlet == PowerSocketStatus.POWER_ON_AND_NOT_USE) {
                            return true;
                        }
                    }
                }
                return false;
            case LED_ADAPTER:
                return status instanceof DKLEDAdapterStatusInfo && ((DKLEDAdapterStatusInfo) status).isSwitchOn();
            case RGB_LIGHT:
                return status instanceof DKRGBLightStatusInfo && ((DKRGBLightStatusInfo) status).isSwitchOn();
            case RGB_LIGHT_STRIP:
                return status instanceof DKRGBLightStripStatusInfo && ((DKRGBLightStripStatusInfo) status).isSwitchOn();
            case TAISEIA_AIR_CON: {
                // Air conditioners and dehumidifiers are read from SmartHomeAPI by peripheral id
                // instead of from getCurrentStatus; no state there means off.
                DKTaiSEIAACCurrentState state = smartHomeApi.getTaiSEIAACCurrentState(fresh.getPeripheralId());
                return state != null && state.getPowerState() == PowerState.ON;
            }
            case TAISEIA_DEHUMIDIFIER: {
                DKTaiSEIADehumidifierCurrentState state = smartHomeApi.getTaiSEIADehumidifierCurrentState(fresh.getPeripheralId());
                return state != null && state.getPowerControl() == PowerControl.ON;
            }
            default:
                return false;
        }
    }

    /** The type's on or off status icon, as the group control panel shows it. */
    public int getStatusIcon(DKPeripheralInfo peripheral, SmartHomeAPI smartHomeApi, IDeviceManager deviceManager) {
        boolean on = isPoweredOn(peripheral, smartHomeApi, deviceManager);
        // The icon follows the type of the peripheral as passed, while the on state comes from the
        // refreshed copy.
        DKPeripheralType type = peripheral == null ? null : peripheral.getPeripheralType();
        if (type == null) {
            // A null peripheral or type falls back to the plug's off icon.
            return R.drawable.ic_plug_status_off;
        }
        switch (type) {
            case LIGHT_BULB:
            case RGB_LIGHT:
                return on ? R.drawable.ic_light_status_on : R.drawable.ic_light_status_off;
            case INLET_SWITCH:
                return on ? R.drawable.ic_switch_status_on : R.drawable.ic_switch_status_off;
            case POWER_SOCKET:
                return on ? R.drawable.ic_socket_status_on : R.drawable.ic_socket_status_off;
            case LED_ADAPTER:
                return on ? R.drawable.ic_led_status_on : R.drawable.ic_led_status_off;
            case TAISEIA_AIR_CON:
                return on ? R.drawable.ic_aircon_status_on : R.drawable.ic_aircon_status_off;
            case RGB_LIGHT_STRIP:
                return on ? R.drawable.ic_strip_status_on : R.drawable.ic_strip_status_off;
            case TAISEIA_DEHUMIDIFIER:
                return on ? R.drawable.ic_deh_status_on : R.drawable.ic_deh_status_off;
            // Power plugs and any other type share the plug icons.
            case POWER_PLUG:
            default:
                return on ? R.drawable.ic_plug_status_on : R.drawable.ic_plug_status_off;
        }
    }

    /**
     * Returns null only for a null peripheral; with no device manager or an unknown id the
     * argument itself is used.
     */
    private static DKPeripheralInfo latest(DKPeripheralInfo peripheral, IDeviceManager deviceManager) {
        if (peripheral == null) {
            return null;
        }
        DKPeripheralInfo fresh = deviceManager == null ? null : deviceManager.getPeripheralById(peripheral.getPeripheralId());
        return fresh == null ? peripheral : fresh;
    }
}
