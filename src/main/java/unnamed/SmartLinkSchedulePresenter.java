/*
 * Requests a peripheral's event media for a time range through the camera job API and answers
 * action queries directly from the same API. The constructor registers with the view and
 * subscribes to the app-wide event bus on the main thread. Events whose code matches the last
 * request id end the loading state and show the result. detach() ends the subscription.
 */
package unnamed;

import android.text.format.Time;
import android.util.LongSparseArray;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;

import java.util.TimeZone;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class SmartLinkSchedulePresenter implements SmartLinkScheduleContract.SchedulePresenter {

    private IpCamJobs scheduleApi;
    private SmartLinkScheduleContract.ScheduleView view;
    /**
     * Starts at -1 and changes only when getEventMedia returns, so events with any other code are
     * ignored.
     */
    private int currentRequestId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public SmartLinkSchedulePresenter(IpCamJobs scheduleApi, SmartLinkScheduleContract.ScheduleView scheduleView) {
        this.scheduleApi = scheduleApi;
        this.view = scheduleView;

        this.view.setPresenter(this);

        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // A list result and an IrKeyDoneEvent with the matching id are handled the
                    // same way: loading ends and the result view is shown.
                    if (event instanceof EventMediaListResult) {
                        if (currentRequestId != ((Result) event).getCode()) {
                            return;
                        }
                        view.showContent();
                        view.showResult();
                    } else if (event instanceof IrKeyDoneEvent) {
                        if (currentRequestId != ((Result) event).getCode()) return;
                        
                        view.showContent();
                        view.showResult();
                    }
                }, error -> Logger.e("RxJava error " + error.getMessage()));
    }

    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public LongSparseArray<DKSmartLinkAction> getActions(int peripheralId, Time from, Time to, TimeZone timeZone) {
        // With no API this returns an empty LongSparseArray instead of null.
        if (scheduleApi != null) {
            return scheduleApi.getDailyBriefInfo(peripheralId, from, to, timeZone);
        } else {
            return new LongSparseArray<>();
        }
    }

    @Override
    public void requestSchedule(int peripheralId, Time from, Time to) {
        try {
            // Loading is shown first so that a failed job can hide it; a failure keeps the old
            // request id.
            view.showLoading();
            currentRequestId = scheduleApi.getEventMedia(peripheralId, from, to);
        } catch (JobFailedException e) {
            view.showContent();
        }
    }
}
