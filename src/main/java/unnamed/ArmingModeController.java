/*
 * Backs the arming delay settings screen by turning taps into view actions. It writes a changed
 * delay period or a rebuilt per-mode whitelist into the central controller's arming delay info and
 * saves it through the repository as a job. Each successful save stores the returned job id in
 * jobId. The bus subscription made in the constructor compares AlarmTriggeredEvent and
 * ActionFailedEvent codes with that id, and on a match it hides progress and refreshes the list.
 * The controller joins the view only after subscribing, and detach() ends the subscription.
 */
package unnamed;

import android.view.View;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmWhiteListItem;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ArmingModeController implements AlarmModeContract.ModeSelectListener {

    private final AlarmArmingModel repository;
    private final AlarmModeContract.ModeView view;
    /**
     * Id of the last job submitted. It changes only when setArmingDelay returns, so once a newer
     * job is sent, a result event for an older job no longer matches.
     */
    private int jobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public ArmingModeController(AlarmArmingModel repository, AlarmModeContract.ModeView view) {
        this.repository = repository;
        this.view = view;

        // Events are buffered rather than dropped under backpressure and are handled on the
        // Android main thread, so the view calls below run on the UI thread. An error is only
        // logged, and in RxJava an error ends the subscription.
        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (value instanceof AlarmTriggeredEvent) {
                        // Both event types are read through Result.getCode(), so each must be a
                        // Result for the cast to succeed.
                        if (jobId != ((Result) value).getCode()) return;

                        view.hideProgress();
                        view.refreshList();
                    } else if (value instanceof ActionFailedEvent) {
                        if (jobId != ((Result) value).getCode()) return;

                        view.hideProgress();
                        view.refreshList();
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
    public void onViewClick(View view) {
        // The parameter shadows the view field, hence this.view below; ids not listed here do
        // nothing.
        switch (view.getId()) {
            case R.id.delay_time_setting_done:
                this.view.onBackPressed();
                break;
            case R.id.delay_time_setting_edit:
                this.view.toggleEditMode();
                break;
            case R.id.delay_time_setting_cancel:
                this.view.exitEditMode();
                break;
            case R.id.white_list_home_add_new:
                this.view.showAddDevice(DKAlarmMode.HOME);
                break;
            case R.id.white_list_arm_add_new:
                this.view.showAddDevice(DKAlarmMode.ARM);
                break;
            case R.id.white_list_disarm_add_new:
                this.view.showAddDevice(DKAlarmMode.DISARM);
                break;
            case R.id.set_arm_delay_time:
                this.view.toggleArmDelayPicker();
                break;
            case R.id.set_disarm_delay_time:
                this.view.toggleDisarmDelayPicker();
                break;
            case R.id.set_home_delay_time:
                this.view.toggleHomeDelayPicker();
                break;
        }
    }

    @Override
    public void onModeChanged(int armingDelayId, DKAlarmMode mode, int period) {

        DKAlarmArmingDelayInfo info = SmartHomeHolder.getCentralController()
                .getArmingDelay(armingDelayId);
        if (info == null) {
            info = new DKAlarmArmingDelayInfo();
        }

        Map<DKAlarmMode, Integer> header = info.getArmingDelayHeader();
        // Only this mode's entry is set, and periods of other modes in the header are kept. E.g. a
        // header {ARM=30} with mode HOME and period 10 becomes {ARM=30, HOME=10}.
        header.put(mode, period);

        info.setArmingDelayHeader(header);

        try {
            // If the call throws, jobId keeps its previous value and progress is hidden rather
            // than shown.
            jobId = repository.setArmingDelay(armingDelayId, info);
            view.showProgress();
        } catch (JobFailedException e) {
            view.hideProgress();
        }
    }

    @Override
    public void onEntriesLoaded(int armingDelayId,
                                List<AlarmConditionList.AlarmConditionEntry> entries) {
        // Loaded entries become the ARM whitelist, replacing any ARM items.
        updateWhiteList(armingDelayId, DKAlarmMode.ARM, entries);
    }

    @Override
    public void onEntriesAdded(int armingDelayId,
                               List<AlarmConditionList.AlarmConditionEntry> entries) {
        // Added entries become the DISARM whitelist, replacing any DISARM items.
        updateWhiteList(armingDelayId, DKAlarmMode.DISARM, entries);
    }

    @Override
    public void onEntriesRemoved(int armingDelay,
                                 List<AlarmConditionList.AlarmConditionEntry> entries) {
        // Removed entries become the HOME whitelist, replacing any HOME items.
        updateWhiteList(armingDelay, DKAlarmMode.HOME, entries);
    }

    /**
     * Rebuilds the whitelist for one mode. Items of other modes stay, and items of this mode are
     * replaced by one item per entry, keyed by getMacAddress().
     */
    private void updateWhiteList(
            int armingDelayId, DKAlarmMode mode,
            List<AlarmConditionList.AlarmConditionEntry> entries) {

        // This path needs an existing info with a whitelist for the id. Without one nothing is
        // saved, unlike the fallback in onModeChanged.
        DKAlarmArmingDelayInfo info = SmartHomeHolder.getCentralController()
                .getArmingDelay(armingDelayId);
        if (info == null) {
            return;
        }

        List<DKAlarmWhiteListItem> whiteList = info.getAlarmWhiteList();

        // Replace every entry of this mode with the given ones
        Iterator<DKAlarmWhiteListItem> iterator = whiteList.iterator();
        // Removal goes through the iterator because removing from the list inside a for-each would
        // throw ConcurrentModificationException. E.g. [HOME a, ARM b, ARM c] with mode ARM and
        // entries [d] ends as [HOME a, ARM d]. An empty entries list just drops the ARM items.
        while (iterator.hasNext()) {
            DKAlarmWhiteListItem item = iterator.next();
            if (item.getMode().equals(mode)) {
                iterator.remove();
            }
        }

        // Entries are not checked for duplicates, so two entries with the same MAC give two items.
        for (AlarmConditionList.AlarmConditionEntry entry : entries) {
            DKAlarmWhiteListItem item = new DKAlarmWhiteListItem(mode, entry.getMacAddress());
            whiteList.add(item);
        }

        // Setting the list back saves the edit whether or not getAlarmWhiteList returned a copy.
        info.setAlarmWhiteList(whiteList);

        try {
            jobId = repository.setArmingDelay(armingDelayId, info);
            view.showProgress();
        } catch (JobFailedException e) {
            view.hideProgress();
        }
    }
}
