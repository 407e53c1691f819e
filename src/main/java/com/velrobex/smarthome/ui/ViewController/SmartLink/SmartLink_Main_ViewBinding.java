/*
 * Binds the views of a SmartLink_Main fragment into its fields by resource id, and routes clicks
 * on the new-link icon and the add-new-link text to newLink and addNewLink. unbind nulls the
 * fields and removes both listeners. A second unbind throws IllegalStateException, which
 * SmartLink_Main.onDestroyView catches.
 */
package com.velrobex.smarthome.ui.ViewController.SmartLink;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class SmartLink_Main_ViewBinding implements Unbinder {
  private SmartLink_Main target;

  /**
   * Both clickable views are kept so unbind can detach their listeners after the target's fields
   * are cleared.
   */
  private View viewNewLink;

  private View viewAddNewLink;

  public SmartLink_Main_ViewBinding(final SmartLink_Main target, View source) {
    this.target = target;

    View view;
    target.llTabWidget = Utils.findRequiredViewAsType(source, R.id.llTabWidget, "field 'llTabWidget'", LinearLayout.class);
    target.rlNoLink = Utils.findRequiredViewAsType(source, R.id.rlNoLink, "field 'rlNoLink'", RelativeLayout.class);
    target.rlWithLink = Utils.findRequiredViewAsType(source, R.id.rlWithLink, "field 'rlWithLink'", RelativeLayout.class);
    // Views that are both fields and click targets are looked up once and then cast to their field
    // type, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.ivNewLink, "field 'ivNewLink' and method 'newLink'");
    target.ivNewLink = Utils.castView(view, R.id.ivNewLink, "field 'ivNewLink'", ImageView.class);
    viewNewLink = view;
    // The debouncing listener drops repeat clicks delivered in the same main-thread pass, so a
    // burst of taps calls newLink once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newLink();
      }
    });
    // Each required lookup throws if the id is missing from source or has another view type, so
    // the layout must provide all seven views.
    target.lvSmartLinkList = Utils.findRequiredViewAsType(source, R.id.lvSmartLinkList, "field 'lvSmartLinkList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tvAddNewLink, "field 'tvAddNewLink' and method 'addNewLink'");
    target.tvAddNewLink = Utils.castView(view, R.id.tvAddNewLink, "field 'tvAddNewLink'", TextView.class);
    viewAddNewLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNewLink();
      }
    });
    target.rlSmartLinkMain = Utils.findRequiredViewAsType(source, R.id.rlSmartLinkMain, "field 'rlSmartLinkMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SmartLink_Main target = this.target;
    // Clearing target first makes any later unbind fail here, before it touches the released
    // fields or listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTabWidget = null;
    target.rlNoLink = null;
    target.rlWithLink = null;
    target.ivNewLink = null;
    target.lvSmartLinkList = null;
    target.tvAddNewLink = null;
    target.rlSmartLinkMain = null;

    viewNewLink.setOnClickListener(null);
    viewNewLink = null;
    viewAddNewLink.setOnClickListener(null);
    viewAddNewLink = null;
  }
}
