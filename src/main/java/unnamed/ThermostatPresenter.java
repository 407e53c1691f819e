/*
 * Sends thermostat commands through a job service and updates the view when the matching job
 * result arrives on the event bus. Each command shows loading, stores the returned job id and
 * disables the button. Bus results are handled on the Android main thread and ignored unless their
 * code equals the latest job id; a match restores content and the button and shows a new status
 * model built from the view's peripheral. A failed submission restores content and the button at
 * once, and detach disposes the bus subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKThermostatStatusInfo;
import com.velrobex.smarthomesdk.info.DKTime;

import java.util.Calendar;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ThermostatPresenter implements ThermostatContract.ThermostatActions {
    private ThermostatContract.ThermostatView view;
    private ThermostatJobs commandService;
    /**
     * Stays -1 until the first command is submitted; each new command replaces it, so results of
     * earlier jobs are then ignored.
     */
    private int jobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public ThermostatPresenter(ThermostatController jobService, ThermostatContract.ThermostatView view) {
        this.view = view;
        this.commandService = jobService;

        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result instanceof DataResultSeventeen) {
                        // Both result types are handled the same way, apart from the order in
                        // which content and the button come back.
                        if (jobId != ((DataResultSeventeen) result).getCode()) {
                            return;
                        }
                        view.showContent();
                        view.enableThermostatButton();
                        DKPeripheralInfo peripheralInfo = view.getPeripheralInfo();
                        // Casts the current status to thermostat status info; if the peripheral or
                        // its status is null, the view gets content back but no new status.
                        DKThermostatStatusInfo status = peripheralInfo != null ? (DKThermostatStatusInfo) peripheralInfo.getCurrentStatus() : null;
                        if (status == null) {
                            return;
                        }

                        view.showStatus(new ThermostatStatusViewModel(peripheralInfo, status));
                    } else if (result instanceof SimpleResultTwenty) {
                        if (jobId != ((SimpleResultTwenty) result).getCode()) {
                            return;
                        }
                        view.enableThermostatButton();
                        view.showContent();
                        DKPeripheralInfo peripheralInfo = view.getPeripheralInfo();
                        DKThermostatStatusInfo status = peripheralInfo != null ? (DKThermostatStatusInfo) peripheralInfo.getCurrentStatus() : null;
                        if (status == null) {
                            return;
                        }

                        view.showStatus(new ThermostatStatusViewModel(peripheralInfo, status));
                    }
                }, throwable -> Logger.error("RxJava error"));
    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void setTargetTemperature(double targetTemperature) {
        if (view == null) {
            return;
        }

        DKPeripheralInfo peripheralInfo = view.getPeripheralInfo();
        if (peripheralInfo == null) {
            return;
        }

        view.showLoading();
        try {
            // If submission throws, jobId keeps its earlier value and the loading state is undone.
            jobId = commandService.setTargetTemperature(peripheralInfo, targetTemperature);
            view.disableThermostatButton();
        } catch (JobFailedException ex) {
            view.showContent();
            view.enableThermostatButton();
        }
    }


    @Override
    public void syncClock() {
        if (view == null) {
            return;
        }

        final DKPeripheralInfo peripheralInfo = view.getPeripheralInfo();
        if (peripheralInfo == null) {
            return;
        }

        // Uses the device's time zone, so the thermostat gets local wall-clock time.
        Calendar calendar = Calendar.getInstance(TimeZoneHelper.INSTANCE.getDeviceTimeZone());
        DKTime dkTime = new DKTime();
        dkTime.setYear(calendar.get(Calendar.YEAR));
        // Calendar months are zero-based, so March (2) is sent as 3.
        dkTime.setMonth(calendar.get(Calendar.MONTH) + 1);
        dkTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        dkTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        dkTime.setMinute(calendar.get(Calendar.MINUTE));
        dkTime.setSecond(calendar.get(Calendar.SECOND));

        view.showLoading();
        try {
            jobId = commandService.setThermostatTime(peripheralInfo, dkTime);
            view.disableThermostatButton();
        } catch (JobFailedException e) {
            view.showContent();
            view.enableThermostatButton();
        }
    }
}
