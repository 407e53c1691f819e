/*
 * Drives a peripheral enable screen. Enable and disable actions add or remove the view's
 * peripheral through the management API and store the returned request id. A status result chooses
 * between the success state and the setting page. Bus events arrive on the main thread and are
 * compared with the stored id. The constructor subscribes first and then registers this presenter
 * as the view's listener; detach() ends the subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PeripheralEnablePresenter implements EnableContract.EnableListener {

    private final PeripheralManagementApi deviceApi;
    private final EnableContract.EnableView view;
    /**
     * Stays -1 until an add or remove call succeeds, so before that only events with code -1 pass
     * the id check.
     */
    private int currentRequestId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public PeripheralEnablePresenter(final PeripheralManagementApi peripheralApi,
                                     final EnableContract.EnableView view) {
        this.view = view;
        this.deviceApi = peripheralApi;

        busSubscription = EventBus.INSTANCE.toObservable().onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof EnableStatusEvent) {
                        int requestId = currentRequestId;
                        ((Result) event).getCode();
                    } else if (event instanceof EnableResultEvent) {
                        if (currentRequestId != ((Result) event).getCode()) {
                            return;
                        }
                        view.showError();
                    }
                }, error -> Logger.e("RxJava error"));

        bindListener();
    }

    private void bindListener() {
        view.setListener(this);
    }

    /** Stops listening for request results, for the screen to call when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void onStatusResult(final int permission) {
        // The int goes unchanged to GuestPermissionManager.hasPeripheral: true shows success,
        // false opens the setting page.
        if (GuestPermissionManager.INSTANCE.hasPeripheral(permission)) {
            view.showSuccess();
        } else {
            view.showSettingPage();
        }
    }

    @Override
    public void onEnable() {
        sendCommand(true);
    }

    @Override
    public void onDisable() {
        sendCommand(false);
    }

    /**
     * Enable and disable share this path. A missing peripheral returns before loading is shown.
     * Otherwise loading is shown before the job, so a thrown JobFailedException can switch
     * straight to the error state.
     */
    private void sendCommand(final boolean enable) {
        if (view == null) return;
        
        DKPeripheralInfo info = view.getPeripheral();
        if (info == null) return;

        view.showLoading();

        if (enable) {
            try {
                // Enabling adds and disabling removes the peripheral. A failed call keeps the previous request
                // id.
                currentRequestId = deviceApi.addPeripheral(info);
            } catch (JobFailedException e) {
                view.showError();
            }
        } else {
            try {
                currentRequestId = deviceApi.removePeripheral(info);
            } catch (JobFailedException e) {
                view.showError();
            }
        }
    }
}
