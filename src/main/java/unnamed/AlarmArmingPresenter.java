/*
 * Presenter for the alarm arming card: it binds itself to the view, turns arm, disarm and home
 * clicks into mode-change jobs on the model, and watches the EventBus for the result of the last
 * job. setAlarmMode writes pendingJobId and peripheralId. The bus handler reads them on the main
 * thread to decide whether an event belongs to the current request. detach must be called to
 * dispose the bus subscription, or the handler keeps receiving events and touching the view.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKAlarmMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AlarmArmingPresenter implements ArmingContract.ArmingPresenterCallbacks {
    private final ArmingContract.ArmingView view;
    private final AlarmArmingModel model;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public AlarmArmingPresenter(AlarmArmingModel source, ArmingContract.ArmingView view) {
        this.view = view;
        this.model = source;

        // observeOn moves handling to the Android main thread so the view can be updated, and
        // onBackpressureBuffer queues events rather than dropping them when the handler falls
        // behind.
        busSubscription = EventBus.
                INSTANCE.
                toObservable().
                onBackpressureBuffer().
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(
                        (response) -> {
                            if (response instanceof AlarmTriggeredEvent) {
                                // An event is acted on only when its code equals the job id
                                // returned by the latest setAlarmMode call, so results of older or
                                // unrelated jobs are ignored.
                                if (pendingJobId == ((Result) response).getCode()) {
                                    view.hideLoading();
                                }
                            } else if (response instanceof ActionFailedEvent) {
                                if (pendingJobId == ((Result) response).getCode()) {
                                    view.hideLoading();
                                    // On failure the central is reloaded and shown again, so the
                                    // view stops showing the mode that was set before the result
                                    // arrived.
                                    AlarmCentralViewModel viewModel = AlarmSystemManager.INSTANCE.getAlarmSystem(peripheralId);
                                    viewModel.refresh();
                                    view.showAlarmCentral(viewModel);
                                }
                            }
                        },
                        (e) -> {
                            // An error that reaches here ends the RxJava subscription, so no later
                            // job results are handled.
                            ErrorLogger.log(e);
                            Logger.error("RxJava error");
                        }
                );

        // Binding in the constructor means the view has its presenter as soon as the presenter
        // exists.
        bindView();
    }

    private void bindView() {
        view.setPresenter(this);
    }

    /** Stops listening for job results; the card calls it when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void openSettings() {
        view.showSettingPage();
    }

    @Override
    public void onChangeModeClick() {
        view.showSetModePage();
    }

    @Override
    public void onArmClick(int peripheralId) {
        setAlarmMode(peripheralId, DKAlarmMode.ARM);
    }

    @Override
    public void onDisarmClick(int peripheralId) {
        setAlarmMode(peripheralId, DKAlarmMode.DISARM);
    }

    @Override
    public void onHomeClick(int peripheralId) {
        setAlarmMode(peripheralId, DKAlarmMode.HOME);
    }

    /**
     * The chosen mode is shown before the job result arrives. peripheralId is stored only after
     * the request is accepted, so a failure event refreshes that central; on JobFailedException
     * the set-mode page is shown again instead.
     */
    private void setAlarmMode(int peripheralId, DKAlarmMode mode) {
        try {
            // If the model throws, none of the view updates below run and pendingJobId keeps its
            // previous value.
            this.pendingJobId = this.model.setAlarmMode(peripheralId, mode);
            view.hideSetModePage();
            view.showModeChangeLoading();

            // Any mode other than these three gets no mode update in the view.
            switch (mode) {
                case DISARM:
                    view.showDisarmMode();
                    break;
                case ARM:
                    view.showArmMode();
                    break;
                case HOME:
                    view.showHomeMode();
                    break;
            }

            this.peripheralId = peripheralId;
        } catch (JobFailedException e) {
            ErrorLogger.log(e);
            view.hideLoading();
            view.showSetModePage();
        }
    }

    /**
     * -1 until the first accepted request.
     */
    private int pendingJobId = -1;
    private int peripheralId = -1;
}
