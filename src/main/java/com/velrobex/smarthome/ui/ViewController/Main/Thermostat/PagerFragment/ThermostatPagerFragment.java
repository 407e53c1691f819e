/*
 * Shows one thermostat as a pager page and lets the user step a target temperature in half degrees
 * before sending it. refreshView turns the peripheral's current status into a ThermostatState,
 * which showStatus applies to the views and which clickButton later reads. The plus and minus taps
 * only change the shown text; getDisplayedTemperature parses that text back to Celsius, and the
 * confirm button either sends it through the presenter or syncs the clock. One main-thread handler
 * holds the three-second timer that hides the button and restores the reported temperature, and
 * each tap clears that timer first.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Thermostat.PagerFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.TemperatureType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKThermostatStatusInfo;

import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.HomeSettings;
import unnamed.HomeUtils;
import unnamed.PeripheralFragment2;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;
import unnamed.ThermostatContract.ThermostatActions;
import unnamed.ThermostatContract.ThermostatView;
import unnamed.ThermostatController;
import unnamed.ThermostatPresenter;
import unnamed.ThermostatState;
import unnamed.ThermostatStatusViewModel;

public class ThermostatPagerFragment extends PeripheralFragment2 implements ThermostatView {

    /**
     * Key under which the job-done receiver is unregistered in onDestroyView.
     */
    protected static final String fragmentClassName =
            ThermostatPagerFragment.class.getName();

    /**
     * Created in onCreate and detached in onDestroy; it takes set-temperature and clock-sync
     * requests.
     */
    private ThermostatActions presenter;
    private Handler handler;
    /**
     * Last state built by refreshView; clickButton reads it to choose between a clock sync and
     * sending the temperature.
     */
    private ThermostatState stateModel;
    // Fades out the confirm button and restores the reported temperature
    private Runnable hideButtonRunnable = () -> {
        // Drops anything else still queued on the shared handler.
        handler.removeCallbacksAndMessages(null);

        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(1000);
        if (this.tvThermostatButton != null) {
            this.tvThermostatButton.startAnimation(animation);
            // The view turns invisible at once while the one-second fade plays; the shown value
            // then reverts to the device's reported temperature, so unsent taps are discarded.
            this.tvThermostatButton.setVisibility(View.INVISIBLE);
            refreshTemperature();
        }

    };

    @BindView(R.id.rl_thermostat_mask) RelativeLayout rlThermostatMask;
    @BindView(R.id.pb_loading) ProgressBar pbLoading;

    @BindView(R.id.tv_tab_thermostat_name) TextView tvTabThermostatName;
    @BindView(R.id.iv_tab_camera_status_icon) ImageView ivTabThermostatStatusIcon;
    @BindView(R.id.rl_battery_indicator) RelativeLayout rlBatteryIndicator;

    @BindView(R.id.tv_thermostat_button) TextView tvThermostatButton;

    @BindView(R.id.iv_schedule_management) ImageView ivScheduleManagement;
    @BindView(R.id.tv_current_temp) TextView tvCurrentTemp;
    @BindView(R.id.tv_current_state) TextView tvCurrentState;
    @BindView(R.id.iv_current_state) ImageView ivCurrentState;
    @BindView(R.id.iv_decrease) ImageView ivDecrease;
    @BindView(R.id.iv_increase) ImageView ivIncrease;

    /**
     * Sets inherited fields that pick which peripheral this page shows; no arguments Bundle is
     * used.
     */
    public static ThermostatPagerFragment newInstance(int peripheralIndex) {
        ThermostatPagerFragment mView = new ThermostatPagerFragment();
        mView.peripheralIndex = peripheralIndex;
        mView.peripheralType = DKPeripheralType.THERMOSTAT;
        return mView;
    }

    @OnClick(R.id.tv_thermostat_button)
    public void clickButton() {
        if (!isAdded())
            return;
        if(disconnected)
            return;

        // Cancels the pending hide so the button stays while the request is made.
        handler.removeCallbacksAndMessages(null);
        // Relies on refreshView having already set stateModel.
        if (stateModel.showClockWarning()) {
            presenter.syncClock();

        } else {
            presenter.setTargetTemperature(getDisplayedTemperature());
        }
    }

    @OnClick(R.id.iv_decrease)
    public void decreaseTemp() {
        if (!isAdded())
            return;
        if(disconnected)
            return;

        handler.removeCallbacksAndMessages(null);
        // Example: "21.5 °C" reads back as 21.5 and shows "21.0 °C"; from the off label 7.5
        // becomes 7.0, still shown as off; a blank field reads 0 and becomes -0.5, also off.
        displayTemperature(getDisplayedTemperature() - 0.5);
        tvThermostatButton.setVisibility(View.VISIBLE);
        // Each tap restarts the three-second window, since the previous post was removed above.
        handler.postDelayed(hideButtonRunnable, 3000);
    }

    @OnClick(R.id.iv_increase)
    public void increaseTemp() {
        if (!isAdded())
            return;
        if(disconnected)
            return;

        handler.removeCallbacksAndMessages(null);
        // From the off label 7.5 becomes 8.0, shown as "8.0 °C"; from a blank field 0 becomes 0.5,
        // which still shows as off.
        displayTemperature(getDisplayedTemperature() + 0.5);
        tvThermostatButton.setVisibility(View.VISIBLE);
        handler.postDelayed(hideButtonRunnable, 3000);
    }

    @Override
    @OnClick(R.id.iv_schedule_management)
    public void showSettingPage() {
        if (peripheralInfo == null)
            return;
        if(disconnected)
            return;

        Bundle args = new Bundle();
        // The settings screen gets only the peripheral id.
        args.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.THERMOSTAT_SETTING, args, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ThermostatPresenter(
                new ThermostatController(SmartHomeHolder.getCentralController()),
                this);
        handler = new Handler(Looper.getMainLooper());

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Throws if the central controller is not set up yet; that is logged and teardown goes
            // on.
            DKCentralController.getInstance().unregisterJobDoneReceiver(fragmentClassName);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }

        // unbind throws IllegalStateException once the bindings are already cleared; that case is
        // ignored.
        if(unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void refreshView() {
        if (!isAdded())
            return;

        DKThermostatStatusInfo info = null;
        if (peripheralInfo != null) {
            // The cast assumes the peripheral's status is a thermostat status.
            info = (DKThermostatStatusInfo) peripheralInfo.getCurrentStatus();
        }
        if (info == null)
            return;

        // A new view model on each refresh; it is kept for clickButton as well as shown.
        stateModel = new ThermostatStatusViewModel(peripheralInfo, info);
        showStatus(stateModel);
    }

    @Override
    public void showStatus(ThermostatState statusModel) {
        if (!isAdded())
            return;

        setStatusIconWithClickable(ivTabThermostatStatusIcon, rlThermostatMask, ivScheduleManagement, tvThermostatButton);
        tvTabThermostatName.setText(statusModel.getName());

        ivCurrentState.setImageResource(statusModel.getIconRes());

        if (statusModel.isControlsEnabled()) {
            tvCurrentState.setVisibility(View.VISIBLE);
            tvCurrentState.setText(statusModel.getTitleRes());
        } else {
            tvCurrentState.setVisibility(View.GONE);
        }

        if (statusModel.hasHolidayControl()) {
            // Puts the extra icon to the left of the state text; the other three sides get none.
            tvCurrentState.setCompoundDrawablesWithIntrinsicBounds(statusModel.getExtraIconRes(), 0, 0, 0);
            tvCurrentState.setCompoundDrawablePadding(statusModel.getMaxLevel());
        }

        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift.
        tvCurrentTemp.setVisibility(statusModel.hasTemperatureControl() ? View.VISIBLE : View.INVISIBLE);
        displayTemperature(statusModel.getTemperature());

        ivDecrease.setVisibility(statusModel.hasModeControl() ? View.VISIBLE : View.INVISIBLE);
        ivIncrease.setVisibility(statusModel.hasScheduleControl() ? View.VISIBLE : View.INVISIBLE);

        // Reset on every status update, which also overrides a button shown by a recent tap.
        tvThermostatButton.setVisibility(statusModel.showClockPrompt() ? View.VISIBLE : View.GONE);
        tvThermostatButton.setText(statusModel.getMessageRes());

        if (statusModel.isLowBattery()) {
            rlBatteryIndicator.setVisibility(View.VISIBLE);
        } else {
            rlBatteryIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoading() {
        rlThermostatMask.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
        // Progress ends at 20: set to 10, then raised by 10.
        pbLoading.setProgress(10);
        pbLoading.incrementProgressBy(10);

    }

    @Override
    public DKPeripheralInfo getPeripheralInfo() {
        return peripheralInfo;
    }

    @Override
    public void disableThermostatButton() {
        tvThermostatButton.setEnabled(false);
    }

    @Override
    public void enableThermostatButton() {
        tvThermostatButton.setEnabled(true);
    }

    @Override
    public void showContent() {
        // Posted to the main thread so it can be called from any thread. The post can run after
        // the view is gone, so it stops once the fragment no longer has its view.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getView() == null)
                return;
            rlThermostatMask.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
        });
    }

    // Reads the shown temperature back in Celsius
    public double getDisplayedTemperature() {
        // 0 means no value and pairs with the blank text that displayTemperature shows for 0.
        double temperature = 0;

        if (tvCurrentTemp == null)
            return 0;

        if (tvCurrentTemp.getText() != null) {
            if (tvCurrentTemp.getText().toString().isEmpty()) {
                return 0;
            }
            String currentText = tvCurrentTemp.getText().toString();
            // The off and on labels map back to the exact limits, so one step from them lands half
            // a degree inside the range.
            if (currentText.equals(getString(R.string.temperature_off))) {
                return 7.5;
            } else if (currentText.equals(getString(R.string.temperature_on))) {
                return 28.5;
            }
            // Parses the text before the degree sign; "21.5 °C" gives "21.5 ", and Float.valueOf
            // ignores the trailing space.
            temperature = Float.valueOf(
                    tvCurrentTemp.getText().toString().substring(0, tvCurrentTemp.getText().toString().indexOf('°')));
            // Fahrenheit text goes back through the conversion table so the result is in Celsius.
            if (!HomeSettings.INSTANCE.getTemperatureUnit().equals(TemperatureType.CELSIUS)) {
                temperature = HomeUtils.INSTANCE.fahrenheitToCelsiusTable((float) temperature);
            }
        }
        return temperature;
    }

    private void displayTemperature(double temp) {
        // Zero clears the text instead of showing a value.
        if (temp != 0) {
            // Values at or past the limits are shown as the off/on labels
            if (temp <= 7.5) {
                tvCurrentTemp.setText(R.string.temperature_off);
                return;
            } else if (temp >= 28.5) {
                tvCurrentTemp.setText(R.string.temperature_on);
                return;
            }
            // The input stays Celsius and only the text is converted; a double prints with at
            // least one decimal, so 21.0 gives "21.0 °C".
            tvCurrentTemp.setText(TemperatureType.CELSIUS == HomeSettings.INSTANCE.getTemperatureUnit()
                    ? (temp + " °C")
                    : (HomeUtils.INSTANCE.celsiusToFahrenheitTable((float) temp) + " °F"));
        } else {
            tvCurrentTemp.setText("");
        }
    }

    private void refreshTemperature() {
        // Reverts to the reported temperature; a missing status gives 0 and so a blank field.
        DKThermostatStatusInfo info = (DKThermostatStatusInfo) peripheralInfo.getCurrentStatus();
        double temperature = 0;
        if (info != null) {
            temperature = info.getTemperature();
        }
        displayTemperature(temperature);
    }

}
