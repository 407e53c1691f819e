/*
 * Reacts to a user choosing an IR controller by finding it on the peripheral. For an air
 * conditioner it sends the first command as a job, for a general controller it opens that
 * controller's screen, and it ignores unknown types. Each job id it starts is mapped to its
 * controller id. Results posted on the EventBus are handled on the Android main thread and matched
 * only against the most recent job before the view highlights that controller. The bus
 * subscription lives from construction until detach().
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.Exceptions.NoControllerDataExistException;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;

import java.util.HashMap;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class IrControllerSelectPresenter implements IrControllerSelectContract.Presenter {

    private IrControllerSelectContract.View2 view;
    private IrRemoteJobs irRemoteJobs;
    /**
     * Id of the newest send job, or -1 until the first job starts; results for earlier jobs no
     * longer match it.
     */
    private int lastJobId = -1;
    /**
     * Gains one entry per successful send and is never pruned here.
     */
    private Map<Integer, Integer> controllerIdByJobId = new HashMap<>();
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public IrControllerSelectPresenter(IrRemoteJobs irRemoteJobs, IrControllerSelectContract.View2 view) {
        this.irRemoteJobs = irRemoteJobs;
        this.view = view;

        busSubscription = EventBus.INSTANCE.toObservable().
                onBackpressureBuffer().
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(e -> {
                    if (e instanceof DataResultFour) {
                        // Only the latest job counts; a result with any other code is ignored.
                        if (lastJobId != ((Result) e).getCode()) return;
                        view.highlightItem(controllerIdByJobId.get(lastJobId));
                    } else if (e instanceof SimpleResultSix) {
                        if (lastJobId != ((Result) e).getCode()) return;
                        view.highlightItem(controllerIdByJobId.get(lastJobId));
                    }
                }, err -> Logger.e("RxJava error"));
        attach();
    }

    private void attach() {
        view.setPresenter(this);
    }

    /** Stops listening for job results; the card calls it when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void onControllerStatus(DKPeripheralInfo peripheralInfo) {
        DKIRRemoteStatusInfo status = null;
        if (peripheralInfo != null)
            status = (DKIRRemoteStatusInfo) peripheralInfo.getCurrentStatus();

        // Shows content when there is no status or no controllers, and loading when at least one
        // controller exists.
        if (status == null || status.getControllerList() == null || status.getControllerList().size() == 0)
            view.showContent();
        else
            view.showLoading();
    }

    @Override
    public void onControllerChosen(DKPeripheralInfo peripheralInfo, int controllerId) {
        DKRemoteController controller = null;
        try {
            controller = RemoteControllerRepository.INSTANCE.findController(peripheralInfo, controllerId);
        } catch (NoControllerDataExistException e) {
            ErrorLogger.log(e);
        }

        // Lookup failures were already logged; nothing is shown for a missing controller.
        if (controller == null) return;

        switch (controller.getType()) {
            case UNKNOWN:
                return;

            case AIR_CONDITION:
                try {
                    view.showSendingState(controllerId);
                    // Sends the controller's first command, and the returned job id becomes the
                    // one that results are matched to.
                    lastJobId = irRemoteJobs.sendRemoteKey(peripheralInfo, controllerId, controller.getCommandList().get(0).getUniqueId());
                    controllerIdByJobId.put(lastJobId, controllerId);
                } catch (JobFailedException e) {
                    // When the job fails to start, the item is highlighted at once, just as a
                    // matching result would highlight it.
                    view.highlightItem(controllerId);
                    ErrorLogger.log(e);
                }
                return;

            case GENERAL:
                view.openGeneralController(controllerId);
                return;
        }
    }
}
