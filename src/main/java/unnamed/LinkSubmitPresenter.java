package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.info.DKLinkInfo;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Adds zone links for the entries, then links the same devices to the sabotage zone.
 */
public class LinkSubmitPresenter implements LinkContract.LinkPresenter {

    private final AlarmArmingModel repository;
    private final LinkContract.LinkView view;

    private int jobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public LinkSubmitPresenter(AlarmArmingModel repository,
                               LinkContract.LinkView view) {
        this.repository = repository;
        this.view = view;

        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (value instanceof AlarmTriggeredEvent) {
                        // Only the addAlarmExecutionForLinks job is followed. The sabotage call's id is not
                        // stored.
                        if (jobId != ((Result) value).getCode()) return;

                        view.showError();
                        view.showProgress();
                    } else if (value instanceof ActionFailedEvent) {
                        if (jobId != ((Result) value).getCode()) return;

                        view.showError();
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
    public void applyLinks(int peripheralId,
                           List<AlarmConditionList.AlarmConditionEntry> entries) {
        // A null or empty list sends nothing.
        if (entries == null || entries.size() == 0) return;

        List<DKLinkInfo> infos = new ArrayList<>();
        for (AlarmConditionList.AlarmConditionEntry entry : entries) {
            if (entry == null) continue;
            // Each link takes the entry's action and getMacAddress() as its MAC. Null entries are
            // skipped.
            DKLinkInfo info = new DKLinkInfo(entry.getAction(), entry.getMacAddress(), null);
            infos.add(info);
        }

        try {
            jobId = repository.addAlarmExecutionForLinks(peripheralId, infos);
            view.showSuccess();
            // Runs only after addAlarmExecutionForLinks returns, so a failed add also skips the sabotage links.
            linkSabotageZone(peripheralId, infos);
        } catch (JobFailedException e) {
            ErrorLogger.log(e);
            view.showError();
        }
    }

    // Links the same devices to the sabotage zone with a siren-drop action
    private void linkSabotageZone(int peripheralId, List<DKLinkInfo> infos) {
        List<DKLinkInfo> links = new ArrayList<>();
        for (DKLinkInfo info : infos) {
            if (info == null) continue;
            links.add(new DKLinkInfo(DKSmartLinkAction.SIREN_DROP, info.getMacAddress(), null));
        }

        try {
            repository.addAlarmCondition(peripheralId, DKAlarmZone.SABOTAGE, links);
        } catch (JobFailedException e) {
            ErrorLogger.log(e);
            view.showError();
        }
    }
}
