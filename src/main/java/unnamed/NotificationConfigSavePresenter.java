/*
 * Saves a notification config for a peripheral through the repository and keeps the returned job
 * id. The bus subscription made in the constructor compares event codes with that id. A match of
 * either AlarmTriggeredEvent or ActionFailedEvent calls showError. detach() ends the subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class NotificationConfigSavePresenter
        implements NotificationConfigContract.NotificationConfigPresenter {

    private final AlarmArmingModel repository;
    private final NotificationConfigContract.NotificationConfigView view;

    /**
     * Stays -1 until setAlarmNotificationConfig first returns, and is replaced on each later
     * successful call.
     */
    private int jobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public NotificationConfigSavePresenter(AlarmArmingModel repository,
                                           NotificationConfigContract.NotificationConfigView view) {

        this.repository = repository;
        this.view = view;

        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (value instanceof AlarmTriggeredEvent) {
                        if (jobId != ((Result) value).getCode()) return;

                        view.showError();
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
    public void applyNotificationConfig(int peripheralId, DKAlarmNotificationConfigInfo info) {
        try {
            // The config is passed on exactly as received; this method does not check it for null.
            jobId = repository.setAlarmNotificationConfig(peripheralId, info);
            // showContent runs right after submission rather than on the job's bus event. A thrown
            // JobFailedException skips it and shows the error instead.
            view.showContent();
        } catch (JobFailedException e) {
            view.showError();
        }
    }
}
