/*
 * Turns enable and disable clicks on a shock sensor screen into value jobs and updates the view
 * when their results arrive. Each click looks up the peripheral from the view's id, gives up if it
 * is unknown or busy, submits the job and records its id. The EventBus subscription made in the
 * constructor delivers results on the main thread and stays active until detach. Only results
 * whose code equals the latest job id are acted on.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.ViewController.Main.Siren.Setting.SirenSetting;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The type Shock sensor presenter.
 */
public class ShockSensorPresenter implements ShockSensorContract.ShockSensorListener {

    private final ValueJobs controller;
    private final ShockSensorContract.ShockSensorView view;
    /**
     * -1 until the first job is submitted, then overwritten by each submission, so results of
     * earlier jobs are ignored.
     */
    private int jobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    /**
     * Instantiates a new Shock sensor presenter.
     *
     * @param controller the controller
     * @param view       the view
     */
    public ShockSensorPresenter(ValueJobs controller, ShockSensorContract.ShockSensorView view) {
        this.controller = controller;
        this.view = view;
        this.view.setListener(this);

        busSubscription = EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(eventResult -> {
            if (eventResult instanceof TypedEventResult) {
                if (jobId != ((Result) eventResult).getCode()) {
                    return;
                }
                // Loading is shown for every matching TypedEventResult, and only an ALARM kind
                // then switches the view back to content.
                view.showLoading();
                TypedEventResult resultValue = (TypedEventResult) eventResult;
                if (resultValue.getKind() == TypedEventResult.EventKind.ALARM) {
                    view.showContent();
                }
            } else if (eventResult instanceof SimpleResultSixteen) {
                if (jobId != ((Result) eventResult).getCode()) {
                    return;
                }
                // A matching SimpleResultSixteen leaves the view in the loading state.
                view.showLoading();
            }
        }, throwable -> Logger.error("RxJava error"));
    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void onSettingClicked() {
        view.showSettingPage();
    }

    /**
     * Enable submits setValue with the alarm time stored for this peripheral's MAC address.
     */
    @Override
    public void onEnableClicked() {
        if (view == null) {
            return;
        }
        int peripheralId = view.getPeripheralId();
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (peripheralInfo == null) {
            return;
        }
        if (PeripheralManager.INSTANCE.isBusy(peripheralInfo.getMacAddress())) {
            return;
        }
        String macAddress = peripheralInfo.getMacAddress();
        try {
            // jobId is assigned before onJobSubmitted, so any result dispatched afterwards already
            // matches. JobFailedException keeps the old jobId and shows loading.
            jobId = controller.setValue(peripheralId, SirenSetting.getAlarmTime(macAddress));
            view.onJobSubmitted();
        } catch (JobFailedException exception) {
            view.showLoading();
        }
    }

    /**
     * Disable submits queryValue with only the peripheral id; its checks and failure handling
     * match enable.
     */
    @Override
    public void onDisableClicked() {
        if (view == null) {
            return;
        }
        int peripheralId = view.getPeripheralId();
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (peripheralInfo == null) {
            return;
        }
        if (PeripheralManager.INSTANCE.isBusy(peripheralInfo.getMacAddress())) {
            return;
        }
        try {
            jobId = controller.queryValue(peripheralId);
            view.onJobSubmitted();
        } catch (JobFailedException exception) {
            view.showLoading();
        }
    }
}
