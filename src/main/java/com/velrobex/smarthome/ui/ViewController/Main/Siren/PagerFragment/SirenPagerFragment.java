/*
 * Shows one siren peripheral on a pager page and drives its alarm button through a two-tap
 * confirmation. Clicks go to the listener stored by setListener, and the presenter's callbacks
 * come back through showContent, showLoading and onJobSubmitted. Between onStart and onStop, every
 * PeripheralIdentity event on the EventBus makes refreshView build a SirenViewModel and render it
 * through showPeripheralState. All delayed button resets and mask changes run on one main-looper
 * Handler, and alarmPending links the pending look set by showContent to later refreshes.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Siren.PagerFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.EventBus;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.PeripheralIdentity;
import unnamed.PeripheralFragment2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ScreenNavigator;
import unnamed.ShockSensorContract;
import unnamed.ShockSensorPresenter;
import unnamed.SirenAlarmController;
import unnamed.SirenViewModel;
import unnamed.SirenViewState;
import unnamed.SmartHomeHolder;
import io.reactivex.disposables.Disposable;

public class SirenPagerFragment extends PeripheralFragment2 implements ShockSensorContract.ShockSensorView {
    protected static final String CLASS_NAME = SirenPagerFragment.class.getName();


    @BindView(R.id.rlSirenMask)
    RelativeLayout rlSirenMask;
    @BindView(R.id.pbSirenLoading)
    ProgressBar pbSirenLoading;

    @BindView(R.id.ivSirenSetting)
    ImageView ivSirenSetting;

    @BindView(R.id.tvSirenStatus)
    TextView tvSirenStatus;

    @BindView(R.id.ivSirenStatus)
    ImageView ivSirenStatus;

    @BindView(R.id.tvSirenName)
    TextView tvSirenName;

    @BindView(R.id.tvSirenHistoryEvent)
    TextView tvSirenHistoryEvent;
    @BindView(R.id.tvSirenHistoryEventTime)
    TextView tvSirenHistoryEventTime;

    @BindView(R.id.ivSirenBatteryIndicator)
    ImageView ivSirenBatteryIndicator;

    @BindView(R.id.tvSirenAlarm)
    TextView tvSirenAlarm;

    @BindView(R.id.tvSirenNotAddToAlarmSystem)
    TextView tvSirenNotAddToAlarmSystem;

    /**
     * True from a showContent call until its 5-second reset runs; while true, each refresh calls
     * showContent again.
     */
    private boolean alarmPending;
    /**
     * Created in onCreate; showLoading and onJobSubmitted do nothing while it is still null.
     */
    private Handler handler;
    /**
     * Tags only the 5-second reset, so showContent can cancel that one post and leave the 3-second
     * confirmation revert queued.
     */
    private final Object alarmResetToken = new Object();
    private Animation blinkAnimation;
    /**
     * Null until setListener is called; the click handlers use it without a check.
     */
    private ShockSensorContract.ShockSensorListener presenter;
    /**
     * Live only between onStart and onStop.
     */
    private Disposable subscription;

    /**
     * Sets fields inherited from PeripheralFragment2, so the page is tied to a list position and
     * fixed to the SIREN type.
     */
    public static SirenPagerFragment newInstance(int peripheralIndex) {
        SirenPagerFragment fragment = new SirenPagerFragment();
        fragment.peripheralIndex = peripheralIndex;
        fragment.peripheralType = DKPeripheralType.SIREN;

        return fragment;
    }

    /**
     * The button's current label is its state: the disable label starts confirmation, the
     * tap-again label calls onEnableClicked, and any other label, such as the enable label,
     * ignores the tap.
     */
    @OnClick(R.id.tvSirenAlarm)
    void alarm(TextView viewById) {
        final String viewText = viewById.getText().toString();
        if (viewText.equals(getString(R.string.peripherals_siren_alarm_disable))) {
            // First tap switches to a confirmation state that reverts after 3 seconds
            handler.postDelayed(() -> {
                if (tvSirenAlarm == null) {
                    return;
                }

                // The enable label means showContent has taken over the button since the first
                // tap, so the revert must not overwrite it.
                if (tvSirenAlarm.getText().toString().equals(getString(R.string.peripherals_siren_alarm_enable))) {
                    return;
                }

                tvSirenAlarm.setText(R.string.peripherals_siren_alarm_disable);
                tvSirenAlarm.setTextColor(Color.WHITE);
                tvSirenAlarm.setAlpha(1f);
                tvSirenAlarm.setBackgroundResource(R.drawable.bg_siren_alarm_active);
            }, 3000);

            tvSirenAlarm.setText(R.string.siren_tap_again);
            tvSirenAlarm.setTextColor(getResources().getColor(R.color.popup_red_alert_text));
            tvSirenAlarm.setAlpha(1f);
            tvSirenAlarm.setBackgroundResource(R.drawable.bg_siren_alarm_inactive);

        } else if (viewText.equals(getString(R.string.siren_tap_again))) {
            presenter.onEnableClicked();
        }
    }

    @OnClick(R.id.ivSirenSetting)
    public void clickSetting() {
        presenter.onSettingClicked();
    }


    /**
     * The battery grace time view forwards to the presenter's onDisableClicked.
     */
    @OnClick(R.id.siren_battery_grace_time)
    public void setSirenBatteryGraceTime() {
        presenter.onDisableClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created with this view and not stored here; the presenter field is
        // filled only through setListener.
        new ShockSensorPresenter(new SirenAlarmController(SmartHomeHolder.getCentralController()), this);

        handler = new Handler(Looper.getMainLooper());
        // Uses the inherited activity field, so that field must already be set when onCreate runs.
        blinkAnimation = AnimationUtils.loadAnimation(activity, R.anim.alarm_blink_animation);

    }

    @Override
    public void showSettingPage() {
        // Without peripheral info or while disconnected, the tap opens nothing; otherwise the MAC
        // is passed under the PERIPHERAL_MAC key name.
        if (peripheralInfo == null) {
            return;
        }
        if (disconnected) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(ExtraKeys.Key.PERIPHERAL_MAC.name(), peripheralInfo.getMacAddress());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SIREN_SETTING, bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    @Override
    public int getPeripheralId() {
        return peripheralId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws IllegalStateException, which is caught here; after unbinding, the
        // view fields are null, so posted runnables check them.
        try {
            if (unbinder != null)
                unbinder.unbind();
        } catch (IllegalStateException e) {
            // already unbound
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter before the base class tears down.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        subscription = EventBus.INSTANCE.toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Other event types are dropped; any PeripheralIdentity event triggers a full
                    // refresh, whichever peripheral it names.
                    if (!(event instanceof PeripheralIdentity)) {
                        return;
                    }
                    // Already on the main thread; the post moves the refresh to a later turn of
                    // the main loop.
                    handler.post(() -> refreshView());
                }, e -> {
                    // After an error, RxJava ends the subscription, so no events arrive until the
                    // next onStart subscribes again.
                    ErrorLogger.log(e);
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void showContent() {
        // Example: a call at t=0 schedules the reset for t=5000ms; a second call at t=2000 cancels
        // it and schedules t=7000.
        alarmPending = true;
        // Clears only an earlier 5-second reset; other posts on this shared handler stay queued.
        handler.removeCallbacksAndMessages(alarmResetToken);
        handler.postAtTime(() -> {
            if (tvSirenAlarm == null) {
                return;
            }

            // Drops the blink animation attached below before the button returns to the disable
            // label.
            tvSirenAlarm.setAnimation(null);
            tvSirenAlarm.setText(R.string.peripherals_siren_alarm_disable);
            tvSirenAlarm.setTextColor(Color.WHITE);
            tvSirenAlarm.setAlpha(1f);
            tvSirenAlarm.setBackgroundResource(R.drawable.bg_siren_alarm_active);
            alarmPending = false;
        }, alarmResetToken, SystemClock.uptimeMillis() + 5000); // Reset the alarm button after 5 seconds.

        tvSirenAlarm.setText(R.string.peripherals_siren_alarm_enable);
        tvSirenAlarm.setTextColor(getResources().getColor(R.color.brand_primary));
        tvSirenAlarm.setAlpha(1f);
        tvSirenAlarm.setBackgroundResource(R.drawable.bg_siren_alarm_pending);

        tvSirenAlarm.setAnimation(blinkAnimation);
    }

    /**
     * Hides the mask and spinner that onJobSubmitted shows; posting allows a call from any thread,
     * and isAdded covers a post that runs after detach.
     */
    @Override
    public void showLoading() {
        if (handler == null) {
            return;
        }
        handler.post(() -> {
            if (!isAdded()) {
                return;
            }

            if (rlSirenMask != null) {
                rlSirenMask.setVisibility(View.GONE);
            }

            if (pbSirenLoading != null) {
                pbSirenLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onJobSubmitted() {
        if (handler == null) {
            return;
        }

        handler.post(() -> {
            if (!isAdded()) {
                return;
            }

            if (rlSirenMask != null) {
                rlSirenMask.setVisibility(View.VISIBLE);
            }

            if (pbSirenLoading != null) {
                pbSirenLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds a new SirenViewModel for peripheralId on every call and passes it straight to
     * showPeripheralState.
     */
    @Override
    protected void refreshView() {
        if (!isAdded()) {
            return;
        }

        SirenViewModel viewModel = new SirenViewModel(peripheralId);
        showPeripheralState(viewModel);
    }

    public void showPeripheralState(SirenViewState viewState) {
        if (!isAdded()) {
            return;
        }

        if (viewState == null) {
            return;
        }

        // A zero status text resource is treated as no state, and nothing is rendered.
        if (viewState.getTextResId() == 0) {
            return;
        }

        try {
            // Restarts the 5-second reset on each refresh; the armed branch below still replaces
            // the label, but the pending colour, background and blink stay.
            if (alarmPending) {
                showContent();
            }
            tvSirenName.setText(viewState.getName());

            setStatusTextDrawable(tvSirenName, rlSirenMask, ivSirenSetting, ivSirenStatus);

            ivSirenStatus.setImageResource(viewState.getIconResId());
            tvSirenStatus.setText(viewState.getTextResId());

            if (viewState.isLowBattery()) {
                ivSirenBatteryIndicator.setVisibility(View.VISIBLE);
            } else {
                ivSirenBatteryIndicator.setVisibility(View.INVISIBLE);
            }

            // Armed shows the disable label at full opacity, so a tap starts confirmation; unarmed
            // shows the enable label at 0.25 opacity, which alarm() ignores.
            if (viewState.isArmed()) {
                tvSirenAlarm.setAlpha(1f);
                tvSirenAlarm.setText(R.string.peripherals_siren_alarm_disable);
            } else {
                tvSirenAlarm.setAlpha(0.25f);
                tvSirenAlarm.setText(R.string.peripherals_siren_alarm_enable);
            }

            if (viewState.isSettable()) {
                tvSirenHistoryEvent.setVisibility(View.VISIBLE);
                tvSirenHistoryEventTime.setVisibility(View.VISIBLE);
                tvSirenNotAddToAlarmSystem.setVisibility(View.GONE);

            } else {
                tvSirenHistoryEvent.setVisibility(View.GONE);
                tvSirenHistoryEventTime.setVisibility(View.GONE);
                tvSirenNotAddToAlarmSystem.setVisibility(View.VISIBLE);
            }

            // Sets only the text; visibility was decided by isSettable above, so a settable siren
            // with no event time shows empty history lines.
            if (viewState.getLastEventTime() != null && !viewState.getLastEventTime().isEmpty()) {
                tvSirenHistoryEvent.setText(viewState.getHistoryTextResId());
                tvSirenHistoryEventTime.setText(viewState.getLastEventTime());
            } else {
                tvSirenHistoryEvent.setText("");
                tvSirenHistoryEventTime.setText("");
            }

        } catch (NullPointerException ignored) {

        }
    }

    @Override
    public void setListener(ShockSensorContract.ShockSensorListener listener) {
        // Replaces any earlier listener.
        presenter = listener;
    }


}
