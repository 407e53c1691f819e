/*
 * Fragment that lists Wi-Fi access points the gateway can join and shows the phone's current SSID
 * above the list. onResume fills in the header, attaches the list click handler and asks
 * AddGatewayProcessManager to scan. onStart subscribes to the EventBus until STOP, and the scan,
 * connection and device events drive the loading spinner, toasts and screen changes. A row tap
 * either opens the join-other-network flow, connects an open network directly or selects a secured
 * one, while tvNext selects the current SSID. The arguments bundle is passed on to whichever
 * screen comes next.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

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
import com.velrobex.smarthomesdk.info.DKWifiApInfo;

import unnamed.EventBus;
import unnamed.EventWifiScanStarted;
import unnamed.EventWifiListUpdated;
import unnamed.EventGatewayConnectFailed;
import unnamed.EventGatewayConnected;
import unnamed.EventDeviceAdded;
import unnamed.ScreenNavigator;
import unnamed.AddGatewayProcessManager;
import unnamed.PreferenceHelper;
import unnamed.AlertDialogHelper;
import unnamed.MessageDialogManager;
import unnamed.BleLocationStateProvider;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddGateway_SelectOtherWifi extends LoadTrackingFragmentCompat {

  private static final String TAG = AddGateway_SelectOtherWifi.class.getName();

  private Unbinder unbinder;

  /**
   * Set in onAttach, which runs before onCreate, so onCreate can already build the adapter with
   * it.
   */
  private Activity activity;

  /**
   * Forwarded to the next screen; on the existing-gateway paths it is replaced by the bundle
   * stored for the device details screen.
   */
  private Bundle arguments;

  @BindView(R.id.tvNext)
  TextView tvNext;

  @BindView(R.id.rlLoading)
  RelativeLayout rlLoading;

  @BindView(R.id.rlSelectedWifi)
  RelativeLayout rlSelectedWifi;

  @BindView(R.id.lvWifiList)
  ListView lvWifiList;

  @BindView(R.id.tvCurrentSSID)
  TextView tvCurrentSSID;

  /**
   * Created once in onCreate, so it outlives the view; it is reattached to the list on each resume
   * and refreshed when EventWifiListUpdated arrives.
   */
  private WifilistAdapter wifiAdapter;

  @OnClick(R.id.tvNext)
  public void onClick() {
    // Uses the SSID the manager reports for the phone now, not a row from the list.
    AddGatewayProcessManager.INSTANCE.selectWifi(activity, AddGatewayProcessManager.INSTANCE.getCurrentSsid(activity));
  }

  @OnClick(R.id.btnRefresh)
  public void refresh() {
    // The spinner stays up and the list stays hidden until EventWifiListUpdated calls showList.
    showLoading(rlLoading, lvWifiList);
    AddGatewayProcessManager.INSTANCE.scanWifi();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Relies on activity already being set by onAttach.
    wifiAdapter = new WifilistAdapter(activity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_addgateway_selectotherwifi, container, false);
    unbinder = ButterKnife.bind(this, view);

    arguments = getArguments();
    // An empty bundle stands in for missing arguments, so showScreen is never handed null from
    // this field before an event replaces it.
    if (arguments == null) {
      arguments = new Bundle();
    }

    return view;
  }

  private void updateWifiList() {
    // NONE and WIFI show a clickable tvNext, while MOBILE hides it and disables clicks; any other
    // value leaves its state as it was, since the switch has no default.
    switch (BleLocationStateProvider.INSTANCE.getNetworkType()) {
      case NONE:
        tvNext.setVisibility(View.VISIBLE);
        tvNext.setClickable(true);
        break;

      case WIFI:
        tvNext.setVisibility(View.VISIBLE);
        tvNext.setClickable(true);
        break;

      case MOBILE:
        tvNext.setVisibility(View.INVISIBLE);
        tvNext.setClickable(false);
        break;
    }

    // The list stays hidden behind the spinner until the scan started in onResume reports an
    // updated list.
    showLoading(rlLoading, lvWifiList);

    String ssid = AddGatewayProcessManager.INSTANCE.getCurrentSsid(activity);
    // A null or empty SSID hides the header row; INVISIBLE keeps its space in the layout.
    if (ssid == null || ssid.isEmpty()) {
      rlSelectedWifi.setVisibility(View.INVISIBLE);
    } else {
      rlSelectedWifi.setVisibility(View.VISIBLE);
      tvCurrentSSID.setText(ssid);
    }

    lvWifiList.setAdapter(wifiAdapter);
    lvWifiList.setOnItemClickListener((parent, v, position, id) -> {
      // The adapter is read from the parent rather than the field, which here is the same
      // wifiAdapter.
      WifilistAdapter adapter = (WifilistAdapter) parent.getAdapter();
      DKWifiApInfo info = adapter.getWifiApInfo(position);

      if (info != null) {
        // The "none" text counts as the join-other-Wi-Fi entry only on the last row; for example,
        // with 5 rows only position 4 with that text opens joinOtherWifi, and a network of that
        // name at another position is handled as a normal network.
        if (info.getSSid().equals(getString(R.string.addgateway_autoconnect_none)) && position == wifiAdapter.getCount() - 1) {
          AddGatewayProcessManager.INSTANCE.joinOtherWifi(activity);
          return;
        }

        // Security mode 0 is handled as an open network: it connects with an empty password and
        // shows open_wifi_message filled with the SSID.
        if (info.getSecurityMode() == 0) {
          AddGatewayProcessManager.INSTANCE.connectWifi(info.getSSid(), "", false);

          MessageDialogManager.INSTANCE.showMessage(String.format(activity.getString(R.string.open_wifi_message), info.getSSid()));
          return;
        }

        // Any other security mode is passed to selectWifi with the row's SSID.
        AddGatewayProcessManager.INSTANCE.selectWifi(activity, info.getSSid());
      }
    });
  }

  private void showList(RelativeLayout loading, ListView list) {
    // GONE rather than INVISIBLE, so the hidden one of the two takes no space.
    loading.setVisibility(View.GONE);
    list.setVisibility(View.VISIBLE);
  }

  private void showLoading(RelativeLayout loading, ListView list) {
    loading.setVisibility(View.VISIBLE);
    list.setVisibility(View.GONE);
  }

  @Override
  public void onStart() {
    super.onStart();
    // bindUntilEvent ends the subscription at STOP, onBackpressureBuffer keeps events from being
    // dropped, and observeOn moves handling to the main thread where the views are touched.
    EventBus.INSTANCE
    .toObservable()
    .compose(this.bindUntilEvent(FragmentEvent.STOP))
    .onBackpressureBuffer()
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(ev -> {
      // Every event hides the message dialog first, including a scan-started event, which then
      // returns without further work.
      MessageDialogManager.INSTANCE.hideDialog();

      if (ev instanceof EventWifiScanStarted) {
        return;
      }

      if (ev instanceof EventWifiListUpdated) {
        wifiAdapter.notifyDataSetChanged();
        showList(rlLoading, lvWifiList);
      } else if (ev instanceof EventGatewayConnectFailed) {
        final EventGatewayConnectFailed event = (EventGatewayConnectFailed) ev;
        // every result code shows the same message
        switch (event.getResultCode()) {
          default:
            Toast.makeText(activity, R.string.gateway_cant_connect, Toast.LENGTH_LONG).show();
            break;
        }

      } else if (ev instanceof EventDeviceAdded) {
        // A new gateway moves on to adding devices; otherwise the process is finished and the
        // device details screen opens with its stored bundle.
        if (AddGatewayProcessManager.INSTANCE.isNewGateway()) {
          ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ADDDEVICE, arguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
        } else {
          AddGatewayProcessManager.INSTANCE.finishProcess();
          arguments = PreferenceHelper.INSTANCE.getBundle(PreferenceHelper.PreferenceScope.FRAGMENT, ScreenNavigator.Screen.DEVICEMANAGEMENT_DETAILS, null);
          ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.DEVICEMANAGEMENT_DETAILS, arguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
        }

        // Posted so the alert comes after this event's navigation; exceptions are swallowed
        // because getString or the dialog can fail once the fragment is detached.
        new Handler(Looper.getMainLooper()).post(() -> {
          try {
            AddGatewayProcessManager.INSTANCE.cancelProcess();
            AlertDialogHelper.showAlertMessage(activity, String.format(getString(R.string.add_device_success), getString(R.string.gateway)));
          } catch (Exception e) {
            //do nothing, can not show dialog
          }
        });
      } else if (ev instanceof EventGatewayConnected) {
        // A new gateway goes on to region naming; an existing one finishes the process, opens
        // device details and then posts the gateway_be_replace_anther_cloud alert.
        if (AddGatewayProcessManager.INSTANCE.isNewGateway()) {
          ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_REGION_NAMING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        } else {
          AddGatewayProcessManager.INSTANCE.finishProcess();
          arguments = PreferenceHelper.INSTANCE.getBundle(PreferenceHelper.PreferenceScope.FRAGMENT, ScreenNavigator.Screen.DEVICEMANAGEMENT_DETAILS, null);
          ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.DEVICEMANAGEMENT_DETAILS, arguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);

          new Handler(Looper.getMainLooper()).post(() -> {
            try {
              AlertDialogHelper.showAlertMessage(activity, getString(R.string.gateway_be_replace_anther_cloud));
            } catch (Exception e) {
              //do nothing, can not show dialog
            }
          });
        }
      }
    }, throwable -> Logger.error("RxJava error"));
  }

  @Override
  public void onResume() {
    super.onResume();

    // The header, click handler and spinner are set up before the scan starts, so a quick
    // EventWifiListUpdated finds them ready.
    updateWifiList();
    wifiAdapter.notifyDataSetChanged();

    AddGatewayProcessManager.INSTANCE.scanWifi();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding a second time throws IllegalStateException, which is ignored here.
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
