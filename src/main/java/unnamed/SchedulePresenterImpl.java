/*
 * Runs the filter setting's actions. The used-hours reset goes through the inherited send; the
 * progress dialog opens in onJobStarted and closes in onJobDone. Turning the reminder on or off
 * first builds a job info with a fresh task id, then calls the SDK with one shared listener whose
 * answers are posted to the main thread. The constructor attaches itself to the view, so the view
 * must be ready to take the presenter before this is built.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;

/**
 * The filter setting's actions. The reset of the used hours is an air conditioner job
 * (AacControlJob.getAirState sends it); the reminder is the SDK's clean-filter schedule job, set
 * or removed for the peripheral, whose listener answers on any thread.
 */
public class SchedulePresenterImpl extends AirConditionerJobPresenter implements ScheduleContract.SchedulePresenter {
    private final AacControlJob controlJob;
    private final ScheduleContract.ScheduleView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One listener serves both setting and removing the reminder; the action argument is ignored,
     * so both get the same handling.
     */
    private final DKScheduleListener scheduleListener = new DKScheduleListener() {
        @Override
        public void onSuccess(int action) {
            mainHandler.post(() -> {
                // refreshView closes the loading dialog first; showContent then redraws the switch
                // and picker from the new reminder.
                view.refreshView();
                view.showContent();
            });
        }

        @Override
        public void onFailed(int action, int errorCode, String message) {
            Logger.error("filter notification failed: " + errorCode + " " + message);
            // On failure the dialog only closes. showContent is not called, so the view keeps what
            // it drew before the request.
            mainHandler.post(view::refreshView);
        }
    };

    public SchedulePresenterImpl(AacControlJob controlJob, ScheduleContract.ScheduleView view) {
        super(controlJob);
        this.controlJob = controlJob;
        this.view = view;
        view.attachPresenter(this);
    }

    @Override
    void onJobStarted() {
        view.showProgress();
    }

    @Override
    void onJobDone(boolean success) {
        view.refreshView();
    }

    @Override
    public void resetFilterTime(int peripheralId) {
        // The reset of the used hours is sent as the air state job.
        send(() -> jobs.getAirState(peripheralId));
    }

    @Override
    public void setFilterNotification(int peripheralId, int hours) {
        DKJobInfo jobInfo = jobInfo(peripheralId);
        // Returns before showProgress, so a missing peripheral or task id never leaves a dialog
        // open.
        if (jobInfo == null) {
            return;
        }
        view.showProgress();
        try {
            controlJob.smartHomeApi.setTaiSEIAACCleanFilterNotifyOn(jobInfo, hours, scheduleListener);
        } catch (NotInitializedException | InvalidParameterException e) {
            ErrorLogger.log(e);
            // A synchronous throw means the listener is never called, so the dialog is closed here
            // instead.
            view.refreshView();
        }
    }

    @Override
    public void removeFilterNotification(int peripheralId) {
        DKJobInfo jobInfo = jobInfo(peripheralId);
        if (jobInfo == null) {
            return;
        }
        view.showProgress();
        try {
            controlJob.smartHomeApi.setTaiSEIAACCleanFilterNotifyOff(jobInfo, scheduleListener);
        } catch (NotInitializedException | InvalidParameterException e) {
            ErrorLogger.log(e);
            view.refreshView();
        }
    }

    /** The job info of the peripheral with a fresh task id; null when either is missing. */
    private DKJobInfo jobInfo(int peripheralId) {
        DKPeripheralInfo peripheral = controlJob.deviceManager.getPeripheralById(peripheralId);
        if (peripheral == null) {
            return null;
        }
        try {
            // Each call creates a new task id, so the SDK sees every request as its own job.
            return controlJob.buildJobInfo(controlJob.createTaskId(), peripheral);
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
