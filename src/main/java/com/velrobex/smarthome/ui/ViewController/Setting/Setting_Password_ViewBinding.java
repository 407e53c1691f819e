/*
 * Connects a Setting_Password fragment to its inflated layout through ButterKnife. The constructor
 * finds the three password EditTexts, the spec container and its two texts, the main layout and
 * the save TextView in the given view tree, and stores each in the fragment's fields. It also
 * routes clicks on the save view to target.changePassword(). unbind() undoes this once by nulling
 * the fragment's fields and detaching the click listener; a second call throws.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class Setting_Password_ViewBinding implements Unbinder {
  private Setting_Password target;

  /**
   * Kept apart from the fragment's field so unbind() can still detach the click listener after the
   * fragment's own references are cleared.
   */
  private View viewChangePasswordSave;

  public Setting_Password_ViewBinding(final Setting_Password target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field if the id is missing or the
    // view has another type, so the layout must contain every one of these ids.
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    target.llPasswordSpec = Utils.findRequiredViewAsType(source, R.id.ll_password_spec, "field 'llPasswordSpec'", LinearLayout.class);
    target.tvPasswordSpecTitle = Utils.findRequiredViewAsType(source, R.id.tv_password_spec_title, "field 'tvPasswordSpecTitle'", TextView.class);
    target.tvPasswordSpecDesc = Utils.findRequiredViewAsType(source, R.id.tv_password_spec_desc, "field 'tvPasswordSpecDesc'", TextView.class);
    target.mLvChangePasswordain = Utils.findRequiredViewAsType(source, R.id.ll_change_password_main, "field 'mLvChangePasswordain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_change_password_save, "field 'tvChangePasswordSave' and method 'changePassword'");
    target.tvChangePasswordSave = Utils.castView(view, R.id.tv_change_password_save, "field 'tvChangePasswordSave'", TextView.class);
    viewChangePasswordSave = view;
    // Clicks that arrive before the debouncer has re-enabled clicking after an earlier one are
    // dropped, so a quick double tap runs changePassword() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePassword();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_Password target = this.target;
    // Clearing this.target before anything else makes unbind() single-use: a second call finds
    // null and throws IllegalStateException, which callers must tolerate.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etConfirmPassword = null;
    target.llPasswordSpec = null;
    target.tvPasswordSpecTitle = null;
    target.tvPasswordSpecDesc = null;
    target.mLvChangePasswordain = null;
    target.tvChangePasswordSave = null;

    viewChangePasswordSave.setOnClickListener(null);
    viewChangePasswordSave = null;
  }
}
