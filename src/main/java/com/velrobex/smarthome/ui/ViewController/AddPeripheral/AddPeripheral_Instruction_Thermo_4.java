/*
 * Runs one step of adding a thermostat: tapping Next starts pairing through PairingManager for the
 * region id taken from the fragment arguments. Between onStart and onStop the fragment listens on
 * the shared EventBus. It routes a pincode request to the pincode screen and each failure event to
 * the failure screen, writing an error type into the same arguments bundle that it hands on.
 * onStop stops pairing and restores the Next button, so pairing and the event subscription are
 * tied to the started state.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.EventBus;
import unnamed.MaxAmountReachedEvent;
import unnamed.PeripheralNotFoundEvent;
import unnamed.NotSuccessfulEvent;
import unnamed.PairingNotFoundEvent;
import unnamed.PincodeRequiredEvent;
import unnamed.ScreenNavigator;
import unnamed.PairingManager;
import unnamed.ExtraKeys;
import unnamed.RegisterResult;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * AddPeripheral instruction
 */
public class AddPeripheral_Instruction_Thermo_4 extends LoadTrackingFragmentCompat {
    private static final String TAG = AddPeripheral_Instruction_Thermo_4.class.getName();
    private Unbinder unbinder;
    private Activity activity;
    private Bundle arguments;
    /**
     * Read from the arguments in onCreateView, defaulting to -1 when the key is absent, and passed
     * to startPairing on each Next tap.
     */
    private int regionId;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    @OnClick(R.id.tvNext)
    public void next() {
        tvTitle.setText(R.string.startpairing);
        pbLoading.setVisibility(View.VISIBLE);
        // Next is hidden rather than disabled. onCreateView and onStop make it visible again to
        // allow another tap.
        tvNext.setVisibility(View.INVISIBLE);
        // reset is called before startPairing on every tap, so a second tap after onStop goes
        // through the same sequence.
        PairingManager.INSTANCE.reset();
        PairingManager.INSTANCE.startPairing(DKPeripheralType.THERMOSTAT.getValue(), regionId);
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
        View view = inflater.inflate(R.layout.add_peripheral_instruction_thermo_4, container, false);
        unbinder = ButterKnife.bind(this, view);
        arguments = getArguments();
        // A missing REGION_ID key yields -1 rather than an exception.
        regionId = arguments.getInt(ExtraKeys.Key.REGION_ID.name(), -1);

        tvTitle.setText(String.format(getString(R.string.pair_appliance_dialog_title), getString(R.string.tracker)));
        tvNext.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // bindUntilEvent(STOP) disposes this subscription in onStop, and each onStart subscribes
        // again. Events are buffered under backpressure and delivered on the main thread because
        // the handlers navigate screens.
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof PincodeRequiredEvent) {
                        // The pincode screen receives the arguments unchanged. Event types not
                        // tested here are ignored.
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_PINCODE, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof PairingNotFoundEvent) {
                        // PairingNotFoundEvent and PeripheralNotFoundEvent both map to
                        // PERIPHERAL_NOT_FOUND. The error type is stored in the shared arguments
                        // bundle that the failure screen reads.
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
                }, throwable -> {
                    // In RxJava an error ends the subscription, so after this no further pairing
                    // events reach the fragment until the next onStart.
                    Logger.error("RxJava error");
                });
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
    public void onStop() {
        super.onStop();
        // Runs whenever the fragment stops, including right after an event has navigated away, so
        // pairing never outlives the visible step.
        PairingManager.INSTANCE.stopPairing();
        tvNext.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException if the bindings were already cleared; it is
        // swallowed so a repeated call is harmless.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
