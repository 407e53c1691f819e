/*
 * Looks up seven views in fragment_account and assigns them to Setting_Account's fields: the two
 * tab titles, the user name, the picture, the pager and two layout containers. unbind nulls the
 * same seven fields. No listeners are set here, so the binding keeps no views of its own and
 * unbind has nothing to detach.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import me.grantland.widget.AutofitTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

/**
 * Binds Setting_Account's two tab titles, the user's name and picture and the pager (fragment_account).
 */
public class Setting_Account_ViewBinding implements Unbinder {
  private Setting_Account target;

  public Setting_Account_ViewBinding(final Setting_Account target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws during binding
    // rather than leaving a null field for later code to trip on.
    target.leftTab = Utils.findRequiredViewAsType(source, R.id.tab_Left_title, "field 'leftTab'", AutofitTextView.class);
    target.rightTab = Utils.findRequiredViewAsType(source, R.id.tab_Right_title, "field 'rightTab'", AutofitTextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_UserName, "field 'tvUserName'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.llMainSetting = Utils.findRequiredViewAsType(source, R.id.ll_MainSettingBox, "field 'llMainSetting'", LinearLayout.class);
    target.accound = Utils.findRequiredViewAsType(source, R.id.accound, "field 'accound'", LinearLayout.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.user_picture, "field 'userPicture'", ImageView.class);
  }

  @Override
  public void unbind() {
    Setting_Account target = this.target;
    // unbind may run only once; the null check turns a repeated call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftTab = null;
    target.rightTab = null;
    target.tvUserName = null;
    target.pager = null;
    target.llMainSetting = null;
    target.accound = null;
    target.userPicture = null;
  }
}
