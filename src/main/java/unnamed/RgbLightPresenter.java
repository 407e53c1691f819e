/*
 * Handles switch and dimmer actions for an RGB light strip screen by submitting device jobs
 * through DeviceStateJobs and tracking the id of the latest one. turnOn, turnOff and setDimmer
 * share one pattern: read the peripheral id from the view, stop if the peripheral is unknown or
 * busy, submit the job, then show loading. Job results come back on the main thread through the
 * EventBus subscription, which ends only when detach is called. When a submission fails, the view
 * shows its content with a state rebuilt from the peripheral's current status.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The type Rgb light presenter.
 */
public class RgbLightPresenter implements RgbLightContract.RgbLightControlListener {

    private DeviceStateJobs controller;
    private RgbLightContract.RgbLightView view;
    /**
     * Id of the latest job, -1 until one is submitted; the event handler only reacts to results
     * carrying this code.
     */
    private int mJobId = -1;
    /**
     * Peripheral of the latest action. Each action sets it from the view, and the event handler
     * reads it to build the RgbLightStripViewModel shown after a SimpleResultTwelve.
     */
    private int mPeripheralId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    /**
     * Instantiates a new Rgb light presenter.
     *
     * @param controller the controller
     * @param view       the view
     */
    public RgbLightPresenter(DeviceStateJobs controller, RgbLightContract.RgbLightView view) {
        this.controller = controller;
        this.view = view;
        this.view.setListener(this);

        // Events are matched to the most recent job id. DataResultTen only restores the
        // content. SimpleResultTwelve also rebuilds the state from the peripheral's current
        // status.
        busSubscription = EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(eventResult -> {
            if (eventResult instanceof DataResultTen) {
                if (this.mJobId != ((Result) eventResult).getCode()) {
                    return;
                }
                view.showContent();
            } else if (eventResult instanceof SimpleResultTwelve) {
                if (this.mJobId != ((Result) eventResult).getCode()) {
                    return;
                }
                view.showContent();
                view.showState(new RgbLightStripViewModel(mPeripheralId));
            }
        }, throwable -> Logger.error("RxJava error " + throwable.getMessage()));

    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    /**
     * Submits getDeviceState for the strip.
     */
    @Override
    public void turnOn() {
        if (view == null) {
            return;
        }
        // Stored in the field before any check, so even an action that stops early changes which
        // peripheral a later SimpleResultTwelve rebuilds.
        mPeripheralId = view.getCameraId();
        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(mPeripheralId);
        if (peripheral == null) {
            return;
        }
        String macAddress = peripheral.getMacAddress();
        if (PeripheralManager.INSTANCE.isBusy(macAddress)) {
            return;
        }

        // Loading is shown only after the job id is stored. JobFailedException leaves mJobId
        // unchanged and instead restores the content with the peripheral's current state.
        try {
            mJobId = controller.getDeviceState(mPeripheralId);
            view.showLoading();
        } catch (JobFailedException e) {
            view.showContent();
            view.showState(new RgbLightStripViewModel(mPeripheralId));
        }
    }

    /**
     * Same steps as turnOn, but submits resetDevice.
     */
    @Override
    public void turnOff() {
        if (view == null) {
            return;
        }
        mPeripheralId = view.getCameraId();
        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(mPeripheralId);
        if (peripheral == null) {
            return;
        }
        String macAddress = peripheral.getMacAddress();
        if (PeripheralManager.INSTANCE.isBusy(macAddress)) {
            return;
        }

        try {
            mJobId = controller.resetDevice(mPeripheralId);
            view.showLoading();
        } catch (JobFailedException e) {
            view.showContent();
            view.showState(new RgbLightStripViewModel(mPeripheralId));
        }
    }

    /**
     * Same steps as turnOn; value is passed unchanged to setDeviceState, with no range check here.
     */
    @Override
    public void setDimmer(int value) {
        if (view == null) {
            return;
        }
        mPeripheralId = view.getCameraId();
        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(mPeripheralId);
        if (peripheral == null) {
            return;
        }
        String macAddress = peripheral.getMacAddress();
        if (PeripheralManager.INSTANCE.isBusy(macAddress)) {
            return;
        }

        try {
            mJobId = controller.setDeviceState(mPeripheralId, value);
            view.showLoading();
        } catch (JobFailedException e) {
            view.showContent();
            view.showState(new RgbLightStripViewModel(mPeripheralId));
        }
    }


}
