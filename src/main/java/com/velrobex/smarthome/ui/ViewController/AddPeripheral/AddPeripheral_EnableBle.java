/*
 * Asks the user to turn on Bluetooth for the peripheral type given in the arguments, and moves the
 * add-peripheral flow forward once Bluetooth is usable. A static pendingCheck flag, shared by
 * every instance, is set when the fragment pauses or when a Bluetooth-enabled event arrives on the
 * event bus. showContent uses up that flag: it reads the combined Bluetooth and location state and
 * opens the matching instruction screen. So a return from the system settings leads to one check
 * on resume.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.MainActivity;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.EventBus;
import unnamed.BleLocationStateProvider;
import unnamed.BluetoothEnabledEvent;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.HomeTabs;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import unnamed.PeripheralResources;
import unnamed.ScreenNavigator;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddPeripheral_EnableBle extends LoadTrackingFragmentCompat {
    private static final String TAG = AddPeripheral_EnableBle.class.getCanonicalName();
    /**
     * Static, so it outlives a single instance: a pause in one instance arms the check for the
     * next resume of any instance.
     */
    private static boolean pendingCheck;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvEnableBleT)
    TextView tvEnableBleT;
    @BindView(R.id.tvEnableBleD)
    TextView tvEnableBleD;
    private Unbinder unbinder;
    private Activity activity;
    private DKPeripheralType peripheralType;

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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String peripheralName = "";
        Bundle data = getArguments();
        if (data == null) {
            data = new Bundle();
        }
        // Missing arguments are replaced by an empty bundle, so the type is read from the default
        // 0.
        peripheralType = DKPeripheralType.valueOf(data.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), 0));
        try {
            peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.logError(e);
        }
        View view = inflater.inflate(R.layout.addperipheral_enable_ble, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvEnableBleT.setText(R.string.enable_ble_title);
        tvEnableBleD.setText(String.format(getString(R.string.enable_ble_desc), peripheralName));
        tvTitle.setText(peripheralName);
        ((MainActivity) activity).setBackgroundImage(R.drawable.add_peripheral_background);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts from start until stop. Events are delivered on the main thread so
        // showContent can navigate and touch views there, and errors are only logged.
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof BluetoothEnabledEvent) {
                        pendingCheck = true;
                        showContent();
                    }
                }, e -> Logger.logError("RxJava error"));
    }

    @Override
    public void onResume() {
        super.onResume();
        showContent();
    }

    private void showContent() {
        // Runs at most once per arming: the flag is cleared before the state is read, so a resume
        // right after an event does nothing more.
        if (!pendingCheck) {
            return;
        }
        pendingCheck = false;
        switch (BleLocationStateProvider.INSTANCE.getBleLocationState()) {
            // Missing location does not block this step; only missing Bluetooth keeps the user
            // here.
            case ALL_OK:
            case NO_LOCATION:
                Bundle data = getArguments();
                if (data == null) {
                    // Without arguments the back press is posted to the main looper instead of
                    // running inside the current callback.
                    new Handler(Looper.getMainLooper()).post(() -> pressBack());
                    return;
                } else {
                    // Light bulbs and thermostats get their own instruction screens without the
                    // argument bundle, and other types go to the second generic step with it. In
                    // the other branch the first generic step opens with the bundle.
                    if (HomeTabs.isUnsupported()) {
                        if (peripheralType == DKPeripheralType.LIGHT_BULB) {
                            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_LIGHT_2, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                        } else if (peripheralType == DKPeripheralType.THERMOSTAT)
                            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_THERMO_3, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                        else {
                            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_2, data, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                        }
                    } else {
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_1, data, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    }
                }
                break;
            case NO_BLE:
            // The prompt stays on screen; checking again needs another pause or Bluetooth event.
            case NO_BOTH:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Arms the check so that returning from the system Bluetooth settings re-reads the state
        // in onResume.
        pendingCheck = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            // Sometimes end up throwing IllegalStateException
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
