/*
 * Prompts the user to turn on both location and Bluetooth during standalone device setup, and
 * leaves for the matching next screen once the combined state allows it. The device name shown
 * comes from the peripheral type in the arguments, and any type not listed sends the user back. A
 * state check runs on resume and on each Bluetooth-enabled event received between onStart and
 * onStop. It is gated by the class-wide pendingCheck flag, which pauses and events set and each
 * check resets. When everything is on, the flow goes to the push-button step; otherwise it goes to
 * the enable screen for whatever is still off.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.LocationNotExistException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.MainActivity;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_EnableLocation;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.BleLocationStateProvider;
import unnamed.BluetoothEnabledEvent;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.LocationChecker;
import unnamed.Logger;
import unnamed.PeripheralResources;
import unnamed.ScreenNavigator;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddStandAlone_EnableLocationBle extends LoadTrackingFragmentCompat {
    private static final String TAG = AddGateway_EnableLocation.class.getName();

    private Unbinder unbinder;
    private Activity activity;

    @BindView(R.id.tvEnableLocationBle_d)
    TextView tvEnableLocationBle_d;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Shared across all instances of this class and false at class load, so the first resume after
     * creation checks nothing unless an earlier pause or event left it set.
     */
    private static boolean pendingCheck;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for the MainActivity cast that sets the background in onCreateView.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();

        // An empty bundle stands in for absent arguments, so getInt returns its default rather
        // than failing.
        if (args == null) {
            args = new Bundle();
        }

        // The raw type defaults to 0 when the key is absent.
        DKPeripheralType peripheralType = DKPeripheralType.valueOf(args.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), 0));

        String deviceName = "";
        // For the listed types the name comes from PeripheralResources; a
        // PeripheralInfoNotExistException is logged and leaves the name empty.
        switch (peripheralType) {
            case ALARM_CENTRAL:
            case IP_CAM:
            case AIR_DETECTOR:
            case TAISEIA_AIR_CON:
            case TAISEIA_DEHUMIDIFIER:
            case IR_REMOTE:
            case ALARM_LITE:
                try {
                    deviceName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
                } catch (PeripheralInfoNotExistException e) {
                    ErrorLogger.log(e);
                }
                break;
            default:
                // Unlisted types back out. The call is posted so it runs after onCreateView has
                // returned a fully bound view.
                new Handler(Looper.getMainLooper()).post(() -> pressBack());

        }

        View view = inflater.inflate(R.layout.add_standalone_enable_location_ble, container, false);
        // Must precede the setText calls, since the bound fields are null until then.
        unbinder = ButterKnife.bind(this, view);

        // The device name fills the format placeholder in the description string.
        tvEnableLocationBle_d.setText(String.format(getString(R.string.add_standalone_enable_location_ble_desc), deviceName));
        tvTitle.setText(deviceName);

        ((MainActivity)activity).setBackgroundImage(R.drawable.bg_add_device);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-checks the state whenever the matching event arrives, until the fragment stops
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only BluetoothEnabledEvent reacts. Raising the flag lets the check proceed
                    // without waiting for a pause.
                    if (event instanceof BluetoothEnabledEvent) {
                        pendingCheck = true;
                        checkAndNavigate();
                    }
                }, e -> Logger.error("RxJava error"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks only when pendingCheck was raised, for example by the last onPause.
        checkAndNavigate();
    }

    /**
     * Resetting the flag first limits each trigger to one check, so repeated resumes cannot open
     * the next screen twice.
     */
    private void checkAndNavigate() {
        if (!pendingCheck) return;
        pendingCheck = false;

        // Unhandled states fall through without navigating.
        switch (BleLocationStateProvider.INSTANCE.getState()) {
            case ALL_OK:
                try {
                    // A LocationNotExistException here skips the push-button step and is only
                    // logged.
                    LocationChecker.INSTANCE.checkLocation();

                    final Bundle args = getArguments();
                    // With no arguments, the screen leaves instead of navigating.
                    if (args == null) {
                        new Handler(Looper.getMainLooper()).post(() -> pressBack());
                        return;
                    }

                    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_PUSH_BUTTON, args, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                } catch (LocationNotExistException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;

            case NO_BLE:
                // The other enable screens get the same arguments, which carry the peripheral type.
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_ENABLE_BLE, getArguments(), ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;

            case NO_LOCATION:
                // With only location off, the location-only screen opens with the same arguments.
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_ENABLE_LOCATION, getArguments(), ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;

            case NO_BOTH:
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_ENABLE_LOCATION_BLE, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Raising the flag here makes the following onResume re-check the state.
        pendingCheck = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A second unbind throws IllegalStateException, which is swallowed here.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
