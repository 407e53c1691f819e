/*
 * Submits links built from condition entries for a peripheral, then links the same MAC addresses
 * to the sabotage zone with SIREN_DROP. applyZoneLinks keeps the job id from
 * addAlarmExecutionForLinks. The bus subscription made in the constructor compares event codes
 * with it and calls showError on a matching AlarmTriggeredEvent or ActionFailedEvent. Taps on the
 * screen's edit, add, done and cancel controls map to view calls, and detach() ends the
 * subscription.
 */
package unnamed;

import android.view.View;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.info.DKLinkInfo;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ZoneLinkSubmitPresenter implements ZoneLinkContract.ZoneLinkPresenter {

    private final AlarmArmingModel repository;
    private final ZoneLinkContract.ZoneLinkView view;

    /**
     * Stays -1 until addAlarmExecutionForLinks first returns. The sabotage call's result is never
     * stored here, so its bus events are not matched.
     */
    private int jobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public ZoneLinkSubmitPresenter(AlarmArmingModel repository,
                                   ZoneLinkContract.ZoneLinkView view) {
        this.repository = repository;
        this.view = view;

        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (value instanceof AlarmTriggeredEvent) {
                        if (jobId != ((Result) value).getCode()) return;

                        view.showError();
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

    @Override
    public void detach() {
        // After disposal no further bus events reach this presenter or its view.
        busSubscription.dispose();
    }

    @Override
    public void onClick(View view) {
        // Edit calls showContent, add calls showZones, done calls openZonePicker and cancel calls
        // showMacInput; other ids are ignored.
        switch (view.getId()) {
            case R.id.tv_siren_setting_edit:
                this.view.showContent();
                break;
            case R.id.tv_siren_setting_add:
                this.view.showZones();
                break;
            case R.id.iv_siren_setting_done:
                this.view.openZonePicker();
                break;
            case R.id.tv_siren_setting_cancel:
                this.view.showMacInput();
                break;
        }
    }

    @Override
    public void applyZoneLinks(int peripheralId, List<AlarmConditionList.AlarmConditionEntry> entries) {
        // entries must be non-null. An empty list still calls addAlarmExecutionForLinks with no links, then the
        // sabotage step with none.
        List<DKLinkInfo> infos = new ArrayList<>();
        for (AlarmConditionList.AlarmConditionEntry entry : entries) {
            if (entry == null) continue;
            // Each link takes the entry's action and MAC address, with null as the third argument.
            DKLinkInfo info = new DKLinkInfo(entry.getAction(), entry.getMacAddress(), null);
            infos.add(info);
        }

        try {
            jobId = repository.addAlarmExecutionForLinks(peripheralId, infos);
            // showSuccess comes before the sabotage step, so a failure there is reported by
            // showError afterwards.
            view.showSuccess();
            // Sabotage links are set only after addAlarmExecutionForLinks returns without an exception.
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
            // Each link keeps its MAC address, but its action becomes SIREN_DROP. E.g. links for
            // MACs m1 and m2 turn into two SIREN_DROP links for m1 and m2.
            links.add(new DKLinkInfo(DKSmartLinkAction.SIREN_DROP, info.getMacAddress(), null));
        }

        try {
            // The job id returned by addAlarmCondition is discarded.
            repository.addAlarmCondition(peripheralId, DKAlarmZone.SABOTAGE, links);
        } catch (JobFailedException e) {
            ErrorLogger.log(e);
            view.showError();
        }
    }
}
