/*
 * Asks the user to turn on Bluetooth before adding a standalone peripheral, then sends them on to
 * the next setup screen. onCreateView reads the peripheral type from the arguments and, for
 * supported types, puts its name in the title and description. Any other type makes the screen go
 * back. proceedToNextStep chooses the next screen from the current Bluetooth and location state.
 * It does nothing unless the static needsCheck flag is set, which happens when the screen pauses
 * or when a Bluetooth-enabled event arrives, and each call clears the flag.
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
import unnamed.Logger;
import unnamed.LocationChecker;
import unnamed.PeripheralResources;
import unnamed.ScreenNavigator;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddStandAlone_EnableBle extends LoadTrackingFragmentCompat {


    private static final String TAG = AddGateway_EnableLocation.class.getName();

    @BindView(R.id.add_stand_alone_tv_title)
    TextView tvTitle;
    @BindView(R.id.add_stand_alone_tv_enable_ble_d)
    TextView tvEnableBle_d;

    private Unbinder unbinder;
    /**
     * Set in onAttach and cast to MainActivity in onCreateView. Hosting this screen in any other
     * activity would throw ClassCastException there.
     */
    private Activity activity;
    /**
     * Static, so the flag is shared by every instance and keeps its value between them. It starts
     * false, so the first resume after class load moves nowhere.
     */
    private static boolean needsCheck = false;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_control_panel_enable_ble, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle args = getArguments();
        if (args == null) {
            // Missing arguments are treated as empty, so the type falls back to 0.
            args = new Bundle();
        }
        int type = args.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), 0);
        String typeName_adding = "";
        switch (DKPeripheralType.valueOf(type)) {
            case AIR_DETECTOR:
            case IR_REMOTE:
            case ALARM_CENTRAL:
            case IP_CAM:
            case ALARM_LITE:
            case TAISEIA_AIR_CON:
            case TAISEIA_DEHUMIDIFIER:
                try {
                    // If no name resource exists, the name stays empty, so the title is blank and
                    // the description is formatted with "".
                    typeName_adding = getString(PeripheralResources.INSTANCE.getNameResId(DKPeripheralType.valueOf(type)));
                } catch (PeripheralInfoNotExistException e) {
                    ErrorLogger.logException(e);
                }
                break;
            // Any other type leaves the screen. The pressBack is posted so that it runs after
            // onCreateView has returned.
            default:
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pressBack();
                    }
                });
                break;
        }

        // Runs on the unsupported-type path too, before the posted back press runs.
        tvEnableBle_d.setText(String.format(getString(R.string.adding_enable_ble_d), typeName_adding));
        tvTitle.setText(typeName_adding);
        ((MainActivity) activity).setBackgroundImage(R.drawable.add_center_bg_1);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes in onStart and ends at FragmentEvent.STOP.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof BluetoothEnabledEvent) {
                        // Set before the call because proceedToNextStep returns at once while the
                        // flag is false.
                        needsCheck = true;
                        proceedToNextStep();
                    }
                }, throwable -> Logger.logError("RxJava error"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause, for example the user leaving to change settings and coming back,
        // needsCheck is true and the state is checked again.
        proceedToNextStep();
    }

    private void proceedToNextStep() {
        if (!needsCheck) {
            return;
        }
        // Cleared before routing, so a single trigger leads to at most one navigation.
        needsCheck = false;
        switch (BleLocationStateProvider.INSTANCE.getState()) {
            case NO_LOCATION:
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_ENABLE_LOCATION, getArguments(), ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;
            case NO_BLE:
                // Unlike the other branches, this one passes no arguments.
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_ENABLE_BLE, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;
            case NO_BOTH:
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_ENABLE_LOCATION_BLE, getArguments(), ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;
            case ALL_OK:
                try {
                    // If checkLocation throws LocationNotExistException, the error is only logged
                    // and the screen stays.
                    LocationChecker.INSTANCE.checkLocation();
                    Bundle args = getArguments();
                    // Without arguments the push-button screen cannot be given the peripheral
                    // details, so the back press is posted instead.
                    if (args == null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                pressBack();
                            }
                        });
                        return;
                    }
                    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_PUSH_BUTTON, args, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                } catch (LocationNotExistException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the next onResume check the Bluetooth and location state again.
        needsCheck = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException if the bindings are already cleared, so that
        // exception is caught and ignored.
        try {
            if (null != unbinder) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
