package com.velrobex.smarthome.ui.ViewController.Login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds six views and two click handlers. Both handlers go through DebouncingOnClickListener, so a
 * second tap in quick succession is dropped.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View tvConfirmView;

  private View resetPasswordView;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, 2131297123, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, 2131297127, "field 'etPassword'", EditText.class);
    target.cbRememberMe = Utils.findRequiredViewAsType(source, 2131296396, "field 'cbRememberMe'", CheckBox.class);
    target.llTabWidget = Utils.findRequiredViewAsType(source, 2131297129, "field 'llTabWidget'", LinearLayout.class);
    // tvConfirm is both a bound field and a click target. The same view is kept in tvConfirmView
    // so unbind can detach its listener.
    view = Utils.findRequiredView(source, 2131297122, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, 2131297122, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // The performClick in LoginFragment.onResume also goes through this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.llLoginMain = Utils.findRequiredViewAsType(source, 2131297126, "field 'llLoginMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131297125, "method 'resetPassword'");
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws; LoginFragment.onDestroyView catches that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;
    target.cbRememberMe = null;
    target.llTabWidget = null;
    target.tvConfirm = null;
    target.llLoginMain = null;

    // Listeners are removed so the detached views no longer call into the fragment.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
  }
}
