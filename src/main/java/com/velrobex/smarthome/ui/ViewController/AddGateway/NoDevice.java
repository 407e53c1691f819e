/*
 * Shows the screen for an account with no device and routes the user on from it. Admins pick a
 * central or an alarm system type, or get a single add-device button when no alarm system is
 * supported. Guests only get a leave-family option. Each choice is stored in HomeSettings before
 * showContent swaps screens through ScreenNavigator. While the fragment is started, an EventBus
 * subscription reacts to region reloads and logouts. Every onResume stops the WifiApManager and
 * StandAloneManager, clears the stored system type and rebuilds which controls are visible.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.MainActivity;

import me.grantland.widget.AutofitTextView;

import unnamed.EventBus;
import unnamed.LogoutEvent;
import unnamed.RegionReloadEvent;
import unnamed.PeripheralTypes;
import unnamed.ScreenNavigator;
import unnamed.WifiApManager;
import unnamed.StandAloneManager;
import unnamed.ActionGuard;
import unnamed.MessageDialogManager;
import unnamed.HomeSettings;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class NoDevice extends LoadTrackingFragmentCompat {
    protected static final String CLASS_NAME = NoDevice.class.getName();

    @BindView(R.id.iv_no_device_select_central)
    ImageView mIvNoDeviceSelectCentral;

    @BindView(R.id.iv_no_device_select_alarm_system)
    ImageView mIvNoDeviceSelectAlarmSystem;

    @BindView(R.id.tv_no_device_select_central)
    AutofitTextView mTvNoDeviceSelectCentral;

    @BindView(R.id.tv_no_device_select_alarm_system)
    AutofitTextView mTvNoDeviceSelectAlarmSystem;

    @BindView(R.id.iv_no_device_leave_family)
    ImageView mIvNoDeviceLeaveFamily;

    @BindView(R.id.tv_no_device_leave_family)
    AutofitTextView mTvNoDeviceLeaveFamily;

    @BindView(R.id.iv_no_device_add_device)
    ImageView ivNoDeviceAddDevice;

    @BindView(R.id.tv_no_device_select_system)
    TextView tvNoDeviceSelectSystem;

    @BindView(R.id.rl_no_device_select_alarm_system)
    RelativeLayout rlNoDeviceSelectAlarmSystem;

    /**
     * Set in onCreate and cast to MainActivity in clickLogout, so this fragment must be hosted by
     * a MainActivity or logout fails with a ClassCastException.
     */
    private Activity activity;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; it is null if
     * the view was never created.
     */
    private Unbinder unbinder;


    /**
     * Reached both by a tap and by a LogoutEvent from the bus. The loading indicator is shown
     * first, then the host activity clears the saved password.
     */
    @OnClick({R.id.tv_no_device_logout})
    public void clickLogout() {
        MessageDialogManager.INSTANCE.showLoading();
        ((MainActivity) activity).clearSavedPassword();
    }

    @OnClick(R.id.tv_no_device_delete_account)
    public void clickDeleteAccount() {
        ActionGuard.INSTANCE.deleteAccount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached here rather than looked up per click, so it is null for any handler that runs
        // before onCreate.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addgateway_nodevice, container, false);
        // All @BindView fields stay null until this call, and onResume dereferences them without
        // checks.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // bindUntilEvent(STOP) ends the subscription at onStop, so each onStart creates exactly
        // one live subscriber and handlers are not stacked across restarts. Events are buffered if
        // they arrive faster than the main thread handles them. observeOn moves handling to the
        // main thread because pressBack and clickLogout touch the UI.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof RegionReloadEvent) {
                        pressBack();
                    } else if (event instanceof LogoutEvent) {
                        clickLogout();
                    }
                }, error -> {
                    // An error terminates the Rx stream, so no further events are handled until
                    // the next onStart subscribes again.
                    Logger.error("RxJava error");
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Stopping these on every resume means a setup flow that left either manager running is
        // ended whenever this screen comes back into view.
        if (WifiApManager.INSTANCE.isRunning()) {
            WifiApManager.INSTANCE.stop();
        }

        if (StandAloneManager.INSTANCE.isRunning()) {
            StandAloneManager.INSTANCE.stop();
        }

        // Cleared so that a previous choice does not carry over; each selection handler sets it
        // again before showContent.
        HomeSettings.INSTANCE.clearSystemType();

        // Admin layout: central and alarm-system choices visible and leave-family hidden. When no
        // alarm system is supported, the choices are hidden again in favour of the single
        // add-device button.
        if (ActionGuard.INSTANCE.isAdmin()) { // Admin
            rlNoDeviceSelectAlarmSystem.setVisibility(View.VISIBLE);
            mIvNoDeviceSelectAlarmSystem.setVisibility(View.VISIBLE);
            mTvNoDeviceSelectAlarmSystem.setVisibility(View.VISIBLE);
            mIvNoDeviceSelectCentral.setVisibility(View.VISIBLE);
            mTvNoDeviceSelectCentral.setVisibility(View.VISIBLE);
            mIvNoDeviceLeaveFamily.setVisibility(View.GONE);
            mTvNoDeviceLeaveFamily.setVisibility(View.GONE);
            // Example: supportsAlarmSystem true shows both choices under the select prompt; false
            // shows only ivNoDeviceAddDevice with the plain no-device text.
            if (PeripheralTypes.supportsAlarmSystem()) {
                ivNoDeviceAddDevice.setVisibility(View.GONE);
                tvNoDeviceSelectSystem.setText(R.string.addgateway_nodevice_select);
            } else {
                rlNoDeviceSelectAlarmSystem.setVisibility(View.GONE);
                mIvNoDeviceSelectAlarmSystem.setVisibility(View.GONE);
                mTvNoDeviceSelectAlarmSystem.setVisibility(View.GONE);
                mIvNoDeviceSelectCentral.setVisibility(View.GONE);
                mTvNoDeviceSelectCentral.setVisibility(View.GONE);
                ivNoDeviceAddDevice.setVisibility(View.VISIBLE);
                tvNoDeviceSelectSystem.setText(R.string.addgateway_nodevice);
            }
        } else { // Guest
            rlNoDeviceSelectAlarmSystem.setVisibility(View.GONE);
            mIvNoDeviceSelectAlarmSystem.setVisibility(View.GONE);
            mTvNoDeviceSelectAlarmSystem.setVisibility(View.GONE);
            mIvNoDeviceSelectCentral.setVisibility(View.GONE);
            mTvNoDeviceSelectCentral.setVisibility(View.GONE);
            mIvNoDeviceLeaveFamily.setVisibility(View.VISIBLE);
            mTvNoDeviceLeaveFamily.setVisibility(View.VISIBLE);
        }

        // Removes the add-device settings screen with no transition whenever this screen resumes.
        ScreenNavigator.INSTANCE.removeScreenAnimated(getFragmentManager(), ScreenNavigator.Screen.SETTING_ADDDEVICE, null, ScreenNavigator.TransitionType.NON);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException on a second call; catching it keeps a repeated
        // onDestroyView from crashing.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            // Bindings were already cleared.
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The icon and the label of each option share one id pair, so both taps take the same branch.
     */
    @OnClick({R.id.iv_no_device_select_central, R.id.tv_no_device_select_alarm_system, R.id.iv_no_device_select_alarm_system, R.id.tv_no_device_select_central, R.id.iv_no_device_leave_family, R.id.tv_no_device_leave_family})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_no_device_select_central:
            case R.id.tv_no_device_select_central:
                HomeSettings.INSTANCE.setSystemType(HomeSettings.SystemType.CENTRAL);
                showContent();
                break;
            case R.id.tv_no_device_select_alarm_system:
            case R.id.iv_no_device_select_alarm_system:
                HomeSettings.INSTANCE.setSystemType(HomeSettings.SystemType.ALARM_SYSTEM);
                showContent();
                break;
            // These controls are visible only in the guest layout, but the listener is bound
            // regardless of role.
            case R.id.iv_no_device_leave_family:
            case R.id.tv_no_device_leave_family:
                ActionGuard.INSTANCE.leaveFamily();
                break;
        }
    }

    /**
     * The ADDGATEWAY_NOGATEWAY screen is removed with a slide before SETTING_ADDDEVICE is shown
     * with a fade, so the system type stored by the caller is already set when the next screen
     * appears.
     */
    private void showContent() {
        ScreenNavigator.INSTANCE.removeScreenAnimated(getFragmentManager(), ScreenNavigator.Screen.ADDGATEWAY_NOGATEWAY, null, ScreenNavigator.TransitionType.SLIDE_IN_TOP);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ADDDEVICE, null, ScreenNavigator.TransitionType.FADE_IN);
    }


    /**
     * Shown only to admins without alarm-system support, so it always records CENTRAL before
     * moving on.
     */
    @OnClick(R.id.iv_no_device_add_device)
    public void clickAddDevice() {
        HomeSettings.INSTANCE.setSystemType(HomeSettings.SystemType.CENTRAL);
        showContent();
    }
}
