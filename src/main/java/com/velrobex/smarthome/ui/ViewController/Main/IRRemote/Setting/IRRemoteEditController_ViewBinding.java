/*
 * Connects IRRemoteEditController's annotated fields and click methods to the views of its
 * inflated layout, and undoes that wiring on unbind. The constructor looks up each required view
 * by id, casts it into the target's field, and gives the four clickable views a
 * DebouncingOnClickListener. Each listener forwards to clickCancel, clickEdit, clickReLearn or
 * clickRemoveController. Those four views are also kept in fields here so that unbind can detach
 * their listeners. unbind works once; a second call throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class IRRemoteEditController_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as already released.
   */
  private IRRemoteEditController target;

  private View viewSettingOption1;

  private View viewSettingOption2;

  private View viewRelearn;

  private View viewRemoveController;

  public IRRemoteEditController_ViewBinding(final IRRemoteEditController target, View source) {
    this.target = target;

    View view;
    // The description string ends up in the error thrown when the id is missing or the view has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_setting_option1, "field 'tvSettingOption1' and method 'clickCancel'");
    target.tvSettingOption1 = Utils.castView(view, R.id.tv_setting_option1, "field 'tvSettingOption1'", TextView.class);
    viewSettingOption1 = view;
    // The debouncing listener filters rapid repeat taps before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_option2, "field 'tvSettingOption2' and method 'clickEdit'");
    target.tvSettingOption2 = Utils.castView(view, R.id.tv_setting_option2, "field 'tvSettingOption2'", TextView.class);
    viewSettingOption2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEdit();
      }
    });
    target.clIRRemoteSettingMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clIRRemoteSettingMain'", ConstraintLayout.class);
    target.etControllerName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etControllerName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_re_learn, "field 'tvRelearn' and method 'clickReLearn'");
    target.tvRelearn = Utils.castView(view, R.id.tv_re_learn, "field 'tvRelearn'", AutofitTextView.class);
    viewRelearn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickReLearn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remove_controller, "field 'tvRemoveController' and method 'clickRemoveController'");
    target.tvRemoveController = Utils.castView(view, R.id.tv_remove_controller, "field 'tvRemoveController'", AutofitTextView.class);
    viewRemoveController = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRemoveController();
      }
    });
  }

  @Override
  public void unbind() {
    IRRemoteEditController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    // Nulled fields are what the fragment's refreshName null check detects once the view is gone.
    target.tvSettingOption1 = null;
    target.tvSettingTitle = null;
    target.tvSettingOption2 = null;
    target.clIRRemoteSettingMain = null;
    target.etControllerName = null;
    target.tvRelearn = null;
    target.tvRemoveController = null;

    // Detaching the listeners drops the views' references to the fragment held by the anonymous
    // listeners.
    viewSettingOption1.setOnClickListener(null);
    viewSettingOption1 = null;
    viewSettingOption2.setOnClickListener(null);
    viewSettingOption2 = null;
    viewRelearn.setOnClickListener(null);
    viewRelearn = null;
    viewRemoveController.setOnClickListener(null);
    viewRemoveController = null;
  }
}
