/*
 * Submits remote key additions for the devices named in a list of entries and tracks each job
 * until its bus event comes back. applyPeripheralList resolves each entry's MAC address to a
 * peripheral, calls addAlarmRemoteKey and adds each returned job id to selectedPeripheralIds. The
 * bus subscription removes ids as PeripheralAddedEvent or PeripheralRemovedEvent codes arrive and
 * shows the empty state once none are pending. detach() ends the subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PeripheralListAddPresenter implements PeripheralListContract.PeripheralListPresenter {

    private PeripheralService peripheralService;
    private PeripheralListContract.PeripheralListView view;

    /**
     * Holds the job ids returned by addAlarmRemoteKey that have not yet seen an event.
     */
    private List<Integer> selectedPeripheralIds = new ArrayList<>();
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public PeripheralListAddPresenter(PeripheralService peripheralService,
                                      PeripheralListContract.PeripheralListView view) {
        this.peripheralService = peripheralService;
        this.view = view;

        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof PeripheralAddedEvent) {
                        Integer i = ((Result) event).getCode();

                        if (selectedPeripheralIds.contains(i)) {
                            view.showSuccess();
                        }
                        if (selectedPeripheralIds.contains(i)) {
                            // i is an Integer, so remove(i) takes the List.remove(Object) overload
                            // and deletes that id, not the element at index i. A duplicated id
                            // loses only one copy per event.
                            selectedPeripheralIds.remove(i);
                        }
                        // This check runs for every PeripheralAddedEvent, matched or not, so any
                        // such event while nothing is pending shows the empty state and progress.
                        if (selectedPeripheralIds.size() == 0) {
                            view.showEmpty();
                            view.showProgress();
                        }
                    } else if (event instanceof PeripheralRemovedEvent) {
                        Integer i = ((Result) event).getCode();
                        if (selectedPeripheralIds.contains(i)) {
                            selectedPeripheralIds.remove(i);
                        }
                        if (selectedPeripheralIds.size() == 0) {
                            view.showEmpty();
                        }
                    }
                }, error -> {
                    // The error message is logged, and as with any RxJava error the subscription
                    // then ends.
                    Logger.e("RxJava error" + " + " + error.getMessage());
                });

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
    public void applyPeripheralList(int peripheralId, List<AlarmConditionList.AlarmConditionEntry> entries) {
        // A null or empty list is logged and ignored, leaving the pending ids untouched.
        if (entries == null || entries.size() == 0) {
            Logger.d("1");
            return;
        }

        // Counting the pending ids first lets success show only if this call added at least one
        // job. E.g. pending is [7], one entry has an unknown MAC and one add returns 9. Pending
        // becomes [7, 9], 2 > 1, so showSuccess is called.
        int pendingBefore = selectedPeripheralIds.size();
        for (AlarmConditionList.AlarmConditionEntry entry : entries) {
            if (entry == null) continue;

            // getMacAddress() is looked up as a MAC address. Null entries and unknown devices are
            // skipped.
            DKPeripheralInfo info = DKDeviceManager.getInstance()
                    .getPeripheralByMacAddress(entry.getMacAddress());
            if (info == null) continue;

            int id;
            try {
                id = peripheralService.addAlarmRemoteKey(info.getPeripheralId());
            } catch (JobFailedException e) {
                ErrorLogger.log(e);
                // -1 marks a failed add and keeps it out of the pending list.
                id = -1;
            }
            if (id != -1) {
                selectedPeripheralIds.add(id);
            }
        }

        if (selectedPeripheralIds.size() > pendingBefore) {
            view.showSuccess();
        }
    }
}
