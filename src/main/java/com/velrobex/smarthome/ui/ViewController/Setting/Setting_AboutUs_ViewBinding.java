/*
 * Connects an About-us fragment's layout to its code. The constructor looks up the version text
 * view and three tappable views, and sends their taps to the fragment's matching methods; unbind
 * later detaches all of it. The constructor needs the inflated layout, since each lookup throws
 * when its id is missing.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class Setting_AboutUs_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind treats a null here as a second call and
   * rejects it.
   */
  private Setting_AboutUs target;

  private View view2131297952;

  private View view2131298204;

  private View view2131298227;

  public Setting_AboutUs_ViewBinding(final Setting_AboutUs target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or the view is not an AutofitTextView, naming
    // the field in the message.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_Version, "field 'tvVersion'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_TermOfService, "method 'clickTermOfService'");
    view2131298204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTermOfService();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_UserPrivacyPolicy, "method 'clickUserPrivacyPolicy'");
    view2131298227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_FAQ_url, "method 'clickFAQ'");
    view2131297952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFAQ();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_AboutUs target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;

    // Listeners are removed so the views stop holding references to the fragment once it is
    // released.
    view2131298204.setOnClickListener(null);
    view2131298204 = null;
    view2131298227.setOnClickListener(null);
    view2131298227 = null;
    view2131297952.setOnClickListener(null);
    view2131297952 = null;
  }
}
