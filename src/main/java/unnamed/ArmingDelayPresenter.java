/*
 * Submits three kinds of jobs for the arming delay screen: renaming a peripheral, blinking one,
 * and writing an arming delay white list through AlarmArmingModel. Each call stores the returned
 * job id, and the EventBus subscription opened in the constructor reacts only to results whose
 * code equals it. pendingAction records which of the first two calls is waiting, so the result
 * handler can pick the dialog action or the error code. It is cleared once the matching result has
 * been handled.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmWhiteListItem;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Alarm Arming Delay Presenter
 */
public class ArmingDelayPresenter implements ArmingDelayContract.Presenter {
    /**
     * Values of pendingAction; the same numbers are passed to View2.showError as the action code.
     */
    private static final int PENDING_NONE = -1;
    private static final int PENDING_SIREN = 1;
    private static final int PENDING_SENSOR = 2;

    private final ArmingDelayContract.View2 view;

    private final PeripheralJobs peripheralService;
    private final AlarmArmingModel armingService;

    private int jobId = -1;
    private int pendingAction = PENDING_NONE;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public ArmingDelayPresenter(PeripheralJobs peripheralService, AlarmArmingModel armingService, ArmingDelayContract.View2 view) {
        this.peripheralService = peripheralService;
        this.armingService = armingService;
        this.view = view;

        // Add subscriptions for the jobs.
        busSubscription = EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // A matching ArmingEvent hides progress, then dismisses the dialog after a blink or
            // shows it after a rename; with nothing pending, only the progress is hidden.
            if (event instanceof ArmingEvent) {
                if (jobId == ((Result) event).getCode()) {
                    view.hideProgress();

                    if (pendingAction == PENDING_SIREN) {
                        view.dismissDialog();
                    } else if (pendingAction == PENDING_SENSOR) {
                        view.showDialog();
                    }
                }
            } else if (event instanceof DisarmingEvent) {
                if (jobId == ((Result) event).getCode()) {
                    view.hideProgress();
                    // pendingAction is read here before the block below resets it, so the error
                    // carries the code of the call that was waiting.
                    view.showError(pendingAction);
                }
            } else if (event instanceof AlarmTriggeredEvent) {
                if (jobId == ((Result) event).getCode()) {
                    view.hideProgress();
                }
            } else if (event instanceof ActionFailedEvent && jobId == ((Result) event).getCode()) {
                view.hideProgress();
            }

            // Cleared only once the event matching the submitted job has been handled.
            if ((event instanceof ArmingEvent || event instanceof DisarmingEvent || event instanceof AlarmTriggeredEvent
                    || event instanceof ActionFailedEvent) && jobId == ((Result) event).getCode()) {
                // Runs after the branches above, which is why they still see the pending value; an
                // event for another job leaves it unchanged.
                pendingAction = PENDING_NONE;
            }
        }, e -> Logger.error("RxJava error"));

        attach();
    }

    private void attach() {
        view.setPresenter(this);
    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void onPeripheralSelectedWithName(int id, String name) {
        DKPeripheralInfo contact = SmartHomeHolder.getDeviceManager().getPeripheralById(id);

        // An unknown peripheral id reports the sensor error at once, without showing progress or
        // submitting a job.
        if (contact != null) {
            view.showProgress();
            try {
                // Set before submitting so the later result sees it; if submission throws,
                // progress is hidden, the sensor error is shown and the marker is cleared again.
                pendingAction = PENDING_SENSOR;
                jobId = peripheralService.updatePeripheralName(contact, name);
            } catch (JobFailedException e) {
                view.hideProgress();
                view.showError(PENDING_SENSOR);

                pendingAction = PENDING_NONE;
            }
        } else {
            view.showError(PENDING_SENSOR);
        }
    }

    @Override
    public void onPeripheralSelected(int id) {
        DKPeripheralInfo sirenId = SmartHomeHolder.getDeviceManager().getPeripheralById(id);

        // Same flow as the rename, using the siren marker and error code.
        if (sirenId != null) {
            view.showProgress();

            try {
                pendingAction = PENDING_SIREN;
                jobId = peripheralService.blinkPeripheral(sirenId);
            } catch (JobFailedException e) {
                view.hideProgress();
                view.showError(PENDING_SIREN);

                pendingAction = PENDING_NONE;
            }
        } else {
            view.showError(PENDING_SIREN);
        }
    }

    @Override
    public void onWhiteListChanged(int peripheralId, int currentSirenId, boolean sendMail, boolean sendSiren,
                                   boolean trigger) {
        // With all three flags false the method returns without reading or sending anything.
        if (!sendMail && !sendSiren && !trigger) {
            return;
        }

        DKAlarmArmingDelayInfo info = SmartHomeHolder.getCentralController().getArmingDelay(peripheralId);

        // A peripheral with no stored delay info starts from an empty one.
        if (info == null) {
            info = new DKAlarmArmingDelayInfo();
        }

        // The address comes from the second argument, and that one address goes into every item
        // added below.
        String peripheralId1 = SmartHomeHolder.getDeviceManager().getPeripheralAddressById(currentSirenId);

        List<DKAlarmWhiteListItem> whiteList = info.getAlarmWhiteList();
        if (whiteList == null) {
            whiteList = new ArrayList<>();
        }

        // Items are appended to the existing list, not replacing it: the first flag adds an ARM
        // item, the second DISARM, the third HOME, so all three set adds three items.
        if (sendMail) {
            whiteList.add(new DKAlarmWhiteListItem(DKAlarmMode.ARM, peripheralId1));
        }

        if (sendSiren) {
            whiteList.add(new DKAlarmWhiteListItem(DKAlarmMode.DISARM, peripheralId1));
        }

        if (trigger) {
            whiteList.add(new DKAlarmWhiteListItem(DKAlarmMode.HOME, peripheralId1));
        }

        info.setAlarmWhiteList(whiteList);

        // No pendingAction is set for this job, so a matching ArmingEvent only hides progress;
        // progress is shown only after submission returns, and a failed submission reports the
        // sensor error code.
        try {
            jobId = armingService.setArmingDelay(peripheralId, info);
            view.showProgress();
        } catch (JobFailedException e) {
            view.hideProgress();
            view.showError(PENDING_SENSOR);
        }
    }
}
