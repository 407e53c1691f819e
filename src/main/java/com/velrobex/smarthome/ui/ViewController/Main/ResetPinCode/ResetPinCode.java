/*
 * Lets the user type a six-digit PIN into six separate fields to renew a peripheral's security
 * key, and lets them ask the device to blink so they can find it. Each request takes a fresh
 * sequence task id from the controller and stores it in findMeTaskId or pinTaskId. The job-done
 * receiver is registered in onResume and removed in onPause, and it matches each incoming result
 * against those two ids to decide how to react. A successful renewal opens the success screen,
 * passing the peripheral's type and name in the same arguments bundle. Failures appear in the
 * result text. The peripheral id comes from the arguments read in onCreateView.
 */
package com.velrobex.smarthome.ui.ViewController.Main.ResetPinCode;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKLaunchPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKJobDoneResultReceiver;

import java.util.ArrayList;

import unnamed.ActionDispatcher;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.PeripheralResources;
import unnamed.PeripheralTypes;
import unnamed.ScreenNavigator;

public class ResetPinCode extends LoadTrackingFragmentCompat {
    /**
     * Also used as the key under which the job-done receiver is registered and unregistered.
     */
    protected static final String TAG = ResetPinCode.class.getCanonicalName();

    @BindView(R.id.iv_find_me) ImageView ivFindMe;
    @BindView(R.id.rl_find_me) RelativeLayout rlFindMe;
    @BindView(R.id.iv_device_icon) ImageView ivDeviceIcon;
    @BindView(R.id.tv_description) TextView tvDescription;
    @BindView(R.id.tv_device_name) TextView tvDeviceName;
    @BindView(R.id.tv_instruction) TextView tvInstruction;
    @BindView(R.id.tv_find_me) TextView tvFindMe;
    @BindView(R.id.et_pincode_1) EditText etPincode1;
    @BindView(R.id.et_pincode_2) EditText etPincode2;
    @BindView(R.id.et_pincode_3) EditText etPincode3;
    @BindView(R.id.et_pincode_4) EditText etPincode4;
    @BindView(R.id.et_pincode_5) EditText etPincode5;
    @BindView(R.id.et_pincode_6) EditText etPincode6;
    @BindView(R.id.tv_pincode_result) TextView tvPincodeResult;

    private Unbinder unbinder;
    private Activity activity;
    /**
     * Main-thread handler that drives the blink animation. It is created in onCreateView only
     * after the peripheral lookup succeeds, so it stays null on the early-return paths.
     */
    Handler handler;
    /**
     * Held so the receiver's success branch can add the type and name to this same bundle before
     * handing it to the success screen.
     */
    private Bundle arguments;
    /**
     * Read with getInt, so a missing key yields 0.
     */
    private int peripheralId;
    private int findMeTaskId;
    /**
     * Each new request overwrites its id, so results for older find-me or PIN requests no longer
     * match either branch in the receiver.
     */
    private int pinTaskId;

    @OnClick(R.id.iv_done)
    public void done() {
        pressBack();
    }

    @OnClick(R.id.iv_find_me)
    public void findMe() {
        // The task id is taken before the peripheral lookup. If the controller is not initialized,
        // no job is built or sent.
        try {
            findMeTaskId = DKCentralController.getInstance().getSequenceTaskId();
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
            return;
        }

        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (peripheralInfo == null) {
            return;
        }

        // The peripheral is addressed through its group gateway: the gateway id, that gateway's
        // address looked up by id, and the peripheral's MAC address and id.
        DKJobInfo jobInfo = new DKJobInfo.Builder().setGatewayId(peripheralInfo.getGroupGatewayId())
                .setTaskId(findMeTaskId)
                .setGatewayAddress(DKDeviceManager.getInstance().getGatewayAddressById(peripheralInfo.getGroupGatewayId()))
                .setPeripheralAddress(peripheralInfo.getMacAddress())
                .setPeripheralId(peripheralInfo.getPeripheralId())
                .build();
        try {
            // The blink animation does not start here. It starts only when the receiver reports
            // JOB_SUCCESS for findMeTaskId.
            DKCentralController.getInstance().triggerPeripheralBlink(jobInfo);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException | BluetoothNoEnableException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @OnClick(R.id.iv_confirm)
    public void confirm() {
        ActionDispatcher.INSTANCE.dispatch(activity);
        int msgResId;

        String pincode = "";
        // The fields are listed in display order so that concatenation gives the digits left to
        // right. An unbound (null) field is skipped, which shortens the string and makes the
        // length check fail.
        ArrayList<EditText> arrayList = new ArrayList<>();
        arrayList.add(etPincode1);
        arrayList.add(etPincode2);
        arrayList.add(etPincode3);
        arrayList.add(etPincode4);
        arrayList.add(etPincode5);
        arrayList.add(etPincode6);
        for (EditText editText : arrayList) {
            if (editText == null) {
                continue;
            }

            pincode = pincode + editText.getText().toString();
        }

        // Only the combined length is tested, not the characters. For example, five filled fields
        // give "12345", length 5, which leads to message_pincode_length. All six filled give
        // "123456" and proceed.
        if (pincode.length() == 6) {
            // Hides any message left from an earlier attempt before the new request starts.
            tvPincodeResult.setVisibility(View.INVISIBLE);

            try {
                pinTaskId = DKCentralController.getInstance().getSequenceTaskId();
            } catch (NotInitializedException e) {
                Log.e(TAG, e.getMessage());
                return;
            }

            DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
            if (peripheralInfo == null) {
                // The peripheral may have disappeared since the screen opened. This falls through
                // to showing the update-failure message at the end.
                msgResId = R.string.message_update_fail;
            } else {
                // Carries the gateway address, MAC address, type, the entered PIN, and pinTaskId,
                // so the later result can be matched to this request.
                DKLaunchPeripheralInfo dkLaunchPeripheralInfo = new DKLaunchPeripheralInfo(
                        DKDeviceManager.getInstance().getGatewayAddressById(peripheralInfo.getGroupGatewayId()),
                        peripheralInfo.getMacAddress(),
                        peripheralInfo.getPeripheralType(),
                        pincode,
                        pinTaskId);

                try {
                    DKCentralController.getInstance().renewPeripheralSecurityKey(dkLaunchPeripheralInfo);
                } catch (NotInitializedException | InvalidParameterException | NetworkConnectionException e) {
                    Log.e(TAG, e.getMessage());
                    showPinCodeResult(R.string.message_update_fail);
                    return;
                }

                // The loading dialog stays up until the receiver handles the result, since both
                // the success branch and showPinCodeResult hide it. The return skips the message
                // step below.
                MessageDialogManager.INSTANCE.showLoading();

                return;
            }
        } else {
            msgResId = R.string.message_pincode_length;
        }

        // Reached only for a wrong PIN length or a missing peripheral.
        showPinCodeResult(msgResId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Stored for the dispatch call made at the start of confirm.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reset_pin_code, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // With no arguments, or an unknown peripheral id, the screen goes back immediately and
        // returns the inflated view without filling it in.
        arguments = getArguments();
        if (arguments == null) {
            pressBack();
            return rootView;
        }

        peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (peripheralInfo == null) {
            pressBack();
            return rootView;
        }

        handler = new Handler(Looper.getMainLooper());

        // Find-me is enabled by default. The remote key, thermostat and repeater cases below
        // disable it and dim its container.
        ivFindMe.setEnabled(true);

        DKPeripheralType peripheralType = peripheralInfo.getPeripheralType();
        // Maps the type to an icon. Any type not listed keeps the layout's default icon, and the
        // power plug's icon depends on PeripheralTypes.hasAltIcons.
        switch (peripheralType) {
            case RGB_LIGHT:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_bulb));
                break;
            case LIGHT_BULB:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_bulb));
                break;
            case LED_ADAPTER:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.ctl_led));
                break;
            case POWER_PLUG:
                int plugIconId;
                if (PeripheralTypes.hasAltIcons()) {
                    plugIconId = R.drawable.device_2nd_power_plug;
                } else {
                    plugIconId = R.drawable.device_powerplug;
                }
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(plugIconId));
                break;
            case POWER_SOCKET:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_device_power_socket_plain));
                break;
            case INLET_SWITCH:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_door));
                break;
            case MOTION_SENSOR:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_motion));
                break;
            case HOME_DOOR:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_homedoor));
                break;
            case SMOKE_DETECTOR:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_smoke_detector));
                break;
            case SHOCK_DETECTOR:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_shock));
                break;
            case SIREN:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_siren));
                break;
            case WEATHER:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.schedule_weather_sensor));
                break;
            case DOOR_LOCK:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_doorlock));
                break;
            case ALARM_REMOTE_KEY:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_remote_key));
                // Sets the find-me area to 25% opacity and disables its button, so no blink
                // request can be sent for this type.
                rlFindMe.setAlpha(0.25f);
                ivFindMe.setEnabled(false);
                break;
            case THERMOSTAT:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_thermostat));
                rlFindMe.setAlpha(0.25f);
                ivFindMe.setEnabled(false);
                break;
            case BLE_REPEATER:
                ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_ble_repeater));
                rlFindMe.setAlpha(0.25f);
                ivFindMe.setEnabled(false);
                break;
        }
        tvDeviceName.setText(peripheralInfo.getPeripheralName());
        try {
            // Fills pincode_note with the localized type name. If the type has no name resource,
            // the exception is logged and the description keeps its layout text.
            tvDescription.setText(String.format(getResources().getString(R.string.pincode_note), getString(PeripheralResources.INSTANCE.getNameResId(peripheralType))));
        } catch (PeripheralInfoNotExistException e1) {
            ErrorLogger.log(e1);
        }
        // The instruction uses the peripheral's own name, not its type name.
        tvInstruction.setText(String.format(getResources().getString(R.string.pincode_instruction), peripheralInfo.getPeripheralName()));

        // Hides any dialog still showing when this view is built.
        MessageDialogManager.INSTANCE.hideDialog();

        tvPincodeResult.setVisibility(View.INVISIBLE);

        return rootView;
    }

    /**
     * Flashes the find-me button and label every 250 ms for 5 seconds. Runs start at about 0, 250,
     * …, 4750 ms, giving about 20 toggles. The first run past 5000 ms restores the plain image and
     * gray text.
     */
    private void startFindMeBlink() {
        final int resetColor = getResources().getColor(R.color.text_gray);
        TimedRunnable timedRunnable = new TimedRunnable(System.currentTimeMillis()) {
            // Starts false, so the first run shows the selected image with red text.
            boolean blinkOn = false;

            @Override
            public void run() {
                if ((System.currentTimeMillis() - startTime) < 5000) {
                    // Reposts before toggling so the cadence holds. Clearing the handler in
                    // onPause breaks the chain.
                    handler.postDelayed(this, 250);
                    if (blinkOn) {
                        ivFindMe.setImageResource(R.drawable.btn_find_me);
                        tvFindMe.setTextColor(resetColor);
                        blinkOn = false;
                    } else {
                        ivFindMe.setImageResource(R.drawable.btn_find_me_selected);
                        tvFindMe.setTextColor(Color.RED);
                        blinkOn = true;
                    }
                } else {
                    // The final run does not repost, and it restores the plain state whichever
                    // phase the blink was in.
                    ivFindMe.setImageResource(R.drawable.btn_find_me);
                    tvFindMe.setTextColor(resetColor);
                }
            }
        };
        handler.post(timedRunnable);
    }

    /**
     * Carries its start time so the anonymous subclass can measure elapsed time. As an inner class
     * it can reach the fragment's views and handler.
     */
    abstract class TimedRunnable implements Runnable {
        long startTime;

        TimedRunnable(long timeMills) {
            startTime = timeMills;
        }
    }

    /**
     * Results are sorted first by status, then by which stored task id they belong to; ids
     * matching neither are ignored.
     */
    DKJobDoneResultReceiver jobDoneReceiver = new DKJobDoneResultReceiver() {
        @Override
        public void onJobDoneResult(int taskId, DKJobStatus status) {
            switch (status) {
                case JOB_SUCCESS:
                    if (taskId == findMeTaskId) {
                        startFindMeBlink();
                    } else if (taskId == pinTaskId) {
                        MessageDialogManager.INSTANCE.hideDialog();
                        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
                        arguments.putInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), peripheralInfo.getPeripheralType().getValue());
                        arguments.putString(ExtraKeys.Key.PERIPHERAL_NAME.name(), peripheralInfo.getPeripheralName());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.RESET_PINCODE_SUCCESS, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    }
                    break;
                case FAILED_PIN_CODE_NOT_VALID:
                    // An invalid-PIN status is reported only for the PIN task; find-me results
                    // with this status are ignored.
                    if (taskId == pinTaskId) {
                        showPinCodeResult(R.string.message_pincode_not_exist);
                    }
                    break;
                default:
                    // Any other status for the PIN task counts as an update failure.
                    if (taskId == pinTaskId) {
                        showPinCodeResult(R.string.message_update_fail);
                    }
                    break;
            }
        }

        @Override
        public void onTransferFailed(int taskId, int transferId) {
            // A transfer failure for a find-me request is ignored silently; for the PIN task it
            // shows the update failure.
            if (taskId == findMeTaskId) {
                return;
            } else if (taskId == pinTaskId) {
                showPinCodeResult(R.string.message_update_fail);
            }
        }
    };
    /**
     * Posts through a new main-looper handler so it can be called from whatever thread delivers
     * results. Because this is not the field handler, onPause does not cancel these posts. It also
     * hides the loading dialog.
     */
    private void showPinCodeResult(final int messageResId) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = () -> {
            MessageDialogManager.INSTANCE.hideDialog();
            tvPincodeResult.setVisibility(View.VISIBLE);
            tvPincodeResult.setText(messageResId);
            tvPincodeResult.invalidate();
        };
        handler.post(runnable);
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registering here and unregistering in onPause means results that arrive while the
            // fragment is paused are not handled by this screen.
            DKCentralController.getInstance().registerJobDoneReceiver(TAG, jobDoneReceiver);
        } catch (NotInitializedException | InvalidParameterException e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            DKCentralController.getInstance().unregisterJobDoneReceiver(TAG);
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
        }

        if (handler != null) {
            // Drops pending blink steps, so the animation stops when the fragment pauses.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // A second unbind throws IllegalStateException, which is caught and ignored.
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            // Bindings may already be cleared
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
