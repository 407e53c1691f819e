/*
 * Binds the palette fragment's fields and click handlers to views found in its inflated layout.
 * The constructor looks up each required id, assigns the views the fragment uses to its fields,
 * and attaches a debouncing listener that calls the matching fragment method. It keeps its own
 * references to the seven clickable views so unbind can remove their listeners after it nulls the
 * fragment's fields. unbind may run only once; the fragment's onDestroyView catches the
 * IllegalStateException that a second call throws.
 */
package com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.skydoves.colorpickerview.ColorPickerView;

public class RGBLightStripPalette_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and setting it to null marks the binding as cleared.
   */
  private RGBLightStripPalette target;

  private View viewPreset1;

  private View viewPreset2;

  private View viewPreset3;

  private View viewPreset4;

  private View viewPreset5;

  private View viewShowButton;

  private View viewSetButton;

  public RGBLightStripPalette_ViewBinding(RGBLightStripPalette target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception that names the field if the id is missing or the
    // view has another type, so the layout must contain each of these views.
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'ivMask'", ImageView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.ivCurrentColor = Utils.findRequiredView(source, R.id.iv_current_color, "field 'ivCurrentColor'");
    target.mColorPickerView = Utils.findRequiredViewAsType(source, R.id.mColorPickerView, "field 'mColorPickerView'", ColorPickerView.class);
    view = Utils.findRequiredView(source, R.id.iv_color_preset_1, "field 'mIvColorPreset1' and method 'clickPreset1'");
    target.mIvColorPreset1 = view;
    viewPreset1 = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until the main thread has
    // moved past the last accepted click, so a fast double tap runs clickPreset1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreset1();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_color_preset_2, "field 'mIvColorPreset2' and method 'clickPreset2'");
    target.mIvColorPreset2 = view;
    viewPreset2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreset2();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_color_preset_3, "field 'mIvColorPreset3' and method 'clickPreset3'");
    target.mIvColorPreset3 = view;
    viewPreset3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreset3();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_color_preset_4, "field 'mIvColorPreset4' and method 'clickPreset4'");
    target.mIvColorPreset4 = view;
    viewPreset4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreset4();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_color_preset_5, "field 'mIvColorPreset5' and method 'clickPreset5'");
    target.mIvColorPreset5 = view;
    viewPreset5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreset5();
      }
    });
    // The two buttons only trigger methods and no fragment field holds them, so only this class
    // keeps them for unbind.
    view = Utils.findRequiredView(source, R.id.show_button, "method 'showRGBLightStrip'");
    viewShowButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRGBLightStrip();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_button, "method 'setRGBLightStrip'");
    viewSetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRGBLightStrip();
      }
    });
  }

  @Override
  public void unbind() {
    RGBLightStripPalette target = this.target;
    // Checking and then clearing target first makes a second unbind throw instead of touching
    // views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMask = null;
    target.pbLoading = null;
    target.ivCurrentColor = null;
    target.mColorPickerView = null;
    target.mIvColorPreset1 = null;
    target.mIvColorPreset2 = null;
    target.mIvColorPreset3 = null;
    target.mIvColorPreset4 = null;
    target.mIvColorPreset5 = null;

    // Removing the listeners means the views no longer hold callbacks into the fragment.
    viewPreset1.setOnClickListener(null);
    viewPreset1 = null;
    viewPreset2.setOnClickListener(null);
    viewPreset2 = null;
    viewPreset3.setOnClickListener(null);
    viewPreset3 = null;
    viewPreset4.setOnClickListener(null);
    viewPreset4 = null;
    viewPreset5.setOnClickListener(null);
    viewPreset5 = null;
    viewShowButton.setOnClickListener(null);
    viewShowButton = null;
    viewSetButton.setOnClickListener(null);
    viewSetButton = null;
  }
}
