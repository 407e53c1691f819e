/*
 * Shows a Wi-Fi network list during stand-alone device setup and reacts to the setup events that
 * follow a choice. onResume configures the screen through updateWifiState, refreshes the adapter
 * and starts a scan through StandAloneManager. Scan results and connection outcomes then arrive on
 * the EventBus stream subscribed in onStart, which stays active until onStop. Tapping a row opens
 * manual entry, connects directly for security mode 0, or hands the SSID to selectWifi, while
 * tvNext reuses the currently connected SSID. The fragment arguments, read in onCreateView, supply
 * the peripheral type and are passed on to the next screen.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKWifiApInfo;

import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.EventDeviceAdded;
import unnamed.EventIgnored;
import unnamed.EventError;
import unnamed.EventWifiConnected;
import unnamed.EventWifiListUpdated;
import unnamed.ScreenNavigator;
import unnamed.StandAloneManager;
import unnamed.PeripheralResources;
import unnamed.PreferenceHelper;
import unnamed.AlertDialogHelper;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.BleLocationStateProvider;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddStandAlone_SelectOtherWifi extends LoadTrackingFragmentCompat {
    private static final String TAG = AddStandAlone_SelectOtherWifi.class.getName();

    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;

    @BindView(R.id.lvWifiList)
    ListView lvWifiList;

    @BindView(R.id.tvCurrentSSID)
    TextView tvCurrentSSID;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.rlSelectedWifi)
    RelativeLayout rlSelectedWifi;

    @BindView(R.id.tvNext)
    TextView tvNext;

    /**
     * Created in onCreate from the activity stored in onAttach, so onAttach must run first. It
     * survives view teardown and is set on the list again each time updateWifiState runs.
     */
    private WifilistAdapter wifiListAdapter;

    /**
     * Not null after onCreateView, because a missing argument bundle is replaced with an empty
     * one. The event handler may later replace it with the bundle saved for the details screen.
     */
    private Bundle arguments;
    private Activity activity;

    /**
     * Set in updateWifiState for the listed peripheral types and used for the title and the
     * device-added message. If the name lookup throws, it keeps its earlier value, which is null
     * at first.
     */
    private String peripheralName;
    private Unbinder unbinder;

    @OnClick(R.id.tvNext)
    public void onClick() {
        // Selects the network the phone is on right now, not a list entry.
        StandAloneManager.INSTANCE.selectWifi(activity, StandAloneManager.INSTANCE.getCurrentSsid(activity));
    }

    @OnClick(R.id.tvRefresh)
    public void refresh() {
        // The spinner stays up until an EventWifiListUpdated event swaps the list back in.
        showLoading(rlLoading, lvWifiList);
        StandAloneManager.INSTANCE.scanWifi();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wifiListAdapter = new WifilistAdapter(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.addstandalone_wifilist, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        this.arguments = getArguments();
        if (this.arguments == null) {
            this.arguments = new Bundle();
        }

        return rootView;
    }

    /**
     * Runs on every onResume, so the adapter, the item listener and the title are applied again
     * each time the fragment returns to the foreground.
     */
    private void updateWifiState() {
        // tvNext is hidden and not clickable while the network type is MOBILE, and shown for WIFI
        // or NONE. Any other value leaves its state as it was.
        switch (BleLocationStateProvider.INSTANCE.getNetworkType()) {
            case MOBILE:
                tvNext.setVisibility(View.INVISIBLE);
                tvNext.setClickable(false);
                break;

            case WIFI:
                tvNext.setVisibility(View.VISIBLE);
                tvNext.setClickable(true);
                break;

            case NONE:
                tvNext.setVisibility(View.VISIBLE);
                tvNext.setClickable(true);
                break;

            default:
                break;
        }

        // Loading stays visible until the scan started in onResume reports back through the event
        // stream.
        showLoading(rlLoading, lvWifiList);
        String ssid = StandAloneManager.INSTANCE.getCurrentSsid(activity);
        // A null or empty SSID hides the current-network row instead of showing a blank name.
        if (ssid != null && !ssid.isEmpty()) {
            rlSelectedWifi.setVisibility(View.VISIBLE);
            tvCurrentSSID.setText(ssid);
        } else {
            rlSelectedWifi.setVisibility(View.INVISIBLE);
        }


        lvWifiList.setAdapter(wifiListAdapter);
        lvWifiList.setOnItemClickListener((parent, view, position, id) -> {
            WifilistAdapter adapter = (WifilistAdapter) parent.getAdapter();
            DKWifiApInfo info = adapter.getWifiApAt(position);
            if (info != null) {
                // The manual-entry row must match both the label text and the last position. A
                // network with the same name at any other position is handled as an ordinary
                // entry.
                if (info.getSSid().equals(getString(R.string.add_stand_alone_enter_wifi_manually)) && position == wifiListAdapter.getCount() - 1) {
                    StandAloneManager.INSTANCE.joinOtherWifi(activity);
                } else if (info.getSecurityMode() == 0) {
                    StandAloneManager.INSTANCE.connectWifi(info.getSSid(), "", false);
                    MessageDialogManager.INSTANCE.showMessage(String.format(activity.getString(R.string.AddStandAlone_SelectOtherWifi_ConfirmMessage), info.getSSid()));
                } else {
                    StandAloneManager.INSTANCE.selectWifi(activity, info.getSSid());
                }
            }
        });

        // A missing type key defaults to 0 before DKPeripheralType.valueOf. The listed types get a
        // display name, while any other type posts a back press so the fragment leaves after the
        // current work finishes.
        DKPeripheralType type = DKPeripheralType.valueOf(this.arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), 0));
        switch (type) {
            case ALARM_CENTRAL:
            case ALARM_LITE:
            case AIR_DETECTOR:
            case IR_REMOTE:
            case IP_CAM:
            case TAISEIA_AIR_CON:
            case TAISEIA_DEHUMIDIFIER:
                try {
                    peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(type));
                } catch (PeripheralInfoNotExistException e) {
                    ErrorLogger.log(e);
                }
                break;
            default:
                new Handler(Looper.getMainLooper()).post(this::pressBack);
                break;
        }

        // The peripheral name is used as the title only while a device is being added; otherwise a
        // fixed title string is shown.
        if (StandAloneManager.INSTANCE.isAddingDevice()) {
            tvTitle.setText(peripheralName);
        } else {
            tvTitle.setText(R.string.CameraScript_Title);
        }
    }

    private void showWifiList(RelativeLayout rlLoading, ListView lvWifiList) {
        rlLoading.setVisibility(View.GONE);
        lvWifiList.setVisibility(View.VISIBLE);
    }

    private void showLoading(RelativeLayout rlLoading, ListView lvWifiList) {
        rlLoading.setVisibility(View.VISIBLE);
        lvWifiList.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // bindUntilEvent(STOP) ends the subscription in onStop, so each onStart makes a fresh one
        // without stacking. onBackpressureBuffer queues events instead of dropping them, and
        // observeOn moves handling to the main thread, where the views are touched.
        EventBus.INSTANCE.toObservable().compose(this.bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // Every event, including ignored ones, dismisses the message dialog opened after
            // connecting to a mode-0 network.
            MessageDialogManager.INSTANCE.hideDialog();

            if (event instanceof EventWifiListUpdated) {
                wifiListAdapter.notifyDataSetChanged();
                showWifiList(rlLoading, lvWifiList);
            } else if (event instanceof EventIgnored) {
                //do nothing
            } else if (event instanceof EventWifiConnected) {
                if (StandAloneManager.INSTANCE.isAddingDevice()) {
                    // While a device is being added, a successful connection moves on to region
                    // naming with the same arguments.
                    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_REGION_NAMING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                } else {
                    StandAloneManager.INSTANCE.finishSetup();
                    // Outside device addition, setup is finished and the details screen opens with
                    // its saved bundle. The alert is posted to the main looper so it runs after
                    // this handler returns, and any exception from it is swallowed.
                    arguments = PreferenceHelper.INSTANCE.getBundle(PreferenceHelper.PreferenceScope.FRAGMENT, ScreenNavigator.Screen.DEVICEMANAGEMENT_DETAILS, null);
                    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.DEVICEMANAGEMENT_DETAILS, arguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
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
                    // After a successful add, the app returns to the add-device screen; when not
                    // adding, it finishes setup and opens the details screen instead.
                    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ADDDEVICE, arguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
                } else {
                    StandAloneManager.INSTANCE.finishSetup();
                    arguments = PreferenceHelper.INSTANCE.getBundle(PreferenceHelper.PreferenceScope.FRAGMENT, ScreenNavigator.Screen.DEVICEMANAGEMENT_DETAILS, null);
                    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.DEVICEMANAGEMENT_DETAILS, arguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
                }
                // In both branches, resetSetup and the added message run in a later main-thread
                // message. Exceptions there are swallowed, so the navigation already done stands.
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        StandAloneManager.INSTANCE.resetSetup();
                        AlertDialogHelper.showAlertMessage(activity, String.format(activity.getString(R.string.AddStandAlone_AddedMessage), peripheralName));
                    } catch (Exception e) {
                        //no implementation
                    }
                });
            }
        }, e -> Logger.error("RxJava error"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateWifiState runs before scanWifi, so the loading view is already shown when results
        // can start arriving.
        updateWifiState();
        wifiListAdapter.notifyDataSetChanged();

        StandAloneManager.INSTANCE.scanWifi();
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
