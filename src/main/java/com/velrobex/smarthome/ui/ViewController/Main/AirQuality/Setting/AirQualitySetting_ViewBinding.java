/*
 * Binds AirQualitySetting to its layout. It assigns the standard label into the fragment and wires
 * four clickable views (PM2.5 info, VOCs info, standard panel and done) to the matching fragment
 * methods through debounced listeners. unbind clears the label field and detaches each listener; a
 * second call throws.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AirQuality.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

@SuppressWarnings("ALL")
public class AirQualitySetting_ViewBinding implements Unbinder {
  private AirQualitySetting target;

  private View pm25InfoView;

  private View vocsInfoView;

  private View pm25StandardView;

  private View doneView;

  public AirQualitySetting_ViewBinding(final AirQualitySetting target, View source) {
    this.target = target;

    View view;
    // The view is checked against AutofitTextView, so the layout view with this id must be one.
    target.tvPM25Standard = Utils.findRequiredViewAsType(source, R.id.tvPM25Standard, "field 'tvPM25Standard'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.llPM25InfoPanel, "method 'showPM25Info'");
    pm25InfoView = view;
    // Debouncing keeps a fast double tap from calling showPM25Info twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPM25Info();
      }
    });
    view = Utils.findRequiredView(source, R.id.llVOCsInfoPanel, "method 'showVOCsInfo'");
    vocsInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showVOCsInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPM25StandardPanel, "method 'selectPM25Standard'");
    pm25StandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPM25Standard();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_setting_complete, "method 'clickDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDone();
      }
    });
  }

  @Override
  public void unbind() {
    AirQualitySetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail on the check above instead of reaching
    // null view fields.
    this.target = null;

    target.tvPM25Standard = null;

    // Listeners are detached before the fields are nulled, so the views stop calling into the
    // fragment.
    pm25InfoView.setOnClickListener(null);
    pm25InfoView = null;
    vocsInfoView.setOnClickListener(null);
    vocsInfoView = null;
    pm25StandardView.setOnClickListener(null);
    pm25StandardView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
