/*
 * Binds the IR remote pager fragment's widgets from an inflated view tree into the fragment's
 * fields, and wires the settings icon to clickSettingButton. The constructor fills every field and
 * registers the only click listener. unbind later clears the same fields and detaches that
 * listener, and a second unbind is refused. Lookups go through ButterKnife's required-view
 * helpers, which throw an exception naming the field when an id is absent from the layout or
 * belongs to a different widget type.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class IRRemotePagerFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment whose fields are written. unbind sets it to null, and that is how a
   * repeated unbind is detected.
   */
  private IRRemotePagerFragment target;

  /**
   * It is kept only so that unbind can remove the click listener set on the settings icon.
   */
  private View settingView;

  /**
   * Every lookup runs against source, so source must be the fragment's inflated root and must hold
   * all the listed ids. A missing id stops binding partway, with the earlier fields already
   * assigned.
   */
  public IRRemotePagerFragment_ViewBinding(final IRRemotePagerFragment target, View source) {
    this.target = target;

    View view;
    target.ivIRRemoteController1 = Utils.findRequiredViewAsType(source, R.id.ivIRRemoteController1, "field 'ivIRRemoteController1'", ImageView.class);
    target.tvIRRemoteController1 = Utils.findRequiredViewAsType(source, R.id.tvIRRemoteController1, "field 'tvIRRemoteController1'", TextView.class);
    target.llIRRemoteController1 = Utils.findRequiredViewAsType(source, R.id.llIRRemoteController1, "field 'llIRRemoteController1'", LinearLayout.class);
    target.ivIRRemoteController2 = Utils.findRequiredViewAsType(source, R.id.ivIRRemoteController2, "field 'ivIRRemoteController2'", ImageView.class);
    target.tvIRRemoteController2 = Utils.findRequiredViewAsType(source, R.id.tvIRRemoteController2, "field 'tvIRRemoteController2'", TextView.class);
    target.llIRRemoteController2 = Utils.findRequiredViewAsType(source, R.id.llIRRemoteController2, "field 'llIRRemoteController2'", LinearLayout.class);
    target.ivIRRemoteController3 = Utils.findRequiredViewAsType(source, R.id.ivIRRemoteController3, "field 'ivIRRemoteController3'", ImageView.class);
    target.tvIRRemoteController3 = Utils.findRequiredViewAsType(source, R.id.tvIRRemoteController3, "field 'tvIRRemoteController3'", TextView.class);
    target.llIRRemoteController3 = Utils.findRequiredViewAsType(source, R.id.llIRRemoteController3, "field 'llIRRemoteController3'", LinearLayout.class);
    target.ivIRRemoteController4 = Utils.findRequiredViewAsType(source, R.id.ivIRRemoteController4, "field 'ivIRRemoteController4'", ImageView.class);
    target.tvIRRemoteController4 = Utils.findRequiredViewAsType(source, R.id.tvIRRemoteController4, "field 'tvIRRemoteController4'", TextView.class);
    target.llIRRemoteController4 = Utils.findRequiredViewAsType(source, R.id.llIRRemoteController4, "field 'llIRRemoteController4'", LinearLayout.class);
    target.llIRRemoteControllerTop = Utils.findRequiredViewAsType(source, R.id.llIRRemoteControllerTop, "field 'llIRRemoteControllerTop'", LinearLayout.class);
    target.llIRRemoteControllerBottom = Utils.findRequiredViewAsType(source, R.id.llIRRemoteControllerBottom, "field 'llIRRemoteControllerBottom'", LinearLayout.class);
    target.ivIRRemoteWarning = Utils.findRequiredViewAsType(source, R.id.ivIRRemoteWarning, "field 'ivIRRemoteWarning'", ImageView.class);
    target.ivIRRemoteBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.ivIRRemoteBatteryIndicator, "field 'ivIRRemoteBatteryIndicator'", ImageView.class);
    target.ivIRRemoteStatusIndicator = Utils.findRequiredViewAsType(source, R.id.ivIRRemoteStatusIndicator, "field 'ivIRRemoteStatusIndicator'", ImageView.class);
    target.tvIRRemoteName = Utils.findRequiredViewAsType(source, R.id.tvIRRemoteName, "field 'tvIRRemoteName'", TextView.class);
    // The view is fetched as a plain View first because it serves both the field and the click
    // handler. The description string names both so the error message covers either failure.
    view = Utils.findRequiredView(source, R.id.ivIRRemoteSetting, "field 'ivIRRemoteSetting' and method 'clickSettingButton'");
    target.ivIRRemoteSetting = Utils.castView(view, R.id.ivIRRemoteSetting, "field 'ivIRRemoteSetting'", ImageView.class);
    settingView = view;
    // The debouncing listener drops repeat clicks that arrive before ButterKnife re-enables clicks
    // on the main thread, so rapid taps do not each call clickSettingButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSettingButton();
      }
    });
    target.pbIRRemoteLoading = Utils.findRequiredViewAsType(source, R.id.pbIRRemoteLoading, "field 'pbIRRemoteLoading'", ProgressBar.class);
    target.rlIRRemoteMask = Utils.findRequiredViewAsType(source, R.id.rlIRRemoteMask, "field 'rlIRRemoteMask'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // target is read and cleared before anything else, so a repeated unbind throws
    // IllegalStateException rather than nulling the fields a second time.
    IRRemotePagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIRRemoteController1 = null;
    target.tvIRRemoteController1 = null;
    target.llIRRemoteController1 = null;
    target.ivIRRemoteController2 = null;
    target.tvIRRemoteController2 = null;
    target.llIRRemoteController2 = null;
    target.ivIRRemoteController3 = null;
    target.tvIRRemoteController3 = null;
    target.llIRRemoteController3 = null;
    target.ivIRRemoteController4 = null;
    target.tvIRRemoteController4 = null;
    target.llIRRemoteController4 = null;
    target.llIRRemoteControllerTop = null;
    target.llIRRemoteControllerBottom = null;
    target.ivIRRemoteWarning = null;
    target.ivIRRemoteBatteryIndicator = null;
    target.ivIRRemoteStatusIndicator = null;
    target.tvIRRemoteName = null;
    target.ivIRRemoteSetting = null;
    target.pbIRRemoteLoading = null;
    target.rlIRRemoteMask = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the fragment
    // is not held alive through the settings view.
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
