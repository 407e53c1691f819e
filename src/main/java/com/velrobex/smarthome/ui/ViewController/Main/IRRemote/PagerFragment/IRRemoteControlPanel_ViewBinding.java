/*
 * Connects the IR remote control panel's fields to the views in a given root and sends clicks on
 * its first option text to cancel. The constructor fills in the title, both option texts and the
 * seventeen key image views on the target. Each lookup fails with an exception naming the field if
 * an id is missing or the view has the wrong type. unbind clears every one of these fields and the
 * single click listener, and throws if it is called a second time.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class IRRemoteControlPanel_ViewBinding implements Unbinder {
  /**
   * Null once unbound, and that null is what makes a second unbind fail.
   */
  private IRRemoteControlPanel target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewSettingOption1;

  public IRRemoteControlPanel_ViewBinding(final IRRemoteControlPanel target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so an error for a missing id points to both
    // of its uses.
    view = Utils.findRequiredView(source, R.id.tvSettingOption1, "field 'tvSettingOption1' and method 'cancel'");
    target.tvSettingOption1 = Utils.castView(view, R.id.tvSettingOption1, "field 'tvSettingOption1'", TextView.class);
    viewSettingOption1 = view;
    // Taps that arrive before the previous one has been handled are dropped, so cancel, and the
    // back press it triggers, runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    // No listeners are attached to the key views here. The fragment attaches them in showKeyModel
    // once a key model is shown.
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tvSettingTitle, "field 'tvSettingTitle'", TextView.class);
    target.tvSettingOption2 = Utils.findRequiredViewAsType(source, R.id.tvSettingOption2, "field 'tvSettingOption2'", TextView.class);
    target.ivKeyPower = Utils.findRequiredViewAsType(source, R.id.ivKeyPower, "field 'ivKeyPower'", ImageView.class);
    target.ivKey1 = Utils.findRequiredViewAsType(source, R.id.ivKey1, "field 'ivKey1'", ImageView.class);
    target.ivKey2 = Utils.findRequiredViewAsType(source, R.id.ivKey2, "field 'ivKey2'", ImageView.class);
    target.ivKey3 = Utils.findRequiredViewAsType(source, R.id.ivKey3, "field 'ivKey3'", ImageView.class);
    target.ivKey4 = Utils.findRequiredViewAsType(source, R.id.ivKey4, "field 'ivKey4'", ImageView.class);
    target.ivKey5 = Utils.findRequiredViewAsType(source, R.id.ivKey5, "field 'ivKey5'", ImageView.class);
    target.ivKey6 = Utils.findRequiredViewAsType(source, R.id.ivKey6, "field 'ivKey6'", ImageView.class);
    target.ivKey7 = Utils.findRequiredViewAsType(source, R.id.ivKey7, "field 'ivKey7'", ImageView.class);
    target.ivKey8 = Utils.findRequiredViewAsType(source, R.id.ivKey8, "field 'ivKey8'", ImageView.class);
    target.ivKey9 = Utils.findRequiredViewAsType(source, R.id.ivKey9, "field 'ivKey9'", ImageView.class);
    target.ivKeyBack = Utils.findRequiredViewAsType(source, R.id.ivKeyBack, "field 'ivKeyBack'", ImageView.class);
    target.ivKey0 = Utils.findRequiredViewAsType(source, R.id.ivKey0, "field 'ivKey0'", ImageView.class);
    target.ivKeyDone = Utils.findRequiredViewAsType(source, R.id.ivKeyDone, "field 'ivKeyDone'", ImageView.class);
    target.ivKeyVolDown = Utils.findRequiredViewAsType(source, R.id.ivKeyVolDown, "field 'ivKeyVolDown'", ImageView.class);
    target.ivKeyVolUp = Utils.findRequiredViewAsType(source, R.id.ivKeyVolUp, "field 'ivKeyVolUp'", ImageView.class);
    target.ivKeyChDown = Utils.findRequiredViewAsType(source, R.id.ivKeyChDown, "field 'ivKeyChDown'", ImageView.class);
    target.ivKeyChUp = Utils.findRequiredViewAsType(source, R.id.ivKeyChUp, "field 'ivKeyChUp'", ImageView.class);
  }

  @Override
  public void unbind() {
    IRRemoteControlPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing the fields makes the check above throw on any later call.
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

    // Removing the listener drops the listener's reference to the fragment.
    viewSettingOption1.setOnClickListener(null);
    viewSettingOption1 = null;
  }
}
