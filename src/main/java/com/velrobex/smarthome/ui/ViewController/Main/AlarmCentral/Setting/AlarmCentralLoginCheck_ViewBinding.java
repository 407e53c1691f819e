/*
 * Connects the login-check layout to an AlarmCentralLoginCheck: three views are stored into its
 * fields, and taps on the done button and the login text are routed to clickDone and clickConfirm.
 * The constructor does every lookup and listener setup at once. unbind reverses all of it and may
 * run only once per instance.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.HintDefinedEditText;

public class AlarmCentralLoginCheck_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected and rejected.
   */
  private AlarmCentralLoginCheck target;

  private View viewClickDone;

  private View viewClickConfirm;

  public AlarmCentralLoginCheck_ViewBinding(final AlarmCentralLoginCheck target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view has a different type, and
    // the quoted string names the member in that error.
    target.mTvLoginEmail = Utils.findRequiredViewAsType(source, R.id.txt_login_email, "field 'mTvLoginEmail'", TextView.class);
    target.mTvLoginPassword = Utils.findRequiredViewAsType(source, R.id.txt_login_password, "field 'mTvLoginPassword'", HintDefinedEditText.class);
    target.mRlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mRlMain'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'clickDone'");
    viewClickDone = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap runs clickDone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_login, "method 'clickConfirm'");
    viewClickConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmCentralLoginCheck target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLoginEmail = null;
    target.mTvLoginPassword = null;
    target.mRlMain = null;

    // Clearing the listeners matters because each anonymous listener captures target, so the views
    // would otherwise keep the screen reachable.
    viewClickDone.setOnClickListener(null);
    viewClickDone = null;
    viewClickConfirm.setOnClickListener(null);
    viewClickConfirm = null;
  }
}
