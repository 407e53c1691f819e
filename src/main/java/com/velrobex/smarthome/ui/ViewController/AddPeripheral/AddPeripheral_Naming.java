/*
 * Lets the user name a newly added peripheral. It shows the type's icon and name, rejects an empty
 * or blank entry, and on Next sends the name to the SDK controller under a loading dialog. On
 * success it stores the name in the arguments, opens the finish screen, updates the local
 * peripheral object and home data, posts a rename event and informs the gateway. Each failure path
 * hides the dialog and opens the failure screen with NOT_SUCCESSFUL in the arguments bundle that
 * the next screen receives.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import unnamed.EventBus;
import unnamed.DeviceDataModifiedEvent;
import unnamed.ScreenNavigator;
import unnamed.PeripheralResources;
import unnamed.HomeDataLoader;
import unnamed.AlertDialogHelper;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.ActionDispatcher;
import unnamed.HomeUtils;
import unnamed.RegisterResult;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import unnamed.Logger;

/**
 * AddPeripheral name your appliance
 */
public class AddPeripheral_Naming extends LoadTrackingFragmentCompat {
    private static final String TAG = AddPeripheral_Naming.class.getName();
    private Unbinder unbinder;
    private Activity activity;
    private Bundle arguments;

    @BindView(R.id.ivDevice)
    ImageView ivDevice;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.etPeripheralName)
    EditText etPeripheralName;
    @BindView(R.id.tvNext)
    TextView tvNext;

    @OnClick(R.id.tvNext)
    public void next() {
        // The bound fields are null after unbind, so a click arriving then does nothing.
        if (null == etPeripheralName || null == etPeripheralName.getText()) {
            return;
        }

        final String name = etPeripheralName.getText().toString();
        // A name that is empty or that HomeUtils reports blank resets Next to the undimmed
        // background and shows a warning; nothing is sent.
        if (name.isEmpty() || HomeUtils.INSTANCE.isBlank(name)) {
            tvNext.setBackgroundResource(R.drawable.btn_edit_action_selector);
            AlertDialogHelper.showAlertResId(activity, R.string.warning, R.string.blankname);
            return;
        }
        ActionDispatcher.INSTANCE.dispatch(activity);
        if (!name.isEmpty()) {
            String peripheralMacAddr = arguments.getString(ExtraKeys.Key.PERIPHERAL_MAC.name());
            final DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(peripheralMacAddr);
            // The MAC comes from the arguments; if DKDeviceManager has no matching peripheral, the
            // failure screen opens before any request is made.
            if (null == peripheralInfo) {
                MessageDialogManager.INSTANCE.hideDialog();
                arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.NOT_SUCCESSFUL.getValue());
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                return;
            }
            // onSuccess, onFailed and the catch below all hide this dialog.
            MessageDialogManager.INSTANCE.showLoading();
            try {
                SmartHomeAPI controller = DKCentralController.getInstance();
                // The rename runs asynchronously and reports through this listener; only
                // synchronous parameter or initialisation errors reach the catch below.
                controller.updatePeripheralName(peripheralInfo.getPeripheralId(), name, new DKSimpleResultListener() {
                    @Override
                    public void onSuccess() {
                        MessageDialogManager.INSTANCE.hideDialog();
                        // The name is put into the arguments before showShowScreen so the finish
                        // screen receives it.
                        arguments.putString(ExtraKeys.Key.PERIPHERAL_NAME.name(), name);
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FINISH, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                        // The local object is changed only after the rename succeeds, then cached,
                        // then announced, so event listeners see the new name.
                        peripheralInfo.setPeripheralName(name);
                        HomeDataLoader.INSTANCE.updatePeripheral(peripheralInfo);
                        EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.PERIPHERAL_RENAME,
                                peripheralInfo.getPeripheralId(), peripheralInfo.getPeripheralType()));
                        // The gateway is informed last; its failures are only logged and do not
                        // change the screen already shown.
                        informGatewayOfRename(peripheralInfo, name);
                    }

                    private void informGatewayOfRename(DKPeripheralInfo peripheralInfo, String peripheralName) {
                        if (null == peripheralInfo) {
                            return;
                        }
                        DKGatewayInfo gatewayInfo = DKDeviceManager.getInstance().getGatewayById(peripheralInfo.getGroupGatewayId());
                        // A peripheral whose gateway id has no gateway entry skips the gateway
                        // notification silently.
                        if (null == gatewayInfo) {
                            return;
                        }
                        try {
                            DKCentralController.getInstance().informGatewayUpdatePeripheralName(gatewayInfo, peripheralInfo, peripheralName);
                        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
                            ErrorLogger.logException(e);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        MessageDialogManager.INSTANCE.hideDialog();
                        arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.NOT_SUCCESSFUL.getValue());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    }
                });
            } catch (InvalidParameterException | NotInitializedException e) {
                MessageDialogManager.INSTANCE.hideDialog();
                arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.NOT_SUCCESSFUL.getValue());
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_peripheral_name, container, false);
        unbinder = ButterKnife.bind(this, view);
        arguments = getArguments();
        if (null == arguments) {
            return view;
        }
        // PERIPHERAL_TYPE defaults to 0 if absent. Missing icon or name resources are only logged,
        // leaving the description with an empty name.
        DKPeripheralType peripheralType = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));
        try {
            ivDevice.setBackgroundResource(PeripheralResources.INSTANCE.getSmallIconResId(peripheralType));
        } catch (PeripheralInfoNotExistException e) {
            Logger.error(e.getMessage());
        }
        String peripheralName = "";
        try {
            peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
        } catch (PeripheralInfoNotExistException e) {
            Logger.error(e.getMessage());
        }
        // Looks up the same id the field is already bound to.
        tvDescription = (TextView) view.findViewById(R.id.tvDescription);
        tvDescription.setText(String.format(getString(R.string.review_details_appliance_name_desc), peripheralName));
        etPeripheralName.setHint(getString(R.string.appliance_name));

        etPeripheralName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != s) {
                    // Any edit dims Next. Example: typing "a" dims it; deleting that character
                    // dims it again in onTextChanged, then afterTextChanged sees length 0 and
                    // restores the undimmed background.
                    tvNext.setBackgroundResource(R.drawable.btn_edit_action_selector_dim);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    tvNext.setBackgroundResource(R.drawable.btn_edit_action_selector);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
            }
        }
    }
}
