/*
 * Shows an instruction screen on the s_bg background. A tap on tvNext opens the push-button screen
 * with a null bundle; AddGateway_PushButton creates an empty Bundle when its arguments are null.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.MainActivity;

import unnamed.ScreenNavigator;
import unnamed.LoadTrackingFragmentCompat;

public class AddGateway_LocationIndication extends LoadTrackingFragmentCompat {

    private static final String TAG = AddGateway_LocationIndication.class.getName();
    private Activity activity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Activity newActivity) {
        super.onAttach(newActivity);
        // Used for the MainActivity cast in onCreateView, so this screen requires MainActivity as
        // its host.
        activity = newActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addgateway_location_indication, container, false);
        // No fields are bound on this screen; binding only wires the tvNext click to next().
        unbinder = ButterKnife.bind(this, view);

        ((MainActivity) activity).setBackgroundImage(R.drawable.s_bg);

        return view;
    }

    @Override
    public void onResume() {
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
            if (unbinder != null)
                unbinder.unbind();
        } catch (IllegalStateException e) {
            // Multiple unbind
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.tvNext)
    public void next() {
        // No keys are passed on to the next screen, because the bundle argument is null.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_PUSH_BUTTON, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }
}
