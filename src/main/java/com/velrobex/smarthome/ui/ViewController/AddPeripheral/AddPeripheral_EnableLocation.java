/*
 * Asks the user to turn on location services and offers a button that opens the system location
 * settings. Each resume checks location. When location is enabled and
 * LocationChecker.checkLocation does not throw LocationNotExistException, the flow moves on to the
 * add-device settings screen. Otherwise the prompt stays up until a later resume.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.LocationNotExistException;
import com.velrobex.smarthome.ui.MainActivity;

import unnamed.BleLocationStateProvider;
import unnamed.LocationChecker;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;

public class AddPeripheral_EnableLocation extends LoadTrackingFragmentCompat {
    private static final String TAG = AddPeripheral_EnableLocation.class.getCanonicalName();
    private Unbinder unbinder;
    private Activity activity;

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
        View view = inflater.inflate(R.layout.addperipheral_enable_location, container, false);
        unbinder = ButterKnife.bind(this, view);
        ((MainActivity) activity).setBackgroundImage(R.drawable.add_peripheral_background);
        return view;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume. If checkLocation throws, the exception is ignored and the
        // user stays on this screen until the check passes on a later resume.
        if (BleLocationStateProvider.INSTANCE.isLocationEnabled()) {
            try {
                LocationChecker.INSTANCE.checkLocation();
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ADDDEVICE, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
            } catch (LocationNotExistException e) {
            }
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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

    @OnClick(R.id.btGoTo)
    public void onClick() {
        // Leaving for the system settings pauses this fragment, and coming back runs the location
        // check in onResume.
        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(myIntent);
    }
}
