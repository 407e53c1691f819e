/*
 * Shows the app version and links to the legal pages and the FAQ. Each legal link asks
 * LegalPageNavigator to open a page and, one second after the tap, marks the navigator ready. The
 * FAQ opens as an overlay inside this screen's own container.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import com.velrobex.smarthome.R;

import com.velrobex.smarthome.ui.Exceptions.UserDataNotExistException;

import me.grantland.widget.AutofitTextView;

import unnamed.LegalPageNavigator;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.RegionManager;
import unnamed.ScreenNavigator;

public class Setting_AboutUs extends LoadTrackingFragmentCompat {
  private static final String TAG = Setting_AboutUs.class.getName();
  private Activity activity;
  private Unbinder unbinder;

  /**
   * Filled once in onCreateView from RegionManager's app version.
   */
  @BindView(R.id.tv_Version) AutofitTextView tvVersion;

  @OnClick(R.id.tv_TermOfService)
  public void clickTermOfService() {
    // The document opens on a later main-loop pass; the navigator takes the next page one second
    // later in any case, without checking that the document actually opened.
    new Handler(Looper.getMainLooper()).post(() -> LegalPageNavigator.INSTANCE
            .open(activity, LegalPageNavigator.Page.TERMS_OF_SERVICE));
    new Handler(Looper.getMainLooper()).postDelayed(() -> LegalPageNavigator.INSTANCE
            .setReady(true), 1000L);
  }

  /**
   * Same two-step open-then-ready sequence as the terms link, targeting the privacy policy page.
   */
  @OnClick(R.id.tv_UserPrivacyPolicy)
  public void clickUserPrivacyPolicy() {
    new Handler(Looper.getMainLooper()).post(() -> LegalPageNavigator.INSTANCE
            .open(activity, LegalPageNavigator.Page.USER_PRIVACY_POLICY));
    // The one-second delay counts from the tap, not from when the page opened, because both posts
    // are queued back to back.
    new Handler(Looper.getMainLooper()).postDelayed(() -> LegalPageNavigator.INSTANCE
            .setReady(true), 1000L);
  }

  @OnClick(R.id.tv_FAQ_url)
  public void clickFAQ() {
    // The FAQ fragment is placed over this screen in about_us_overlay_container and slides in from
    // the bottom; its done button leaves through pressBack().
    ScreenNavigator.INSTANCE.showOverlayScreen(getFragmentManager(), R.id.about_us_overlay_container,
            ScreenNavigator.Screen.FAQ,
            null, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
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
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.setting_about_us, container, false);
    unbinder = ButterKnife.bind(this, view);

    String versionName;
    String appVersion;

    try {
      // If user data is missing, the version falls back to the localized unknown text instead of
      // leaving the field empty.
      appVersion = RegionManager.INSTANCE.getAppVersion();
    } catch (UserDataNotExistException e) {
      appVersion = getString(R.string.about_version_unknown);
    }

    // Prefix and version are joined by one space; a prefix "Version" and version "2.1" give
    // "Version 2.1".
    versionName = getString(R.string.about_version_prefix) + " " + appVersion;
    tvVersion.setText(versionName);

    return view;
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
    // The handle is null if no view was created, and a repeated unbind() throws
    // IllegalStateException; either case is ignored so the fragment can finish teardown.
    try {
      if (unbinder != null)
        unbinder.unbind();
    } catch (IllegalStateException e){
      // Do nothing
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
