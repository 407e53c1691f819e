/*
 * Turns clicks on the zone screen into view state changes, and turns a zone choice plus the
 * selected peripherals into one alarm condition job submitted through AlarmArmingModel. The
 * submitted job id is kept in jobId. The EventBus subscription made in the constructor compares
 * each result's code with that id, so only the latest job's outcome reaches the view. The
 * presenter registers itself on the view while it is being constructed, and detach disposes the
 * subscription.
 */
package unnamed;

import android.view.View;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.info.DKLinkInfo;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Presents the security zone choice and saves the zone links.
 */
public class AlarmZonePresenter implements AlarmZoneContract.Presenter {

    private final AlarmZoneContract.View2 view;
    private final AlarmArmingModel zoneService;
    /**
     * Stays -1 until saveZone succeeds, so before any save only a result whose code is -1 would
     * match.
     */
    private int jobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public AlarmZonePresenter(AlarmArmingModel zoneService, AlarmZoneContract.View2 view) {
        this.zoneService = zoneService;
        this.view = view;

        // Results are observed on the Android main thread, so the view calls below run there; an
        // error on the stream is only logged.
        busSubscription = EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            if (event instanceof AlarmTriggeredEvent) {
                if (jobId == ((Result) event).getCode()) {
                    view.showFailure();
                }
            }  else if (event instanceof ActionFailedEvent) {
                // A matching failed action shows the failure first and then the loading state.
                if (jobId == ((Result) event).getCode()) {
                    view.showFailure();
                    view.showLoading();
                }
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
    public void onClick(View clickedView) {
        // Each known widget id maps to exactly one view call; a click on any other id falls
        // through the switch and does nothing.
        switch (clickedView.getId()) {
            case R.id.tvZoneSettingDesc:
                view.showHome();

                break;
            case R.id.tvZoneSettingEdit:
                view.showContent();

                break;
            case R.id.tvZoneSettingCancel:
                view.showLinks();

                break;
            case R.id.tvZoneSettingAddHome:
                view.selectZone(DKAlarmZone.HOME);

                break;
            case R.id.tvZoneSettingAddNormal:
                view.selectZone(DKAlarmZone.NORMAL);

                break;
            case R.id.tvZoneSettingAdd24Hour:
                view.selectZone(DKAlarmZone.ALL_DAY);

                break;
            case R.id.ivZoneSettingDone:
                view.close();

                break;
        }
    }

    @Override
    public void onHomeZone(int contactId, List<PeripheralSelectionList.PeripheralSelectionEntry> actions) {
        saveZone(contactId, DKAlarmZone.HOME, actions);
    }

    @Override
    public void onNormalZone(int contactId, List<PeripheralSelectionList.PeripheralSelectionEntry> actions) {
        saveZone(contactId, DKAlarmZone.NORMAL, actions);
    }

    @Override
    public void onAllDayZone(int contactId, List<PeripheralSelectionList.PeripheralSelectionEntry> actions) {
        saveZone(contactId, DKAlarmZone.ALL_DAY, actions);
    }

    private void saveZone(int contactId, DKAlarmZone zone, List<PeripheralSelectionList.PeripheralSelectionEntry> actions) {
        // Null entries are skipped, so a list holding only nulls still submits a job, with an
        // empty link list.
        List<DKLinkInfo> links = new ArrayList<>();

        for (PeripheralSelectionList.PeripheralSelectionEntry entry: actions) {
            if (entry == null) {
                continue;
            }

            links.add(new DKLinkInfo(entry.getAction(), entry.getMacAddress(), null));
        }

        try {
            // The job id is stored before showSaved, so the saved state appears on submission, not
            // on the job's result; a JobFailedException keeps the previous jobId and shows the
            // failure instead.
            jobId = zoneService.addAlarmCondition(contactId, zone, links);
            view.showSaved();
        } catch (JobFailedException e) {
            ErrorLogger.log(e);
            view.showFailure();
        }
    }
}
