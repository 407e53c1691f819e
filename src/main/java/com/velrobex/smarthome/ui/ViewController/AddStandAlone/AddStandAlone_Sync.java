/*
 * Each onResume reads the name, region, gateway MAC and peripheral type from the arguments, starts
 * an icon spin that restarts itself when it ends, and asks StandAloneManager to start the sync.
 * The EventBus subscription made in onStart handles the result on the main thread. A failure opens
 * the failed screen. A success renames the peripheral, then either finishes, refreshes home data
 * for a dehumidifier, or, for an IP camera in an alarm system, polls for the gateway's peripheral
 * to start a smart-link job. The poll timer and a five-second fallback handler share state, and
 * onDestroyView cancels both.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_Sync;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.EventBus;
import unnamed.StandAloneAddFailedEvent;
import unnamed.StandAloneAddedEvent;
import unnamed.ScreenNavigator;
import unnamed.StandAloneManager;
import unnamed.IpCamJobController;
import unnamed.PeripheralResources;
import unnamed.HomeDataLoader;
import unnamed.SmartHomeHolder;
import unnamed.ExtraKeys;
import unnamed.HomeSettings;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Starts the stand-alone sync with the name and region from the arguments and keeps the device
 * icon spinning. It moves on to the finish or failed screen based on events from EventBus.
 */
public class AddStandAlone_Sync extends LoadTrackingFragmentCompat {
    private static final String TAG = AddGateway_Sync.class.getName();
    private Activity activity;
    private Unbinder unbinder;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivSyncDevice)
    ImageView ivSyncDevice;
    @BindView(R.id.tvSyncMessage)
    TextView tvSyncMessage;

    /**
     * Set in initSyncView and passed unchanged to the finish and failed screens.
     */
    private Bundle arguments;

    /**
     * Used by the poll to find the peripheral on the gateway; an empty value keeps the IP camera
     * branch from starting the poll.
     */
    private String gatewayMac;

    /**
     * Set only by startPeripheralPolling; it is cancelled but never cleared.
     */
    private Timer timer;

    /**
     * Non-null only while the five-second fallback is pending. Whichever of the poll result and
     * the fallback runs first on the main thread sets it to null, and the other then does nothing.
     */
    private Handler handler;

    private DKPeripheralType peripheralType;

    public AddStandAlone_Sync() {
    }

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
        View view = inflater.inflate(R.layout.activity_add_stand_alone_sync, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void initSyncView() {
        String strAlarmName = "";
        // -1 remains only when there are no arguments; with arguments, a missing key reads as 0.
        int regionId = -1;

        arguments = getArguments();
        String deviceTitle = "";
        if (arguments != null) {
            strAlarmName = arguments.getString(ExtraKeys.Key.GATEWAY_NAME.name());
            regionId = arguments.getInt(ExtraKeys.Key.REGION_ID.name());
            this.gatewayMac = arguments.getString(ExtraKeys.Key.GATEWAY_MAC.name(), "");
        }

        final Animation syncAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        syncAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view field is null once the bindings are cleared, which ends the loop.
                if (ivSyncDevice != null) {
                    // Restarting the animation each time it ends keeps the icon spinning until the
                    // view goes away.
                    ivSyncDevice.startAnimation(syncAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ivSyncDevice.setAnimation(syncAnimation);

        // onStart runs before onResume, so the event subscription already exists when the sync is
        // started here.
        StandAloneManager.INSTANCE.startSync(strAlarmName, regionId);

        String title = "";

        peripheralType = DKPeripheralType.valueOf(
                arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), 0));
        // Same type list as the naming screen; any other type keeps an empty title and posts
        // pressBack.
        switch (peripheralType) {
            case AIR_DETECTOR:
            case IR_REMOTE:
            case ALARM_CENTRAL:
            case IP_CAM:
            case ALARM_LITE:
            case TAISEIA_AIR_CON:
            case TAISEIA_DEHUMIDIFIER:
                try {
                    deviceTitle = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
                    title = deviceTitle;
                } catch (PeripheralInfoNotExistException e) {
                    ErrorLogger.log(e);
                }

                try {
                    ivSyncDevice.setImageResource(PeripheralResources.INSTANCE.getIconResId(peripheralType));
                } catch (PeripheralInfoNotExistException e) {
                    ErrorLogger.log(e);
                }
                break;
            default:
                new Handler(Looper.getMainLooper()).post(
                        () -> pressBack()
                );
                break;
        }

        tvTitle.setText(title);

        // Wraps the device name in a font tag with the red color value and inserts it into the
        // waiting message, which Html.fromHtml then renders.
        String style = "<font color=" + getResources().getColor(R.color.red) +
                ">" + strAlarmName + "</font>";
        tvSyncMessage.setText(Html.fromHtml(String.format(getString(R.string.ADD_NEW_DEVICE_WAITING_FOR_CONNECTION), style)));
    }

    @Override
    public void onStart() {
        // bindUntilEvent(STOP) disposes the subscription at onStop, so events that arrive while
        // the fragment is stopped are not seen. onBackpressureBuffer queues events that come
        // faster than they are handled, and observeOn keeps navigation on the main thread. An
        // error is only logged, and it ends the subscription.
        super.onStart();

        //add listener to check received event is created stand alone peripheral success
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof StandAloneAddedEvent) {
                        String macAddress = ((StandAloneAddedEvent) event).getMacAddress();

                        // The rename is sent first in every success case, whatever the peripheral
                        // type.
                        syncPeripheralName(macAddress);
                        // The poll runs only for an IP camera in an alarm system with a non-empty
                        // gateway MAC; all three conditions must hold.
                        if(peripheralType == DKPeripheralType.IP_CAM &&  HomeSettings.INSTANCE.getSystemType() == HomeSettings.SystemType.ALARM_SYSTEM &&
                                gatewayMac != null && !gatewayMac.isEmpty()) {
                            startPeripheralPolling();
                            // Set right after polling starts and at least a second before the
                            // first poll tick, so a poll result can pass its null check.
                            handler = new Handler(Looper.getMainLooper());
                            // The fallback navigates to the finish screen even if the poll never
                            // found the peripheral or its job kept failing.
                            handler.postDelayed(() -> {cancelTimer();handler = null;navigateToFinish();}, 5000);//stop polling and finish after 5 seconds
                        }else if(peripheralType == DKPeripheralType.TAISEIA_DEHUMIDIFIER){
                            // Looked up by the MAC from the event. Home data is refreshed only
                            // when the peripheral is found, and this branch does not navigate.
                            DKPeripheralInfo peripheralInfo =  DKDeviceManager.getInstance().getPeripheralByMacAddress(macAddress);
                            if(peripheralInfo != null) {
                                HomeDataLoader.INSTANCE.refresh();
                            }
                        }else {
                            navigateToFinish();
                        }
                    } else if (event instanceof StandAloneAddFailedEvent) {
                        // Any failure event goes to the failed screen with the same arguments.
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    }
                }, e -> Logger.log("RxJava error"));
    }

    private void navigateToFinish() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_FINISH, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    /**
     * The task runs on the Timer's own thread, first after 1000 ms and then every 250 ms (at 1.0
     * s, 1.25 s and so on), so about 17 runs fit before the 5 s fallback.
     */
    private void startPeripheralPolling() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Looks for the peripheral keyed by the gateway MAC, not the MAC from the event;
                // null means it is not known yet, and the next tick tries again.
                DKPeripheralInfo peripheralInfo = SmartHomeHolder.getDeviceManager().getPeripheralByMacAddress(gatewayMac);
                if(peripheralInfo !=null) {
                    try {
                        IpCamJobController ipCamJobController = new IpCamJobController(SmartHomeHolder.getCentralController());
                        ipCamJobController.createSmartLinkJob(peripheralInfo.getPeripheralId());
                        // The timer stops only after the job is created; a JobFailedException is
                        // logged, and the next tick retries.
                        cancelTimer();
                        // Handler state and navigation are touched only on the main thread; the
                        // null check lets only one of this path and the fallback navigate.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (handler != null) {
                                // Removes the pending five-second fallback before navigating.
                                cancelHandlerCallbacks();
                                handler = null;
                                navigateToFinish();
                            }
                        });
                    } catch (JobFailedException e) {
                        ErrorLogger.log(e);
                    }
                }
            }
        }, 1000, 250);
    }

    private void cancelHandlerCallbacks() {
        if(handler != null) {
            // A null token removes every pending callback and message on this handler, including
            // the fallback.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void cancelTimer() {
        // A cancelled Timer cannot be scheduled again, so startPeripheralPolling creates a new one
        // each time.
        if(timer != null) {
            timer.cancel();
        }
    }

    private void syncPeripheralName(String macAddressFromPeripheral) {
        // The gateway is looked up by the same MAC as the peripheral, and the gateway's name is
        // given to the peripheral.
        DKGatewayInfo dkGatewayInfo = DKDeviceManager.getInstance().getGatewayByMacAddress(macAddressFromPeripheral);
        DKPeripheralInfo dkPeripheralInfo = null;
        // Linear scan of the stand-alone list: the first peripheral with an equal MAC is used, and
        // if none matches it stays null and no rename is sent.
        for(DKPeripheralInfo peripheralInfo : DKDeviceManager.getInstance().getStandAlonePeripheralList()) {
            if(peripheralInfo.getMacAddress().equals(macAddressFromPeripheral)) {
                dkPeripheralInfo = peripheralInfo;
                break;
            }
        }
        if(dkPeripheralInfo != null) {
            try {
                // The result is ignored either way; parameter and initialization errors are only
                // logged.
                DKCentralController.getInstance().updatePeripheralName(dkPeripheralInfo.getPeripheralId(),dkGatewayInfo.getName(), new DKSimpleResultListener() {
                    @Override
                    public void onSuccess() {
                        //do nothing
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        //do nothing
                    }
                });
            } catch (InvalidParameterException | NotInitializedException e) {
                ErrorLogger.log(e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after the subscription from onStart is in place.
        initSyncView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops polling and drops the pending fallback so neither can navigate after the view is
        // gone; nulling handler also makes an already-posted poll result do nothing.
        cancelTimer();
        cancelHandlerCallbacks();
        handler = null;
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            //do nothing
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
