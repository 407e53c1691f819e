/*
 * Turns one link toggle into an updated alarm condition list for a zone and submits it as a job.
 * onLinkChanged fetches the zone's current list from DKCentralController, swaps the entry for the
 * MAC for a door open or door close action, and hands the whole list to the model. The job id is
 * kept in lastJobId. Bus events carrying that id lead to showError, whichever of the two event
 * types arrives. detach ends the bus subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKLinkInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class LinkEditPresenter implements LinkEditContract.LinkChangeListener {

    private final LinkEditContract.LinkEditView view;
    private final AlarmArmingModel model;
    /**
     * Stays -1 until a job starts successfully, and is replaced by each later successful
     * submission.
     */
    private int lastJobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public LinkEditPresenter(AlarmArmingModel model,
                             LinkEditContract.LinkEditView linkView) {
        this.model = model;
        this.view = linkView;
        busSubscription = EventBus.INSTANCE.toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Both event types react only to the current job id, and both hide the dialog
                    // through showError; events of any other type are ignored.
                    if (result instanceof AlarmTriggeredEvent) {
                        if (lastJobId != ((Result) result).getCode()) {
                            return;
                        }
                        view.showError();
                    } else if (result instanceof ActionFailedEvent) {
                        if (lastJobId != ((Result) result).getCode()) {
                            return;
                        }
                        view.showError();
                    }

                }, throwable -> Logger.log("RxJava error"));
        bindView();
    }

    private void bindView() {
        view.setListener(this);
    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void onLinkChanged(int centralId, String macAddress, int priority, boolean isChecked) {
        // The priority value is mapped onto a DKAlarmZone with valueOf.
        DKAlarmZone zone = DKAlarmZone.valueOf(priority);
        // This empty list is replaced by the fetched one.
        List<DKLinkInfo> linkInfoList = new ArrayList<>();
        try {
            linkInfoList = DKCentralController.getInstance()
                    .getAlarmConditionList(centralId, zone);
            // A null or empty list ends with showError and no job, so a toggle cannot create the
            // first entry of a zone.
            if (linkInfoList == null) {
                view.showError();
                return;
            }
            if (linkInfoList.isEmpty()) {
                view.showError();
                return;
            }
            // Only the first entry with this MAC is removed, and the loop stops there.
            Iterator<DKLinkInfo> iterator = linkInfoList.iterator();
            while (iterator.hasNext()) {
                DKLinkInfo item = iterator.next();
                if (item.getMacAddress().equals(macAddress)) {
                    iterator.remove();
                    break;
                }
            }
            // Checked gives HOME_DOOR_OPEN and unchecked gives HOME_DOOR_CLOSE. The new entry goes
            // to the end of the list rather than the old entry's place.
            DKLinkInfo linkInfo = isChecked ?
                    new DKLinkInfo(DKSmartLinkAction.HOME_DOOR_OPEN, macAddress, null)
                    : new DKLinkInfo(DKSmartLinkAction.HOME_DOOR_CLOSE, macAddress, null);
            linkInfoList.add(linkInfo);
        } catch (NotInitializedException e) {
            Logger.log(e.getMessage());
            view.showError();
            return;
        }
        try {
            // lastJobId changes only when the submission does not throw.
            lastJobId = model.addAlarmCondition(centralId, zone, linkInfoList);
            view.showSuccess();
        } catch (JobFailedException e) {
            view.showError();
        }
    }
}
