/*
 * Binds Setting_Unit to its view through ButterKnife. For each of the six unit TextViews, the
 * constructor finds the required view by id, casts it into the fragment's field and keeps its own
 * reference to it. It also attaches a debouncing click listener that calls the matching click
 * method on the fragment. unbind() clears the fragment's fields, then removes every listener
 * through the kept references and drops them. It works once, and a second call throws
 * IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class Setting_Unit_ViewBinding implements Unbinder {
  private Setting_Unit target;

  /**
   * These six references exist so unbind() can detach the listeners after the fragment's fields
   * have been nulled.
   */
  private View viewTempC;

  private View viewTempF;

  private View viewDistanceKm;

  private View viewDistanceMile;

  private View viewCurrencyEu;

  private View viewCurrencyUs;

  public Setting_Unit_ViewBinding(final Setting_Unit target, View source) {
    this.target = target;

    View view;
    // findRequiredView only checks that the id exists; castView then checks the type. A missing id
    // and a wrong view class therefore fail with separate messages that name the field.
    view = Utils.findRequiredView(source, R.id.tv_temp_c, "field 'tvTempC' and method 'clickC'");
    target.tvTempC = Utils.castView(view, R.id.tv_temp_c, "field 'tvTempC'", TextView.class);
    viewTempC = view;
    // The listener calls clickC() on the fragment captured at construction. Taps that arrive
    // before the debouncer re-enables clicking after an earlier one are dropped, and that enabled
    // state is shared by every DebouncingOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickC();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_temp_f, "field 'tvTempF' and method 'clickF'");
    target.tvTempF = Utils.castView(view, R.id.tv_temp_f, "field 'tvTempF'", TextView.class);
    viewTempF = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickF();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_distance_km, "field 'tvDistanceKM' and method 'clickKM'");
    target.tvDistanceKM = Utils.castView(view, R.id.tv_distance_km, "field 'tvDistanceKM'", TextView.class);
    viewDistanceKm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickKM();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_distance_mile, "field 'tvDistanceMile' and method 'clickMI'");
    target.tvDistanceMile = Utils.castView(view, R.id.tv_distance_mile, "field 'tvDistanceMile'", TextView.class);
    viewDistanceMile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMI();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_currency_eu, "field 'tvCurrencyEu' and method 'clickEU'");
    target.tvCurrencyEu = Utils.castView(view, R.id.tv_currency_eu, "field 'tvCurrencyEu'", TextView.class);
    viewCurrencyEu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEU();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_currency_us, "field 'tvCurrencyUs' and method 'clickUS'");
    target.tvCurrencyUs = Utils.castView(view, R.id.tv_currency_us, "field 'tvCurrencyUs'", TextView.class);
    viewCurrencyUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUS();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_Unit target = this.target;
    // Nulling this.target first makes the method single-use; Setting_Unit's onDestroyView catches
    // the exception a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTempC = null;
    target.tvTempF = null;
    target.tvDistanceKM = null;
    target.tvDistanceMile = null;
    target.tvCurrencyEu = null;
    target.tvCurrencyUs = null;

    // Removing the listeners drops their hold on the fragment, which each anonymous listener
    // captured as target.
    viewTempC.setOnClickListener(null);
    viewTempC = null;
    viewTempF.setOnClickListener(null);
    viewTempF = null;
    viewDistanceKm.setOnClickListener(null);
    viewDistanceKm = null;
    viewDistanceMile.setOnClickListener(null);
    viewDistanceMile = null;
    viewCurrencyEu.setOnClickListener(null);
    viewCurrencyEu = null;
    viewCurrencyUs.setOnClickListener(null);
    viewCurrencyUs = null;
  }
}
