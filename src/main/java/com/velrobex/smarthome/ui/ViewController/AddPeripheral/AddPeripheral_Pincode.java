/*
 * A pairing screen in the add-peripheral flow that collects a six-character pin from six boxes,
 * starts or retries pairing, and navigates based on the pairing result. Pressing Next joins the
 * boxes, shows a loading dialog and calls PairingManager. While the fragment is started, results
 * come back on the app EventBus. Each event hides the dialog and leads to the location map, a pin
 * error message, or the failure screen. The arguments Bundle read in onCreateView is also the
 * carrier for the next screen: handlers write PERIPHERAL_MAC or ERROR_TYPE into it before passing
 * it to ScreenNavigator.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.velrobex.smarthome.ui.ViewController.Main.AlarmRemoteKey.PagerFragment.AlarmRemoteKeyPagerFragment;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;

import unnamed.AlreadyRegisteredEvent;
import unnamed.EventBus;
import unnamed.Logger;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.HomeDataLoader;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.NotSuccessfulEvent;
import unnamed.PairingManager;
import unnamed.PeripheralAddedEvent;
import unnamed.PeripheralManager;
import unnamed.PeripheralNotFoundEvent;
import unnamed.PeripheralResources;
import unnamed.RegisterResult;
import unnamed.ResultCodeEvent;
import unnamed.ScreenNavigator;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddPeripheral_Pincode extends LoadTrackingFragmentCompat {
    private static final String CLASS_NAME = AddPeripheral_Pincode.class.getName();

    /**
     * Read from arguments in onCreateView and used for the name, the icon and the extra remote-key
     * steps after a successful pairing.
     */
    private DKPeripheralType peripheralType;
    private Activity activity;
    /**
     * This is the fragment's own arguments Bundle, not a copy. Keys put here by the event handlers
     * are passed on to the next screen.
     */
    private Bundle arguments;

    @BindView(R.id.tvDeviceFound)
    TextView tvDeviceFound;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivPeripheralIcon)
    ImageView ivPeripheralIcon;
    @BindView(R.id.tvPincodeResult)
    TextView tvPincodeResult;
    @BindView(R.id.tvWhatispincode)
    TextView tvWhatispincode;
    @BindView(R.id.rlwhatispincode)
    RelativeLayout rlwhatispincode;
    @BindView(R.id.rlpincode)
    RelativeLayout rlpincode;
    /**
     * The six boxes are read in order 1 to 6 and concatenated into one pin string.
     */
    @BindView(R.id.etPincode1)
    EditText etPincode1;
    @BindView(R.id.etPincode2)
    EditText etPincode2;
    @BindView(R.id.etPincode3)
    EditText etPincode3;
    @BindView(R.id.etPincode4)
    EditText etPincode4;
    @BindView(R.id.etPincode5)
    EditText etPincode5;
    @BindView(R.id.etPincode6)
    EditText etPincode6;
    @BindView(R.id.tvInputPincode)
    TextView tvInputPincode;

    /**
     * Set only when the result is ADD_PERIPHERAL_PIN_CODE_NOT_VALID, and it stays set for this
     * fragment instance. While set, every Next press retries pairing instead of starting it.
     */
    private boolean pinInvalid;
    private Unbinder unbinder;

    /**
     * Joins the box texts and checks only the total length, so the split across boxes does not
     * matter. "1","2","3","4","5","" gives length 5 and shows the wrong-length message.
     * "12","34","56","","","" gives "123456" and goes on to pairing.
     */
    @OnClick(R.id.btnNext)
    public void next() {
        ArrayList<EditText> eyList = new ArrayList<>();
        eyList.add(etPincode1);
        eyList.add(etPincode2);
        eyList.add(etPincode3);
        eyList.add(etPincode4);
        eyList.add(etPincode5);
        eyList.add(etPincode6);
        String pincode = "";
        for (EditText ey : eyList) {
            // A box is null after the views are unbound; it is skipped and so adds nothing to the
            // length.
            if (ey == null) {
                continue;
            }
            pincode += ey.getText().toString();
        }
        if (pincode.length() != 6) {
            tvPincodeResult.setVisibility(View.VISIBLE);
            tvPincodeResult.setText(R.string.secure_key_wrong_length);
            return;
        }

        // The dialog stays up until the first event reaches the subscriber in onStart, which hides
        // it.
        MessageDialogManager.INSTANCE.showLoading();

        // Clears any earlier error text before the new attempt.
        tvPincodeResult.setVisibility(View.INVISIBLE);
        if (pinInvalid) {
            PairingManager.INSTANCE.retryPairing(pincode);
        } else {
            pinInvalid = false;
            PairingManager.INSTANCE.startPairing(pincode);
        }
    }

    @Override
    public void onAttach(Activity activityAttached) {
        super.onAttach(activityAttached);
        activity = activityAttached;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        final View mainView = inflater.inflate(R.layout.add_peripheral_pincode, container, false);

        // Binds control to field
        unbinder = ButterKnife.bind(this, mainView);

        // Without arguments the layout is returned as inflated, with no texts set and no touch
        // listener on the explanation view.
        arguments = getArguments();
        if (arguments == null) {
            return mainView;
        }
        // The type travels as an int under the enum constant's name; Bundle.getInt yields 0 when
        // the key is absent.
        peripheralType = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));

        // Initialize widget
        String peripheralName = "";
        try {
            peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }
        tvDeviceFound.setText(String.format(getString(R.string.type_of_device_is_enabled_to_pair_with_controller), peripheralName));
        tvTitle.setText(peripheralName);
        tvInputPincode.setText(String.format(getResources().getString(R.string.please_input_pincode_to_pair), peripheralName));
        try {
            // On a lookup failure the image keeps whatever the layout defines.
            ivPeripheralIcon.setImageResource(PeripheralResources.INSTANCE.getIconResId(peripheralType));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }
        // Hold to show the explanation: the explanation is visible while the finger is down and
        // the pin boxes come back on release or cancel. Returning true claims ACTION_DOWN, which is
        // needed to receive ACTION_UP. Other actions fall to default and change nothing.
        tvWhatispincode.setOnTouchListener((arg0, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    rlwhatispincode.setVisibility(View.VISIBLE);
                    rlpincode.setVisibility(View.GONE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    rlwhatispincode.setVisibility(View.GONE);
                    rlpincode.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            return true;
        });

        return mainView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new subscription is made on every onStart and ends at STOP, so results arrive only
        // while the screen is visible. They are delivered on the main thread because the handler
        // changes views. Any error is only logged; in RxJava an error ends the stream, so no more
        // events are handled until the next onStart.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .share()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // This runs for any event type on the bus, before the type checks.
                    MessageDialogManager.INSTANCE.hideDialog();
                    // On success, a message is shown, the location map is opened with the MAC, and
                    // the peripheral is handed to HomeDataLoader.
                    if (event instanceof PeripheralAddedEvent) {
                        MessageDialogManager.INSTANCE.showMessageResId(R.string.peripheral_paired_successfully);
                        PeripheralAddedEvent addedEvent = (PeripheralAddedEvent) event;
                        String macAddress = addedEvent.getMacAddress();
                        openLocationMap(macAddress);
                        savePeripheralInfo(macAddress);
                        // For an alarm remote key, the SDK record for this MAC becomes the current
                        // peripheral and the device clock is synced.
                        if (peripheralType.equals(DKPeripheralType.ALARM_REMOTE_KEY)) {
                            DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(macAddress);
                            PeripheralManager.INSTANCE.setCurrentPeripheral(peripheralInfo);
                            AlarmRemoteKeyPagerFragment.syncRtcTime(macAddress);
                        }
                    } else if (event instanceof ResultCodeEvent) {
                        tvPincodeResult.setVisibility(View.VISIBLE);
                        int resultCode = ((ResultCodeEvent) event).getResultCode();
                        switch (DKResultCode.valueOf(resultCode)) {
                            // Both codes are reported to the failure screen as ALREADY_REGISTERED.
                            case SERVER_INVALID_OBJECT_ID:
                            case SERVER_DUPLICATE_MAC:
                                arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.ALREADY_REGISTERED.getValue());
                                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                                break;
                            // The user stays on this screen, and the next Next press goes through
                            // retryPairing.
                            case ADD_PERIPHERAL_PIN_CODE_NOT_VALID:
                                pinInvalid = true;
                                tvPincodeResult.setText(R.string.pin_code_not_valid);
                                break;
                            // Any other code sets the failure text and then leaves for the failure
                            // screen with NOT_SUCCESSFUL.
                            default:
                                tvPincodeResult.setText(R.string.peripheral_pair_failed);
                                arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.NOT_SUCCESSFUL.getValue());
                                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                                break;
                        }
                    } else if (event instanceof NotSuccessfulEvent) {
                        arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.NOT_SUCCESSFUL.getValue());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof PeripheralNotFoundEvent) {
                        arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.PERIPHERAL_NOT_FOUND.getValue());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof AlreadyRegisteredEvent) {
                        arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.ALREADY_REGISTERED.getValue());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    }
                }, throwable -> Logger.print("RxJava error"));
    }

    /**
     * The MAC must be in the Bundle before showScreen, since the location map screen receives this
     * same Bundle.
     */
    private void openLocationMap(String macAddress) {
        arguments.putString(ExtraKeys.Key.PERIPHERAL_MAC.name(), macAddress);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_LOCATIONMAP, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    /**
     * Fetches the SDK record for the MAC and passes it to HomeDataLoader.
     */
    private void savePeripheralInfo(final String macAddress) {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(macAddress);
        HomeDataLoader.INSTANCE.loadPeripheral(peripheralInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clears the bound view fields. By this point the event subscription has already ended at
     * STOP.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds control to field
        try {
            // The unbinder is null if onCreateView never ran. A second unbind throws
            // IllegalStateException, which is caught and ignored below.
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ex) {
            // Don't need to handle this exception
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
