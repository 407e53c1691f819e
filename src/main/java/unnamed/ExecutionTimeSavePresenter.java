/*
 * Saves a new maximum alarm time for a peripheral. applyMaxAlarmTime updates the execution info
 * held by the central controller and submits it through the repository, keeping the job id. The
 * bus subscription made in the constructor compares event codes with that id. Either event type
 * calls showError, and AlarmTriggeredEvent also calls refreshView. detach() ends the subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKAlarmExecutionInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ExecutionTimeSavePresenter implements ExecutionTimeContract.ExecutionTimePresenter {

    private final AlarmArmingModel repository;
    private final ExecutionTimeContract.ExecutionTimeView view;

    private int jobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public ExecutionTimeSavePresenter(AlarmArmingModel repository,
                                      ExecutionTimeContract.ExecutionTimeView view) {
        this.repository = repository;
        this.view = view;

        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (value instanceof AlarmTriggeredEvent) {
                        if (jobId != ((Result) value).getCode()) return;

                        view.showError();
                        view.refreshView();
                    } else if (value instanceof ActionFailedEvent) {
                        if (jobId != ((Result) value).getCode()) return;

                        view.showError();
                    }
                }, error -> Logger.e("RxJava error"));

        attachView();
    }

    private void attachView() {
        view.setPresenter(this);
    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void applyMaxAlarmTime(int peripheralId, int time) {
        DKAlarmExecutionInfo info = SmartHomeHolder.getCentralController()
                .getAlarmExecutionInfo(peripheralId);
        // When the controller has no execution info for the id, the method returns without calling
        // the view or submitting anything.
        if (info == null) return;
        // Only the maximum alarm time changes; the info's other fields are sent as they were read.
        info.setMaxAlarmTime(time);

        try {
            jobId = repository.addAlarmExecution(peripheralId, info);
            // showSuccess is called as soon as the job is submitted, not when its bus event
            // arrives.
            view.showSuccess();
        } catch (JobFailedException e) {
            view.showError();
        }
    }
}
