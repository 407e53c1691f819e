/*
 * Fragment that offers the phone's current Wi-Fi network for the gateway, with a link to choose
 * another one. onCreateView reads the current SSID once and fills the pairing hint with the
 * gateway's product name. tvNext hands that SSID to AddGatewayProcessManager, and tvAnotherWifi
 * opens the other-Wi-Fi screen. onStart subscribes to the EventBus until STOP, and the connection
 * and device events drive toasts, back navigation, screen changes and alerts.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.EventBus;
import unnamed.EventGatewayConnectFailed;
import unnamed.EventGatewayConnected;
import unnamed.EventDeviceAdded;
import unnamed.ScreenNavigator;
import unnamed.AddGatewayProcessManager;
import unnamed.PeripheralResources;
import unnamed.AlertDialogHelper;
import unnamed.MessageDialogManager;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddGateway_SelectWifi extends LoadTrackingFragmentCompat {

  private static final String TAG = AddGateway_SelectWifi.class.getName();

  private Unbinder unbinder;

  private Activity activity;

  /**
   * Passed on to the next screen; it is never null after onCreateView.
   */
  private Bundle arguments;

  @BindView(R.id.tvWifiNow)
  TextView tvWifiNow;

  /**
   * Bound to the R.id.tvNext view even though the field is named tvConfirm.
   */
  @BindView(R.id.tvNext)
  TextView tvConfirm;

  @BindView(R.id.tvPairCheck)
  TextView tvPairCheck;

  /**
   * Read once in onCreateView and not refreshed on resume, so it keeps the SSID seen when the view
   * was created.
   */
  private String ssid;

  @OnClick(R.id.tvAnotherWifi)
  public void showAnotherWifi() {
    // Clicks are ignored until the inherited fragmentLoaded flag is set.
    if(!fragmentLoaded){
      return;
    }
    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_SELECT_OTHER_WIFI, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
  }

  @OnClick(R.id.tvNext)
  public void next() {
    // tvConfirm is made invisible when ssid is null or empty, and invisible views take no touches,
    // so this runs with the captured SSID.
    AddGatewayProcessManager.INSTANCE.selectWifi(activity, ssid);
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
    View view = inflater.inflate(R.layout.fragment_addgateway_selectwifi, container, false);
    unbinder = ButterKnife.bind(this, view);

    arguments = getArguments();
    if (arguments == null) {
      arguments = new Bundle();
    }

    ssid = AddGatewayProcessManager.INSTANCE.getCurrentSsid(activity);
    // With no SSID both the label and the confirm button are hidden, leaving only the other-Wi-Fi
    // choice.
    if(ssid == null || ssid.isEmpty()){
      tvWifiNow.setVisibility(View.INVISIBLE);
      tvConfirm.setVisibility(View.INVISIBLE);
    } else {
      tvWifiNow.setText(String.format(getString(R.string.wifi_now), ssid));
    }

    String productName = "";
    // If the gateway's name resource can't be found, the error is logged and the hint is still
    // set, with an empty name in its place.
    try {
      productName = getString(PeripheralResources.INSTANCE.getNameResId(DKPeripheralType.GATEWAY_PERIPHERAL));
    } catch (PeripheralInfoNotExistException e) {
      ErrorLogger.log(e);
    }
    tvPairCheck.setText(String.format(getString(R.string.check_pairing), productName));

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    EventBus
    .INSTANCE
    .toObservable()
    .compose(this.bindUntilEvent(FragmentEvent.STOP))
    .onBackpressureBuffer()
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(ev -> {
      // Any event on the bus hides the message dialog first.
      MessageDialogManager.INSTANCE.hideDialog();

      if (ev instanceof EventGatewayConnectFailed) {
        final EventGatewayConnectFailed event = (EventGatewayConnectFailed) ev;
        // every result code shows the same message
        switch (event.getResultCode()) {
          default:
            Toast.makeText(activity, R.string.gateway_cant_connect, Toast.LENGTH_LONG).show();
            break;
        }

      } else if (ev instanceof EventDeviceAdded) {
        // A new gateway moves on to adding devices; otherwise this screen goes back and the
        // process is finished.
        if (AddGatewayProcessManager.INSTANCE.isNewGateway()) {
          ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ADDDEVICE, arguments, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
        } else {
          pressBack();
          AddGatewayProcessManager.INSTANCE.finishProcess();
        }

        // Posted so the process is cancelled and the success alert is shown after this event's
        // navigation.
        new Handler(Looper.getMainLooper()).post(() -> {
          AddGatewayProcessManager.INSTANCE.cancelProcess();
          AlertDialogHelper.showAlertMessage(activity, String.format(getString(R.string.add_device_success), getString(R.string.gateway)));
        });

      } else if (ev instanceof EventGatewayConnected) {
        // A new gateway goes on to region naming; an existing one goes back, finishes the process
        // and then posts the gateway_be_replace_anther_cloud alert, ignoring any error in showing
        // it.
        if (AddGatewayProcessManager.INSTANCE.isNewGateway()) {
          ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_REGION_NAMING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        } else {
          pressBack();
          AddGatewayProcessManager.INSTANCE.finishProcess();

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
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // A repeat unbind throws IllegalStateException, which is ignored.
    try{
      if (unbinder != null) {
        unbinder.unbind();
      }
    } catch (IllegalStateException e){
      //do nothing
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
