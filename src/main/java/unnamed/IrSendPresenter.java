/*
 * Tracks camera configuration jobs for a timeline screen. Each setter updates the view, starts a
 * job through IpCamJobs and adds the returned id to a pending list. EventBus results are handled
 * on the main thread, and each one removes its job id from that list. Only when the list becomes
 * empty does the view hide its loading state, and for some result types it then shows content or
 * the empty state. Results for ids not in the list are ignored, so several jobs can overlap and
 * the screen settles after the last one.
 */
package unnamed;

import android.text.format.Time;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKIPCamMotionDetectionConfig;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class IrSendPresenter implements TimelineContract.TimelinePresenter {

    private IpCamJobs jobs;
    private TimelineContract.TimelineView view;
    private int lastJobId = -1;
    /**
     * Ids of started jobs that are still awaiting a result. Example: with 5 and 7 pending, the
     * result for 5 leaves [7] and changes nothing; the result for 7 empties the list and hides
     * loading.
     */
    private List<Integer> pendingJobIds = new ArrayList<>();
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public IrSendPresenter(IpCamJobs jobs, TimelineContract.TimelineView view) {
        this.jobs = jobs;
        this.view = view;
        view.setPresenter(this);

        busSubscription = EventBus.INSTANCE.toObservable().onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    if (e instanceof DataResultTwo) {
                        int jobId = ((Result) e).getCode();
                        if (!pendingJobIds.contains(jobId)) return;
                        // The cast selects remove(Object); passing the plain int would call
                        // remove(int) and remove by index instead of by value.
                        pendingJobIds.remove((Integer) jobId);
                        // While other jobs are still running, the loading state stays.
                        if (pendingJobIds.size() != 0) return;
                        view.hideLoading();
                    }  else if (e instanceof SimpleResultFour) {
                        int jobId = ((Result) e).getCode();
                        if (!pendingJobIds.contains(jobId)) return;
                        pendingJobIds.remove((Integer) jobId);
                        if (pendingJobIds.size() != 0) return;
                        view.hideLoading();

                        view.showContent();
                    } else if (e instanceof DataResultThree) {
                        int jobId = ((Result) e).getCode();
                        if (!pendingJobIds.contains(jobId)) return;
                        pendingJobIds.remove((Integer) jobId);
                        if (pendingJobIds.size() != 0) return;
                        view.hideLoading();
                    } else if (e instanceof SimpleResultFive) {
                        int jobId = ((Result) e).getCode();
                        if (!pendingJobIds.contains(jobId)) return;
                        pendingJobIds.remove((Integer) jobId);
                        if (pendingJobIds.size() != 0) return;
                        view.hideLoading();

                        view.showContent();
                    } else if (e instanceof EventMediaListResult) {
                        int jobId = ((Result) e).getCode();
                        if (!pendingJobIds.contains(jobId)) return;
                        pendingJobIds.remove((Integer) jobId);
                        if (pendingJobIds.size() != 0) return;
                        view.hideLoading();

                        // Event media and IR key results end in the empty state rather than in
                        // content.
                        view.showEmpty();
                    } else if (e instanceof IrKeyDoneEvent) {
                        int jobId = ((Result) e).getCode();
                        if (!pendingJobIds.contains(jobId)) return;
                        pendingJobIds.remove((Integer) jobId);
                        if (pendingJobIds.size() != 0) return;
                        view.hideLoading();

                        view.showEmpty();
                    } else if (e instanceof DataResultOne) {
                        int jobId = ((Result) e).getCode();
                        if (!pendingJobIds.contains(jobId)) return;
                        pendingJobIds.remove((Integer) jobId);
                        if (pendingJobIds.size() != 0) return;
                        view.hideLoading();
                    } else if (e instanceof SimpleResultThree) {
                        int jobId = ((Result) e).getCode();
                        if (!pendingJobIds.contains(jobId)) return;
                        pendingJobIds.remove((Integer) jobId);
                        if (pendingJobIds.size() != 0) return;
                        view.hideLoading();

                        view.showContent();
                    }
                }, err -> Logger.e("RxJava error " + err.getMessage()));
    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void setSpan(int code, int position) {

        try {
            view.showError();
            // The job receives code plus one; for example, code 0 is sent as 1.
            lastJobId = jobs.configureStreaming(view.getSelectedId(), code + 1, position);

            // Only ids of jobs that started are added; a failed start never enters the pending
            // list.
            pendingJobIds.add(lastJobId);
        } catch (JobFailedException e) {
            // A failed start hides loading at once, even if other jobs are still pending.
            view.hideLoading();

        }

    }

    @Override
    public void setEnabled(boolean isOn) {
        try {
            view.showError();
            lastJobId = jobs.setVideoConfig(view.getSelectedId(), isOn);

            pendingJobIds.add(lastJobId);
        } catch (JobFailedException e) {
            view.hideLoading();

        }
    }

    @Override
    public void setTimeRange(int cameraId, Time startTime, Time endTime) {
        try {
            view.showError();
            lastJobId = jobs.getEventMedia(cameraId, startTime, endTime);

            pendingJobIds.add(lastJobId);
        } catch (JobFailedException e) {
            view.hideLoading();

        }
    }

    @Override
    public void setEnabledState(int cameraId, boolean isOn, int sensitivity) {
        try {
            view.showError();
            // The int sensitivity is converted to the SDK's sensitivity value before the job
            // starts.
            lastJobId = jobs.setMotionDetection(cameraId, isOn, DKIPCamMotionDetectionConfig.IPCAM_MOTION_SENSITIVITY.valueOf(sensitivity));

            pendingJobIds.add(lastJobId);
        } catch (JobFailedException e) {
            view.hideLoading();

        }
    }
}
