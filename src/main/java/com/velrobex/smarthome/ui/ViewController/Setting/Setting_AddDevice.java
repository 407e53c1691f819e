/*
 * Shows a cover-flow picker of device types and, when Next is tapped, checks the prerequisites for
 * the chosen type and opens the matching add flow. onResume builds a fresh PeripheralAdapter sized
 * to the display. It also installs a selection listener that records peripheralType, fills the
 * labels and dims or highlights the controls. next() then reads that shared peripheralType and
 * itemSelected state. Types paired through a gateway go through the gateway checks, the device
 * limit and region-aware instruction screens, while gateway and standalone types go to screens
 * chosen by the Bluetooth and location state. Dimming is only visual, and next() repeats its own
 * checks whatever the alpha.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.ui.Exceptions.AlarmSystemNotExistException;
import com.velrobex.smarthome.ui.Exceptions.GatewayNotExistException;
import com.velrobex.smarthome.ui.Exceptions.MacAddressListEmptyException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.MainActivity;
import com.velrobex.smarthome.ui.R;
import com.velrobex.smarthome.ui.UIUtility.FancyCoverFlow.FancyCoverFlow;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.GatewayState;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;

import java.util.List;

import unnamed.PeripheralTypes;
import unnamed.ScreenNavigator;
import unnamed.ScreenNavigator.Screen;
import unnamed.ScreenNavigator.TransitionType;
import unnamed.AddGatewayProcessManager;
import unnamed.StandAloneManager;
import unnamed.PeripheralManager;
import unnamed.PeripheralManager.ConnectionState;
import unnamed.PeripheralResources;
import unnamed.RegionManager;
import unnamed.SmartHomeHolder;
import unnamed.AlertDialogHelper;
import unnamed.ExtraKeys;
import unnamed.BleLocationStateProvider;
import unnamed.HomeSettings;
import unnamed.PeripheralAdapter;
import unnamed.GuestPermissionManager;
import unnamed.AlarmSystemManager;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import unnamed.Logger;

/**
 * ViewController of Setting - AddDevice
 */
public class Setting_AddDevice extends LoadTrackingFragmentCompat {

    private static final String className = Setting_AddDevice.class.getName();

    private Unbinder unbinder;
    /**
     * Host activity stored in onAttach and used for alerts, the display size and the background
     * image; onCreateView casts it to MainActivity, so the fragment must be hosted by one.
     */
    private Activity activity;

    /**
     * Type of the cover-flow item last selected; written only by the selection listener in
     * onResume and read by next() and the navigate methods.
     */
    private DKPeripheralType peripheralType;


    /**
     * Becomes true on the first selection callback and is never reset, so next() does nothing
     * until the cover flow has reported an item.
     */
    private boolean itemSelected;

    @BindView(R.id.tvType)
    TextView tvType;

    @BindView(R.id.tvDescription)
    TextView tvDescription;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.fancyCoverFlow)
    FancyCoverFlow fancyCoverFlow;


    @BindView(R.id.mNext)
    TextView mNext;

    /**
     * Called through the debouncing click listener set up by the ViewBinding. Each branch returns
     * right after showing an alert, so one tap gives at most one alert or one navigation; types
     * not named in the switch do nothing.
     */
    @OnClick(R.id.mNext)
    public void next() {

        if (!itemSelected) {
            return;
        }
        Bundle bundle = new Bundle();
        // The type travels as its integer value so that the following screens can read it back
        // from the bundle.
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), peripheralType.getValue());

        switch (peripheralType) {
            case HOME_DOOR:
            case POWER_PLUG:
            case LIGHT_BULB:
            case SMOKE_DETECTOR:
            case SHOCK_DETECTOR:
            case INLET_SWITCH:
            case MOTION_SENSOR:
            case THERMOSTAT:
            case POWER_SOCKET:
            case DOOR_LOCK:
            case SIREN:
            case ALARM_REMOTE_KEY:
            case LED_ADAPTER:
            case RGB_LIGHT:
            case RGB_LIGHT_STRIP:
            case WEATHER:
                // Order matters here: gateway connection, Bluetooth and firmware alerts take
                // priority over the device-limit alert.
                if (checkGatewayPrerequisites()) return;
                if (checkPeripheralLimitReached()) return;

                navigateToAddPeripheral(bundle);
                break;
            // Only one repeater is allowed: if PeripheralManager already counts one, the limit
            // dialog is shown. Repeaters also skip checkPeripheralLimitReached.
            case BLE_REPEATER:
                if (hasBleRepeater()) {
                    showBleRepeaterLimitDialog();
                    return;
                }

                if (checkGatewayPrerequisites()) return;

                navigateToAddPeripheral(bundle);
                break;
            // Adding a gateway only needs Bluetooth and location to be enabled; it does not
            // require a gateway to exist already.
            case GATEWAY_PERIPHERAL:
                if (!BleLocationStateProvider.INSTANCE.isEnabled()) {
                    showGatewayMissingDialog();
                    return;
                }

                navigateToAddGateway();
                break;
            case ALARM_CENTRAL:
            case ALARM_LITE:
                // Alarm central and lite are refused without any alert when isAlarmSetupAllowed is
                // false; the picker already shows them dimmed in that case.
                if ( !isAlarmSetupAllowed()) {
                    return;
                }

                if (!BleLocationStateProvider.INSTANCE.isEnabled()) {
                    showGatewayMissingDialog();
                    return;
                }

                navigateToAddStandalone(bundle);
                break;
            case IR_REMOTE:
            case IP_CAM:
            case TAISEIA_AIR_CON:
            case TAISEIA_DEHUMIDIFIER:
            case AIR_DETECTOR:
                if (!BleLocationStateProvider.INSTANCE.isEnabled()) {
                    showGatewayMissingDialog();
                    return;
                }

                navigateToAddStandalone(bundle);
                break;
        }
    }

    /**
     * The message template receives two names, the alarm central name first and then the repeater
     * name.
     */
    private void showBleRepeaterLimitDialog() {
        String title = getString(R.string.ble_repeater_limit_title);
        String msg = String.format(getString(R.string.ble_repeater_limit_message),
                getString(R.string.peripheral_alarm_central_name),
                getString(R.string.peripheral_ble_repeater_name));

        AlertDialogHelper.showAlert(activity, title, msg);
    }

    /**
     * Returns true when adding a peripheral must not go on.
     */
    private boolean checkGatewayPrerequisites() {
        // check gateway status
        if (hasGatewayList()) {

            // Ble Repeater also need gateway prerequisites
            if (isGatewayDisconnected()) {
                showGatewayConnectDialog();
                return true;
            }

            if (!BleLocationStateProvider.INSTANCE.isEnabled()) {
                showGatewayMissingDialog();
                return true;
            }

            // The firmware check runs only in this branch. With two gateways where one is in
            // FIRMWARE_UPDATE, the attention alert blocks the add.
            if (!GuestPermissionManager.INSTANCE.canShareGuest()) {
                if (hasGatewayFirmwareUpdate()) {
                    AlertDialogHelper.showAlertResId(activity, R.string.alert_attention_title, R.string.gateway_firmware_updating);
                    return true;
                }
                return false;
            }
        }
        // Reached when no gateway is listed and also when guest sharing is allowed. So false comes
        // back only when a gateway exists and is connected, Bluetooth and location are enabled,
        // guest sharing is not allowed and no gateway is updating firmware.
        return true;
    }

    private boolean checkPeripheralLimitReached() {
        try {
        DKGatewayInfo info = AlarmSystemManager.INSTANCE.getAlarmGateway();


            List<?> peripheralInfoList = SmartHomeHolder.getDeviceManager().getPeripheralListByGatewayId(
                    info.getGatewayId());

        Logger.log("AMOUNT " + peripheralInfoList.size());
            // The list size minus one is compared to 20. A list of 21 entries (20 >= 20) blocks
            // the add unless a BLE repeater exists, while 20 entries (19) let it go on. With no
            // alarm system the exception below is swallowed and the add is allowed.
            if ((peripheralInfoList.size() - 1 >= 20) && !hasBleRepeater()) {
                AlertDialogHelper.showAlertMessageRes(activity, R.string.device_limit_reached);
                return true;
            }
        } catch (AlarmSystemNotExistException ignored) {
        }
        return false;
    }

    private void showGatewayConnectDialog() {
        // Central systems use the central gateway name, and other system types use the alarm
        // central name; the chosen name is inserted into the pair-first message.
        String gatewayTt = getString(HomeSettings.INSTANCE.getSystemType() == HomeSettings.SystemType.CENTRAL ? R.string.gateway_name_central : R.string.peripheral_alarm_central_name);

        String msg = String.format(getString(R.string.pair_gateway_first_message), gatewayTt);
        AlertDialogHelper.showAlert(activity, getString(R.string.pair_gateway_first_title), msg);
    }

    /**
     * Without a selected region, the user first picks one and the same bundle is carried along.
     * With a region, the type is validated and its first instruction screen opens.
     */
    private void navigateToAddPeripheral(Bundle bundle) {
        if (RegionManager.INSTANCE.isRegionSelected()) {
            // Current selected system region -> show proper instruction
            try {
                // Throws for a type with no resource entry; the catch then only logs, so no screen
                // opens.
                PeripheralResources.INSTANCE.checkPeripheralType(peripheralType);
                switch (peripheralType) {
                    case BLE_REPEATER:
                        ScreenNavigator.INSTANCE.showScreen(Screen.ADDPERIPHERAL_INSTRUCTION_BLE_REPEATER_1, bundle, TransitionType.SLIDE_IN_RIGHT);
                        break;
                    default:
                        ScreenNavigator.INSTANCE.showScreen(Screen.ADDPERIPHERAL_INSTRUCTION_1, bundle, TransitionType.SLIDE_IN_RIGHT);
                        break;
                }
            } catch (PeripheralInfoNotExistException e) {
                ErrorLogger.log(e);
            }

        } else {
            // Select system region
            ScreenNavigator.INSTANCE.showScreen(Screen.ADDPERIPHERAL_SELECT_REGION, bundle, TransitionType.SLIDE_IN_RIGHT);
        }
    }

    private void showGatewayMissingDialog() {
        AlertDialogHelper.showAlertResId(getActivity(), R.string.pair_gateway_first_title, R.string.gateway_missing_message);
    }

    // Standalone device add
    private void navigateToAddStandalone(Bundle bundle) {
        // The manager is prepared before any standalone screen is shown, whichever screen the
        // location state picks.
        StandAloneManager.INSTANCE.prepare();
        // Missing location, missing Bluetooth or both each lead to an enable screen first; only
        // ALL_OK reaches the device-specific screens.
        switch (BleLocationStateProvider.INSTANCE.getLocationState()) {
            case NO_LOCATION:
                ScreenNavigator.INSTANCE.showScreen(Screen.ADDSTANDALONE_ENABLE_LOCATION, bundle, TransitionType.SLIDE_IN_RIGHT);
                break;
            case NO_BLE:
                ScreenNavigator.INSTANCE.showScreen(Screen.ADDSTANDALONE_ENABLE_BLE, bundle, TransitionType.SLIDE_IN_RIGHT);
                break;
            case NO_BOTH:
                ScreenNavigator.INSTANCE.showScreen(Screen.ADDSTANDALONE_ENABLE_LOCATION_BLE, bundle, TransitionType.SLIDE_IN_RIGHT);
                break;
            case ALL_OK:
                // Air detector and alarm types start with the push-button screen, and IR remote,
                // IP camera and the two TAISEIA types start with the location-indicate screen. Any
                // other type leaves without navigating.
                if (peripheralType.equals(DKPeripheralType.AIR_DETECTOR) ||
                        peripheralType.equals(DKPeripheralType.ALARM_CENTRAL) ||
                        peripheralType.equals(DKPeripheralType.ALARM_LITE)) {
                    ScreenNavigator.INSTANCE.showScreen(Screen.ADDSTANDALONE_PUSH_BUTTON, bundle, TransitionType.SLIDE_IN_RIGHT);
                } else if (peripheralType == DKPeripheralType.IR_REMOTE || peripheralType == DKPeripheralType.IP_CAM || peripheralType == DKPeripheralType.TAISEIA_AIR_CON || peripheralType == DKPeripheralType.TAISEIA_DEHUMIDIFIER) {
                    ScreenNavigator.INSTANCE.showScreen(Screen.ADDSTANDALONE_LOCATION_INDICATE, bundle, TransitionType.SLIDE_IN_RIGHT);
                }
                break;
        }
    }

    /**
     * Navigate to proper gateway add
     */
    private void navigateToAddGateway() {
        // Gateway screens receive a null bundle, so no peripheral type is passed on; the process
        // manager is prepared before the screen is chosen.
        AddGatewayProcessManager.INSTANCE.prepare();
        switch (BleLocationStateProvider.INSTANCE.getLocationState()) {
            case NO_LOCATION:
                ScreenNavigator.INSTANCE.showScreen(Screen.ADDGATEWAY_ENABLE_LOCATION, null, TransitionType.SLIDE_IN_RIGHT);
                break;
            case NO_BLE:
                ScreenNavigator.INSTANCE.showScreen(Screen.ADDGATEWAY_ENABLE_BLE, null, TransitionType.SLIDE_IN_RIGHT);
                break;
            case NO_BOTH:
                ScreenNavigator.INSTANCE.showScreen(Screen.ADDGATEWAY_ENABLE_LOCATION_BLE, null, TransitionType.SLIDE_IN_RIGHT);
                break;
            case ALL_OK:
                ScreenNavigator.INSTANCE.showScreen(Screen.ADDGATEWAY_LOCATION_INDICATE, null, TransitionType.SLIDE_IN_RIGHT);
                break;
        }

    }

    // Logic if the item is selected and displayed
    public static boolean isAlarmSetupAllowed() {
        // True when the product has no alarm-system support, or when it does but no alarm central
        // has been added yet. Shared by next() and the selection listener.
        return !PeripheralTypes.supportsAlarmSystem() || !AlarmSystemManager.INSTANCE.hasAlarmCentral();
    }

    /**
     * Returns true at the first gateway found in FIRMWARE_UPDATE; if no gateway exists, the
     * exception is logged and false is returned.
     */
    private boolean hasGatewayFirmwareUpdate() {
        try {
            for (DKGatewayInfo info : PeripheralManager.INSTANCE.getGateways()) {
                if (info.getGatewayState().equals(GatewayState.FIRMWARE_UPDATE))
                    return true;
            }

        } catch (GatewayNotExistException e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    /**
     * An empty MAC list is reported through an exception, which is logged and treated as having no
     * gateway.
     */
    private boolean hasGatewayList() {
        try {
            List<?> gatewayMacList = PeripheralManager.INSTANCE.getGatewayMacs();
            return gatewayMacList.size() > 0;

        } catch (MacAddressListEmptyException e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    /**
     * Only the DISCONNECT state counts; any other connection state is treated as connected.
     */
    public boolean isGatewayDisconnected() {
        return PeripheralManager.INSTANCE.getConnectionState() == ConnectionState.DISCONNECT;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.setting_add_device, container, false);
        // Binds the @BindView fields and the Next click through the generated ViewBinding; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        ((MainActivity) activity).setBackgroundImage(R.drawable.bg_add_device);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pixel size of the default display is handed to the adapter.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // A new adapter is built on every resume; its third argument is true exactly when
        // DKDeviceManager reports that no gateway exists.
        final PeripheralAdapter adapter = new PeripheralAdapter(width,
                height,
                !DKDeviceManager.getInstance().isAnyGatewayExist());

        fancyCoverFlow.setAdapter(adapter);
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selection callbacks can arrive after the fragment is detached, and they are
                // ignored then.
                if (!isAdded())
                    return;
                try {
                    peripheralType = adapter.getPeripheralType(position);

                    // The bound views become null after unbind, so each label is checked before
                    // use.
                    if (tvType != null) {
                        // get string for peripheral name
                        if (peripheralType.equals(DKPeripheralType.THERMOSTAT)) {
                            // Thermostat names get the literal suffix "(EU)" appended to the
                            // resolved string.
                            tvType.setText(getString(PeripheralResources.INSTANCE.getNameResId(peripheralType)) + "(EU)");
                        } else {
                            tvType.setText(PeripheralResources.INSTANCE.getNameResId(peripheralType));
                        }
                    }


                } catch (PeripheralInfoNotExistException e) {
                    ErrorLogger.log(e);
                }

                // Hide title and description for a partner build
                if ("homeapp".equals("partnerapp")) {
                    if (tvDescription != null) {
                        tvDescription.setVisibility(View.INVISIBLE);
                    }
                    if (tvTitle != null) {
                        tvTitle.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (tvDescription != null) {
                        tvDescription.setText(adapter.getPeripheralDescRes(position));
                    }
                    if (tvTitle != null) {
                        tvTitle.setText(adapter.getPeripheralTitleRes(position));
                    }
                }
                // Set after the labels are filled, and from here on next() acts on taps.
                itemSelected = true;

                updateStateForType(peripheralType);
            }

            // Groups the types as next() does. Gateway-bound types depend on the gateway state,
            // gateway and standalone types are always highlighted, and alarm types depend on
            // isAlarmSetupAllowed.
            private void updateStateForType(DKPeripheralType peripheralType) {
                switch (peripheralType) {
                    case HOME_DOOR:
                    case POWER_PLUG:
                    case LIGHT_BULB:
                    case SMOKE_DETECTOR:
                    case SHOCK_DETECTOR:
                    case INLET_SWITCH:
                    case MOTION_SENSOR:
                    case THERMOSTAT:
                    case POWER_SOCKET:
                    case DOOR_LOCK:
                    case SIREN:
                    case ALARM_REMOTE_KEY:
                    case LED_ADAPTER:
                    case RGB_LIGHT:
                    case RGB_LIGHT_STRIP:
                    case WEATHER:
                    case BLE_REPEATER:
                        updateStateForPeripheral();
                        break;

                    case GATEWAY_PERIPHERAL:
                    case IR_REMOTE:
                    case IP_CAM:
                    case TAISEIA_AIR_CON:
                    case TAISEIA_DEHUMIDIFIER:
                    case AIR_DETECTOR:
                        // always allowed
                        highlightControls();
                        break;

                    case ALARM_CENTRAL:
                    case ALARM_LITE:

                        if (isAlarmSetupAllowed()) {
                            highlightControls();
                        } else {
                            dimControls();
                        }
                        break;
                }
            }

            // Dims when the gateway is disconnected or none is listed; in both cases
            // checkGatewayPrerequisites also blocks next().
            private void updateStateForPeripheral() {
                // Don't allow the user to add peripheral if gateway is disconnected or not added at all
                if (isGatewayDisconnected() || !hasGatewayList()) {
                    dimControls();
                } else {
                    highlightControls();
                }
            }

            // Alpha 0.25 only fades the four views; mNext stays clickable.
            private void dimControls() {
                tvTitle.setAlpha(0.25f);
                tvType.setAlpha(0.25f);
                tvDescription.setAlpha(0.25f);
                mNext.setAlpha(0.25f);
            }

            private void highlightControls() {
                tvTitle.setAlpha(1f);
                tvType.setAlpha(1f);
                tvDescription.setAlpha(1f);
                mNext.setAlpha(1f);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both add-flow managers are resumed each time the picker becomes visible, after the
        // listener is in place.
        AddGatewayProcessManager.INSTANCE.resume();
        StandAloneManager.INSTANCE.resume();
    }

    /**
     * True when at least one BLE repeater is already registered. Used both to block a second
     * repeater and to lift the 20-device limit.
     */
    private boolean hasBleRepeater() {
        return PeripheralManager.INSTANCE
                .countPeripheralsByType(DKPeripheralType.BLE_REPEATER) > 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding twice throws IllegalStateException, as the ViewBinding's unbind shows, and
        // that is swallowed here.
        Unbinder unbinder = this.unbinder;
        try {
            if (unbinder != null) {
                this.unbinder.unbind();
            }
        } catch (IllegalStateException ignored) {
        }
    }

}
