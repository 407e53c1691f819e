/*
 * Sets a peripheral's pin code for one of three modes. The three public methods differ only in the
 * DKAlarmPinCodeMode they pass to submitPinCode, which submits through the repository and keeps
 * the job id. The bus subscription made in the constructor compares event codes with that id.
 * AlarmTriggeredEvent calls showError and showProgress, and ActionFailedEvent calls showError and
 * hideProgress. detach() ends the subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKAlarmPinCodeMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PinCodeSubmitPresenter implements PinCodeContract.PinCodePresenter {

    private final AlarmArmingModel repository;
    private final PinCodeContract.PinCodeView view;

    /**
     * Stays -1 until setPinCode first returns. All three modes share it, so only the latest
     * submission's events are matched.
     */
    private int jobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public PinCodeSubmitPresenter(AlarmArmingModel repository,
                                  PinCodeContract.PinCodeView view) {
        this.repository = repository;
        this.view = view;

        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (value instanceof AlarmTriggeredEvent) {
                        if (jobId != ((Result) value).getCode()) return;

                        view.showError();
                        view.showProgress();
                    } else if (value instanceof ActionFailedEvent) {
                        if (jobId != ((Result) value).getCode()) return;

                        view.showError();
                        view.hideProgress();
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
    public void disarmWithPinCode(int peripheralId, String pinCode) {
        submitPinCode(peripheralId, DKAlarmPinCodeMode.DISARM, pinCode);
    }

    @Override
    public void adminWithPinCode(int peripheralId, String pinCode) {
        submitPinCode(peripheralId, DKAlarmPinCodeMode.ADMIN, pinCode);
    }

    @Override
    public void silentAlertWithPinCode(int peripheralId, String pinCode) {
        submitPinCode(peripheralId, DKAlarmPinCodeMode.SILENT_ALERT, pinCode);
    }

    private void submitPinCode(int peripheralId, DKAlarmPinCodeMode mode, String pinCode) {
        // The pin code goes to the repository exactly as given; this class checks neither its
        // format nor null.
        try {
            jobId = repository.setPinCode(peripheralId, mode, pinCode);
            // showSuccess comes right after submission, not on the job's bus event. A thrown
            // JobFailedException leaves jobId unchanged.
            view.showSuccess();
        } catch (JobFailedException e) {
            view.showError();
            view.hideProgress();
        }
    }
}
