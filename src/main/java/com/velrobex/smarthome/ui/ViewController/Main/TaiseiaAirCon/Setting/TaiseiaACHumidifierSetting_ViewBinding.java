/*
 * Connects the humidifier-setting fragment's status text and four image views to its fields, and
 * its cancel, high, low and disable views to its click handlers, when ButterKnife.bind runs.
 * Unbind reverses both. Each view is required, so a missing id or a view of the wrong type throws
 * while binding. Clicks pass through debouncing listeners that drop rapid repeat clicks. The
 * clickable views are kept here so unbind can remove their listeners after clearing the fragment
 * fields.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.ui.R;

import me.grantland.widget.AutofitTextView;

public class TaiseiaACHumidifierSetting_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a second unbind is caught.
   */
  private TaiseiaACHumidifierSetting target;

  private View view2131296794;

  private View view2131296855;

  private View view2131296856;

  private View view2131296854;

  public TaiseiaACHumidifierSetting_ViewBinding(final TaiseiaACHumidifierSetting target,
      View source) {
    this.target = target;

    View view;
    target.mTvPickerSelectedValue = Utils.findRequiredViewAsType(source, R.id.mTvPickerSelectedValue, "field 'mTvPickerSelectedValue'", AutofitTextView.class);
    // The same view feeds both the mIvCancel field and the cancel click handler.
    view = Utils.findRequiredView(source, R.id.ivCancel, "field 'mIvCancel' and method 'onMIvCancelClicked'");
    // castView throws if the view found is not an ImageView.
    target.mIvCancel = Utils.castView(view, R.id.ivCancel, "field 'mIvCancel'", ImageView.class);
    view2131296794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvCancelClicked();
      }
    });
    // Each level view is both stored in its field and wired to its handler, in the same way as
    // cancel.
    view = Utils.findRequiredView(source, R.id.ivHumidifierHigh, "field 'mIvHumidifierHigh' and method 'onMIvHumidifierHighClicked'");
    target.mIvHumidifierHigh = Utils.castView(view, R.id.ivHumidifierHigh, "field 'mIvHumidifierHigh'", ImageView.class);
    view2131296855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvHumidifierHighClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHumidifierLow, "field 'mIvHumidifierLow' and method 'onMIvHumidifierLowClicked'");
    target.mIvHumidifierLow = Utils.castView(view, R.id.ivHumidifierLow, "field 'mIvHumidifierLow'", ImageView.class);
    view2131296856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvHumidifierLowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHumidifierDisable, "field 'mIvHumidifierDisable' and method 'onMIvHumidifierDisableClicked'");
    target.mIvHumidifierDisable = Utils.castView(view, R.id.ivHumidifierDisable, "field 'mIvHumidifierDisable'", ImageView.class);
    view2131296854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvHumidifierDisableClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TaiseiaACHumidifierSetting target = this.target;
    // A second unbind throws here, and the fragment's onDestroyView catches this
    // IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Fields are nulled so the fragment no longer holds these views after its view is destroyed.
    target.mTvPickerSelectedValue = null;
    target.mIvCancel = null;
    target.mIvHumidifierHigh = null;
    target.mIvHumidifierLow = null;
    target.mIvHumidifierDisable = null;

    // Clearing the listeners drops the views' references to the fragment, which each listener
    // captures.
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
    view2131296855.setOnClickListener(null);
    view2131296855 = null;
    view2131296856.setOnClickListener(null);
    view2131296856 = null;
    view2131296854.setOnClickListener(null);
    view2131296854 = null;
  }
}
