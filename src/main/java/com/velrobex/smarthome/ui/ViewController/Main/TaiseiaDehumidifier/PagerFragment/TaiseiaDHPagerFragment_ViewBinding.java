/*
 * Connects the views of the dehumidifier pager fragment's layout to fields on the fragment and
 * routes taps on eight of those images to its handler methods. The constructor looks up each view
 * by resource id under the given root, casts it to the field's type and stores it on the target.
 * For a clickable view, it also keeps its own reference and attaches a debouncing listener that
 * calls the matching fragment method. unbind reverses all of this and may succeed only once,
 * because it clears target first and throws if target is already null.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaDehumidifier.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

/**
 * Implements Unbinder, so the owner keeps this object only to call unbind when the view is torn
 * down.
 */
public class TaiseiaDHPagerFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind nulls it, and that null is how a repeated
   * unbind is detected.
   */
  private TaiseiaDHPagerFragment target;

  /**
   * This field and the seven like it keep the clickable views apart from the fragment's fields.
   * unbind can then still detach their listeners after it has nulled those fields.
   */
  private View button1View;

  private View button2View;

  private View button3View;

  private View button4View;

  private View powerView;

  private View windSpeedSettingView;

  private View humiditySettingView;

  private View settingView;

  /**
   * Every lookup is required. If source has no view with the id, Utils throws, and the quoted text
   * naming the field and method appears in the message, so the layout and the fragment must stay
   * in step.
   */
  public TaiseiaDHPagerFragment_ViewBinding(final TaiseiaDHPagerFragment target, View source) {
    this.target = target;

    target.mIvTaiSEIADHBG = Utils.findRequiredViewAsType(source, R.id.iv_tai_sei_adh_bg, "field 'mIvTaiSEIADHBG'", ImageView.class);
    View view;
    // A clickable view is fetched as a plain View first and then cast. The same instance is stored
    // on the target for display and in button1View for later listener removal.
    view = Utils.findRequiredView(source, R.id.iv_tai_sei_adh_button_1, "field 'mIvTaiSEIADHButton1' and method 'clickButton1'");
    target.mIvTaiSEIADHButton1 = Utils.castView(view, R.id.iv_tai_sei_adh_button_1, "field 'mIvTaiSEIADHButton1'", ImageView.class);
    button1View = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending. A fast double tap therefore reaches clickButton1 only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the constructor parameter captured by the anonymous listener. It is not
        // the field, so the listener holds the fragment until unbind removes it.
        target.clickButton1();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tai_sei_adh_button_2, "field 'mIvTaiSEIADHButton2' and method 'clickButton2'");
    target.mIvTaiSEIADHButton2 = Utils.castView(view, R.id.iv_tai_sei_adh_button_2, "field 'mIvTaiSEIADHButton2'", ImageView.class);
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton2();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tai_sei_adh_button_3, "field 'mIvTaiSEIADHButton3' and method 'clickButton3'");
    target.mIvTaiSEIADHButton3 = Utils.castView(view, R.id.iv_tai_sei_adh_button_3, "field 'mIvTaiSEIADHButton3'", ImageView.class);
    button3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton3();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tai_sei_adh_button_4, "field 'mIvTaiSEIADHButton4' and method 'clickButton4'");
    target.mIvTaiSEIADHButton4 = Utils.castView(view, R.id.iv_tai_sei_adh_button_4, "field 'mIvTaiSEIADHButton4'", ImageView.class);
    button4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton4();
      }
    });
    // Display-only views such as the gauge, the texts and the icons are assigned with no listener,
    // so unbind only nulls them.
    target.mIvTaiSEIADHGauge = Utils.findRequiredViewAsType(source, R.id.iv_tai_sei_adh_gauge, "field 'mIvTaiSEIADHGauge'", ImageView.class);
    target.mIvTaiSEIADHIndicator = Utils.findRequiredViewAsType(source, R.id.iv_tai_sei_adh_indicator, "field 'mIvTaiSEIADHIndicator'", ImageView.class);
    target.mTvCurrentHumidity = Utils.findRequiredViewAsType(source, R.id.tv_current_humidity, "field 'mTvCurrentHumidity'", AutofitTextView.class);
    target.mTvCurrentHumidityPercent = Utils.findRequiredViewAsType(source, R.id.tv_current_humidity_percent, "field 'mTvCurrentHumidityPercent'", AutofitTextView.class);
    target.mIvTaiSEIADHAbnormal = Utils.findRequiredViewAsType(source, R.id.iv_tai_sei_adh_abnormal, "field 'mIvTaiSEIADHAbnormal'", ImageView.class);
    target.mTvTaiSEIADHErrorCode = Utils.findRequiredViewAsType(source, R.id.tv_tai_sei_adh_error_code, "field 'mTvTaiSEIADHErrorCode'", AutofitTextView.class);
    target.mTvTaiSEIADHErrorCodeDesc = Utils.findRequiredViewAsType(source, R.id.tv_tai_sei_adh_error_code_desc, "field 'mTvTaiSEIADHErrorCodeDesc'", AutofitTextView.class);
    // Power, wind speed, humidity and setting follow the same four steps as the buttons: find,
    // cast, remember, attach listener.
    view = Utils.findRequiredView(source, R.id.iv_tai_sei_adh_power, "field 'mIvTaiSEIADHPower' and method 'power'");
    target.mIvTaiSEIADHPower = Utils.castView(view, R.id.iv_tai_sei_adh_power, "field 'mIvTaiSEIADHPower'", ImageView.class);
    powerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.power();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tai_sei_adh_wind_speed_setting, "field 'mIvTaiSEIADHWindSpeedSetting' and method 'WindSpeedSetting'");
    target.mIvTaiSEIADHWindSpeedSetting = Utils.castView(view, R.id.iv_tai_sei_adh_wind_speed_setting, "field 'mIvTaiSEIADHWindSpeedSetting'", ImageView.class);
    windSpeedSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.WindSpeedSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tai_sei_adh_humidity_setting, "field 'mIvTaiSEIADHHumiditySetting' and method 'HumiditySetting'");
    target.mIvTaiSEIADHHumiditySetting = Utils.castView(view, R.id.iv_tai_sei_adh_humidity_setting, "field 'mIvTaiSEIADHHumiditySetting'", ImageView.class);
    humiditySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.HumiditySetting();
      }
    });
    target.mIvTaiSEIADHWarning = Utils.findRequiredViewAsType(source, R.id.iv_tai_sei_adh_warning, "field 'mIvTaiSEIADHWarning'", ImageView.class);
    target.mIvTaiSEIADHBattery = Utils.findRequiredViewAsType(source, R.id.iv_tai_sei_adh_battery, "field 'mIvTaiSEIADHBattery'", ImageView.class);
    target.mTvTaiSEIADHName = Utils.findRequiredViewAsType(source, R.id.tv_tai_sei_adh_name, "field 'mTvTaiSEIADHName'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_tai_sei_adh_setting, "field 'mIvTaiSEIADHSetting' and method 'showSetting'");
    target.mIvTaiSEIADHSetting = Utils.castView(view, R.id.iv_tai_sei_adh_setting, "field 'mIvTaiSEIADHSetting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSetting();
      }
    });
    // The mask is kept as a plain View with no cast, since its field's type only needs View.
    target.vTaiSEIADHMask = Utils.findRequiredView(source, R.id.v_tai_sei_adh_mask, "field 'vTaiSEIADHMask'");
    target.pbTaiSEIADHLoading = Utils.findRequiredViewAsType(source, R.id.pb_tai_sei_adh_loading, "field 'pbTaiSEIADHLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work. A second
    // call then fails fast with IllegalStateException instead of clearing twice.
    TaiseiaDHPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTaiSEIADHBG = null;
    target.mIvTaiSEIADHButton1 = null;
    target.mIvTaiSEIADHButton2 = null;
    target.mIvTaiSEIADHButton3 = null;
    target.mIvTaiSEIADHButton4 = null;
    target.mIvTaiSEIADHGauge = null;
    target.mIvTaiSEIADHIndicator = null;
    target.mTvCurrentHumidity = null;
    target.mTvCurrentHumidityPercent = null;
    target.mIvTaiSEIADHAbnormal = null;
    target.mTvTaiSEIADHErrorCode = null;
    target.mTvTaiSEIADHErrorCodeDesc = null;
    target.mIvTaiSEIADHPower = null;
    target.mIvTaiSEIADHWindSpeedSetting = null;
    target.mIvTaiSEIADHHumiditySetting = null;
    target.mIvTaiSEIADHWarning = null;
    target.mIvTaiSEIADHBattery = null;
    target.mTvTaiSEIADHName = null;
    target.mIvTaiSEIADHSetting = null;
    target.vTaiSEIADHMask = null;
    target.pbTaiSEIADHLoading = null;

    // Each listener captures the fragment. Removing the listeners as well as nulling the
    // references means the views no longer reach the fragment after unbind.
    button1View.setOnClickListener(null);
    button1View = null;
    button2View.setOnClickListener(null);
    button2View = null;
    button3View.setOnClickListener(null);
    button3View = null;
    button4View.setOnClickListener(null);
    button4View = null;
    powerView.setOnClickListener(null);
    powerView = null;
    windSpeedSettingView.setOnClickListener(null);
    windSpeedSettingView = null;
    humiditySettingView.setOnClickListener(null);
    humiditySettingView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
