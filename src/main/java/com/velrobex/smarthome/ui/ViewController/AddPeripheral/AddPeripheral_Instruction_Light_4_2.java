/*
 * Shows the peripheral name with a light bulb linking notice, runs pairing while the screen is
 * resumed, and turns pairing events from the event bus into navigation. onCreateView reads the
 * region id and peripheral type from the arguments. The type is used only for the displayed name,
 * while onResume always pairs as LIGHT_BULB. onStart subscribes to the bus until STOP and onStop
 * stops pairing, so results are routed only between those calls. Failure branches write an error
 * code into the shared arguments bundle before handing it to the failure screen.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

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
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.EventBus;
import unnamed.MaxAmountReachedEvent;
import unnamed.PeripheralNotFoundEvent;
import unnamed.NotSuccessfulEvent;
import unnamed.PairingNotFoundEvent;
import unnamed.PincodeRequiredEvent;
import unnamed.ScreenNavigator;
import unnamed.PairingManager;
import unnamed.PeripheralResources;
import unnamed.ExtraKeys;
import unnamed.RegisterResult;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddPeripheral_Instruction_Light_4_2 extends LoadTrackingFragmentCompat {

    private static final String TAG = AddPeripheral_Instruction_Light_4_2.class.getName();
    @BindView(R.id.peripherals_additem_paring_label_txt1)
    TextView tvDescription;
    @BindView(R.id.peripherals_Title_Label)
    TextView tvUpperTitle;
    private Unbinder unbinder;
    private Activity activity;
    private Bundle arguments;
    private int regionId;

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

        View view = inflater.inflate(R.layout.fragment_addperipheral_instruction_light_4_2, container, false);
        // Must precede the setText calls, since the bound fields are null until then.
        unbinder = ButterKnife.bind(AddPeripheral_Instruction_Light_4_2.this, view);

        arguments = getArguments();
        // Is -1 when the arguments carry no REGION_ID, and is passed to startPairing as is.
        regionId = arguments.getInt(ExtraKeys.Key.REGION_ID.name(), -1);
        // Local only: it sets the title and message but does not choose the pairing type.
        DKPeripheralType peripheralType = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));

        String peripheralNameStr = "";
        // If no name resource exists, the exception is logged and the screen is still built with
        // the initial name value.
        try {
            peripheralNameStr = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }

        tvUpperTitle.setText(peripheralNameStr);
        String messageStr = String.format(getString(R.string.peripherals_additem_lightbulb_specTxt_linkToNotice), peripheralNameStr);
        tvDescription.setText(messageStr);

        return view;
    }

    @Override
    public void onStart() {
        // The subscription is disposed at STOP and recreated on each start, and events are handled
        // on the main thread. A stream error goes to the second callback, which logs a fixed
        // message and ends the subscription.
        super.onStart();

        // Move on to the pincode screen or the failure screen depending on the pairing event
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Other event types fall through every branch and are ignored.
                    if (event instanceof PincodeRequiredEvent) {
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_PINCODE, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof PairingNotFoundEvent) {
                        // PairingNotFoundEvent maps to the same PERIPHERAL_NOT_FOUND code as
                        // PeripheralNotFoundEvent. ERROR_TYPE is written before showScreen so the
                        // bundle handed over carries it.
                        arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.PERIPHERAL_NOT_FOUND.getValue());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof NotSuccessfulEvent) {
                        arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.NOT_SUCCESSFUL.getValue());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof PeripheralNotFoundEvent) {
                        arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.PERIPHERAL_NOT_FOUND.getValue());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof MaxAmountReachedEvent) {
                        arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.MAX_AMOUNT_REACHED.getValue());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    }
                }, throwable -> Logger.error("RxJava error"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume and prepares before starting; the type is fixed to LIGHT_BULB
        // whatever PERIPHERAL_TYPE the arguments held.
        PairingManager.INSTANCE.prepare();
        PairingManager.INSTANCE.startPairing(DKPeripheralType.LIGHT_BULB.getValue(), regionId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairing stops together with the handler that is tied to FragmentEvent.STOP.
        PairingManager.INSTANCE.stopPairing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind throws IllegalStateException when the bindings are already cleared; catching it
        // keeps a repeated unbind from crashing.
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
