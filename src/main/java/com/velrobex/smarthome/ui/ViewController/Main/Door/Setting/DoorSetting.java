/*
 * Shows a settings screen for one door peripheral with a single notification switch and a cancel
 * action. The peripheral id comes from the fragment arguments and is resolved through
 * DKDeviceManager in onCreateView. Every onResume styles the switch and enables or disables it. It
 * then loads the stored state from HomeDataLoader and attaches a listener that sends user toggles
 * to the PowerContract presenter. Results arrive on the EventBus, which onStart subscribes to
 * until onStop: integer values set the switch, and error events show a toast and flip it back.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Door.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.SwitchWidget;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;

import unnamed.ErrorEvent;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.HomeDataLoader;
import unnamed.HomeUtils;
import unnamed.IntValue;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.PowerContract;
import unnamed.PowerPresenter;
import unnamed.ViewStyler;

public class DoorSetting extends LoadTrackingFragmentCompat implements PowerContract.PowerView {

    private static final String TAG = "com.velrobex.smarthome.ui.ViewController.Main.Door.Setting.DoorSetting";

    //UI Resources
    private Activity activity;
    @BindView(R.id.swDoorStatusChangeNotify)
    Switch swDoorStatusChangeNotify;
    @BindView(R.id.rlDoorStatusChangeNotify)
    PercentRelativeLayout rlDoorStatusChangeNotify;

    /**
     * Holds the binding created in onCreateView so onDestroyView can release the bound views and
     * the cancel click listener.
     */
    private Unbinder unbinder;

    private DKPeripheralInfo peripheralInfo;
    /**
     * Receives the user's toggles from the switch listener installed in refreshState; it is
     * assigned through setListener.
     */
    private PowerContract.PowerListener presenter;

    public DoorSetting() {
        // The presenter registers itself with this view.
        new PowerPresenter(this);
    }

    /**
     * Wired to tvCancel through the view binding, whose debouncing listener drops repeated quick
     * clicks.
     */
    @OnClick(R.id.tvCancel)
    public void cancel() {
        pressBack();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Kept as the Toast context in the event subscriber and for styleSwitch in refreshState.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_door_setting, container, false);
        unbinder = ButterKnife.bind(this, view);


        Bundle args = getArguments();
        // With no arguments, peripheralInfo stays null and refreshState later returns before
        // touching the switch.
        if (args == null) return view;

        // Bundle.getInt yields 0 when the key is absent, so a missing id is looked up as
        // peripheral 0.
        int peripheralId = args.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
        peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        // A failed lookup leaves peripheralInfo null, with the same early return in refreshState
        // and a null from getPeripheral.
        if (peripheralInfo == null) {

            return view;
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new subscription is made on each onStart and bindUntilEvent(STOP) disposes it at
        // onStop, so bus events are handled only while the fragment is started. They are buffered
        // under backpressure and delivered on the main thread because the handler touches views.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Every event, including ones this screen does not recognise, closes the
                    // loading dialog opened by showContent.
                    LoadingDialogManager.INSTANCE.dismissDialog();
                    if (event instanceof IntValue) {
                        IntValue intValue = (IntValue) event;

                        // For example, an IntValue of 302 checks the switch and 303 unchecks it;
                        // other values leave it as it is.
                        switch (intValue.getValue()) {
                            case 302:
                                ViewStyler.INSTANCE.setChecked(swDoorStatusChangeNotify, true, true);
                                break;
                            case 303:
                                ViewStyler.INSTANCE.setChecked(swDoorStatusChangeNotify, false, true);
                                break;
                            default:
                                break;
                        }
                    } else if (event instanceof ErrorEvent) {
                        // Uses the Activity saved in onAttach as the Toast context.
                        Toast.makeText(activity, R.string.general_hint_unexpected_error, Toast.LENGTH_SHORT).show();
                        // On failure the switch goes back to its previous state.
                        switch (((ErrorEvent) event).getEventId()) {
                            case 302:
                                ViewStyler.INSTANCE.setChecked(swDoorStatusChangeNotify, false, true);
                                break;
                            case 303:
                                ViewStyler.INSTANCE.setChecked(swDoorStatusChangeNotify, true, true);
                                break;
                            default:
                                break;
                        }
                    }
                }, (throwable) -> {
                    // An error ends this subscription, so no further bus events are handled until
                    // the next onStart subscribes again.
                    Logger.error("RxJava error");
                });
    }

    /**
     * Called from every onResume; it does nothing when no peripheral was resolved, leaving the
     * switch in its layout state.
     */
    public void refreshState() {
        if (peripheralInfo == null) return;
        int peripheralId = peripheralInfo.getPeripheralId();
        // When isLocalOnly is true the switch is enabled at full opacity; otherwise it is disabled
        // and its row is dimmed to 0.25 alpha.
        boolean isGuest = HomeUtils.INSTANCE.isLocalOnly();
        ViewStyler.INSTANCE.styleSwitch(swDoorStatusChangeNotify, activity);
        if (isGuest) {
            ViewStyler.INSTANCE.setSwitchesEnabled(new ArrayList<Switch>() {{
                add(swDoorStatusChangeNotify);
            }}, true);
            rlDoorStatusChangeNotify.setAlpha(1f);

        } else {
            ViewStyler.INSTANCE.setSwitchesEnabled(new ArrayList<Switch>() {{
                add(swDoorStatusChangeNotify);
            }}, false);
            rlDoorStatusChangeNotify.setAlpha(0.25f);
        }

        // The stored per-peripheral flag decides the checked state each time the screen resumes.
        boolean result = HomeDataLoader.INSTANCE.isDoorNotificationEnabled(peripheralId);
        if (result) {
            ViewStyler.INSTANCE.setChecked(swDoorStatusChangeNotify, true, true);
        } else {
            ViewStyler.INSTANCE.setChecked(swDoorStatusChangeNotify, false, true);
        }

        // Attached after the stored state is applied and replaced on each resume, so only one
        // listener is active at a time.
        swDoorStatusChangeNotify.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // The cast requires the layout's swDoorStatusChangeNotify to be a SwitchWidget; a
            // plain Switch would throw ClassCastException here.
            SwitchWidget switchWidget = (SwitchWidget) compoundButton;
            // Changes made from code are not forwarded to the presenter.
            if (!switchWidget.silentUpdate) {
                presenter.onToggle(isChecked);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshState();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A second unbind on the same binding throws IllegalStateException, which is swallowed
        // here; unbinder is not cleared afterwards.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignored) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setListener(PowerContract.PowerListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showContent() {
        // Opens the loading dialog that the next EventBus event dismisses in the onStart
        // subscriber.
        LoadingDialogManager.INSTANCE.showWithBackground(R.layout.fragment_door_setting);
    }

    @Override
    public DKPeripheralInfo getPeripheral() {
        // Null when the arguments were missing or the id did not resolve.
        return peripheralInfo;
    }
}
