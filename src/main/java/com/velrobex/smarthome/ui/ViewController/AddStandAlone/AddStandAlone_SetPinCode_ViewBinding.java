/*
 * Looks up the four views of the PIN fragment by id and stores them in its fields, failing if any
 * is missing or of the wrong type. unbind clears those fields and succeeds only once; a second
 * call throws IllegalStateException, which the fragment's onDestroyView catches.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.NumberCodeView.PwdInputView;

import me.grantland.widget.AutofitTextView;

public class AddStandAlone_SetPinCode_ViewBinding implements Unbinder {
  private AddStandAlone_SetPinCode target;

  /**
   * Must be given the inflated layout that holds all four ids.
   */
  public AddStandAlone_SetPinCode_ViewBinding(AddStandAlone_SetPinCode target, View source) {
    this.target = target;

    target.mPinCodeInputView = Utils.findRequiredViewAsType(source, R.id.pinCodeInputView, "field 'mPinCodeInputView'", PwdInputView.class);
    target.mEntryPinCodeView = Utils.findRequiredViewAsType(source, R.id.entryPinCodeView, "field 'mEntryPinCodeView'", AutofitTextView.class);
    target.mPinCodeSettingDesc = Utils.findRequiredViewAsType(source, R.id.pinCodeSettingDesc, "field 'mPinCodeSettingDesc'", AutofitTextView.class);
    target.tvWrongPinCode = Utils.findRequiredViewAsType(source, R.id.tvWrongPinCode, "field 'tvWrongPinCode'", TextView.class);
  }

  @Override
  public void unbind() {
    AddStandAlone_SetPinCode target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPinCodeInputView = null;
    target.mEntryPinCodeView = null;
    target.mPinCodeSettingDesc = null;
    target.tvWrongPinCode = null;
  }
}
