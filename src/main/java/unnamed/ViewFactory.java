package unnamed;

import android.view.View;

/**
 * Maps a layout id to its binding. Adding a layout requires a matching case here.
 */
class ViewFactory {
    static final int ITEM_COUNT = 18;

    public ViewFactory() {

    }

    public ba createWidget(at bindingComponent, View root, int layoutId) {
        switch (layoutId) {
            case R.layout.alarm_central_setting:
                return AlarmCentralSettingBinding.bind(root, bindingComponent);
            case R.layout.alarm_central_siren_setting:
                return AlarmCentralSirenSettingBinding.bind(root, bindingComponent);
            case R.layout.alarm_central_siren_add_device_list_item:
                return AlarmCentralSirenAddDeviceListItemBinding.bind(root, bindingComponent);
            case R.layout.alarm_condition:
                return AlarmConditionBinding.bind(root, bindingComponent);
            case R.layout.alarm_delay:
                return AlarmDelayBinding.bind(root, bindingComponent);
            case R.layout.alarm_mode:
                return AlarmModeBinding.bind(root, bindingComponent);
            case R.layout.central_list_item:
                return CentralListItemBinding.bind(root, bindingComponent);
            case R.layout.devices_list_item:
                return DevicesListItemBinding.bind(root, bindingComponent);
            case R.layout.device_setting:
                return DeviceSettingBinding.bind(root, bindingComponent);
            case R.layout.emergency_phone_list_item:
                return EmergencyPhoneListItemBinding.bind(root, bindingComponent);
            case R.layout.remote_key_add_device_item:
                return RemoteKeyAddDeviceItemBinding.bind(root, bindingComponent);
            case R.layout.remote_key_setting:
                return RemoteKeySettingBinding.bind(root, bindingComponent);
            case R.layout.triggered_device:
                return TriggeredDeviceBinding.bind(root, bindingComponent);
            case R.layout.unbind_device:
                return UnbindDeviceBinding.bind(root, bindingComponent);
            case R.layout.white_list_add_device_item:
                return WhiteListAddDeviceItemBinding.bind(root, bindingComponent);
            case R.layout.zone_add_device:
                return ZoneAddDeviceBinding.bind(root, bindingComponent);
            case R.layout.zone_setting:
                return ZoneSettingBinding.bind(root, bindingComponent);
            default:
                // An unlisted layout id gives null, so callers must handle a missing binding.
                return null;
        }
    }

    ba createWidget(at bindingComponent, View[] roots, int layoutId) {
        // The multi-root overload always returns null.
        return null;
    }
}
