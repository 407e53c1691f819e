/*
 * Generated ButterKnife binding for Signup. Its constructor looks up each annotated view in the
 * inflated layout by id, checks its type, stores it in the fragment and wires the confirm view's
 * click to signup. unbind reverses this: it clears every field and the click listener, and it may
 * run only once.
 */
package com.velrobex.smarthome.ui.ViewController.Signup;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

/**
 * Holds the fragment until unbind, which also uses it to tell a first call from a repeated one.
 */
public class Signup_ViewBinding implements Unbinder {
  private Signup target;

  /**
   * Kept so unbind can detach the click listener from the confirm view.
   */
  private View viewSignUpConfirm;

  public Signup_ViewBinding(final Signup target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw; the quoted field name goes
    // into that error message.
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_firstName, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_lastName, "field 'etLastName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etEmailConfirm = Utils.findRequiredViewAsType(source, R.id.et_email2, "field 'etEmailConfirm'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'etPasswordConfirm'", EditText.class);
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreeLicense, "field 'cbAgreement'", CheckBox.class);
    target.tvAgreenment = Utils.findRequiredViewAsType(source, R.id.tv_agreenment, "field 'tvAgreenment'", TextView.class);
    target.llTabWidget = Utils.findRequiredViewAsType(source, R.id.ll_tab_widget, "field 'llTabWidget'", LinearLayout.class);
    target.llPasswordSpec = Utils.findRequiredViewAsType(source, R.id.ll_passwordSpec, "field 'llPasswordSpec'", LinearLayout.class);
    target.tvPasswordSpecTitle = Utils.findRequiredViewAsType(source, R.id.tv_passwordSpecTitle, "field 'tvPasswordSpecTitle'", TextView.class);
    target.tvPasswordSpecDesc = Utils.findRequiredViewAsType(source, R.id.tv_passwordSpecDesc, "field 'tvPasswordSpecDesc'", TextView.class);
    // The confirm view is both a field and a click target, so it is found once, cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_signUpConfirm, "field 'tvSignUpConfirm' and method 'signup'");
    target.tvSignUpConfirm = Utils.castView(view, R.id.tv_signUpConfirm, "field 'tvSignUpConfirm'", TextView.class);
    viewSignUpConfirm = view;
    // The debouncing listener keeps rapid repeated taps from running signup more than once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signup(v);
      }
    });
    target.tvSignUpFB = Utils.findRequiredViewAsType(source, R.id.tv_signUpFB, "field 'tvSignUpFB'", TextView.class);
    target.llSignupMain = Utils.findRequiredViewAsType(source, R.id.ll_signup_main, "field 'llSignupMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Signup target = this.target;
    // Signup.onDestroyView catches this exception, so a repeated unbind is ignored there.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.etFirstName = null;
    target.etLastName = null;
    target.etEmail = null;
    target.etEmailConfirm = null;
    target.etPassword = null;
    target.etPasswordConfirm = null;
    target.cbAgreement = null;
    target.tvAgreenment = null;
    target.llTabWidget = null;
    target.llPasswordSpec = null;
    target.tvPasswordSpecTitle = null;
    target.tvPasswordSpecDesc = null;
    target.tvSignUpConfirm = null;
    target.tvSignUpFB = null;
    target.llSignupMain = null;

    // Removing the listener drops the confirm view's last reference to the fragment through this
    // binding.
    viewSignUpConfirm.setOnClickListener(null);
    viewSignUpConfirm = null;
  }
}
