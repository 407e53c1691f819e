/*
 * Adds whitelist items for one alarm mode and saves them. applyWhiteList reads the arming delay
 * info for the id, creating the info or its list when absent. It appends one item per entry and
 * submits the info through the repository, keeping the returned job id. The constructor's bus
 * subscription compares event codes with that id. A matching AlarmTriggeredEvent hides progress
 * and calls onCancel, and a matching ActionFailedEvent hides progress and refreshes the lists.
 * detach() ends the subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmWhiteListItem;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ArmingWhiteListPresenter implements ArmingContract2.ArmingPresenter {

    private final AlarmArmingModel repository;
    private final ArmingContract2.ArmingView view;
    /**
     * Id of the last submitted job; it stays -1 until a submission returns.
     */
    private int jobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public ArmingWhiteListPresenter(
            AlarmArmingModel repository,
            ArmingContract2.ArmingView view) {
        this.repository = repository;
        this.view = view;

        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (value instanceof AlarmTriggeredEvent) {
                        if (jobId != ((Result) value).getCode()) return;

                        view.hideProgress();
                        view.onCancel();
                    } else if (value instanceof ActionFailedEvent) {
                        if (jobId != ((Result) value).getCode()) return;

                        view.hideProgress();
                        view.refreshLists();
                    }
                }, error -> Logger.e("RxJava error"));

        attachView();
    }

    private void attachView() {

        view.setPresenter(this);
    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void applyWhiteList(
            int peripheralId, DKAlarmMode mode,
            List<AlarmConditionList.AlarmConditionEntry> entries) {
        DKAlarmArmingDelayInfo info = SmartHomeHolder.getCentralController()
                .getArmingDelay(peripheralId);
        if (info == null) {
            // A missing info is replaced by a new one so the whitelist can still be saved.
            info = new DKAlarmArmingDelayInfo();
        }

        List<DKAlarmWhiteListItem> whiteList = info.getAlarmWhiteList();
        if (whiteList == null) {
            // A null list from the info is replaced by an empty one before appending.
            whiteList = new ArrayList<>();
        }

        // Items are only appended, so existing items of this mode stay. E.g. [ARM a] with mode ARM
        // and entries [b] becomes [ARM a, ARM b].
        for (AlarmConditionList.AlarmConditionEntry entry : entries) {
            DKAlarmWhiteListItem item = new DKAlarmWhiteListItem(mode, entry.getMacAddress());
            whiteList.add(item);
        }

        info.setAlarmWhiteList(whiteList);

        try {
            // The loading dialog is shown as soon as the job id comes back. The matching bus event is handled
            // later.
            jobId = repository.setArmingDelay(peripheralId, info);
            view.showProgress();
        } catch (JobFailedException e) {
            // On failure the lists are refreshed as well, after progress is hidden.
            view.hideProgress();
            view.refreshLists();
        }
    }
}
