package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The type Siren password presenter.
 */
public class SirenPasswordPresenter implements SirenPasswordContract.SirenPasswordListener {

    private final SirenPasswordContract.SirenPasswordView view;
    private int jobId = -1;
    /**
     * Records the last confirm request, so the drop link is changed only after a result with the
     * matching job code arrives.
     */
    private PendingSirenAction pendingAction;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;
    private boolean detached;


    /**
     * Instantiates a new Siren password presenter.
     *
     * @param controller the controller
     * @param view       the view
     */
    public SirenPasswordPresenter(ValueJobs controller, SirenPasswordContract.SirenPasswordView view) {
        this.view = view;
        this.view.setPresenter(this);


        // A TypedEventResult with the current job code closes the dialog and applies the pending
        // drop-link change. A matching SimpleResultSixteen only hides progress and drops that change.
        busSubscription = EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(eventResult -> {
            if (eventResult instanceof TypedEventResult) {
                if (jobId == ((Result) eventResult).getCode()) {
                    this.view.hideProgress();
                    this.view.cancel();
                    if (pendingAction != null) {
                        if (pendingAction.enable) {
                            AlarmSystemManager.INSTANCE.addSirenDropLink(
                                    pendingAction.peripheralId, pendingAction.password);
                        } else {
                            AlarmSystemManager.INSTANCE.removeSirenDropLink(
                                    pendingAction.peripheralId, pendingAction.password);
                        }
                    }
                    pendingAction = null;
                    if (detached) detach();
                }
            } else if (eventResult instanceof SimpleResultSixteen) {
                if (jobId == ((Result) eventResult).getCode()) {
                    this.view.hideProgress();
                    pendingAction = null;
                    if (detached) detach();
                }
            }
        }, throwable -> Logger.error("RxJava error"));
    }

    /**
     * Stops listening for job results; a drop-link change still waiting for its job's result is heard out first, so
     * that it is still applied.
     */
    @Override
    public void detach() {
        detached = true;
        if (pendingAction == null) busSubscription.dispose();
    }

    @Override
    public void onConfirmEnable(int peripheralId, String password) {
        try {
            // If the trigger call throws, jobId and pendingAction keep their old values and no
            // progress is shown, only a log entry.
            jobId = AlarmSystemManager.INSTANCE.addExecutionTrigger(peripheralId, password);
            pendingAction = new PendingSirenAction(true, peripheralId, password);
            view.showProgress();
        } catch (JobFailedException e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onConfirmDisable(int peripheralId, String password) {
        try {
            // On success the drop link is removed later, using the same peripheral id and
            // password.
            jobId = AlarmSystemManager.INSTANCE.removeExecutionTrigger(peripheralId, password);
            pendingAction = new PendingSirenAction(false, peripheralId, password);
            view.showProgress();
        } catch (JobFailedException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The type Pending siren action.
     */
    class PendingSirenAction {
        private final boolean enable;
        private final int peripheralId;
        private final String password;

        /**
         * Instantiates a new Pending siren action.
         *
         * @param enable       the enable
         * @param peripheralId the peripheral id
         * @param password     the password
         */
        PendingSirenAction(boolean enable, int peripheralId, String password) {
            this.enable = enable;
            this.peripheralId = peripheralId;
            this.password = password;
        }
    }
}
