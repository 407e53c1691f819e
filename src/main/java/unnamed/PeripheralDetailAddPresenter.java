/*
 * Handles a detail screen whose edit, cancel, done and add controls map to view calls.
 * bindMacAddress looks up a peripheral by MAC address, submits removeAlarmRemoteKey for it and
 * keeps the job id. The constructor's bus subscription compares PeripheralAddedEvent and
 * PeripheralRemovedEvent codes with that id and calls showError on a match. detach() ends the
 * subscription.
 */
package unnamed;

import android.view.View;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PeripheralDetailAddPresenter implements PeripheralDetailContract.PeripheralDetailPresenter {

    private PeripheralDetailContract.PeripheralDetailView view;
    private PeripheralService repository;
    /**
     * Stays -1 until removeAlarmRemoteKey first returns.
     */
    private int jobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public PeripheralDetailAddPresenter(PeripheralService repository,
                                        PeripheralDetailContract.PeripheralDetailView view) {
        this.repository = repository;
        this.view = view;

        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (value instanceof PeripheralAddedEvent) {
                        if (jobId != ((Result) value).getCode()) return;

                        view.showError();
                    } else if (value instanceof PeripheralRemovedEvent) {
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
    public void onClick(View v) {
        // Edit calls showContent, cancel calls openEditor, done calls openScanner and add calls
        // showMacInput; other ids are ignored.
        switch (v.getId()) {

            case R.id.tvRemoteKeySettingEdit:
                view.showContent();
                break;
            case R.id.tvRemoteKeySettingCancel:
                view.openEditor();
                break;
            case R.id.ivRemoteKeySettingDone:
                view.openScanner();
                break;
            case R.id.tvRemoteKeySettingAdd:
                view.showMacInput();
                break;
        }
    }

    @Override
    public void bindMacAddress(String macAddress) {
        try {
            // The lookup goes through the DKDeviceManager singleton, not the repository.
            DKPeripheralInfo info = DKDeviceManager
                    .getInstance().getPeripheralByMacAddress(macAddress);
            // An address that matches no peripheral ends the call with no view feedback and no
            // job.
            if (info == null) return;

            jobId = repository.removeAlarmRemoteKey(info.getPeripheralId());
            // showSuccess comes straight after submission; the bus event for the job is handled
            // separately.
            view.showSuccess();
        } catch (JobFailedException e) {
            ErrorLogger.log(e);
            view.showError();
        }
    }
}
