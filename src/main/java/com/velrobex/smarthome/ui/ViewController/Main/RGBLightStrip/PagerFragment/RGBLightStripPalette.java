/*
 * Lets the user choose a color for one RGB light strip and send it. The color picker and the five
 * preset swatches each update currentColor and the large swatch, but nothing is sent until the set
 * button passes the red, green and blue parts to the presenter. onCreateView reads the peripheral
 * id from the arguments, attaches the picker listener, clears the preset borders and then shows
 * the color held by a view model built for that id. The presenter field is filled through
 * setListener. refresh and showSuccess post to the main thread to hide or show the loading mask.
 */
package com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.PagerFragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorListener;

import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.RgbColorContract;
import unnamed.RgbColorPresenter;
import unnamed.RgbLightCommander;
import unnamed.RgbLightStripState;
import unnamed.RgbLightStripViewModel;
import unnamed.SmartHomeHolder;

public class RGBLightStripPalette extends LoadTrackingFragmentCompat implements RgbColorContract.RgbColorView {

    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.PagerFragment.RGBLightStripPalette";
    @BindView(R.id.iv_mask)
    ImageView ivMask;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;

    private Unbinder unbinder;
    private RgbColorContract.RgbColorListener presenter;
    /**
     * Read from the arguments in onCreateView. It stays 0 when there are no arguments and -1 when
     * the key is absent, and getPeripheralId returns it unchanged.
     */
    private int peripheralId;

    @BindView(R.id.iv_current_color) View ivCurrentColor;
    @BindView(R.id.mColorPickerView) ColorPickerView mColorPickerView;

    @BindView(R.id.iv_color_preset_1) View mIvColorPreset1;
    @BindView(R.id.iv_color_preset_2) View mIvColorPreset2;
    @BindView(R.id.iv_color_preset_3) View mIvColorPreset3;
    @BindView(R.id.iv_color_preset_4) View mIvColorPreset4;
    @BindView(R.id.iv_color_preset_5) View mIvColorPreset5;

    /**
     * Opaque ARGB color now shown in the swatch and sent by set_button. Every change goes through
     * setCurrentColor, so the swatch and this value stay equal.
     */
    private int currentColor;
    /**
     * Swallows exactly one picker callback after the listener is attached. After that, every
     * picker change updates the swatch and currentColor without sending.
     */
    private boolean ignoreColorChange = true;

    /**
     * Each preset updates the swatch and currentColor but sends nothing. The borders on all five
     * presets are cleared before the chosen one is outlined, so only one preset ever shows a
     * border.
     */
    @OnClick(R.id.iv_color_preset_1)
    public void clickPreset1() {
        int color = 0xFFFF0000;
        setCurrentColor(color);
        resetPresetStrokes();
        setPresetSelected(mIvColorPreset1, color, true);
    }

    @OnClick(R.id.iv_color_preset_2)
    public void clickPreset2() {
        int color = 0xFF00FF00;
        setCurrentColor(color);
        resetPresetStrokes();
        setPresetSelected(mIvColorPreset2, color, true);
    }

    @OnClick(R.id.iv_color_preset_3)
    public void clickPreset3() {
        int color = 0xFF0000FF;
        setCurrentColor(color);
        resetPresetStrokes();
        setPresetSelected(mIvColorPreset3, color, true);
    }

    @OnClick(R.id.iv_color_preset_4)
    public void clickPreset4() {
        int color = 0xFFFFFF00;
        setCurrentColor(color);
        resetPresetStrokes();
        setPresetSelected(mIvColorPreset4, color, true);
    }

    @OnClick(R.id.iv_color_preset_5)
    public void clickPreset5() {
        int color = 0xFFFFFFFF;
        setCurrentColor(color);
        resetPresetStrokes();
        setPresetSelected(mIvColorPreset5, color, true);
    }


    /**
     * Leaves without sending, so a color that was picked but never set is dropped.
     */
    @OnClick(R.id.show_button)
    public void showRGBLightStrip() {
        pressBack();
    }

    @OnClick(R.id.set_button)
    public void setRGBLightStrip() {
        sendRgbColor(currentColor);
    }


    /**
     * Drops the alpha byte and passes three channels of 0–255 each; for example, 0xFFFFFF00 gives
     * 255, 255, 0.
     */
    private void sendRgbColor(int colorValue) {
        presenter.onColorChanged(Color.red(colorValue),
                Color.green(colorValue),
                Color.blue(colorValue)
        );
    }

    // All-zero (off) values are shown as white
    private void applyRgbColor(RgbLightStripState rgbValues) {
        // In the other case Color.rgb builds an opaque color, so (255, 128, 0) becomes 0xFFFF8000.
        // Because the all-zero case stores white in currentColor, pressing set without a change
        // then sends 255, 255, 255.
        if(rgbValues.getRed() == 0 && rgbValues.getGreen() == 0 && rgbValues.getBlue() == 0){
            setCurrentColor(0xFFFFFFFF);
        } else {
            setCurrentColor(Color.rgb(rgbValues.getRed(),rgbValues.getGreen(),rgbValues.getBlue()));
        }
    }

    /**
     * Casts the swatch background to GradientDrawable, so iv_current_color must have a shape
     * drawable as its background or this throws ClassCastException.
     */
    private void setCurrentColor(int color) {
        ((GradientDrawable) ivCurrentColor.getBackground()).setColor(color);
        currentColor = color;
    }


    public RGBLightStripPalette() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is handed this view. This class keeps no reference to it apart from
        // what setListener stores.
        new RgbColorPresenter(new RgbLightCommander(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rgb_light_strip_palette, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // Without arguments the bare view is returned, with no picker listener, no preset colors
        // and no stored color applied.
        if (bundle == null) {
            return view;
        }
        peripheralId = bundle.getInt(
                ExtraKeys.Key.PERIPHERAL_ID.name(), -1);

        if (peripheralId == -1) {
            return view;
        }
        // The flag is a field that outlives an earlier view, which has already cleared it, so it
        // is set again before each new listener.
        ignoreColorChange = true;
        // The first callback after setting the listener is skipped
        mColorPickerView.setColorListener((ColorListener) (color, fromUser) -> {

            if (!ignoreColorChange) {
                setCurrentColor(color);
            } else {
                ignoreColorChange = false;
            }
        });

        resetPresetStrokes();
        // The view model, used here as an RgbLightStripState, supplies the stored color. It is
        // applied only after the listener is attached and the preset borders are cleared.
        RgbLightStripViewModel viewModel = new RgbLightStripViewModel(peripheralId);
        applyRgbColor(viewModel);
        return view;
    }

    /**
     * Repaints each preset with the same fill colors the click handlers use and no border, so the
     * two sets of colors must be kept the same.
     */
    private void resetPresetStrokes() {
        setPresetSelected(mIvColorPreset1, 0xFFFF0000, false);
        setPresetSelected(mIvColorPreset2, 0xFF00FF00, false);
        setPresetSelected(mIvColorPreset3, 0xFF0000FF, false);
        setPresetSelected(mIvColorPreset4, 0xFFFFFF00, false);
        setPresetSelected(mIvColorPreset5, 0xFFFFFFFF, false);
    }

    private void setPresetSelected(View view, int color, boolean selected) {
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setColor(color);

        if (selected) {
            // setStroke takes its width in pixels, so the outline is 4 px on any screen density.
            drawable.setStroke(4, Color.WHITE);
        } else {
            drawable.setStroke(0, Color.TRANSPARENT);
        }

        view.setBackground(drawable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignore) {
                // Thrown when the bindings were already cleared.
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached only if setListener has supplied one.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void setListener(RgbColorContract.RgbColorListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refresh() {
        // Posted to the main looper so the presenter may call from any thread. If the fragment is
        // not resumed when the post runs, the update is dropped.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isResumed()) {
                return;
            }
            ivMask.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
        });
    }

    @Override
    public void showSuccess() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isResumed()) {
                return;
            }
            ivMask.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.VISIBLE);

            // Progress ends at 20, set to 10 and then raised by 10, as long as the bar's maximum
            // allows it.
            pbLoading.setProgress(10);
            pbLoading.incrementProgressBy(10);
        });
    }

    @Override
    public int getPeripheralId() {
        return peripheralId;
    }

}
