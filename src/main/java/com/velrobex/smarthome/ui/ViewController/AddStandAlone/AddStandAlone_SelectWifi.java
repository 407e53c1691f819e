/*
 * Asks the user to confirm the Wi-Fi network the phone is on before pairing a stand-alone device,
 * and links to a full network list. onResume fills in the text through updateWifiInfo, and the
 * confirm button sends the remembered SSID to StandAloneManager.selectWifi. The EventBus
 * subscription made in onStart, active until onStop, then moves on to region naming, goes back, or
 * returns to the add-device screen depending on the event. The fragment arguments carry the
 * peripheral type and are forwarded to each next screen.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.EventError;
import unnamed.EventWifiConnected;
import unnamed.EventDeviceAdded;
import unnamed.ScreenNavigator;
import unnamed.StandAloneManager;
import unnamed.PeripheralResources;
import unnamed.AlertDialogHelper;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddStandAlone_SelectWifi extends LoadTrackingFragmentCompat {
    private static final String TAG = AddStandAlone_SelectWifi.class.getName();

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvWifiNow)
    TextView tvWifiNow;

    @BindView(R.id.tvNext)
    TextView tvConfirm;

    @BindView(R.id.tvPairCheck)
    TextView tvPairCheck;

    private Bundle arguments;
    private Activity activity;
    private String peripheralName;
    /**
     * Captured in updateWifiInfo so that next() sends the SSID shown on screen, even if the phone
     * has changed networks since.
     */
    private String selectedSsid;
    private Unbinder unbinder;

    @OnClick(R.id.tvAnotherNetwork)
    public void showAnotherWifi() {
        // fragmentLoaded is inherited from LoadTrackingFragmentCompat; taps that arrive while it
        // is false are ignored.
        if (fragmentLoaded) {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_SELECT_OTHER_WIFI, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        }
    }
    @OnClick(R.id.tvNext)
    public void next() {
        StandAloneManager.INSTANCE.selectWifi(activity, selectedSsid);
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
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.addstandalone_wifi_next, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // A missing argument bundle becomes an empty one, so later getInt calls fall back to their
        // default of 0.
        this.arguments = getArguments();
        if (this.arguments == null) {
            this.arguments = new Bundle();
        }

        return rootView;
    }

    private void updateWifiInfo() {
        selectedSsid = StandAloneManager.INSTANCE.getCurrentSsid(activity);
        // With no current SSID, both the join prompt and the confirm button become invisible, so
        // no tap on the button can reach next() from this view.
        if (selectedSsid != null && !selectedSsid.isEmpty()) {
            tvWifiNow.setText(String.format(getString(R.string.AddStandAlone_ChooseWifi_JoinNetworkMessage), selectedSsid));
            tvWifiNow.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
        } else {
            tvWifiNow.setVisibility(View.INVISIBLE);
            tvConfirm.setVisibility(View.INVISIBLE);
        }

        DKPeripheralType type = DKPeripheralType.valueOf(this.arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), 0));
        switch (type) {
            case ALARM_CENTRAL:
            case ALARM_LITE:
            case AIR_DETECTOR:
            case IR_REMOTE:
            case IP_CAM:
            case TAISEIA_AIR_CON:
            case TAISEIA_DEHUMIDIFIER:
                // Cleared before the lookup, so a failed lookup puts an empty name in the pair
                // message rather than one left over from an earlier resume.
                peripheralName = "";
                try {
                    peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(type));
                } catch (PeripheralInfoNotExistException e) {
                    ErrorLogger.log(e);
                }

                tvPairCheck.setText(String.format(getString(R.string.AddStandAlone_ChooseWifi_PairMessage), peripheralName));
                break;
            default:
                // Unsupported types post a back press so the screen closes after the current work;
                // the title below is still set in that case.
                new Handler(Looper.getMainLooper()).post(this::pressBack);
                break;
        }

        if (StandAloneManager.INSTANCE.isAddingDevice()) {
            tvTitle.setText(peripheralName);
        } else {
            tvTitle.setText(R.string.CameraScript_Title);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        EventBus.INSTANCE.toObservable().compose(this.bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            MessageDialogManager.INSTANCE.hideDialog();

            if (event instanceof EventWifiConnected) {
                if (StandAloneManager.INSTANCE.isAddingDevice()) {
                    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_REGION_NAMING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                } else {
                    // When the device is not being added, the fragment goes back and finishes
                    // setup. The alert is posted so it runs after this handler returns, and its
                    // exceptions are swallowed.
                    pressBack();
                    StandAloneManager.INSTANCE.finishSetup();
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            AlertDialogHelper.showAlertMessage(activity, activity.getString(R.string.AddDevice_NeedOpen3rdpartyCloudAPIService));
                        } catch (Exception e) {
                            //no implementation
                        }
                    });
                }
            } else if (event instanceof EventError) {
                // the error type is read but every type gets the same message
                ((EventError) event).getErrorType().ordinal();

                Toast.makeText(this.activity, R.string.AddStandAlone_SorryMessage, Toast.LENGTH_LONG).show();

            } else if (event instanceof EventDeviceAdded) {
                if (StandAloneManager.INSTANCE.isAddingDevice()) {
                    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ADDDEVICE, arguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
                } else {
                    pressBack();
                    StandAloneManager.INSTANCE.finishSetup();
                }

                // Both branches reset setup and show the added message with the peripheral name in
                // a later main-thread message.
                new Handler(Looper.getMainLooper()).post(() -> {
                    StandAloneManager.INSTANCE.resetSetup();
                    AlertDialogHelper.showAlertMessage(activity, String.format(activity.getString(R.string.AddStandAlone_AddedMessage), peripheralName));
                });
            }
        }, e -> Logger.error("RxJava error"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the SSID again on every resume picks up any network change made while the
        // fragment was not in the foreground.
        updateWifiInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException when the bindings were already cleared; that case is
        // ignored here.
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
