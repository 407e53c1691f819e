/*
 * Wires Setting_Account_Option to its layout. The constructor assigns the name and email text
 * fields and hooks four tappable views to changeDisplayName, changePassword, logout and
 * DeleteAccount; unbind undoes each step. The fields and methods are reached directly on the
 * fragment, so they must not be private.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class Setting_Account_Option_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses the null to reject a second
   * call.
   */
  private Setting_Account_Option target;

  private View view2131297364;

  private View view2131297365;

  private View view2131297393;

  private View view2131297371;

  public Setting_Account_Option_ViewBinding(final Setting_Account_Option target, View source) {
    this.target = target;

    View view;
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.account_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserAccount = Utils.findRequiredViewAsType(source, R.id.account_user_email, "field 'tvUserAccount'", TextView.class);
    // Each tappable view is kept in its own field only so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.tv_ChangeDisplayName, "method 'changeDisplayName'");
    view2131297364 = view;
    // The debouncing listener filters out rapid repeat taps before it calls the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeDisplayName();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ChangePassword, "method 'changePassword'");
    view2131297365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_UserLogout, "method 'logout'");
    view2131297393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_DeleteAccount, "method 'DeleteAccount'");
    view2131297371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DeleteAccount();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_Account_Option target = this.target;
    // Setting_Account_Option catches this exception in onDestroyView, so a second release ends
    // here without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvUserAccount = null;

    view2131297364.setOnClickListener(null);
    view2131297364 = null;
    view2131297365.setOnClickListener(null);
    view2131297365 = null;
    view2131297393.setOnClickListener(null);
    view2131297393 = null;
    view2131297371.setOnClickListener(null);
    view2131297371 = null;
  }
}
