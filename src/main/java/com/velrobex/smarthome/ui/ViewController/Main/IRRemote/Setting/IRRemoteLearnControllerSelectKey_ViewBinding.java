/*
 * Binds the select-key fragment's header views, seventeen key images and autofit title from the
 * inflated layout. It also wires the header's first option to the fragment's cancel method. Each
 * view is looked up with ButterKnife's required-view helpers, which fail at once if an id is
 * absent or of the wrong type. unbind nulls every field and removes the one click listener this
 * class set, and it can run only once.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class IRRemoteLearnControllerSelectKey_ViewBinding implements Unbinder {
  private IRRemoteLearnControllerSelectKey target;

  /**
   * Kept so that unbind can remove the click listener it set on this view.
   */
  private View viewSettingOption1;

  public IRRemoteLearnControllerSelectKey_ViewBinding(IRRemoteLearnControllerSelectKey target,
      View source) {
    this.target = target;

    View view;
    // The view is first found as a plain View and then cast, because it both fills a field and
    // receives a click listener.
    view = Utils.findRequiredView(source, R.id.tv_setting_option_1, "field 'tvSettingOption1' and method 'cancel'");
    target.tvSettingOption1 = Utils.castView(view, R.id.tv_setting_option_1, "field 'tvSettingOption1'", TextView.class);
    viewSettingOption1 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap calls cancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.tvSettingOption2 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option_2, "field 'tvSettingOption2'", TextView.class);
    // Only the header's first option gets a listener here. The key images get their click handlers
    // from the fragment's bindKeyViews.
    target.ivKeyPower = Utils.findRequiredViewAsType(source, R.id.iv_key_power, "field 'ivKeyPower'", ImageView.class);
    target.ivKey1 = Utils.findRequiredViewAsType(source, R.id.iv_key_1, "field 'ivKey1'", ImageView.class);
    target.ivKey2 = Utils.findRequiredViewAsType(source, R.id.iv_key_2, "field 'ivKey2'", ImageView.class);
    target.ivKey3 = Utils.findRequiredViewAsType(source, R.id.iv_key_3, "field 'ivKey3'", ImageView.class);
    target.ivKey4 = Utils.findRequiredViewAsType(source, R.id.iv_key_4, "field 'ivKey4'", ImageView.class);
    target.ivKey5 = Utils.findRequiredViewAsType(source, R.id.iv_key_5, "field 'ivKey5'", ImageView.class);
    target.ivKey6 = Utils.findRequiredViewAsType(source, R.id.iv_key_6, "field 'ivKey6'", ImageView.class);
    target.ivKey7 = Utils.findRequiredViewAsType(source, R.id.iv_key_7, "field 'ivKey7'", ImageView.class);
    target.ivKey8 = Utils.findRequiredViewAsType(source, R.id.iv_key_8, "field 'ivKey8'", ImageView.class);
    target.ivKey9 = Utils.findRequiredViewAsType(source, R.id.iv_key_9, "field 'ivKey9'", ImageView.class);
    target.ivKeyBack = Utils.findRequiredViewAsType(source, R.id.iv_key_back, "field 'ivKeyBack'", ImageView.class);
    target.ivKey0 = Utils.findRequiredViewAsType(source, R.id.iv_key_0, "field 'ivKey0'", ImageView.class);
    target.ivKeyDone = Utils.findRequiredViewAsType(source, R.id.iv_key_done, "field 'ivKeyDone'", ImageView.class);
    target.ivKeyVolDown = Utils.findRequiredViewAsType(source, R.id.iv_key_vol_down, "field 'ivKeyVolDown'", ImageView.class);
    target.ivKeyVolUp = Utils.findRequiredViewAsType(source, R.id.iv_key_vol_up, "field 'ivKeyVolUp'", ImageView.class);
    target.ivKeyChDown = Utils.findRequiredViewAsType(source, R.id.iv_key_ch_down, "field 'ivKeyChDown'", ImageView.class);
    target.ivKeyChUp = Utils.findRequiredViewAsType(source, R.id.iv_key_ch_up, "field 'ivKeyChUp'", ImageView.class);
    target.tvSelectKeyTitle = Utils.findRequiredViewAsType(source, R.id.tv_select_key_title, "field 'tvSelectKeyTitle'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
    IRRemoteLearnControllerSelectKey target = this.target;
    // Fails on a second call, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingOption1 = null;
    target.tvSettingTitle = null;
    target.tvSettingOption2 = null;
    target.ivKeyPower = null;
    target.ivKey1 = null;
    target.ivKey2 = null;
    target.ivKey3 = null;
    target.ivKey4 = null;
    target.ivKey5 = null;
    target.ivKey6 = null;
    target.ivKey7 = null;
    target.ivKey8 = null;
    target.ivKey9 = null;
    target.ivKeyBack = null;
    target.ivKey0 = null;
    target.ivKeyDone = null;
    target.ivKeyVolDown = null;
    target.ivKeyVolUp = null;
    target.ivKeyChDown = null;
    target.ivKeyChUp = null;
    target.tvSelectKeyTitle = null;

    // The listener is removed from the saved view itself, since the target's field has already
    // been cleared above.
    viewSettingOption1.setOnClickListener(null);
    viewSettingOption1 = null;
  }
}
