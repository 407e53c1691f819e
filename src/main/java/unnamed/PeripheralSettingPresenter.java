/*
 * Drives a peripheral settings screen: a settings click opens the settings page, and an update
 * request submits a peripheral-state job whose id is kept so its results can be matched. Results
 * arrive on the main thread through the EventBus subscription made in the constructor, which stays
 * active until detach is called. A DataResultFourteen or SimpleResultSeventeen carrying the
 * current job id shows the error view, and results for any other id are dropped.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The type Peripheral setting presenter.
 */
public class PeripheralSettingPresenter implements PeripheralSettingContract.PeripheralSettingListener {

    PeripheralSettingContract.PeripheralSettingView view;
    ResultValueJobs controller;

    /**
     * Id of the last submitted job, -1 before any. Each new job replaces it, so results of earlier
     * jobs are ignored.
     */
    private int jobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    /**
     * Instantiates a new Peripheral setting presenter.
     *
     * @param controller the controller
     * @param view       the view
     */
    public PeripheralSettingPresenter(ResultValueJobs controller, PeripheralSettingContract.PeripheralSettingView view) {
        this.controller = controller;
        this.view = view;
        this.view.setListener(this);

        busSubscription = EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(eventResult -> {
            if (eventResult instanceof DataResultFourteen) {
                if (jobId != ((Result) eventResult).getCode()) {
                    return;
                }
                view.showError();
            } else if (eventResult instanceof SimpleResultSeventeen) {
                if (jobId != ((Result) eventResult).getCode()) {
                    return;
                }
                view.showError();
            }
        }, throwable -> Logger.error("RxJava error"));
    }

    /** Stops listening for job results, for the screen to call when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void onSettingClicked() {
        view.showSettingPage();
    }

    @Override
    public void onUpdated() {
        // Returns silently when there is no view, no peripheral info, or the peripheral is busy;
        // no loading state is shown in those cases.
        if (view == null) {
            return;
        }
        DKPeripheralInfo peripheralInfo = view.getPeripheralInfo();
        if (peripheralInfo == null) {
            return;
        }
        if (PeripheralManager.INSTANCE.isBusy(peripheralInfo.getMacAddress())) {
            return;
        }
        // Loading is shown before submitting. If submission throws JobFailedException, the view
        // switches to the error state and jobId keeps its previous value.
        view.showLoading();
        try {
            jobId = controller.getPeripheralState(peripheralInfo);
        } catch (JobFailedException e) {
            view.showError();
        }
    }

}
