/*
 * Shows a prompt to turn on location while a standalone device is being added, and then moves on
 * to the next setup screen once the Bluetooth and location state has been checked. onCreateView
 * reads the peripheral type from the arguments and uses it to fill in the device name, and it
 * leaves the screen for any type it does not handle. checkAndNavigate runs from onResume and from
 * Bluetooth-enabled events on the event bus. It acts only while the static pendingCheck flag is
 * set, which onPause and the event handler raise and the check itself clears. Depending on the
 * reported state, it opens the push-button step or another enable screen.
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

public class AddStandAlone_EnableLocation extends LoadTrackingFragmentCompat {
    private static final String TAG = AddGateway_EnableLocation.class.getName();

    private Unbinder unbinder;
    private Activity activity;

    @BindView(R.id.tvEnableLocation_d)
    TextView tvEnableLocation_d;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Static, so every instance of this screen shares the flag and it outlives any one of them. It
     * starts false when the class loads, so onResume does nothing until a pause or a Bluetooth
     * event sets it.
     */
    private static boolean pendingCheck;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onCreateView can cast it to MainActivity and set the background.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();

        // Missing arguments become an empty bundle, so the lookups below fall back to their
        // defaults instead of failing on null.
        if (args == null) {
            args = new Bundle();
        }

        // When no type was stored, 0 is passed as the raw value.
        DKPeripheralType peripheralType = DKPeripheralType.valueOf(args.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), 0));

        String deviceName = "";
        // Only these seven types get a name here; if the resource lookup fails, the error is
        // logged and the name stays empty.
        switch (peripheralType) {
            case ALARM_CENTRAL:
            case IP_CAM:
            case AIR_DETECTOR:
            case ALARM_LITE:
            case TAISEIA_AIR_CON:
            case TAISEIA_DEHUMIDIFIER:
            case IR_REMOTE:
                try {
                    deviceName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
                } catch (PeripheralInfoNotExistException e) {
                    ErrorLogger.log(e);
                }
                break;
            default:
                // Any other type leaves the screen. pressBack is posted to the main looper, so it
                // runs after this method returns and the inflation and binding below still
                // complete first.
                new Handler(Looper.getMainLooper()).post(() -> pressBack());

        }

        View view = inflater.inflate(R.layout.add_standalone_enable_location, container, false);
        // Binding must come before the text views are used, because ButterKnife fills those
        // fields.
        unbinder = ButterKnife.bind(this, view);

        // The localized description takes the device name as its format argument, which is empty
        // when the lookup failed.
        tvEnableLocation_d.setText(String.format(getString(R.string.add_standalone_enable_location_desc), deviceName));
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
                    // Other events on the bus are ignored. Setting the flag first makes the check
                    // run even though no pause happened.
                    if (event instanceof BluetoothEnabledEvent) {
                        pendingCheck = true;
                        checkAndNavigate();
                    }
                }, e -> Logger.error("RxJava error"));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing unless pendingCheck is set, as it is after a pause.
        checkAndNavigate();
    }

    /**
     * The flag is cleared before the state is read, so each pause or event leads to at most one
     * check and one navigation; a second resume without a new pause is a no-op.
     */
    private void checkAndNavigate() {
        if (!pendingCheck) return;
        pendingCheck = false;

        // Any state outside the four listed causes no navigation.
        switch (BleLocationStateProvider.INSTANCE.getState()) {
            case ALL_OK:
                try {
                    // If this throws LocationNotExistException, the navigation below is skipped
                    // and only the message is logged, so the user stays here.
                    LocationChecker.INSTANCE.checkLocation();

                    final Bundle args = getArguments();
                    // Without arguments the screen backs out instead of opening the push-button
                    // step.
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
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_ENABLE_LOCATION, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;

            case NO_BOTH:
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_ENABLE_LOCATION_BLE, getArguments(), ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause raises the flag, so the next onResume checks the state again.
        pendingCheck = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind throws IllegalStateException when the bindings were already cleared; that case is
        // ignored here.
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
