/*
 * ButterKnife.bind creates this binding for the login fragment. The constructor finds each
 * required view, stores it on the fragment, and routes the confirm and forgot-password views to
 * onClick and resetPassword through debouncing listeners. The two clickable views are also kept
 * here so unbind can detach their listeners. unbind nulls every fragment field and throws
 * IllegalStateException if it is called twice.
 */
package com.velrobex.smarthome.ui.ViewController.Login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velrobex.smarthome.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View tvConfirmView;

  private View resetPasswordView;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_login_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", EditText.class);
    target.cbRememberMe = Utils.findRequiredViewAsType(source, R.id.cb_login_remember_me, "field 'cbRememberMe'", CheckBox.class);
    target.llTabWidget = Utils.findRequiredViewAsType(source, R.id.ll_login_tab_widget, "field 'llTabWidget'", LinearLayout.class);
    // The confirm view is looked up once and then cast for the field, so the tvConfirm field and
    // the click source are the same view.
    view = Utils.findRequiredView(source, R.id.tv_login_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_login_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.llLoginMain = Utils.findRequiredViewAsType(source, R.id.ll_login_main, "field 'llLoginMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login_forgot_password, "method 'resetPassword'");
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
    // target serves as the bound flag and is cleared first, so a later unbind fails here before it
    // touches the views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;
    target.cbRememberMe = null;
    target.llTabWidget = null;
    target.tvConfirm = null;
    target.llLoginMain = null;

    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
  }
}
