/*
 * ButterKnife.bind creates this binding for the reset-password fragment. The constructor stores
 * the email field, hint text and main layout on the fragment, and routes clicks on the send view
 * to resetPassword through a debouncing listener. unbind can succeed only once: it clears target
 * first, nulls the three fields and removes the click listener, and a second call throws
 * IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthomesdk.R;

public class ResetPassword_ViewBinding implements Unbinder {
  private ResetPassword target;

  private View resetPasswordView;

  public ResetPassword_ViewBinding(ResetPassword target, View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'etEmail'", EditText.class);
    target.tvEmailRequest = Utils.findRequiredViewAsType(source, R.id.tv_reset_password_hint, "field 'tvEmailRequest'", TextView.class);
    target.llResetPasswordMain = Utils.findRequiredViewAsType(source, R.id.ll_reset_password_main, "field 'llResetPasswordMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reset_password_send, "method 'resetPassword'");
    // Kept only so unbind can remove its listener, since the send view has no field on the
    // fragment.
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
    ResetPassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.tvEmailRequest = null;
    target.llResetPasswordMain = null;

    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
  }
}
