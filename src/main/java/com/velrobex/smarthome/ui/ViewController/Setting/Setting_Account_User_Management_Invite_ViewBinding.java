/*
 * Wires Setting_Account_User_Management_Invite to its layout. The constructor fills its five view
 * fields and sends taps on the send view to send(); unbind clears the fields and that listener.
 * The send view is both a field and a click source, so it is looked up once and then cast.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class Setting_Account_User_Management_Invite_ViewBinding implements Unbinder {
  private Setting_Account_User_Management_Invite target;

  private View view2131296753;

  public Setting_Account_User_Management_Invite_ViewBinding(final Setting_Account_User_Management_Invite target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both uses; castView throws if the view is not a TextView, naming the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvSend' and method 'send'");
    target.tvSend = Utils.castView(view, R.id.tv_invite, "field 'tvSend'", TextView.class);
    view2131296753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    target.rlFaqbox = Utils.findRequiredViewAsType(source, R.id.rl_FaqBox, "field 'rlFaqbox'", RelativeLayout.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_UserIcon, "field 'ivUserIcon'", ImageView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_InvitationEmail, "field 'etEmail'", EditText.class);
    target.tvFAQ = Utils.findRequiredViewAsType(source, R.id.tv_FAQbox, "field 'tvFAQ'", TextView.class);
  }

  @Override
  public void unbind() {
    Setting_Account_User_Management_Invite target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of clearing
    // the fields twice.
    this.target = null;

    target.tvSend = null;
    target.rlFaqbox = null;
    target.ivUserIcon = null;
    target.etEmail = null;
    target.tvFAQ = null;

    view2131296753.setOnClickListener(null);
    view2131296753 = null;
  }
}
