/*
 * Lets the user choose a color for one RGB light and send it as red, green and blue values. The
 * peripheral id comes from the fragment arguments. onCreateView wires the color picker, clears the
 * preset swatches and shows the light's stored color. The picker and the five preset swatches all
 * go through setCurrentColor, which paints the preview and keeps currentColor. The set button
 * sends currentColor through the listener that setListener provides.
 */
package com.velrobex.smarthome.ui.ViewController.Main.RGBLight.PagerFragment;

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
import unnamed.LevelData;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.RgbLightCommander;
import unnamed.RgbLightViewModel;
import unnamed.SmartHomeHolder;
import unnamed.ValueContract;
import unnamed.ValuePresenter;

public class Palette extends LoadTrackingFragmentCompat implements ValueContract.CounterView {
    private static final String TAG = Palette.class.getName();
    private Unbinder unbinder;
    private ValueContract.ValueListener presenter;
    /**
     * Stays 0 when there are no arguments and becomes -1 when the key is absent. In both cases
     * onCreateView returns before wiring the picker.
     */
    private int peripheralId;
    /**
     * ARGB value last painted in the preview. It stays 0 when onCreateView returned early, and
     * then the set button sends 0, 0, 0.
     */
    private int currentColor;

    @BindView(R.id.iv_mask)
    ImageView ivMask;
    @BindView(R.id.iv_current_color)
    View ivCurrentColor;
    @BindView(R.id.color_picker_view)
    ColorPickerView mColorPickerView;
    @BindView(R.id.iv_color_preset_1)
    View mIvColorPreset1;
    @BindView(R.id.iv_color_preset_2)
    View mIvColorPreset2;
    @BindView(R.id.iv_color_preset_3)
    View mIvColorPreset3;
    @BindView(R.id.iv_color_preset_4)
    View mIvColorPreset4;
    @BindView(R.id.iv_color_preset_5)
    View mIvColorPreset5;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    private boolean skipFirstColor = true;


    @OnClick(R.id.iv_color_preset_1)
    public void clickPreset1() {
        setCurrentColor(0xFFFF0000);
        // Clearing every swatch before outlining this one leaves exactly one preset selected. The
        // other preset handlers use the same order.
        clearPresetSelection();
        setPresetColor(mIvColorPreset1, 0xFFFF0000, true);
    }

    @OnClick(R.id.iv_color_preset_2)
    public void clickPreset2() {
        setCurrentColor(0xFF00FF00);
        clearPresetSelection();
        setPresetColor(mIvColorPreset2, 0xFF00FF00, true);
    }

    @OnClick(R.id.iv_color_preset_3)
    public void clickPreset3() {
        setCurrentColor(0xFF0000FF);
        clearPresetSelection();
        setPresetColor(mIvColorPreset3, 0xFF0000FF, true);
    }

    @OnClick(R.id.iv_color_preset_4)
    public void clickPreset4() {
        setCurrentColor(0xFFFFFF00);
        clearPresetSelection();
        setPresetColor(mIvColorPreset4, 0xFFFFFF00, true);
    }

    @OnClick(R.id.iv_color_preset_5)
    public void clickPreset5() {
        setCurrentColor(0xFFFFFFFF);
        clearPresetSelection();
        setPresetColor(mIvColorPreset5, 0xFFFFFFFF, true);
    }

    @OnClick(R.id.btn_rgb_light)
    public void showRGBLight() {
        pressBack();
    }

    @OnClick(R.id.btn_set_rgb_light)
    public void setRGBLight() {
        sendRgbColor(currentColor);
    }

    private void sendRgbColor(int color) {
        // Splits the ARGB int into 0 to 255 channels and drops alpha; 0xFFFFFF00 sends 255, 255,
        // 0.
        presenter.onValueChanged(Color.red(color), Color.green(color), Color.blue(color));
    }

    private void applyRgbStatus(LevelData rgbStatus) {
        int color;
        // All three values at zero select white instead of black. Otherwise getMaxValue, getStep
        // and getCurrentValue feed red, green and blue in that order, so 255, 0, 0 gives
        // 0xFFFF0000.
        if (rgbStatus.getMaxValue() == 0 && rgbStatus.getStep() == 0 && rgbStatus.getCurrentValue() == 0) {
            color = 0xFFFFFFFF;
        } else {
            color = Color.rgb(rgbStatus.getMaxValue(), rgbStatus.getStep(), rgbStatus.getCurrentValue());
        }
        setCurrentColor(color);
    }

    private void setCurrentColor(int color) {
        ((GradientDrawable) ivCurrentColor.getBackground()).setColor(color);
        currentColor = color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not kept here; presenter is filled only through setListener.
        new ValuePresenter(new RgbLightCommander(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_palette, container, false);
        unbinder = ButterKnife.bind(this, root);

        Bundle args = getArguments();
        if (args == null) return root;
        peripheralId = args.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) return root;

        skipFirstColor = true;
        // the picker reports a color once on setup; ignore that first callback
        mColorPickerView.setColorListener((ColorListener) (color, fromUser) -> {
            if (!skipFirstColor) {
                setCurrentColor(color);
            } else {
                skipFirstColor = false;
            }
        });

        clearPresetSelection();

        // Shows the stored values for this id in the preview; applyRgbStatus only updates the
        // preview and currentColor and sends nothing.
        applyRgbStatus(new RgbLightViewModel(peripheralId));
        return root;
    }

    private void clearPresetSelection() {
        setPresetColor(mIvColorPreset1, 0xFFFF0000, false);
        setPresetColor(mIvColorPreset2, 0xFF00FF00, false);
        setPresetColor(mIvColorPreset3, 0xFF0000FF, false);
        setPresetColor(mIvColorPreset4, 0xFFFFFF00, false);
        setPresetColor(mIvColorPreset5, 0xFFFFFFFF, false);
    }

    private void setPresetColor(View button, int color, boolean isSelected) {
        GradientDrawable drawable = (GradientDrawable) button.getBackground();
        drawable.setColor(color);
        if (isSelected) {
            // Stroke width is in pixels: a 4 px white outline when selected, and width 0 removes
            // it.
            drawable.setStroke(4, Color.WHITE);
        } else {
            drawable.setStroke(0, 0);
        }
        button.setBackground(drawable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // A second unbind throws IllegalStateException, which is swallowed here.
            if (unbinder != null) unbinder.unbind();
        } catch (IllegalStateException e) {
            // bindings were already cleared
        }
    }

    @Override
    public void onDestroy() {
        // Null when setListener never ran. Detaching happens before the superclass teardown.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void setListener(ValueContract.ValueListener listener) {
        this.presenter = listener;
    }

    @Override
    public void refreshView() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checks isResumed, so a refresh posted while the fragment is paused leaves the mask
            // and spinner visible.
            if (!isResumed()) return;
            ivMask.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
        });
    }

    @Override
    public void showLoading() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isResumed()) return;
            ivMask.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.VISIBLE);
            // setProgress(10) followed by incrementProgressBy(10) leaves the bar at 20 on its
            // default 0 to 100 scale.
            pbLoading.setProgress(10);
            pbLoading.incrementProgressBy(10);
        });
    }

    @Override
    public int getPeripheralId() {
        return peripheralId;
    }
}
