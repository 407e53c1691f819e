/*
 * Connects the filter-setting fragment's views to its fields and click handlers when
 * ButterKnife.bind runs, and undoes both on unbind. The constructor looks up each required view,
 * casts it to the field's type, and routes clicks on the save, reset and cancel views to save,
 * resetTime and onMIvCancelClicked. These clicks go through debouncing listeners that drop rapid
 * repeat clicks. The clickable views are kept in fields so unbind can remove their listeners.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.ui.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKNumberPickerLayout;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;

public class TaiseiaACFilterSetting_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, and that null is how a second unbind is detected.
   */
  private TaiseiaACFilterSetting target;

  private View view2131298107;

  private View view2131298105;

  private View view2131296794;

  public TaiseiaACFilterSetting_ViewBinding(final TaiseiaACFilterSetting target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type.
    target.swFilterSetting = Utils.findRequiredViewAsType(source, R.id.swFilterSetting, "field 'swFilterSetting'", DKSwitchLayout.class);
    target.npFilterPicker = Utils.findRequiredViewAsType(source, R.id.npFilterPicker, "field 'npFilterPicker'", DKNumberPickerLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'save'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    view2131298107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvResetTime, "field 'tvResetTime' and method 'resetTime'");
    target.tvResetTime = Utils.castView(view, R.id.tvResetTime, "field 'tvResetTime'", TextView.class);
    view2131298105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetTime();
      }
    });
    // The cancel view gets a listener but no fragment field.
    view = Utils.findRequiredView(source, R.id.ivCancel, "method 'onMIvCancelClicked'");
    view2131296794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TaiseiaACFilterSetting target = this.target;
    // A second unbind throws here, and the fragment's onDestroyView catches this
    // IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.swFilterSetting = null;
    target.npFilterPicker = null;
    target.tvSave = null;
    target.tvResetTime = null;

    // Listeners are cleared so the views no longer reach the fragment captured in each listener.
    view2131298107.setOnClickListener(null);
    view2131298107 = null;
    view2131298105.setOnClickListener(null);
    view2131298105 = null;
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
  }
}
