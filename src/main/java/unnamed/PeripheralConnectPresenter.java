/*
 * Adds or removes a peripheral's alarm remote key when the dialog is confirmed or cancelled,
 * finding the peripheral by MAC address. Each call starts a job, stores its request id and shows
 * progress. The bus subscription made in the constructor hides progress when a matching added or
 * removed event arrives, and an added event also closes the dialog. detach() ends that
 * subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PeripheralConnectPresenter implements DialogContracts.TextCallback {

    private final PeripheralService deviceApi;
    private final DialogContracts.ActionController view;
    private int currentRequestId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public PeripheralConnectPresenter(
            final PeripheralService peripheralService,
            final DialogContracts.ActionController view) {
        this.deviceApi = peripheralService;
        this.view = view;
        this.view.setPresenter(this);
        
        // Events are buffered and handled on the main thread; stream errors go to ErrorLogger.log.
        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof PeripheralAddedEvent) {
                        if (currentRequestId != ((Result) event).getCode()) {
                            return;
                        }
                        // Only a matching add closes the dialog; a matching removal hides progress
                        // and leaves the dialog open.
                        view.hideProgress();
                        view.cancel();
                    } else if (event instanceof PeripheralRemovedEvent) {
                        if (currentRequestId != ((Result) event).getCode()) {
                            return;
                        }
                        view.hideProgress();
                    }
                }, ErrorLogger::log);
    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void onConfirm(String mac) {
        // An unknown MAC hides progress and returns without starting a job, leaving the request id
        // unchanged.
        DKPeripheralInfo info = DKDeviceManager.getInstance().getPeripheralByMacAddress(mac);
        if (info == null) {
            view.hideProgress();
            return;
        }

        try {
            // The id is stored before progress is shown. If the job throws, neither happens and
            // progress is hidden, so the previous id keeps filtering events.
            currentRequestId = deviceApi.addAlarmRemoteKey(info.getPeripheralId());
            view.showProgress();
        } catch (JobFailedException e) {
            Logger.d(e.getMessage());
            view.hideProgress();
        }
    }

    @Override
    public void onCancel(String mac) {
        DKPeripheralInfo info = DKDeviceManager.getInstance().getPeripheralByMacAddress(mac);
        if (info == null) {
            view.hideProgress();
            return;
        }
        
        try {
            currentRequestId = deviceApi.removeAlarmRemoteKey(info.getPeripheralId());
            view.showProgress();
        } catch (JobFailedException e) {
            Logger.d(e.getMessage());
            view.hideProgress();
        }
    }
}
