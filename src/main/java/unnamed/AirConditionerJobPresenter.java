package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * What the air conditioner's setting presenters share: one job at a time through
 * AirConditionerJobs, its task id kept until that job's result event (DataResultFifteen on
 * success, SimpleResultEighteen on failure) arrives on the EventBus.
 */
abstract class AirConditionerJobPresenter {
    final AirConditionerJobs jobs;
    /** Task id of the job waiting for its result, -1 when none. */
    private int pendingJobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    interface Job {
        int send() throws JobFailedException;
    }

    AirConditionerJobPresenter(AirConditionerJobs jobs) {
        this.jobs = jobs;
        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if ((event instanceof DataResultFifteen || event instanceof SimpleResultEighteen)
                            && pendingJobId == ((Result) event).getCode()) {
                        pendingJobId = -1;
                        onJobDone(event instanceof DataResultFifteen);
                    }
                }, throwable -> Logger.error("RxJava error " + throwable.getMessage()));
    }

    void send(Job job) {
        onJobStarted();
        try {
            pendingJobId = job.send();
        } catch (JobFailedException e) {
            ErrorLogger.log(e);
            pendingJobId = -1;
            onJobDone(false);
        }
    }

    public boolean isJobPending() {
        return pendingJobId != -1;
    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    public void detach() {
        busSubscription.dispose();
    }

    abstract void onJobStarted();

    abstract void onJobDone(boolean success);
}
