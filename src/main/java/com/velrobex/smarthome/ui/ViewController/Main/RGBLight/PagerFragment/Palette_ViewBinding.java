/*
 * Binds a Palette fragment to its inflated layout. The constructor looks up the mask, progress
 * bar, preview, color picker and five preset swatches and stores them in the fragment. It also
 * attaches click listeners that route each swatch and the two buttons to the matching fragment
 * method. unbind is allowed once: it nulls those fragment fields and removes the seven listeners
 * through the view references it kept.
 */
package com.velrobex.smarthome.ui.ViewController.Main.RGBLight.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.skydoves.colorpickerview.ColorPickerView;

public class Palette_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, so a later unbind finds null and throws.
   */
  private Palette target;

  private View viewPreset1;

  private View viewPreset2;

  private View viewPreset3;

  private View viewPreset4;

  private View viewPreset5;

  /**
   * The two buttons have no field in the fragment. These references are the only place the binding
   * keeps them, for removing their listeners.
   */
  private View viewShowRgbLight;

  private View viewSetRgbLight;

  public Palette_ViewBinding(final Palette target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, quoting the description string, when the id is
    // missing. The typed variant also throws when the view has the wrong class.
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'ivMask'", ImageView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    // Looked up as a plain View with no cast; the fragment casts only its background later.
    target.ivCurrentColor = Utils.findRequiredView(source, R.id.iv_current_color, "field 'ivCurrentColor'");
    target.mColorPickerView = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'mColorPickerView'", ColorPickerView.class);
    view = Utils.findRequiredView(source, R.id.iv_color_preset_1, "field 'mIvColorPreset1' and method 'clickPreset1'");
    target.mIvColorPreset1 = view;
    viewPreset1 = view;
    // Debounced listeners pass one click and ignore the rest until they re-enable on a later
    // main-thread pass, so a double tap on a swatch runs clickPreset1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPreset1();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_color_preset_2, "field 'mIvColorPreset2' and method 'clickPreset2'");
    target.mIvColorPreset2 = view;
    viewPreset2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPreset2();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_color_preset_3, "field 'mIvColorPreset3' and method 'clickPreset3'");
    target.mIvColorPreset3 = view;
    viewPreset3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPreset3();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_color_preset_4, "field 'mIvColorPreset4' and method 'clickPreset4'");
    target.mIvColorPreset4 = view;
    viewPreset4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPreset4();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_color_preset_5, "field 'mIvColorPreset5' and method 'clickPreset5'");
    target.mIvColorPreset5 = view;
    viewPreset5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPreset5();
      }
    });
    // Only a listener is bound here, so the description names just the method; no fragment field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.btn_rgb_light, "method 'showRGBLight'");
    viewShowRgbLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRGBLight();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_rgb_light, "method 'setRGBLight'");
    viewSetRgbLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRGBLight();
      }
    });
  }

  @Override
  public void unbind() {
    Palette target = this.target;
    // Throws on a second call; Palette catches this exception in onDestroyView.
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

    // Uses the kept references because the fragment's swatch fields were just nulled. After this
    // the views no longer call into the fragment.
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
    viewShowRgbLight.setOnClickListener(null);
    viewShowRgbLight = null;
    viewSetRgbLight.setOnClickListener(null);
    viewSetRgbLight = null;
  }
}
