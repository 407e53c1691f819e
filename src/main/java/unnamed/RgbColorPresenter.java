package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The type Rgb color presenter.
 */
public class RgbColorPresenter implements RgbColorContract.RgbColorListener {

    private RemoteControlJobs controller;
    private RgbColorContract.RgbColorView view;
    private int mJobId = -1;
    private int mPeripheralId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    /**
     * Instantiates a new Rgb color presenter.
     *
     * @param controller the controller
     * @param view       the view
     */
    public RgbColorPresenter(RemoteControlJobs controller, RgbColorContract.RgbColorView view) {
        this.controller = controller;
        this.view = view;
        this.view.setListener(this);
        // A result belongs to this presenter only if its code equals the last job id, so results
        // of older jobs are ignored. Both matching result types just refresh the view.
        busSubscription = EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(eventResult -> {
            if (eventResult instanceof DataResultTen) {
                if (this.mJobId != ((Result) eventResult).getCode()) {
                    return;
                }
                view.refresh();
            } else if (eventResult instanceof SimpleResultTwelve) {
                if (this.mJobId != ((Result) eventResult).getCode()) {
                    return;
                }
                view.refresh();
            }
        }, throwable -> Logger.error("RxJava error " + throwable.getMessage()));
    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    /**
     * The three values are passed on in this order as red, green and blue to setColor.
     */
    @Override
    public void onColorChanged(int red, int green, int blue) {
        if (view == null) {
            return;
        }
        mPeripheralId = view.getPeripheralId();
        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(mPeripheralId);
        if (peripheral == null) {
            return;
        }
        String macAddress = peripheral.getMacAddress();
        // A busy peripheral is skipped without any feedback to the view.
        if (PeripheralManager.INSTANCE.isBusy(macAddress)) {
            return;
        }
        try {
            // mJobId changes only when submission succeeds. On failure the previous id stays and
            // the view is refreshed.
            mJobId = controller.setColor(mPeripheralId, red, green, blue);
            view.showSuccess();
        } catch (JobFailedException e) {
            view.refresh();
        }
    }

}
