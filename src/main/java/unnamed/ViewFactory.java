/*
 * Maps a layout resource ID to its data-binding class and returns the binding for a given root
 * view, or null for any layout it does not know. Some layouts are bound to the existing root with
 * bind, while others go through inflate, and both are passed the same binding component.
 */
package unnamed;

import android.view.View;

class ViewFactory {
    static final int ITEM_COUNT = 18;

    public ViewFactory() {

    }

    /**
     * The switch is the registry: a new bindable layout needs its own case here, or callers
     * receive null.
     */
    public ViewDataBinding createWidget(DataBindingComponent bindingComponent, View root, int layoutId) {
        switch (layoutId) {
            case R.layout.fragment_alarm_central_setting:
                return AlarmCentralSettingBinding.bind(root, bindingComponent);
            case R.layout.fragment_alarm_central_siren_setting:
                return AlarmCentralSirenSettingBinding.bind(root, bindingComponent);
            case R.layout.alarm_central_siren_add_device_list_item:
                return AlarmCentralSirenAddDeviceListItemBinding.bind(root, bindingComponent);
            case R.layout.alarm_condition:
                return AlarmConditionBinding.inflate(root, bindingComponent);
            case R.layout.alarm_delay:
                return AlarmDelayBinding.inflate(root, bindingComponent);
            case R.layout.my_detail_device:
                // The my_detail_device layout is served by AlarmModeBinding.
                return AlarmModeBinding.inflate(root, bindingComponent);
            case R.layout.central_list_item:
                return CentralListItemBinding.bind(root, bindingComponent);
            case R.layout.devices_list_item:
                return DevicesListItemBinding.inflate(root, bindingComponent);
            case R.layout.alarm_central_unbind_device_setting:
                return DeviceSettingBinding.bind(root, bindingComponent);
            case R.layout.emergency_phone_list_item:
                return EmergencyPhoneListItemBinding.inflate(root, bindingComponent);
            case R.layout.remote_key_add_device_item:
                return RemoteKeyAddDeviceItemBinding.inflate(root, bindingComponent);
            case R.layout.fragment_remote_key_setting:
                return RemoteKeySettingBinding.inflate(root, bindingComponent);
            case R.layout.triggered_device:
                return TriggeredDeviceBinding.bind(root, bindingComponent);
            case R.layout.unbind_device:
                return UnbindDeviceBinding.bind(root, bindingComponent);
            case R.layout.white_list_add_device_item:
                return WhiteListAddDeviceItemBinding.inflate(root, bindingComponent);
            case R.layout.zone_add_device:
                return ZoneAddDeviceBinding.bind(root, bindingComponent);
            case R.layout.zone_setting:
                return ZoneSettingBinding.bind(root, bindingComponent);
            default:
                return null;
        }
    }

    /**
     * Layouts with several roots are not handled; this overload returns null for every ID.
     */
    ViewDataBinding createWidget(DataBindingComponent bindingComponent, View[] roots, int layoutId) {
        return null;
    }
}
