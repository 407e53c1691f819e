/*
 * Handles the push-button step of gateway setup. While the fragment is started, it listens to the
 * app-wide EventBus and moves on to a Wi-Fi selection screen, the failure screen, or the
 * add-device flow. onResume starts AddGatewayProcessManager at step 0 and onPause stops it, while
 * the event subscription lasts from onStart until STOP. Each result is written into the one
 * arguments bundle, which is then passed to the next screen.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.MainActivity;

import unnamed.EventBus;
import unnamed.EventGatewayExists;
import unnamed.EventGatewayAddFailed;
import unnamed.EventGatewayFound;
import unnamed.EventDeviceAdded;
import unnamed.ScreenNavigator;
import unnamed.AddGatewayProcessManager;
import unnamed.AlertDialogHelper;
import unnamed.ExtraKeys;
import unnamed.BleLocationStateProvider;
import unnamed.AddResult;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddGateway_PushButton extends LoadTrackingFragmentCompat {

    private static final String TAG = AddGateway_PushButton.class.getName();

    private Activity attachedActivity;
    /**
     * Never null after onCreateView, because a missing bundle is replaced with an empty one. The
     * event handlers can therefore write keys into it without a check.
     */
    private Bundle arguments;
    @BindView(R.id.tvRenameTitle)
    TextView mTvDescTitle;
    private Unbinder unbinder;

    @Override
    public void onAttach(Activity newActivity) {
        super.onAttach(newActivity);
        attachedActivity = newActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addgateway_push_button, container, false);
        unbinder = ButterKnife.bind(this, view);

        arguments = getArguments();
        if (arguments == null)
            arguments = new Bundle();

        ((MainActivity) attachedActivity).setBackgroundImage(R.drawable.s_bg);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // bindUntilEvent(STOP) disposes the subscription when the fragment stops. Each onStart
        // creates a fresh subscription, so events are not handled twice after a restart.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof EventGatewayFound) {
                        String mac = ((EventGatewayFound) event).getMacAddress();
                        arguments.putString(ExtraKeys.Key.GATEWAY_MAC.name(), mac);
                        // The network type picks the next screen: WIFI goes to the Wi-Fi selection
                        // screen and MOBILE to the other-Wi-Fi screen. Any other type keeps the
                        // user on this screen, with the MAC already stored.
                        switch (BleLocationStateProvider.INSTANCE.getNetworkType()) {
                            case WIFI:
                                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_SELECT_WIFI, arguments,
                                        ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                                break;
                            case MOBILE:
                                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_SELECT_OTHER_WIFI, arguments,
                                        ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                                break;
                            default:
                                break;
                        }
                    } else if (event instanceof EventGatewayAddFailed) {
                        // A failed add and an existing gateway both lead to the failure screen.
                        // Only the ERROR_TYPE int, taken from the AddResult value, tells the two
                        // cases apart.
                        arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), AddResult.NOT_SUCCESSFUL.getValue());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof EventGatewayExists) {
                        arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), AddResult.ALREADY_EXIST.getValue());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof EventDeviceAdded) {
                        // A new gateway continues to the add-device screen; otherwise this screen
                        // is backed out of and the process is finished.
                        if(AddGatewayProcessManager.INSTANCE.isNewGateway()){
                            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ADDDEVICE, arguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
                        }
                        else{
                            pressBack();
                            AddGatewayProcessManager.INSTANCE.finishProcess();
                        }
                        // Posting to the main looper defers cancelProcess and the completion alert
                        // until the current event handler has returned. They therefore run after
                        // the screen change above.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(()->{
                            AddGatewayProcessManager.INSTANCE.cancelProcess();
                            AlertDialogHelper.showAlertMessage(attachedActivity, String.format(getString(R.string.region_device_list_add_end), getString(R.string.gatewaymodel_gateway_general_name)));
                        });
                    }
                }, error -> Logger.error("RxJava error"));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("PushButton onResume");
        // Runs each time the screen returns to the foreground: the title is reapplied and the
        // process restarts from step 0.
        showContent();
        AddGatewayProcessManager.INSTANCE.start();
        AddGatewayProcessManager.INSTANCE.setStep(0);
    }

    private void showContent() {
        // A new gateway keeps the title text from the layout; otherwise the existing-gateway
        // subtitle replaces it.
        if (!AddGatewayProcessManager.INSTANCE.isNewGateway()) {
            mTvDescTitle.setText(R.string.set_add_gateway_description_sub_title);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with start() in onResume, so the process runs only while this screen is in the
        // foreground.
        AddGatewayProcessManager.INSTANCE.stop();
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
}
