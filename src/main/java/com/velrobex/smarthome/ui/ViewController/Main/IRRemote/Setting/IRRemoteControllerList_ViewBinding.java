package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

/**
 * Binds the controller list fragment's title, buttons and list view from its root view. Clicks on
 * the back, edit and learn-new views are routed to clickBack, clickEdit and learnNew. Each
 * clickable view is kept in a field so that unbind can detach its listener after nulling the
 * fragment's fields. A second unbind throws IllegalStateException, which the fragment's
 * onDestroyView catches.
 */
public class IRRemoteControllerList_ViewBinding implements Unbinder {
  private IRRemoteControllerList target;

  private View backView;

  private View editView;

  private View learnNewView;

  /**
   * Binding stops with an exception at the first id that is missing from source or has the wrong
   * type. The fragment binds only after injecting its list layout, so lvController and
   * tvLearnNewController are present.
   */
  public IRRemoteControllerList_ViewBinding(final IRRemoteControllerList target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvSettingOption1, "field 'tvSettingOption1' and method 'clickBack'");
    target.tvSettingOption1 = Utils.castView(view, R.id.tvSettingOption1, "field 'tvSettingOption1'", TextView.class);
    backView = view;
    // Because the listener is debounced, repeat taps that arrive before clicks are re-enabled on
    // the main thread do not each call clickBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBack();
      }
    });
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tvSettingTitle, "field 'tvSettingTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSettingOption2, "field 'tvSettingOption2' and method 'clickEdit'");
    target.tvSettingOption2 = Utils.castView(view, R.id.tvSettingOption2, "field 'tvSettingOption2'", TextView.class);
    editView = view;
    // The same debouncing keeps one burst of taps from toggling edit mode several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEdit();
      }
    });
    target.lvController = Utils.findRequiredViewAsType(source, R.id.lvController, "field 'lvController'", DynamicListView.class);
    view = Utils.findRequiredView(source, R.id.tvLearnNewController, "field 'tvLearnNewController' and method 'learnNew'");
    target.tvLearnNewController = Utils.castView(view, R.id.tvLearnNewController, "field 'tvLearnNewController'", TextView.class);
    learnNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.learnNew();
      }
    });
  }

  @Override
  public void unbind() {
    IRRemoteControllerList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingOption1 = null;
    target.tvSettingTitle = null;
    target.tvSettingOption2 = null;
    target.lvController = null;
    target.tvLearnNewController = null;

    // Clearing the listeners drops the anonymous classes' references to the fragment.
    backView.setOnClickListener(null);
    backView = null;
    editView.setOnClickListener(null);
    editView = null;
    learnNewView.setOnClickListener(null);
    learnNewView = null;
  }
}
