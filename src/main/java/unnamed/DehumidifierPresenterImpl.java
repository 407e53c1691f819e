/*
 * Turns each dehumidifier card button into one job for a peripheral and keeps the task id the job
 * returns, so isJobPending can tell whether a command is still out. The constructor subscribes to
 * the shared EventBus on the main thread, and a result event whose code equals the pending id
 * clears that id and closes loading. Sending a new job overwrites the pending id, so after two
 * quick taps only the second job's result closes loading.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.ModeControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.PowerControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSpeedControl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Sends one dehumidifier job at a time through DehumidifierJobs and keeps its task id; the view
 * shows loading until that job's result event (DataResultSixteen / SimpleResultNineteen) arrives
 * on the EventBus.
 */
public class DehumidifierPresenterImpl implements DehumidifierContract.DehumidifierPresenter {
    private final DehumidifierJobs jobs;
    private final DehumidifierContract.DehumidifierView view;
    /** Task id of the job waiting for its result, -1 when none. */
    private int pendingJobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public DehumidifierPresenterImpl(DehumidifierJobs jobs, DehumidifierContract.DehumidifierView view) {
        this.jobs = jobs;
        this.view = view;

        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Success and failure result types are both matched against pendingJobId
                    // through getCode; events carrying another job's code are ignored and loading
                    // stays up.
                    if ((event instanceof DataResultSixteen || event instanceof SimpleResultNineteen)
                            && pendingJobId == ((Result) event).getCode()) {
                        // Cleared first, so a second event with the same code no longer matches
                        // and isJobPending turns false.
                        pendingJobId = -1;
                        // A failed job is only logged; the view then closes loading exactly as it
                        // does for a success.
                        if (event instanceof SimpleResultNineteen) {
                            Logger.debug("TaiSEIADHJobFailedEvent");
                        }
                        view.showContent();
                    }
                }, throwable -> Logger.error("RxJava error " + throwable.getMessage()));
    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    @Override
    public void detach() {
        // After this, result events are no longer handled, so a job still pending never closes
        // loading or clears its id.
        busSubscription.dispose();
    }

    private interface Job {
        int send() throws JobFailedException;
    }

    /**
     * Loading is shown before the job goes out, so a send that fails at once closes it again
     * straight away; otherwise the returned task id becomes the pending one.
     */
    private void send(Job job) {
        view.showLoading();
        try {
            pendingJobId = job.send();
        } catch (JobFailedException e) {
            // A failed send has no result event to wait for, so the pending id goes back to -1 and
            // loading is closed.
            ErrorLogger.log(e);
            pendingJobId = -1;
            view.showContent();
        }
    }

    @Override
    public boolean isJobPending() {
        return pendingJobId != -1;
    }

    @Override
    public void setDehumidifierPowerOn(int peripheralId) {
        send(() -> jobs.setDehumidPower(peripheralId, PowerControl.ON));
    }

    @Override
    public void setDehumidifierPowerOff(int peripheralId) {
        send(() -> jobs.setDehumidPower(peripheralId, PowerControl.OFF));
    }

    @Override
    public void setEcoComfort(int peripheralId) {
        send(() -> jobs.setDehumidMode(peripheralId, ModeControl.ECO_COMFORT));
    }

    @Override
    public void setMoldPrevent(int peripheralId) {
        send(() -> jobs.setDehumidMode(peripheralId, ModeControl.MOLD_PREVENT));
    }

    @Override
    public void setClothesDry(int peripheralId) {
        send(() -> jobs.setDehumidMode(peripheralId, ModeControl.CLOTHES_DRY));
    }

    @Override
    public void setLowHumidity(int peripheralId) {
        send(() -> jobs.setDehumidMode(peripheralId, ModeControl.LOW_HUMIDITY));
    }

    @Override
    public void setProgrammedDehumidify(int peripheralId) {
        send(() -> jobs.setDehumidMode(peripheralId, ModeControl.PROGRAMED_DEHUMIDIFY));
    }

    @Override
    public void setWindSpeedSilent(int peripheralId) {
        send(() -> jobs.setDehumidWindSpeed(peripheralId, WindSpeedControl.SILENT));
    }

    @Override
    public void setWindSpeedBreeze(int peripheralId) {
        send(() -> jobs.setDehumidWindSpeed(peripheralId, WindSpeedControl.BREEZE));
    }

    @Override
    public void setWindSpeedWeak(int peripheralId) {
        send(() -> jobs.setDehumidWindSpeed(peripheralId, WindSpeedControl.WEAK));
    }

    @Override
    public void setWindSpeedStrong(int peripheralId) {
        send(() -> jobs.setDehumidWindSpeed(peripheralId, WindSpeedControl.STRONG));
    }

    @Override
    public void setDehumidifierValue(int peripheralId, int humidity) {
        // The humidity value is passed to the jobs unchanged, with no range check here.
        send(() -> jobs.setDehumidifierValue(peripheralId, humidity));
    }
}
