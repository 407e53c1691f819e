/*
 * Shows the name of the peripheral type being added with an instruction message, runs pairing
 * while the screen is resumed, and turns pairing events from the event bus into navigation.
 * onCreateView reads the region id and peripheral type from the fragment arguments into fields.
 * onStart subscribes to the bus until STOP, onResume starts pairing with the stored values, and
 * onStop stops it. Because onStart runs before onResume, the subscription is in place before
 * pairing begins. The arguments bundle is shared with the next screen: failure branches write an
 * error code into it before handing it on.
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
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class AddPeripheral_Instruction_Light_4_1 extends LoadTrackingFragmentCompat {

    private static final String TAG = AddPeripheral_Instruction_Light_4_1.class.getName();

    /**
     * Filled by the generated view binding in onCreateView and nulled again on unbind in
     * onDestroyView, so it is only usable between those calls.
     */
    @BindView(R.id.peripherals_additem_paring_label_txt1)
    TextView tvDescription;
    @BindView(R.id.peripherals_Title_Label)
    TextView tvUpperTitle;

    /**
     * Handle returned by ButterKnife.bind, kept so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;
    private Activity activity;
    private Bundle arguments;
    /**
     * Falls back to -1 when the arguments carry no REGION_ID, and is then passed to startPairing
     * unchanged.
     */
    private int regionId;
    /**
     * A field rather than a local because onResume pairs with the same type that the title shows.
     */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_addperipheral_instruction_light_4_1, container, false);
        // Must come before the setText calls below, since both TextView fields are null until the
        // binding fills them.
        unbinder = ButterKnife.bind(AddPeripheral_Instruction_Light_4_1.this, view);

        // Assumes the fragment was created with an arguments bundle; Bundle.getInt without a
        // default returns 0 when PERIPHERAL_TYPE is missing.
        arguments = getArguments();
        regionId = arguments.getInt(ExtraKeys.Key.REGION_ID.name(), -1);
        peripheralType = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));

        String peripheralNameStr = "";
        // If the type has no name resource, the exception is logged and the screen is still built
        // with the initial name value.
        try {
            peripheralNameStr = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }

        tvUpperTitle.setText(peripheralNameStr);
        String messageStr = String.format(getString(R.string.peripherals_additem_instruction_notlinkto_msg), peripheralNameStr);
        tvDescription.setText(messageStr);

        return view;
    }

    @Override
    public void onStart() {
        // bindUntilEvent disposes the subscription at STOP, and each onStart makes a new one.
        // Events are buffered under backpressure and delivered on the main thread, so navigation
        // and bundle writes happen on the UI thread. Events of any other type fall through every
        // branch and are ignored.
        super.onStart();

        // Move on to the pincode screen or the failure screen depending on the pairing event
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Object>) event -> {
                    if (event instanceof PincodeRequiredEvent) {
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_PINCODE, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof PairingNotFoundEvent) {
                        // PairingNotFoundEvent is reported with the same PERIPHERAL_NOT_FOUND code as
                        // PeripheralNotFoundEvent. ERROR_TYPE is written into this fragment's own
                        // arguments bundle, which is then handed to the failure screen.
                        arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.PERIPHERAL_NOT_FOUND.getValue());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof NotSuccessfulEvent) {
                        // Each failure branch writes ERROR_TYPE before calling showScreen, so the
                        // bundle handed over already holds the code; a later event overwrites the
                        // same key.
                        arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.NOT_SUCCESSFUL.getValue());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof PeripheralNotFoundEvent) {
                        arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.PERIPHERAL_NOT_FOUND.getValue());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof MaxAmountReachedEvent) {
                        arguments.putInt(ExtraKeys.Key.ERROR_TYPE.name(), RegisterResult.MAX_AMOUNT_REACHED.getValue());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_FAILED, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen prepares and restarts pairing; prepare
        // always precedes startPairing.
        PairingManager.INSTANCE.prepare();
        PairingManager.INSTANCE.startPairing(peripheralType.getValue(), regionId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Matches the handler tied to FragmentEvent.STOP. Once the screen is stopped, pairing is
        // stopped and results are no longer routed from here.
        PairingManager.INSTANCE.stopPairing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind throws IllegalStateException once the bindings are cleared; the catch keeps a
        // repeated unbind from crashing the fragment.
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
