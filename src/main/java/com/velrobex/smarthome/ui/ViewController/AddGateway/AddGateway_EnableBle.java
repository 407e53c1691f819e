/*
 * Shows a prompt asking the user to turn on Bluetooth while adding a gateway, and moves the flow
 * on once the radio state allows it. onCreateView fills the title and the description with the
 * gateway's display name. onStart listens on the app event bus until the fragment stops, and
 * either a Bluetooth-enabled event or a return from pause leads to showContent. showContent reads
 * the combined Bluetooth and location state and opens the add-gateway screen that matches it. The
 * static needsRecheck flag limits that check to once per pause or event.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.app.Activity;
import android.os.Bundle;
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
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.PeripheralResources;
import unnamed.ScreenNavigator;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Screen for warning user to enable BLE
 */

public class AddGateway_EnableBle extends LoadTrackingFragmentCompat {
    private static final String classNameTag = AddGateway_EnableBle.class.getName();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_eanbleBle_d)
    TextView tvEnableBle_d;

    private Activity activity;
    private Unbinder unbinder;

    /**
     * Static, so every instance of this class shares it, and it starts false. The first onResume
     * after the class loads therefore navigates nowhere; only onPause or a Bluetooth event sets
     * it.
     */
    private static boolean needsRecheck = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the MainActivity cast in onCreateView, so the host must be a MainActivity or
        // that cast throws.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_gateway_enable_ble, container, false);
        unbinder = ButterKnife.bind(this, view);

        // If the name lookup throws, this stays empty: the title is blank and the description is
        // formatted with an empty name.
        String gatewayName = "";

        try {
            gatewayName = getString(PeripheralResources.INSTANCE.getNameResId(DKPeripheralType.GATEWAY_PERIPHERAL));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.logException(e);
        }

        tvEnableBle_d.setText(String.format(getString(R.string.add_gatewayEnableBleDesc), gatewayName));
        tvTitle.setText(gatewayName);
        ((MainActivity) activity).setBackgroundImage(R.drawable.general_background_2);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // bindUntilEvent(STOP) disposes this subscription at onStop, so each onStart makes a fresh
        // one and they never pile up. Events are buffered and then handled on the main thread,
        // because showContent navigates.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof BluetoothEnabledEvent) {
                        needsRecheck = true;
                        showContent();
                    }
                }, e -> Logger.error("RxJava error"));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("Enable Ble onResume");
        showContent();
    }

    private void showContent() {
        if (!needsRecheck) {
            return;
        }
        // Cleared before the check, so a second call, e.g. the event handler followed closely by
        // onResume, does not navigate twice.
        needsRecheck = false;

        // NO_BLE opens this same kind of screen again, and ALL_OK moves on to the
        // location-indicate step. A state outside these four cases leaves the current screen as it
        // is.
        switch (BleLocationStateProvider.INSTANCE.getBleLocationState()) {
            case NO_LOCATION:
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_ENABLE_LOCATION, null,
                        ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;

            case NO_BLE:
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_ENABLE_BLE, null,
                        ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;

            case NO_BOTH:
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_ENABLE_LOCATION_BLE, null,
                        ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;

            case ALL_OK:
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_LOCATION_INDICATE, null,
                        ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the flag so that coming back to this screen, for example from system settings,
        // checks the state again in onResume.
        needsRecheck = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind throws IllegalStateException when the bindings were already cleared, and that
        // case is ignored here, so a repeated teardown does not crash.
        if (unbinder != null)
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
