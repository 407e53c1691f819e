/*
 * Runs the push-button step of adding a stand-alone device: it shows instructions for the device
 * type, scans and adds while resumed, and moves on when the event bus reports a result.
 * onCreateView only inflates, binds and makes sure a bundle exists. The instructions are set in
 * onResume, so they are recomputed, gateway check included, on every resume. Between onStart and
 * onStop a subscription handles gateway-found, failure, already-exists and device-added events.
 * The same arguments bundle receives a gateway MAC or an error type and is passed to whichever
 * screen comes next.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.MainActivity;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.AddResult;
import unnamed.AlertDialogHelper;
import unnamed.BleLocationStateProvider;
import unnamed.ErrorLogger;
import unnamed.EventAddFailed;
import unnamed.EventAlreadyExist;
import unnamed.EventBus;
import unnamed.EventDeviceAdded;
import unnamed.EventGatewayFound;
import unnamed.ExtraKeys;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import unnamed.PeripheralResources;
import unnamed.ScreenNavigator;
import unnamed.StandAloneManager;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddStandAlone_PushButton extends LoadTrackingFragmentCompat {
    private static final String className = AddStandAlone_PushButton.class.getName();
    private Activity activity;

    /**
     * Never null after onCreateView, because an empty bundle replaces a missing one; later steps
     * write their results into it.
     */
    private Bundle arguments;

    @BindView(R.id.title_tv)
    TextView tvTitle;

    @BindView(R.id.addstandalone_pushbutton_iv)
    ImageView ivPushButton;

    @BindView(R.id.addstandalone_pushbutton_pushbutton_tv)
    TextView tvPushButton;

    @BindView(R.id.addstandalone_pushbutton_desc_title_tv)
    TextView tvDescTitle;

    private Unbinder unbinder;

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
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.addstandalone_pushbutton, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        arguments = getArguments();

        // A fresh bundle lets onResume and the event handler read and write keys without null
        // checks; a missing type then reads as 0.
        if (arguments == null) {
            arguments = new Bundle();
        }

        ((MainActivity) activity).setBackgroundImage(R.drawable.addaccessory_bg);

        return rootView;
    }

    /**
     * Sets the title, image and tip text for the peripheral type, then overrides the title and
     * description heading whenever there is no gateway. Types not listed go back to the previous
     * screen.
     */
    private void setupPeripheralUi() {
        DKPeripheralType peripheralType = DKPeripheralType.valueOf(arguments.getInt(String.valueOf(ExtraKeys.Key.PERIPHERAL_TYPE), 0));
        switch (peripheralType) {
            case AIR_DETECTOR:
                tvTitle.setText(R.string.addaccessory_airdetector);
                ivPushButton.setImageResource(R.drawable.addstandalone_pushbtn_airdetector);
                tvPushButton.setText(R.string.addautosetting_air_detector_detail);
                break;
            case IR_REMOTE:
                tvTitle.setText(R.string.addaccessory_irbridge);
                ivPushButton.setImageResource(R.drawable.addstandalone_pushbtn_irremote);
                tvPushButton.setText(R.string.addautosetting_ir_remote_detail);
                break;
            case ALARM_CENTRAL:
                tvTitle.setText(R.string.addaccessory_alarmcentral);
                // The alarm central gets a different image and tip depending on whether a gateway
                // is known.
                if (StandAloneManager.INSTANCE.hasGateway()) {
                    tvDescTitle.setText(R.string.addstandalone_desc_title);
                    ivPushButton.setImageResource(R.drawable.addstandalone_lightup_ring);
                    tvPushButton.setText(R.string.addautosetting_special_action_on_alarm_push_button_light);
                } else {
                    ivPushButton.setImageResource(R.drawable.addstandalone_press_hole_for_5sec);
                    tvPushButton.setText(R.string.standalone_press_ring_for_addition);
                }
                break;
            case IP_CAM: {
                String name = getString(R.string.addaccessory_camera);
                tvTitle.setText(name);
                tvDescTitle.setText(String.format(getString(R.string.plug_in_ir_bridge), name));
                ivPushButton.setImageResource(R.drawable.addstandalone_camera_pushbutton);
                tvPushButton.setText(R.string.addstandalone_power_on_desc);
                break;
            }
            case TAISEIA_AIR_CON:
                tvTitle.setText(R.string.taiseia_title);
                ivPushButton.setImageResource(R.drawable.taiseia_pushbtn);
                tvPushButton.setText(R.string.addstandalone_air_conditioner_tips);
                break;
            case ALARM_LITE:
                tvTitle.setText(R.string.addaccessory_peephole);
                tvDescTitle.setText(R.string.addautosetting_peep_hole_detail);
                ivPushButton.setImageResource(R.drawable.addstandalone_peephole_pushbutton);
                tvPushButton.setText(R.string.standalone_press_doorbell_for_addition);
                break;
            case TAISEIA_DEHUMIDIFIER:
                tvTitle.setText(R.string.taiseia_dehumidifier_title);
                tvDescTitle.setText(R.string.addautosetting_peep_hole_detail);
                ivPushButton.setImageResource(R.drawable.taiseia_pushbtn);
                tvPushButton.setText(R.string.addstandalone_air_conditioner_tips);
                break;
            default:
                // pressBack is posted rather than called, so it runs after onResume has finished;
                // the gateway check below still runs first.
                new Handler(Looper.getMainLooper()).post(() -> pressBack());
        }

        // Applies to every type and replaces the title and any description heading set above.
        if (!StandAloneManager.INSTANCE.hasGateway()) {
            tvDescTitle.setText(R.string.standalone_desc_title_nogateway);
            tvTitle.setText(R.string.standalone_title_nogateway);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // bindUntilEvent(STOP) disposes the subscription in onStop, so events are handled only
        // while the fragment is started. Buffered events are delivered on the main thread, where
        // views and navigation are touched.
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
                    if (event instanceof EventGatewayFound) {
                        String macAddress = ((EventGatewayFound) event).getMacAddress();

                        // The MAC is stored before navigating, so the Wi-Fi screens receive it in
                        // the same bundle.
                        arguments.putString(ExtraKeys.Key.GATEWAY_MAC.name(), macAddress);
                        // Only WIFI and MOBILE lead anywhere; any other connection type leaves
                        // this screen showing.
                        switch (BleLocationStateProvider.INSTANCE.getConnectionType()) {
                            case WIFI:
                                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_SELECT_WIFI, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                                break;
                            case MOBILE:
                                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_SELECT_OTHER_WIFI, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                                break;
                        }

                    } else if (event instanceof EventAddFailed || event instanceof EventAlreadyExist) {
                        // Both outcomes open the same failure screen and differ only in the
                        // ERROR_TYPE value stored.
                        if (event instanceof EventAddFailed) {
                            arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), AddResult.NOT_SUCCESSFUL.getValue());
                            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                        } else {
                            arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), AddResult.ALREADY_EXIST.getValue());
                            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                        }

                    } else if (event instanceof EventDeviceAdded) {
                        // With a gateway the flow continues to the device settings screen; without
                        // one it goes back and stops the add operation.
                        if (StandAloneManager.INSTANCE.hasGateway()) {
                            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ADDDEVICE, arguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
                        } else {
                            pressBack();
                            StandAloneManager.INSTANCE.cancelAdding();
                        }

                        // Posted so that the found-device list is cleared and the alert is shown
                        // after the navigation above has started. Strings come from the held
                        // activity rather than the fragment, since the fragment may no longer be
                        // shown.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            StandAloneManager.INSTANCE.clearFoundDevices();
                            DKPeripheralType peripheralType = DKPeripheralType.valueOf(arguments.getInt(String.valueOf(ExtraKeys.Key.PERIPHERAL_TYPE), 0));
                            String peripheralName = "";
                            try {
                                peripheralName = activity.getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
                            } catch (PeripheralInfoNotExistException e) {
                                // A missing name is logged, and the message is then formatted with
                                // an empty name.
                                ErrorLogger.logError(e);
                            }

                            AlertDialogHelper.showAlertMessage(activity, String.format(activity.getString(R.string.addstandalone_mobile_device_added_description), peripheralName));
                        });
                    }
                },
                throwable -> {
                    // Once this handler runs, the subscription has ended, so no further events
                    // reach this screen until the next onStart.
                    ErrorLogger.logError(throwable);
                    Logger.logError("RxJava error");
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a change in hasGateway() while paused shows up in the texts.
        setupPeripheralUi();
        // Scanning runs only between onResume and onPause. Adding is started again on every
        // resume, with the type from the arguments and 0 as the second argument.
        StandAloneManager.INSTANCE.startScanning();

        DKPeripheralType peripheralType = DKPeripheralType.valueOf(arguments.getInt(String.valueOf(ExtraKeys.Key.PERIPHERAL_TYPE), 0));

        StandAloneManager.INSTANCE.startAddingPeripheral(peripheralType, 0);
        Logger.logDebug("PushButton onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the scan started in onResume; in this class the add operation is cancelled only in
        // the no-gateway branch of the device-added handler.
        StandAloneManager.INSTANCE.stopScanning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A repeated unbind throws IllegalStateException, which is ignored.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // Bindings already cleared.
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
