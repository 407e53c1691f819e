/*
 * Submits alarm condition jobs built from the selected peripheral entries and follows their
 * results through an EventBus subscription keyed by the latest job id. For ALL_DAY saves the
 * view's selected ids are kept per job, and when that job's AlarmTriggeredEvent arrives, the smart
 * link jobs for those ids are deleted. Because of this, detach may put off disposing the
 * subscription until no such job is waiting.
 */
package unnamed;

import android.util.SparseArray;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.info.DKLinkInfo;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Presents zone link jobs.
 */
public class ZoneLinkPresenter implements ZoneLinkContract2.Presenter {

    private final ZoneLinkContract2.View2 view;
    private final AlarmArmingModel linkService;
    private int jobId = -1;
    /**
     * Maps a job id to the selected ids; it is filled only for ALL_DAY saves and emptied when that
     * job's result arrives.
     */
    private SparseArray<List<Integer>> pendingLinkIds = new SparseArray<>();
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;
    private boolean detached;

    public ZoneLinkPresenter(AlarmArmingModel linkService, ZoneLinkContract2.View2 view) {
        this.linkService = linkService;
        this.view = view;

        // Add subscriptions for the jobs.
        busSubscription = EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            if (event instanceof AlarmTriggeredEvent) {
                if (jobId == ((Result) event).getCode()) {
                    view.hideProgress();
                    view.cancel();

                    // For a zone other than ALL_DAY no entry exists, so get returns null here.
                    SmartLinkJobRemover.INSTANCE.deleteJobsForPeripherals(pendingLinkIds.get(jobId));
                    pendingLinkIds.delete(jobId);
                    // A detach requested earlier is tried again now that this job's entry is gone.
                    if (detached) detach();
                }
            } else if (event instanceof ActionFailedEvent) {
                if (jobId == ((Result) event).getCode()) {
                    view.hideProgress();

                    // A failed job drops its entry without deleting any smart link jobs.
                    pendingLinkIds.delete(jobId);
                    if (detached) detach();
                }
            }
        }, e -> Logger.error("RxJava error"));

        attach();
    }

    private void attach() {
        view.setPresenter(this);
    }

    /**
     * Stops listening for job results; an ALL_DAY save still waiting for its result is heard out first, so that
     * its sensors' smart link jobs are still deleted.
     */
    @Override
    public void detach() {
        detached = true;
        // While an entry is still waiting, the subscription stays open and the result handler
        // calls detach again.
        if (pendingLinkIds.size() == 0) busSubscription.dispose();
    }

    @Override
    public void addLinks(int peripheralId, DKAlarmZone zone, List<PeripheralSelectionList.PeripheralSelectionEntry> entries) {
        List<DKLinkInfo> links = new ArrayList<>();

        List<Object> macAddresses = new ArrayList<>();

        for (PeripheralSelectionList.PeripheralSelectionEntry entry: entries) {
            // Null entries are skipped, and only the first entry for each MAC address is kept:
            // entries A and B on one address and C on another give links for A and C.
            if (entry != null && !macAddresses.contains(entry.getMacAddress())) {
                links.add(new DKLinkInfo(entry.getAction(), entry.getMacAddress(), null));

                macAddresses.add(entry.getMacAddress());
            }
        }

        // The cast holds because links was created as an ArrayList.
        saveLinks(peripheralId, zone, (ArrayList<DKLinkInfo>) links);
    }

    @Override
    public void saveLinks(int peripheralId, DKAlarmZone zone, ArrayList<DKLinkInfo> links) {
        try {
            // Progress is shown and the selected ids are recorded only after submission succeeds;
            // a JobFailedException is only logged, with no view call and jobId unchanged.
            jobId = linkService.addAlarmCondition(peripheralId, zone, links);
            view.showProgress();

            if (zone == DKAlarmZone.ALL_DAY) {
                pendingLinkIds.put(jobId, view.getSelectedIds());
            }
        } catch (JobFailedException e) {
            ErrorLogger.log(e);
        }
    }
}
