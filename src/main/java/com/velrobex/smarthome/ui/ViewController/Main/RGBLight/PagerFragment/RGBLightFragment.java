/*
 * Runs one RGB light page: it shows the light's name, connection icon, on/off switch, a blurred
 * colour halo and an inverted circular brightness bar. A LevelPresenter is built in onCreate
 * around an RgbLightCommander. User actions go to it through onIncrement and onDecrement for the
 * switch and onSetValue for the bar, and it answers through showLoading, showContent and showData.
 * From onStart to onStop, each DeviceDataModifiedEvent on the EventBus makes refreshView build a
 * fresh RgbLightViewModel and pass it to showData. The UI callbacks post to the main looper and
 * check that the view fields are still bound, because onDestroyView unbinds and nulls them.
 */
package com.velrobex.smarthome.ui.ViewController.Main.RGBLight.PagerFragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.BuildConfig;
import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.ViewController.Main.CircularSeekBar;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;

import unnamed.BlurUtil;
import unnamed.DeviceDataModifiedEvent;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.LevelContract;
import unnamed.LevelData;
import unnamed.LevelPresenter;
import unnamed.PeripheralFragment2;
import unnamed.PeripheralManager;
import unnamed.RgbLightCommander;
import unnamed.RgbLightViewModel;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;
import unnamed.ErrorLogger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class RGBLightFragment extends PeripheralFragment2 implements LevelContract.LevelView {

    protected final static String CLASS_NAME = RGBLightFragment.class.getName();
    /**
     * Static, so it is shared by every instance and replaced by each onCreate; it is created on
     * the thread running onCreate and only schedules hidePercentTask.
     */
    private static Handler mainHandler;
    @BindView(R.id.iv_mask)
    ImageView ivMask;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.tv_light_name)
    TextView tvRGBLightName;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.sw_rgb_light_switch)
    ImageView swRGBLightSwitch;
    @BindView(R.id.iv_rgb_light)
    ImageView ivRGBLight;
    @BindView(R.id.iv_rgb_light_palette)
    ImageView ivRGBLightPalette;
    @BindView(R.id.tv_light_percent)
    TextView tvRGBLightPercent;
    @BindView(R.id.iv_rgb_light_halo)
    ImageView ivRGBLightHalo;
    @BindView(R.id.arc_seek_bar)
    CircularSeekBar arcSeekBar;
    /**
     * Filled only by setListener; switchOnOff and onStopTrackingTouch dereference it without a
     * null check.
     */
    private LevelContract.LevelListener presenter;
    private Handler uiHandler;
    private Disposable subscription;

    /**
     * Last ARGB value built by applyColor; turnOn reads it so the halo stays hidden for opaque
     * black.
     */
    private int color;
    /**
     * percent is the value shown on the bar, while lastPercent is the last value either sent to
     * the presenter or set by code; comparing the two stops unchanged values from being sent.
     */
    private int percent;
    private int lastPercent;

    /**
     * Fills inherited fields; peripheralIndex later forms the job-done receiver key that
     * onDestroyView unregisters.
     */
    public static RGBLightFragment newInstance(int peripheralIndex) {
        RGBLightFragment fragment = new RGBLightFragment();
        fragment.peripheralIndex = peripheralIndex;
        fragment.peripheralType = DKPeripheralType.RGB_LIGHT;
        return fragment;
    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap; createBitmap rejects a zero
     * width or height, so callers must check the size first.
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);

        return bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not kept here; the presenter field is set only when setListener is
        // called.
        new LevelPresenter(new RgbLightCommander(SmartHomeHolder.getCentralController()), this);
        mainHandler = new Handler();
        uiHandler = new Handler(Looper.getMainLooper());
    }

    @OnClick(R.id.iv_setting)
    public void setScheduleManagement() {
        // disconnected is set by refreshStatusUi, so settings cannot open while the light shows as
        // disconnected.
        if (peripheralInfo == null) {
            return;
        }

        if (disconnected) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.RGB_LIGHT_SETTING, bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    @OnClick(R.id.sw_rgb_light_switch)
    public void switchOnOff(View v) {
        // Ignores taps while the peripheral with this MAC is busy; unlike setScheduleManagement,
        // this assumes peripheralInfo is non-null.
        if (PeripheralManager.INSTANCE.isBusy(peripheralInfo.getMacAddress())) {
            return;
        }

        // A selected switch means on; the images change at once, before the presenter acts.
        if (v.isSelected()) {
            turnOff();
            presenter.onDecrement();
        } else {
            turnOn();
            presenter.onIncrement();
        }
    }

    @OnClick(R.id.iv_rgb_light_palette)
    public void showPalette() {
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.RGB_LIGHT_PALETTE, bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    private void turnOff() {
        swRGBLightSwitch.setSelected(false);
        ivRGBLight.setImageResource(R.drawable.off_rgblight);
        ivRGBLightHalo.setVisibility(View.GONE);
    }

    private void turnOn() {
        swRGBLightSwitch.setSelected(true);
        ivRGBLight.setImageResource(R.drawable.on_rgblight);
        // Uses the same opaque-black rule as applyColor to decide whether the halo shows.
        ivRGBLightHalo.setVisibility(color == (int) Long.parseLong("ff000000", 16) ? View.GONE : View.VISIBLE);
    }

    /**
     * Only DISCONNECT shows the mask, makes the switch silent and unclickable, disables settings
     * and sets disconnected; the other four states differ only in their icon.
     */
    private void refreshStatusUi() {
        switch (getConnectionState()) {
            case NORMAL:
                tvRGBLightName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_normal_connection, 0, 0, 0);
                ivMask.setVisibility(View.GONE);
                swRGBLightSwitch.setSoundEffectsEnabled(true);
                swRGBLightSwitch.setClickable(true);
                disconnected = false;
                ivSetting.setEnabled(true);
                break;
            case WEAK:
                tvRGBLightName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weak_connection, 0, 0, 0);
                ivMask.setVisibility(View.GONE);
                swRGBLightSwitch.setSoundEffectsEnabled(true);
                swRGBLightSwitch.setClickable(true);
                disconnected = false;
                ivSetting.setEnabled(true);
                break;
            case DISCONNECT:
                tvRGBLightName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_disconnected, 0, 0, 0);
                ivMask.setVisibility(View.VISIBLE);
                swRGBLightSwitch.setSoundEffectsEnabled(false);
                swRGBLightSwitch.setClickable(false);
                disconnected = true;
                ivSetting.setEnabled(false);
                break;
            case BLE_NORMAL:
                tvRGBLightName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blood_normal_connection, 0, 0, 0);
                ivMask.setVisibility(View.GONE);
                swRGBLightSwitch.setSoundEffectsEnabled(true);
                swRGBLightSwitch.setClickable(true);
                disconnected = false;
                ivSetting.setEnabled(true);
                break;
            case BLE_WEAK:
                tvRGBLightName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blood_weak_connection, 0, 0, 0);
                ivMask.setVisibility(View.GONE);
                swRGBLightSwitch.setSoundEffectsEnabled(true);
                swRGBLightSwitch.setClickable(true);
                disconnected = false;
                ivSetting.setEnabled(true);
                break;
        }
    }

    @Override
    public void showContent() {
        // Posting lets the presenter call from any thread, and the guard skips the work once the
        // fragment is detached or unbound.
        uiHandler.post(() -> {
            if (!isAdded() || swRGBLightSwitch == null) return;
            swRGBLightSwitch.setEnabled(true);
            swRGBLightSwitch.setClickable(true);
            ivMask.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
        });
    }

    @Override
    public void showLoading() {
        uiHandler.post(() -> {
            if (!isAdded() || swRGBLightSwitch == null) return;
            ivMask.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.VISIBLE);
            // Progress is set to 10 and then raised by 10, which leaves 20 on a determinate bar.
            pbLoading.setProgress(10);
            pbLoading.incrementProgressBy(10);
            swRGBLightSwitch.setEnabled(false);
            swRGBLightSwitch.setClickable(false);
        });
    }

    @Override
    public void showData(LevelData levelData) {
        if (!isAdded()) return;
        // showContent posts first, so on the same looper its message runs before the data message
        // posted below.
        showContent();
        uiHandler.post(() -> {
            if (tvRGBLightName == null || tvRGBLightPercent == null) return;
            tvRGBLightName.setText(levelData.getName());
            swRGBLightSwitch.setSelected(levelData.isReadOnly());
            swRGBLightSwitch.setSelected(levelData.isReadOnly());
            // This flag chooses on or off: the images, halo and bar visibility, and whether the
            // palette is enabled at full alpha or dimmed to 0.25.
            if (levelData.isReadOnly()) {
                ivRGBLight.setImageResource(R.drawable.on_light);
                ivRGBLightHalo.setVisibility(View.VISIBLE);
                arcSeekBar.setVisibility(View.VISIBLE);
                ivRGBLightPalette.setEnabled(true);
                ivRGBLightPalette.setAlpha(1.0f);

            } else {
                ivRGBLight.setImageResource(R.drawable.off_light);
                ivRGBLightHalo.setVisibility(View.GONE);
                arcSeekBar.setVisibility(View.GONE);
                ivRGBLightPalette.setEnabled(false);
                ivRGBLightPalette.setAlpha(0.25f);
            }

            swRGBLightSwitch.setEnabled(true);
            swRGBLightSwitch.setClickable(true);

            // The max value, step and current value go in as the red, green and blue components.
            applyColor(levelData.getMaxValue(), levelData.getStep(), levelData.getCurrentValue());
            // The bar is inverted, so a min value of 70 becomes progress 30, which
            // onProgressChanged turns back into 70 %.
            arcSeekBar.setProgress(100 - levelData.getMinValue());
            // Runs last so that DISCONNECT can again make the switch unclickable and show the mask
            // after the lines above re-enabled them.
            refreshStatusUi();
        });
    }

    private void applyColor(int r, int g, int b) {
        // Each component should be 0 to 255 so it fits in two hex digits. For example, 255, 128, 0
        // gives "ffff8000". This is parsed as a long because it is larger than Integer.MAX_VALUE,
        // and the cast then gives the negative ARGB int.
        color = (int) Long.parseLong(String.format("ff%02x%02x%02x", r, g, b), 16);
        // Opaque black means no halo is shown
        if (color == (int) Long.parseLong("ff000000", 16)) {
            ivRGBLightHalo.setVisibility(View.GONE);
        } else {
            try {
                // The circle is reloaded each time so the previous blurred bitmap is replaced. If
                // the drawable is not a GradientDrawable, the error is logged and the halo keeps
                // the plain circle.
                ivRGBLightHalo.setImageResource(R.drawable.circle);
                GradientDrawable gradientDrawable = (GradientDrawable) ivRGBLightHalo.getDrawable();
                gradientDrawable.setColor(color);
                ivRGBLightHalo.setImageDrawable(gradientDrawable);
            } catch (ClassCastException ex) {
                ErrorLogger.log(ex);
            }
            // Posting delays the blur until the halo has been laid out; a zero size is skipped
            // because viewToBitmap cannot build an empty bitmap, and the null check covers an
            // unbind before the post runs.
            ivRGBLightHalo.post(() -> {
                if (ivRGBLightHalo == null) {
                    return;
                }
                if (ivRGBLightHalo.getWidth() == 0 || ivRGBLightHalo.getHeight() == 0) {
                    return;
                }
                Bitmap bitmap = viewToBitmap(ivRGBLightHalo);
                ivRGBLightHalo.setImageBitmap(BlurUtil.INSTANCE.blur(bitmap, 15.0F, 2));
            });
        }
    }

    @Override
    protected void refreshView() {
        // refreshView returns early unless the fragment is added and the peripheral has both info
        // and a current status.
        if (!isAdded()) return;
        if (peripheralInfo == null) return;
        if (peripheralInfo.getCurrentStatus() == null) return;

        RgbLightViewModel viewModel = new RgbLightViewModel(peripheralId);
        showData(viewModel);
    }

    /**
     * Fades the percent label out over 2 s and then hides it; onStopTrackingTouch schedules it 1.5
     * s after a drag, and onStartTrackingTouch cancels it.
     */
    Runnable hidePercentTask = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation animation1 = new AlphaAnimation(1f, 0.f);
            animation1.setDuration(2000);
            if (tvRGBLightPercent != null) {
                tvRGBLightPercent.startAnimation(animation1);
                tvRGBLightPercent.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Called from each onResume, so the listener is replaced rather than added again; the flavor
     * "eql" gets an orange pointer and every other flavor gets green.
     */
    private void setupArcSeekBar() {
        if (arcSeekBar == null) return;
        switch (BuildConfig.FLAVOR) {
            case "eql":
                arcSeekBar.setPointerColor(getResources().getColor(R.color.arc_orange));
                break;
            default:
                arcSeekBar.setPointerColor(getResources().getColor(R.color.arc_green));
                break;
        }
        arcSeekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
                // The bar is inverted: progress 30 gives 70 %. Progress set by code is the light's
                // own level, so it is also the last value sent.
                percent = 100 - progress;
                if (!fromUser) {
                    lastPercent = percent;
                }

                tvRGBLightPercent.setText(String.valueOf(percent) + " %");
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
                // Sends only a changed value, so a drag from 70 % that ends back at 70 % sends
                // nothing.
                if (lastPercent != percent) {

                    lastPercent = percent;
                    presenter.onSetValue(percent);
                }
                tvRGBLightPercent.setVisibility(View.VISIBLE);
                mainHandler.postDelayed(hidePercentTask, 1500);
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {
                mainHandler.removeCallbacks(hidePercentTask);
                tvRGBLightPercent.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getCameraId() {
        return peripheralId;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The event arrives on the main thread, and refreshView is posted again so it runs in a
        // later message. After an error is logged, the subscription ends.
        subscription = EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if (o instanceof DeviceDataModifiedEvent) {
                uiHandler.post(() -> {
                    refreshView();
                });
            }
        }, throwable -> {
            ErrorLogger.log(throwable);
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops refreshes while the fragment is stopped; the next onStart subscribes again.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupArcSeekBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Uses the same key that newInstance's peripheralIndex forms; if the controller is not
            // initialised, the exception is only logged.
            DKCentralController.getInstance().unregisterJobDoneReceiver(CLASS_NAME + peripheralIndex);
        } catch (NotInitializedException e) {
            Log.e(CLASS_NAME, e.getMessage());
        }
        try {
            // unbind throws IllegalStateException once the bindings are already cleared, and
            // swallowing it makes a repeated call harmless.
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter before super.onDestroy so it stops calling back into this
        // fragment.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void setListener(LevelContract.LevelListener presenter) {
        this.presenter = presenter;
    }
}
