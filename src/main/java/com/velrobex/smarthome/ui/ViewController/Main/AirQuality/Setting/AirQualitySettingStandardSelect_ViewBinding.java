/*
 * Binds AirQualitySettingStandardSelect to its layout. Three check-mark ImageViews are assigned
 * into the fragment. Five clickable views (save, the three standard rows and back) each get a
 * debounced listener that calls the matching fragment method. Each clickable view is kept in a
 * field so unbind can detach its listener. ButterKnife.bind creates the instance in onCreateView,
 * and the fragment's onDestroyView calls unbind.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AirQuality.Setting;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

@SuppressWarnings("ALL")
public class AirQualitySettingStandardSelect_ViewBinding implements Unbinder {
  private AirQualitySettingStandardSelect target;

  private View saveView;

  private View standardTwgbView;

  private View standardCnView;

  private View standardUsView;

  private View backView;

  public AirQualitySettingStandardSelect_ViewBinding(
      final AirQualitySettingStandardSelect target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes the constructor throw, so the layout must define every
    // view listed here.
    target.ivPM25StandardTWGBSelect = Utils.findRequiredViewAsType(source, R.id.ivPM25StandardTWGBSelect, "field 'ivPM25StandardTWGBSelect'", ImageView.class);
    target.ivPM25StandardCNSelect = Utils.findRequiredViewAsType(source, R.id.ivPM25StandardCNSelect, "field 'ivPM25StandardCNSelect'", ImageView.class);
    target.ivPM25StandardUSSelect = Utils.findRequiredViewAsType(source, R.id.ivPM25StandardUSSelect, "field 'ivPM25StandardUSSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'savePM25Standard'");
    saveView = view;
    // Debounced, so rapid repeated taps on save do not store the region and press back several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.savePM25Standard();
      }
    });
    view = Utils.findRequiredView(source, R.id.llStandardTWGB, "method 'selectPM25StandardTWGB'");
    standardTwgbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPM25StandardTWGB();
      }
    });
    view = Utils.findRequiredView(source, R.id.llStandardCN, "method 'selectPM25StandardCN'");
    standardCnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPM25StandardCN();
      }
    });
    view = Utils.findRequiredView(source, R.id.llStandardUS, "method 'selectPM25StandardUS'");
    standardUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPM25StandardUS();
      }
    });
    // Both this listener and save end in the fragment's pressBack; only save writes the choice
    // first.
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    AirQualitySettingStandardSelect target = this.target;
    // A cleared target makes a second unbind throw IllegalStateException, which the fragment's
    // onDestroyView catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPM25StandardTWGBSelect = null;
    target.ivPM25StandardCNSelect = null;
    target.ivPM25StandardUSSelect = null;

    // Detaching each listener drops its reference to the fragment before the view field is
    // cleared.
    saveView.setOnClickListener(null);
    saveView = null;
    standardTwgbView.setOnClickListener(null);
    standardTwgbView = null;
    standardCnView.setOnClickListener(null);
    standardCnView = null;
    standardUsView.setOnClickListener(null);
    standardUsView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
