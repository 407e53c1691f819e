/*
 * Main settings tab. It fills in the current user's name and email, builds the tab bar, and shows
 * or hides menu entries according to feature checks. Each entry routes to a screen through
 * ScreenNavigator, or opens a browser or a dialog. Whether the add-device entry is visible depends
 * on showContent(). That visibility is refreshed on resume, on ConnectivityChangedEvent from the
 * EventBus (subscribed in onStart and disposed at stop), and on GATEWAY_UPDATE from a controller
 * listener. That listener is registered in onResume and removed in onPause. Both asynchronous
 * paths post the refresh to the main looper, where it checks again that the fragment and its views
 * still exist.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.ViewController.Setting.widget.WidgetManager;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;

import unnamed.AlertDialogHelper;
import unnamed.EventBus;
import unnamed.BleLocationStateProvider;
import unnamed.ConnectivityChangedEvent;
import unnamed.DefaultTabStyle;
import unnamed.ErrorLogger;
import unnamed.ExternalAppManager;
import unnamed.GuestPermissionManager;
import unnamed.HomeSettings;
import unnamed.HomeTabs;
import unnamed.HomeUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import unnamed.PeripheralManager;
import unnamed.PeripheralTypes;
import unnamed.ScreenNavigator;
import unnamed.TabBarBuilder;
import unnamed.TabType;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class Setting extends LoadTrackingFragmentCompat {

  /**
   * Also used as the key for registering and unregistering the controller event listener, so the
   * two calls must use the same string.
   */
  protected static final String TAG = Setting.class.getName();

  private Activity activity;

  private Unbinder unbinder;

  @BindView(R.id.tv_setting_unit_switch) TextView tvSettingUnitswitch;
  @BindView(R.id.tv_setting_about_us) TextView tvSettingAboutus;
  @BindView(R.id.ll_setting_tab_widget) LinearLayout llTabWidget;
  @BindView(R.id.iv_setting_add_device) ImageView ivAddDevice;
  @BindView(R.id.tv_setting_add_device) TextView tvAddDevice;
  @BindView(R.id.tv_setting_widget) TextView tvWidget;

  @BindView(R.id.iv_setting_support_divider)
  ImageView ivSettingSupportDivider;

  @BindView(R.id.iv_setting_widget_divider)
  ImageView ivWidgetDivider;

  @BindView(R.id.iv_setting_external_link_divider)
  ImageView ivExternalLinkDivider;

  @BindView(R.id.tv_setting_external_link)
  TextView tvSettingExternalLink;

  @BindView(R.id.iv_setting_unit_switch_divider)
  ImageView ivSettingUnitSwitchDivider;

  @BindView(R.id.iv_setting_about_us_divider)
  ImageView ivSettingAboutMeDivider;

  @BindView(R.id.tv_setting_support)
  TextView tvSettingSupport;

  @BindView(R.id.tv_setting_user_name) TextView tvUserName;

  @BindView(R.id.tv_setting_user_account) TextView tvUserAccount;

  /**
   * Entry point of the add-device icon. If the icon was tapped while showContent() is now false,
   * the view is brought back in line instead of navigating.
   */
  @OnClick(R.id.iv_setting_add_device)
  public void AddDevice() {

    if (showContent()) {
      // An alarm system with a disconnected peripheral cannot add devices, so the user is told to
      // pair the hub first and navigation stops.
      if ((HomeSettings.INSTANCE.getSystemType() == HomeSettings.SystemType.ALARM_SYSTEM) && (PeripheralManager.INSTANCE.getConnectionState() == PeripheralManager.ConnectionState.DISCONNECT)){
          String hub = getString(R.string.peripheral_alarm_central_name);
          // The hub's display name fills the placeholder in the pairing message.
          String gatewayNeedPair = String.format(getString(R.string.pair_gateway_first_message),hub);
          AlertDialogHelper.showAlert(activity,getString(R.string.pair_gateway_first_title),gatewayNeedPair);
          return;
      }
      ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ADDDEVICE,
          null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    } else {
      refreshAddDeviceVisibility();
    }
  }

  @OnClick(R.id.tv_setting_account)
  public void setAccount() {
    // With an offline login the tap does nothing.
    if (!HomeUtils.INSTANCE.isOfflineLogin()) {
      ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ACCOUNT,
          null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }
  }

  @OnClick(R.id.tv_setting_device_management)
  public void manageDevice() {
    ScreenNavigator.INSTANCE.showScreen(
        HomeTabs.selectFirst(ScreenNavigator.Screen.DEVICEMANAGEMENT_REGIONS),
        null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
  }

  @OnClick(R.id.tv_setting_unit_switch)
  public void switchUnit() {
    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_UNIT, null,
        ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
  }

  @OnClick(R.id.tv_setting_about_us)
  public void contactUs() {
    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ABOUTUS,
        null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
  }

  @OnClick(R.id.tv_setting_external_link)
  public void externallink() {

    // The entry itself is shown only when this check passes and HomeTabs.isUnsupported() is false;
    // the check here guards the click even if the entry is visible.
    if (ExternalAppManager.INSTANCE.isExternalAppEnabled()) {
      ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_EXTERNAL_LINK,
          null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }
  }

  /**
   * Initializes WidgetManager for the current user before choosing the screen. With no current
   * user the method returns without navigating. If the controller is not initialized, the error is
   * logged and the choice falls back on whatever state WidgetManager already has.
   */
  @OnClick(R.id.tv_setting_widget)
  public void widgetSetting() {
    try {
      DKUserInfo userInfo = DKCentralController.getInstance().getCurrentUser();

      if (null == userInfo) {
        return;
      }

      int userId = userInfo.getUserId();
      // initial widget manager
      WidgetManager.getInstance().initialize(activity.getApplicationContext(), userId);
    } catch (NotInitializedException e) {
      ErrorLogger.log(e);
    }

    // The management screen opens once widgets are enabled; otherwise the setup screen opens.
    if (WidgetManager.getInstance().isEnableWidget()) {
      ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_WIDGET_MANAGEMENT,
          null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    } else {
    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_WIDGET,
        null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }
  }

  @OnClick(R.id.tv_setting_support)
  public void navigateToSupportPage() {
    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_SUPPORT,
            null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
  }

  @OnClick(R.id.tv_setting_contact_us)
  public void navigateToContactUs() {
    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_CONTACTUS,
            null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
  }

  /**
   * Partner-only entries and their dividers, switched on or off as pairs in onCreateView.
   */
  @BindView(R.id.tv_setting_shop) TextView mSettingShop;
  @BindView(R.id.tv_setting_global) TextView mSettingGlobal;
  @BindView(R.id.tv_setting_location)TextView mSettingLocation;
  @BindView(R.id.tv_setting_terms_of_use) TextView mSettingTermsofuse;
  @BindView(R.id.tv_setting_tutorial) TextView mSettingTutorial;

  @BindView(R.id.iv_setting_shop_divider) ImageView mSettingShopDivider;
  @BindView(R.id.iv_setting_global_divider) ImageView mSettingGlobalDivider;
  @BindView(R.id.iv_setting_location_divider) ImageView mSettingLocaionDivider;
  @BindView(R.id.iv_setting_terms_divider) ImageView mSettingTermsofuseDivider;
  @BindView(R.id.iv_setting_tutorial_divider) ImageView mSettingTutorialDivider;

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
    View view = inflater.inflate(R.layout.setting_main, container, false);
    // Binding must happen before any @BindView field below is touched.
    unbinder = ButterKnife.bind(this, view);

    try {
      // The name is shown as "first last" with one space between. Without a current user, both
      // text views keep their layout text.
      final DKUserInfo userInfo = DKCentralController.getInstance().getCurrentUser();
      if (null != userInfo) {
        tvUserName.setText(String.format("%s %s", userInfo.getFirstName(), userInfo.getLastName()));
        tvUserAccount.setText(userInfo.getEmail());
      }
    } catch (NotInitializedException e) {
      ErrorLogger.log(e);
    }

    // The tab bar is built once per view; onResume shows it and onPause hides it.
    new TabBarBuilder(activity).setContainer(llTabWidget)
        .setTabTypes(HomeTabs.createTabElements())
        .build();

    if (ExternalAppManager.INSTANCE.isExternalAppEnabled() && !HomeTabs.isUnsupported()) {
      tvSettingExternalLink.setVisibility(View.VISIBLE);
      ivExternalLinkDivider.setVisibility(View.VISIBLE);
    }

    // Shop entry
    if(PeripheralTypes.isShopVisible()){
      mSettingShop.setVisibility(View.VISIBLE);
      mSettingShopDivider.setVisibility(View.VISIBLE);
    }

    if(!PeripheralTypes.isSupportVisible()){
      tvSettingSupport.setVisibility(View.GONE);
      ivSettingSupportDivider.setVisibility(View.GONE);
    }

    if(!PeripheralTypes.isWidgetVisible()){
      tvWidget.setVisibility(View.GONE);
      ivWidgetDivider.setVisibility(View.GONE);
    }

    if(!PeripheralTypes.isUnitSwitchVisible()){
      tvSettingUnitswitch.setVisibility(View.GONE);
      ivSettingUnitSwitchDivider.setVisibility(View.GONE);
    }

    if(!PeripheralTypes.isAboutUsVisible()){
      tvSettingAboutus.setVisibility(View.GONE);
      ivSettingAboutMeDivider.setVisibility(View.GONE);
    }

    // Partner-only menu entries, shown only for the matching build flavor
    if("brandhome".equals("brandpartner")) {
      mSettingLocation.setVisibility(View.VISIBLE);
      mSettingLocaionDivider.setVisibility(View.VISIBLE);
      mSettingGlobal.setVisibility(View.VISIBLE);
      mSettingGlobalDivider.setVisibility(View.VISIBLE);
      mSettingTutorial.setVisibility(View.VISIBLE);
      mSettingTutorialDivider.setVisibility(View.VISIBLE);
      mSettingTermsofuse.setVisibility(View.VISIBLE);
      mSettingTermsofuseDivider.setVisibility(View.VISIBLE);
    } else {
      mSettingLocation.setVisibility(View.GONE);
      mSettingLocaionDivider.setVisibility(View.GONE);
      mSettingGlobal.setVisibility(View.GONE);
      mSettingGlobalDivider.setVisibility(View.GONE);
      mSettingTutorial.setVisibility(View.GONE);
      mSettingTutorialDivider.setVisibility(View.GONE);
      mSettingTermsofuse.setVisibility(View.GONE);
      mSettingTermsofuseDivider.setVisibility(View.GONE);
    }
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();

    // The subscription is disposed when the fragment reaches STOP. Events are buffered if they
    // arrive faster than they are consumed and are delivered on the main thread. Only connectivity
    // changes trigger a refresh, and an error is logged, which ends the stream.
    EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP))
        .onBackpressureBuffer()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(event -> {
          if (event instanceof ConnectivityChangedEvent) {
            new Handler(Looper.getMainLooper()).post(this::refreshAddDeviceVisibility);
          }
        }, e -> Logger.error("RxJava error"));
  }

  @Override
  public void onResume() {
    super.onResume();

    // Views are touched only while the fragment is still attached.
    if (!isAdded()) {
      return;
    }
    llTabWidget.setVisibility(View.VISIBLE);
    DefaultTabStyle.getInstance().select(this, TabType.SETTING);

    refreshAddDeviceVisibility();

    // The listener is registered on every resume and removed on every pause, so gateway events are
    // handled only while the screen is in the foreground.
    registerGatewayListener();
  }

  private void refreshAddDeviceVisibility() {
    // Posted refreshes can run after onDestroyView has nulled the bound fields or after the
    // fragment has detached; this guard turns such late calls into no-ops.
    if (!isAdded() || ivAddDevice == null || tvAddDevice == null) {
      return;
    }

    if (showContent()) {
      ivAddDevice.setVisibility(View.VISIBLE);
      tvAddDevice.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE keeps the space in the layout, so the surrounding entries do not shift when the
      // icon is hidden.
      ivAddDevice.setVisibility(View.INVISIBLE);
      tvAddDevice.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    llTabWidget.setVisibility(View.GONE);
    unregisterGatewayListener();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    try {
      if (unbinder != null) {
        unbinder.unbind();
      }
    } catch (IllegalStateException e) {
      // Do nothing
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * True when the app is local-only or guest sharing is allowed, and location is enabled. For
   * example, local-only false, sharing allowed and location off gives false.
   */
  public boolean showContent ()
  {
    return (HomeUtils.INSTANCE.isLocalOnly() || GuestPermissionManager.INSTANCE.canShareGuest())
        && BleLocationStateProvider.INSTANCE.isLocationEnabled();
  }

  private void registerGatewayListener() {
    try {
      // Events are ignored while no user is logged in, and only GATEWAY_UPDATE leads to action.
      // The refresh is posted to the main looper rather than called directly.
      DKCentralController.getInstance().registerEventListener(TAG, ((eventType, uniqueId, data) -> {
        try {
          if (!DKCentralController.getInstance().isUserLogin()) {
            return;
          }

          switch (eventType) {
            case GATEWAY_UPDATE:
              new Handler(Looper.getMainLooper()).post(this::refreshAddDeviceVisibility);
              break;
            default:
              break;
          }
        } catch (NotInitializedException e) {
          ErrorLogger.log(e);
        }
      }));
    } catch (NotInitializedException e) {
      // If the controller is not initialized, no listener is registered and the error is only
      // logged.
      Log.e(TAG, e.getMessage());
    }
  }

  private void unregisterGatewayListener() {
    try {
      DKCentralController.getInstance().unregisterEventListener(TAG);
    } catch (NotInitializedException e) {
      Log.e(TAG, e.getMessage());
    }
  }

  @OnClick(R.id.tv_setting_location)
  public void onMSettingLocationClicked() {
    // Opens the address in whichever app handles ACTION_VIEW for it.
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/service/location/location.aspx")));
  }

  @OnClick(R.id.tv_setting_global)
  public void onMSettingGlobalClicked() {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/")));
  }

  @OnClick(R.id.tv_setting_tutorial)
  public void onMSettingTutorialClicked() {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://km.vendor-docs.example/DeskTop/dl/65MP2285.pdf")));
  }

  @OnClick(R.id.tv_setting_terms_of_use)
  public void onMSettingTermsofuseClicked() {
    // Inflates the terms layout with no parent, which is why the inflate warning is suppressed. It
    // loads the bundled HTML asset into the WebView and shows the result in a dialog that
    // dismisses on cancel.
    final AlertDialog.Builder dialog_term = new AlertDialog.Builder(Setting.this.getActivity());
    @SuppressLint("InflateParams") View Viewlayout = Setting.this.getActivity().getLayoutInflater().inflate(R.layout.dialog_terms_of_use, null);

    WebView myWebView = (WebView) Viewlayout.findViewById(R.id.wv_terms_of_use);
    myWebView.loadUrl("file:///android_asset/www/TermsOfServices.htm");


    dialog_term.setView(Viewlayout).setOnCancelListener(DialogInterface::dismiss).create().show();
  }

  @OnClick(R.id.tv_setting_shop)
  public void navigateToShopURL() {
    // Opens the shop page in an external browser through ACTION_VIEW.
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/de/shop/smarthome")));
  }

}
