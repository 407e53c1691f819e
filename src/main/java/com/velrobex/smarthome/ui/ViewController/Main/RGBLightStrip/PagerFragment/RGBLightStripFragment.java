/*
 * Renders and controls one RGB light strip on a pager page. The presenter pushes state in through
 * showState, showLoading and showContent, and user taps and dimmer drags go back out through the
 * presenter listener. Each presenter-driven view change is posted to a main-looper handler and
 * checks isAdded or the bound views again, because the binding nulls every view field in
 * onDestroyView. The listener arrives only through setListener, and the seek bar is set up on each
 * onResume. An event-bus subscription, live from onStart to onStop, redraws the page whenever
 * device data changes.
 */
package com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.PagerFragment;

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

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.ViewController.Main.CircularSeekBar;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;

import unnamed.BlurUtil;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.DeviceDataModifiedEvent;
import unnamed.PeripheralFragment2;
import unnamed.PeripheralManager;
import unnamed.RgbLightContract;
import unnamed.RgbLightControl;
import unnamed.RgbLightPresenter;
import unnamed.RgbLightStripState;
import unnamed.RgbLightStripViewModel;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Extends PeripheralFragment2, which supplies the peripheralIndex, peripheralType, peripheralId,
 * peripheralInfo, disconnected and unbinder fields and getConnectionState used here.
 */
public class RGBLightStripFragment extends PeripheralFragment2 implements RgbLightContract.RgbLightView {
    /**
     * Serves as the log tag and, with peripheralIndex appended, as the key passed when
     * unregistering the job-done receiver in onDestroyView.
     */
    protected static final String CLASS_TAG = RGBLightStripFragment.class.getName();

    /**
     * Bound to the main looper, so runnables posted through it touch views on the UI thread
     * whichever thread the presenter calls from.
     */
    private Handler mainHandler;
    /**
     * Last dimmer percent either sent to the presenter or set by code; a drag that ends on this
     * value sends nothing.
     */
    private int lastSeekValue;
    /**
     * Non-null only between onStart and onStop.
     */
    private Disposable eventSubscription;

    @BindView(R.id.iv_mask_RGB_light_strip)
    ImageView ivMask;

    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;

    @BindView(R.id.tv_rgb_light_strip_name)
    TextView tvRGBLightStripName;

    @BindView(R.id.iv_rgb_light_strip_setting)
    ImageView ivSetting;

    @BindView(R.id.iv_rgb_light_strip_switch)
    ImageView swRGBLightStripSwitch;

    @BindView(R.id.iv_rgb_light_strip)
    ImageView ivRGBLightStrip;

    @BindView(R.id.iv_rgb_light_strip_palette)
    ImageView ivRGBLightStripPalette;

    @BindView(R.id.tv_rgb_light_strip_percent)
    TextView tvRGBLightStripPercent;

    @BindView(R.id.iv_rgb_light_strip_color_1)
    ImageView ivRGBLightStripColor1;

    @BindView(R.id.iv_rgb_light_strip_color_2)
    ImageView ivRGBLightStripColor2;

    @BindView(R.id.iv_rgb_light_strip_yellow_1)
    ImageView ivRGBLightStripYellow1;

    @BindView(R.id.iv_rgb_light_strip_yellow_2)
    ImageView ivRGBLightStripYellow2;

    @BindView(R.id.arc_seek_bar)
    CircularSeekBar arcSeekBar;

    /**
     * Brightness percent currently shown, which is 100 minus the arc progress.
     */
    private int percent;

    /**
     * Filled only by setListener; onCreate builds a presenter but keeps no reference to it.
     */
    private RgbLightContract.RgbLightControlListener presenter;

    /**
     * ARGB int last built by setColorFromRgb. turnOn reads it to choose between the colour pair
     * and the yellow pair; before the first state it is 0, which counts as a colour.
     */
    private int color;

    /**
     * Fills the inherited index and type fields directly; no arguments bundle is set.
     */
    public static RGBLightStripFragment newInstance(int index) {
        final RGBLightStripFragment fragment = new RGBLightStripFragment();
        fragment.peripheralIndex = index;
        fragment.peripheralType = (DKPeripheralType.RGB_LIGHT_STRIP);
        return fragment;
    }

    /**
     * Convert view to bitmap
     * @param view The view object
     * @return The bitmap of target view
     */
    public Bitmap viewToBitmap(View view) {
        // Bitmap.createBitmap rejects a zero width or height, which is why every caller first
        // checks that both are non-zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Lays the view out again at its current bounds so draw renders it at its present size
        // into the bitmap.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets a control wrapper around the shared central controller plus this
        // view; the reference used later reaches the presenter field only via setListener.
        new RgbLightPresenter(new RgbLightControl(SmartHomeHolder.getCentralController()), this);
        // delayHandler is static, so each new instance replaces it with a handler on the thread
        // running onCreate; hidePercentRunnable is posted and removed through it.
        delayHandler = new Handler();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @OnClick(R.id.iv_rgb_light_strip_setting)
    public void setScheduleManagement() {
        // Opens settings only when the peripheral info is known and applyConnectionStatus has not
        // marked the strip disconnected.
        if (peripheralInfo != null && !disconnected) {
            Bundle bundle = new Bundle();
            bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.RGB_LIGHT_STRIP_SETTING, bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
        }
    }

    

    @OnClick(R.id.iv_rgb_light_strip_switch)
    public void switchOnOff(View view) {
        // While the peripheral with this MAC address is busy, the tap is dropped and the switch is
        // left unchanged.
        final boolean busy = PeripheralManager.INSTANCE.isBusy(peripheralInfo.getMacAddress());

        if (busy) {
            return;
        }

        // The switch's selected flag is read as the current on/off state. The view is flipped
        // first and the command sent after, so the page changes before the device answers.
        if (view.isSelected()) {
            turnOff();
            presenter.turnOff();
        } else {
            turnOn();
            presenter.turnOn();
        }
    }

    @OnClick(R.id.iv_rgb_light_strip_palette)
    public void showPalette() {

        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.RGB_LIGHT_STRIP_PALETTE, bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    /**
     * Hides all four strip overlays; the arc and the palette button are not touched.
     */
    private void turnOff() {
        swRGBLightStripSwitch.setSelected(false);
        ivRGBLightStrip.setImageResource(R.drawable.light_add_help);
        ivRGBLightStripColor1.setVisibility(View.GONE);
        ivRGBLightStripColor2.setVisibility(View.GONE);
        ivRGBLightStripYellow1.setVisibility(View.GONE);
        ivRGBLightStripYellow2.setVisibility(View.GONE);
    }

    /**
     * Uses the color field from the last setColorFromRgb to show either the colour pair or the
     * yellow pair, never both.
     */
    private void turnOn() {
        swRGBLightStripSwitch.setSelected(true);
        ivRGBLightStrip.setImageResource(R.drawable.light_add_help);
        // Parsing "ff000000" as a long gives 4278190080, and the int cast wraps it to -16777216
        // (0xFF000000). setColorFromRgb builds the same value when red, green and blue are all 0.
        long endTime = Long.parseLong("ff000000", 16);
        if (color == (int) endTime) {
            ivRGBLightStripColor1.setVisibility(View.GONE);
            ivRGBLightStripColor2.setVisibility(View.GONE);


            ivRGBLightStripYellow1.setVisibility(View.VISIBLE);
            ivRGBLightStripYellow2.setVisibility(View.VISIBLE);
        } else {
            ivRGBLightStripColor1.setVisibility(View.VISIBLE);
            ivRGBLightStripColor2.setVisibility(View.VISIBLE);

            ivRGBLightStripYellow1.setVisibility(View.GONE);
            ivRGBLightStripYellow2.setVisibility(View.GONE);
        }
    }

    /**
     * Apply target current connection state to UI objects
     */
    private void applyConnectionStatus() {
        // DISCONNECT is the only case that masks the page, blocks the switch and sets the
        // inherited disconnected flag that setScheduleManagement checks. The other four cases undo
        // all of that and differ only in the icon. A state with no case here leaves the views as
        // they were.
        switch (getConnectionState()) {
            case DISCONNECT:
                // Change to disconnected icon
                tvRGBLightStripName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_disconnected, 0, 0, 0);
                ivMask.setVisibility(View.VISIBLE);
                swRGBLightStripSwitch.setSoundEffectsEnabled(false);
                swRGBLightStripSwitch.setClickable(false);
                disconnected = true;
                ivSetting.setEnabled(false);
                break;

            case WEAK:
                // Change to weak network icon
                tvRGBLightStripName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_weak, 0, 0, 0);
                ivMask.setVisibility(View.GONE);
                swRGBLightStripSwitch.setSoundEffectsEnabled(true);
                swRGBLightStripSwitch.setClickable(true);
                disconnected = false;
                ivSetting.setEnabled(true);
                break;

            case NORMAL:
                // Change to normal network icon
                tvRGBLightStripName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_normal, 0, 0, 0);
                ivMask.setVisibility(View.GONE);
                swRGBLightStripSwitch.setSoundEffectsEnabled(true);
                swRGBLightStripSwitch.setClickable(true);
                disconnected = false;
                ivSetting.setEnabled(true);
                break;

            case BLE_WEAK:
                tvRGBLightStripName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_ble_weak, 0, 0, 0);
                ivMask.setVisibility(View.GONE);
                swRGBLightStripSwitch.setSoundEffectsEnabled(true);
                swRGBLightStripSwitch.setClickable(true);
                disconnected = false;
                ivSetting.setEnabled(true);
                break;

            case BLE_NORMAL:
                tvRGBLightStripName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_ble_normal, 0, 0, 0);
                ivMask.setVisibility(View.GONE);
                swRGBLightStripSwitch.setSoundEffectsEnabled(true);
                swRGBLightStripSwitch.setClickable(true);
                disconnected = false;
                ivSetting.setEnabled(true);
                break;
        }
    }

    

    @Override
    public void showContent() {
        // Runs later on the main looper, when the fragment may already be detached or unbound. The
        // switch check stands in for every bound view, since unbind nulls them all together.
        Runnable runnable = () -> {
            if (!isAdded()) {
                return;
            }

            if (swRGBLightStripSwitch == null) {
                return;
            }

            swRGBLightStripSwitch.setEnabled(true);
            swRGBLightStripSwitch.setClickable(true);
            ivMask.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
        };
        mainHandler.post(runnable);
    }

    @Override
    public void showLoading() {
        Runnable runnable = () -> {
            if (!isAdded()) {
                return;
            }

            if (swRGBLightStripSwitch == null) {
                return;
            }

            // Masks the page and blocks the switch until showContent or showState posts the
            // reverse.
            ivMask.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.VISIBLE);
            // Sets the progress to 10 and then adds 10, leaving 20 on the bar.
            pbLoading.setProgress(10);
            pbLoading.incrementProgressBy(10);
            swRGBLightStripSwitch.setEnabled(false);
            swRGBLightStripSwitch.setClickable(false);
        };
        mainHandler.post(runnable);
    }

    @Override
    public void showState(RgbLightStripState rgbLightStripState) {
        // isAdded is checked only here, before posting; inside the runnable, null name and percent
        // views show that the page has been unbound.
        if (!isAdded()) {
            return;
        }

        // showContent posts its own runnable to the same handler first, so the mask and loader are
        // cleared before the state below is drawn.
        showContent();

        Runnable runnable = () -> {
            if (tvRGBLightStripName == null) {
                return;
            }

            if (tvRGBLightStripPercent == null) {
                return;
            }

            tvRGBLightStripName.setText(rgbLightStripState.getName());
            swRGBLightStripSwitch.setSelected(rgbLightStripState.isSwitchOn());
            swRGBLightStripSwitch.setSelected(rgbLightStripState.isSwitchOn());
            // When on, all four overlays are shown; setColorFromRgb below then hides the pair that
            // does not match the colour.
            if (rgbLightStripState.isSwitchOn()) {
                ivRGBLightStrip.setImageResource(R.drawable.light_add_help);
                ivRGBLightStripColor1.setVisibility(View.VISIBLE);
                ivRGBLightStripColor2.setVisibility(View.VISIBLE);
                ivRGBLightStripYellow1.setVisibility(View.VISIBLE);
                ivRGBLightStripYellow2.setVisibility(View.VISIBLE);
                arcSeekBar.setVisibility(View.VISIBLE);
                ivRGBLightStripPalette.setEnabled(true);
                ivRGBLightStripPalette.setAlpha(1F);
            } else {
                ivRGBLightStrip.setImageResource(R.drawable.light_add_help);
                ivRGBLightStripColor1.setVisibility(View.GONE);
                ivRGBLightStripColor2.setVisibility(View.GONE);
                ivRGBLightStripYellow1.setVisibility(View.GONE);
                ivRGBLightStripYellow2.setVisibility(View.GONE);
                arcSeekBar.setVisibility(View.GONE);
                ivRGBLightStripPalette.setEnabled(false);
                ivRGBLightStripPalette.setAlpha(0.25F);
            }

            swRGBLightStripSwitch.setEnabled(true);
            swRGBLightStripSwitch.setClickable(true);
            // Runs after the on/off branch and overrides which overlay pair is visible, so these
            // two steps must stay in this order.
            setColorFromRgb(rgbLightStripState.getRed(), rgbLightStripState.getGreen(), rgbLightStripState.getBlue());
            // The progress comes from the dimmer level: a dimmer of 70 gives progress 30.
            arcSeekBar.setProgress(100 - rgbLightStripState.getDimmer());
            // Runs last, so a disconnected strip masks the page again and blocks the switch even
            // though the lines above enabled it.
            applyConnectionStatus();
        };
        mainHandler.post(runnable);
    }

    /**
     * Components are expected in 0–255, so each fills exactly two hex digits. For example, 255,
     * 128, 0 formats to "ffff8000", which parses to 4294934528 and casts to the int 0xFFFF8000.
     */
    private void setColorFromRgb(int red, int green, int blue) {
        // Convert RGB to color
        String tempColorHex = String.format("ff%02x%02x%02x", red, green, blue);
        // Goes through long because any value with alpha ff exceeds Integer.MAX_VALUE, and
        // Integer.parseInt would throw; the cast keeps the low 32 bits.
        color = (int) Long.parseLong(tempColorHex, 16);

        // When red, green and blue are all 0,
        // the light strip is shown in yellow
        long endTime = Long.parseLong("ff000000", 16);
        if (color == (int) endTime) {
            ivRGBLightStripColor1.setVisibility(View.GONE);
            ivRGBLightStripColor2.setVisibility(View.GONE);

            showYellowStrip();
        } else {
            ivRGBLightStripYellow1.setVisibility(View.GONE);
            ivRGBLightStripYellow2.setVisibility(View.GONE);

            try {
                // The image is reloaded from the resource each time because the blur step below
                // replaces it with a bitmap, and casting that bitmap to GradientDrawable would
                // fail.
                ivRGBLightStripColor1.setImageResource(R.drawable.light_strip);
                GradientDrawable rgbBg1 = (GradientDrawable) ivRGBLightStripColor1.getDrawable();
                rgbBg1.setColor(color);
                ivRGBLightStripColor1.setImageDrawable(rgbBg1);

                ivRGBLightStripColor2.setImageResource(R.drawable.light_strip);
                GradientDrawable rgbBg2 = (GradientDrawable) ivRGBLightStripColor2.getDrawable();
                rgbBg2.setColor(color);
                ivRGBLightStripColor2.setImageDrawable(rgbBg2);
            } catch (ClassCastException e) {
                // If the resource is not a GradientDrawable, the error is logged and the blur step
                // below still runs on whatever the view shows.
                ErrorLogger.log(e);
            }

            // Posted to the view so it runs after the pending layout pass. The tinted shape is
            // drawn into a bitmap and replaced by a blurred copy made with 10.0F and 2. The null
            // check covers an unbind between posting and running.
            ivRGBLightStripColor1.post(() -> {
                if (ivRGBLightStripColor1 == null) {
                    return;
                }

                // A view that has not been measured has zero size and would make createBitmap
                // throw, so it keeps the sharp shape instead.
                if (ivRGBLightStripColor1.getWidth() != 0 && ivRGBLightStripColor1.getHeight() != 0) {
                    Bitmap bitmap = viewToBitmap(ivRGBLightStripColor1);
                    ivRGBLightStripColor1.setImageBitmap(BlurUtil.INSTANCE.blur(bitmap, 10.0F, 2));
                }
            });

            ivRGBLightStripColor2.post(() -> {
                if (ivRGBLightStripColor2 == null) {
                    return;
                }

                if (ivRGBLightStripColor2.getWidth() != 0 && ivRGBLightStripColor2.getHeight() != 0) {
                    Bitmap bitmap = viewToBitmap(ivRGBLightStripColor2);
                    ivRGBLightStripColor2.setImageBitmap(BlurUtil.INSTANCE.blur(bitmap, 10.0F, 2));
                }
            });
        }
    }

    /**
     * Follows the same steps as the colour branch of setColorFromRgb, but with a fixed tint and
     * blur arguments of 5.0F and 1.
     */
    private void showYellowStrip() {
        ivRGBLightStripYellow1.setVisibility(View.VISIBLE);
        ivRGBLightStripYellow2.setVisibility(View.VISIBLE);

        // 255, 244, 194 formats to "fffff4c2", which the long parse and int cast turn into
        // 0xFFFFF4C2.
        String tempColorHex = String.format("ff%02x%02x%02x", 255, 244, 194);
        long tempColor = Long.parseLong(tempColorHex, 16);
        int yellow = (int) tempColor;

        try {
            ivRGBLightStripYellow1.setImageResource(R.drawable.light_strip);
            GradientDrawable rgbTemporaryBg1 = (GradientDrawable) ivRGBLightStripYellow1.getDrawable();
            rgbTemporaryBg1.setColor(yellow);
            ivRGBLightStripYellow1.setImageDrawable(rgbTemporaryBg1);

            ivRGBLightStripYellow2.setImageResource(R.drawable.light_strip);
            GradientDrawable rgbTemporaryBg2 = (GradientDrawable) ivRGBLightStripYellow2.getDrawable();
            rgbTemporaryBg2.setColor(yellow);
            ivRGBLightStripYellow2.setImageDrawable(rgbTemporaryBg2);
        } catch (ClassCastException e) {
            ErrorLogger.log(e);
        }

        ivRGBLightStripYellow1.post(() -> {
            // Ensure image view is laid out before we set the blur bitmap
            if (ivRGBLightStripYellow1 == null) {
                return;
            }

            if (ivRGBLightStripYellow1.getWidth() != 0 && ivRGBLightStripYellow1.getHeight() != 0) {
                Bitmap bitmap = viewToBitmap(ivRGBLightStripYellow1);
                ivRGBLightStripYellow1.setImageBitmap(BlurUtil.INSTANCE.blur(bitmap, 5.0F, 1));
            }
        });

        ivRGBLightStripYellow2.post(() -> {
            // Ensure image view is laid out before we set the blur bitmap
            if (ivRGBLightStripYellow2 == null) {
                return;
            }

            if (ivRGBLightStripYellow2.getWidth() != 0 && ivRGBLightStripYellow2.getHeight() != 0) {
                Bitmap bitmap = viewToBitmap(ivRGBLightStripYellow2);
                ivRGBLightStripYellow2.setImageBitmap(BlurUtil.INSTANCE.blur(bitmap, 5.0F, 1));
            }
        });
    }

    @Override
    protected void refreshView() {
        // Reached from the event bus through mainHandler, possibly after the page has been
        // detached.
        if (!isAdded()) {
            return;
        }

        // Draws nothing until the peripheral and its current status are known; the view model is
        // built from peripheralId alone.
        if (peripheralInfo != null && peripheralInfo.getCurrentStatus() != null) {
            showState(new RgbLightStripViewModel(peripheralId));
        }
    }

    /**
     * Runs on every onResume, so the pointer colour and the listener are set again each time.
     */
    private void setupSeekBar() {
        if (arcSeekBar == null) {
            return;
        }

        if ("smartcasa".hashCode() != 100672 || !"smartcasa".equals("eql")) {
            arcSeekBar.setPointerColor(getResources().getColor(R.color.color_button_unselected_FFB1B1B1));
        } else {
            arcSeekBar.setPointerColor(getResources().getColor(R.color.color_knob_blue));
        }

        arcSeekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                // The arc is inverted: progress 30 gives 70 %. Progress set by code, such as from
                // showState, is the strip's own level, so it is also the last value sent.
                percent = 100 - progress;
                if (!fromUser) {
                    lastSeekValue = percent;
                }

                tvRGBLightStripPercent.setText(String.valueOf(percent) + " %");
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
                // Sends only a change. Releasing at 70 % after starting from 70 % sends nothing;
                // releasing at 55 % sends setDimmer(55) and records 55.
                if (lastSeekValue != percent) {
                    lastSeekValue = percent;
                    presenter.setDimmer(percent);
                }

                tvRGBLightStripPercent.setVisibility(View.VISIBLE);

                // Hide percent text after 1.5 seconds
                delayHandler.postDelayed(hidePercentRunnable, 1500L);
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {
                // Cancels a pending hide from an earlier release so the percent stays visible
                // during this drag.
                delayHandler.removeCallbacks(hidePercentRunnable);
                tvRGBLightStripPercent.setVisibility(View.VISIBLE);
            }
        });
    }

    private static Handler delayHandler;
    /**
     * Fades the percent text over 2 s and marks it invisible, and does nothing if the views were
     * unbound before the delay ended.
     */
    Runnable hidePercentRunnable = new Runnable() {
        @Override
        public void run() {
            // Show animation
            AlphaAnimation alpha = new AlphaAnimation(1F, 0F);
            alpha.setDuration(2000L);

            if (tvRGBLightStripPercent != null) {
                tvRGBLightStripPercent.startAnimation(alpha);
                tvRGBLightStripPercent.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public int getCameraId() {
        return peripheralId;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Events are buffered rather than dropped under backpressure and observed on the main
        // thread. refreshView is still posted through mainHandler, so it runs after the current
        // event has been handled.
        eventSubscription = EventBus.INSTANCE
                .toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Other event types are ignored. A stream error goes to ErrorLogger and ends
                    // the subscription.
                    if (event instanceof DeviceDataModifiedEvent) {
                        mainHandler.post(this::refreshView);
                    }
                }, ErrorLogger::log);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing here stops refreshes while the page is not started, and nulling the field lets
        // onStart build a fresh subscription.
        if (eventSubscription != null) {
            eventSubscription.dispose();
            eventSubscription = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // setupSeekBar returns early if the arc view is not bound.
        setupSeekBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // The receiver is identified by CLASS_TAG plus peripheralIndex. If the controller is
            // not initialised, the failure is only logged.
            DKCentralController.getInstance().unregisterJobDoneReceiver(CLASS_TAG + peripheralIndex);
        } catch (NotInitializedException e) {
            Log.e(CLASS_TAG, e.getMessage());
        }

        // A second unbind throws IllegalStateException from the binding's unbind, and that
        // exception is swallowed here.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignore) { // NOSONAR
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches before the superclass teardown, and only if setListener ever supplied a
        // presenter.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void setListener(RgbLightContract.RgbLightControlListener listener) {
        // The only place the presenter field is written.
        this.presenter = listener;
    }
}
