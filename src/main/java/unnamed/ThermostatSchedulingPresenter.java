package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKThermostatState;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.info.DKDuringExecution;
import com.velrobex.smarthomesdk.info.DKExternalScheduleInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKThermostatScheduleInfo;
import com.velrobex.smarthomesdk.info.DKThermostatStatusInfo;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Loads what the scheduling screen shows from the SDK: the set-points and mode the thermostat last
 * reported and the weekly schedule the SDK holds for it. Saving sends the set-points and the
 * schedule in one job (which also switches the schedule on); when the screen asks for manual mode,
 * a second job then sets that mode. The screen is left once the last job succeeds; a failed job
 * offers a retry, a job that cannot be sent shows the error.
 */
public class ThermostatSchedulingPresenter implements ThermostatSchedulingContract.Presenter {

    private static final double DEFAULT_HIGH = 24;
    private static final double DEFAULT_LOW = 18;

    private final SmartHomeAPI api;
    private final ThermostatJobs jobs;
    private final ThermostatSchedulingContract.View view;
    private int jobId = -1;
    private DKThermostatState modeToSet;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;
    private boolean detached;

    public ThermostatSchedulingPresenter(SmartHomeAPI api, ThermostatSchedulingContract.View view) {
        this.api = api;
        this.jobs = new ThermostatController(api);
        this.view = view;

        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result instanceof DataResultSeventeen && ((Result) result).getCode() == jobId) {
                        onJobDone();
                        if (detached) detach();
                    } else if (result instanceof SimpleResultTwenty && ((Result) result).getCode() == jobId) {
                        jobId = -1;
                        view.hideLoading();
                        view.showRetryDialog();
                        if (detached) detach();
                    }
                }, throwable -> Logger.error("RxJava error"));
    }

    /**
     * Stops listening for job results; a save still waiting for its result before it sets manual
     * mode is heard out first, so that the mode is still set.
     */
    @Override
    public void detach() {
        detached = true;
        if (jobId == -1 || modeToSet == null) busSubscription.dispose();
    }

    @Override
    public void loadSchedule() {
        DKPeripheralInfo peripheral = view.getPeripheralInfo();
        if (peripheral == null) {
            return;
        }
        DKThermostatStatusInfo status = (DKThermostatStatusInfo) peripheral.getCurrentStatus();
        double low = status == null ? DEFAULT_LOW : status.getLowTemperature();
        double high = status == null ? DEFAULT_HIGH : status.getHighTemperature();
        DKThermostatState state = status == null ? DKThermostatState.MANUAL_MODE : status.getState();

        Map<DKWeek, List<DKDuringExecution>> week = new EnumMap<>(DKWeek.class);
        for (DKWeek day : DKWeek.values()) {
            week.put(day, new ArrayList<>());
        }
        DKExternalScheduleInfo schedule = api.getThermostatSchedule(peripheral.getPeripheralId());
        if (schedule != null && schedule.getThermostatScheduleList() != null) {
            for (DKThermostatScheduleInfo day : schedule.getThermostatScheduleList()) {
                if (day.getWeekDay() != null && day.getExecutionList() != null) {
                    week.get(day.getWeekDay()).addAll(day.getExecutionList());
                }
            }
        }
        view.showThermostatSettings(new ThermostatSettings() {
            @Override
            public double getMinTemperature() {
                return low;
            }

            @Override
            public double getMaxTemperature() {
                return high;
            }

            @Override
            public DKThermostatState getThermostatState() {
                return state;
            }

            @Override
            public Map<DKWeek, List<DKDuringExecution>> getWeeklySchedule() {
                return week;
            }
        });
    }

    @Override
    public void saveSchedule(double highTemperature, double lowTemperature, DKThermostatState state,
                             List<DKThermostatScheduleInfo> schedules) {
        DKPeripheralInfo peripheral = view.getPeripheralInfo();
        if (peripheral == null) {
            view.hideLoading();
            return;
        }
        modeToSet = state == DKThermostatState.MANUAL_MODE ? state : null;
        try {
            jobId = jobs.setSchedule(peripheral, (float) lowTemperature, (float) highTemperature, schedules);
        } catch (JobFailedException e) {
            view.hideLoading();
            view.showErrorMessage();
        }
    }

    private void onJobDone() {
        DKPeripheralInfo peripheral = view.getPeripheralInfo();
        if (modeToSet != null && peripheral != null) {
            DKThermostatState mode = modeToSet;
            modeToSet = null;
            try {
                jobId = jobs.setThermostatState(peripheral, mode);
                return;
            } catch (JobFailedException e) {
                jobId = -1;
                view.hideLoading();
                view.showErrorMessage();
                return;
            }
        }
        jobId = -1;
        view.hideLoading();
        view.showContent();
    }
}
