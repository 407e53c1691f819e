/*
 * Turns toggle actions from a peripheral view into level or mode jobs and waits on the event bus
 * for the result. Turn on sends value 1 and turn off sends value 2; a long press uses
 * setPeripheralLevel, a short one setPeripheralMode. Loading is shown before the job is sent, and
 * a DataResultNine or SimpleResultEleven whose code matches the stored job id returns the view to
 * content. The subscription has no observeOn, so showContent runs on whatever thread the bus emits
 * on, while refreshView is posted to the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import io.reactivex.disposables.Disposable;

public class PeripheralTogglePresenter implements PeripheralViewContract.ToggleListener {

    public static final String TAG = "bvv";
    private final PeripheralLevelJob controller;
    private final PeripheralViewContract.PeripheralView view;
    /**
     * -1 until a job is sent; a failed job leaves the previous id in place.
     */
    private int currentJobId = -1;
    private Handler handler;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public PeripheralTogglePresenter(PeripheralLevelJob controller, PeripheralViewContract.PeripheralView view) {
        this.controller = controller;
        this.view = view;
        // Main-thread handler used to post refreshView from the bus callback.
        handler = new Handler(Looper.getMainLooper());

        busSubscription = EventBus.INSTANCE.toObservable().onBackpressureBuffer()
                .subscribe(result -> {
                    if (result instanceof DataResultNine) {
                        if (currentJobId == ((Result) result).getCode()) {
                            view.showContent();
                            if (handler != null) {
                                handler.post(() -> view.refreshView());
                            }
                        }
                    } else if (result instanceof SimpleResultEleven) {
                        if (currentJobId == ((Result) result).getCode()) {
                            view.showContent();
                        }
                    }
                }, throwable -> Logger.error("RxJava error"));

        // The view gets its listener only after the subscription exists.
        attachToView();
    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    private void attachToView() {
        view.setListener(this);
    }

    @Override
    public void onTurnOn(boolean isLong) {
        sendCommand(isLong, 1);
    }

    @Override
    public void onTurnOff(boolean isLong) {
        sendCommand(isLong, 2);
    }

    private void sendCommand(boolean isLong, int value) {
        if (view == null) {
            return;
        }

        // getCameraId returns the peripheral info itself, not an id.
        DKPeripheralInfo peripheralInfo = view.getCameraId();
        if (peripheralInfo == null) {
            return;
        }

        // Shown before the job is started; a JobFailedException switches the view back to content.
        view.showLoading();

        if (isLong) {
            try {
                currentJobId = controller.setPeripheralLevel(peripheralInfo, value);
            } catch (JobFailedException e) {
                view.showContent();
            }
        } else {
            try {
                currentJobId = controller.setPeripheralMode(peripheralInfo, value);
            } catch (JobFailedException e) {
                view.showContent();
            }
        }
    }

    @Override
    public void onSettingsRequested() {
        if (view != null) {
            view.showSettingPage();
        }
    }
}
