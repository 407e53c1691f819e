/*
 * Binds MotionSetting's views and attaches four debounced click listeners. The description,
 * selected-value and picker views all call setMotionInterval(), and the header calls
 * onViewClicked(). Views used only for visibility and alpha are bound as plain View with no type
 * check. The rest are cast and fail at bind time if the layout's view has another type. unbind()
 * clears every field and listener and throws on a second call.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Motion.Setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;

public class MotionSetting_ViewBinding implements Unbinder {
  private MotionSetting target;

  /**
   * Each of the three interval views keeps its own reference so unbind() can remove its listener.
   */
  private View descriptionView;

  private View selectedValueView;

  private View pickerView;

  /**
   * The header is bound only for its click; MotionSetting has no field for it.
   */
  private View viewClickedView;

  public MotionSetting_ViewBinding(final MotionSetting target, View source) {
    this.target = target;

    View view;
    target.swEnableNotification = Utils.findRequiredViewAsType(source, R.id.sw_enable_notification, "field 'swEnableNotification'", DKSwitchLayout.class);
    // These fields are typed View, so only the view's presence is checked, not its class.
    target.mVMotionSettingPickerBackground = Utils.findRequiredView(source, R.id.v_motion_setting_picker_background, "field 'mVMotionSettingPickerBackground'");
    target.mVMotionSettingDivider1 = Utils.findRequiredView(source, R.id.v_motion_setting_divider1, "field 'mVMotionSettingDivider1'");
    view = Utils.findRequiredView(source, R.id.tv_description, "field 'mTvDescription' and method 'setMotionInterval'");
    target.mTvDescription = Utils.castView(view, R.id.tv_description, "field 'mTvDescription'", TextView.class);
    descriptionView = view;
    // Three separate listener instances call the same method, so a tap on any of the three
    // interval views opens the interval screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMotionInterval();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selected_value, "field 'mTvSelectedValue' and method 'setMotionInterval'");
    target.mTvSelectedValue = Utils.castView(view, R.id.tv_selected_value, "field 'mTvSelectedValue'", TextView.class);
    selectedValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMotionInterval();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_picker, "field 'mIvPicker' and method 'setMotionInterval'");
    target.mIvPicker = Utils.castView(view, R.id.iv_picker, "field 'mIvPicker'", ImageView.class);
    pickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMotionInterval();
      }
    });
    target.mVMotionSettingDivider2 = Utils.findRequiredView(source, R.id.v_motion_setting_divider2, "field 'mVMotionSettingDivider2'");
    target.mVMotionSettingFooter = Utils.findRequiredViewAsType(source, R.id.v_motion_setting_footer, "field 'mVMotionSettingFooter'", TextView.class);
    // Binding fails if the layout lacks the header id, even though no field stores that view.
    view = Utils.findRequiredView(source, R.id.iv_header, "method 'onViewClicked'");
    viewClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MotionSetting target = this.target;
    // A second call throws. MotionSetting.onDestroyView catches and ignores it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swEnableNotification = null;
    target.mVMotionSettingPickerBackground = null;
    target.mVMotionSettingDivider1 = null;
    target.mTvDescription = null;
    target.mTvSelectedValue = null;
    target.mIvPicker = null;
    target.mVMotionSettingDivider2 = null;
    target.mVMotionSettingFooter = null;

    // The saved view references are needed here because the target's fields were already nulled
    // above.
    descriptionView.setOnClickListener(null);
    descriptionView = null;
    selectedValueView.setOnClickListener(null);
    selectedValueView = null;
    pickerView.setOnClickListener(null);
    pickerView = null;
    viewClickedView.setOnClickListener(null);
    viewClickedView = null;
  }
}
