/*
 * ButterKnife.bind creates this binding for the intro fragment. The constructor finds the required
 * tab container in the inflated view and stores it on the fragment. unbind clears it once, and a
 * second unbind throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Intro;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velrobex.smarthome.R;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    target.llTabWidget = Utils.findRequiredViewAsType(source, R.id.ll_intro_tab_widget, "field 'llTabWidget'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTabWidget = null;
  }
}
