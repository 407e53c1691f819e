/*
 * Connects the display-setting fragment's status text field and its five click targets when
 * ButterKnife.bind runs, and undoes this on unbind. The constructor looks up each required view.
 * Clicks on the cancel, bright, dark, off and all-off views are routed to the matching fragment
 * methods through debouncing listeners that drop rapid repeat clicks. Only the status text is
 * stored in a fragment field. The clickable views are held here so unbind can remove their
 * listeners.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.ui.R;

import me.grantland.widget.AutofitTextView;

public class TaiseiaACHostDisplaySetting_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a second unbind is caught.
   */
  private TaiseiaACHostDisplaySetting target;

  private View view2131296794;

  private View view2131296823;

  private View view2131296824;

  private View view2131296825;

  private View view2131296822;

  public TaiseiaACHostDisplaySetting_ViewBinding(final TaiseiaACHostDisplaySetting target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not an AutofitTextView.
    target.mTvPickerSelectedValue = Utils.findRequiredViewAsType(source, R.id.mTvPickerSelectedValue, "field 'mTvPickerSelectedValue'", AutofitTextView.class);
    // The button views get no fragment fields, only listeners.
    view = Utils.findRequiredView(source, R.id.ivCancel, "method 'onMIvCancelClicked'");
    view2131296794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDisplayBright, "method 'onMIvDisplayBrightClicked'");
    view2131296823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvDisplayBrightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDisplayDark, "method 'onMIvDisplayDarkClicked'");
    view2131296824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvDisplayDarkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDisplayOff, "method 'onMIvDisplayOffClicked'");
    view2131296825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvDisplayOffClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDisplayAllOff, "method 'onMIvDisplayAllOffClicked'");
    view2131296822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvDisplayAllOffClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TaiseiaACHostDisplaySetting target = this.target;
    // A second unbind throws here, and the fragment's onDestroyView catches this
    // IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvPickerSelectedValue = null;

    // Clearing the listeners drops the views' references to the fragment, which each listener
    // captures.
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
    view2131296823.setOnClickListener(null);
    view2131296823 = null;
    view2131296824.setOnClickListener(null);
    view2131296824 = null;
    view2131296825.setOnClickListener(null);
    view2131296825 = null;
    view2131296822.setOnClickListener(null);
    view2131296822 = null;
  }
}
