/*
 * Requests a camera's live stream and delivers the answer to the stream view. The constructor
 * registers this presenter as the view's listener and subscribes to the app-wide event bus on the
 * main thread. onStartStream shows loading and stores the job's request id. A bus result carrying
 * that id either shows the RTMP live URL or falls back to plain content. detach() must be called
 * to end the subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.transmission.info.GetLiveResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class LiveStreamPresenter implements StreamContract.StreamListener {

    private IpCamJobs deviceApi;
    private StreamContract.StreamView view;
    /**
     * Compared with each result's code; until a request succeeds it stays -1, so only results with
     * code -1 pass the check.
     */
    private int currentRequestId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public LiveStreamPresenter(IpCamJobs deviceApi, StreamContract.StreamView streamView) {
        this.deviceApi = deviceApi;
        this.view = streamView;
        this.view.setListener(this);

        // Events the main thread has not consumed yet are buffered instead of dropped.
        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof LiveResult) {
                        if (currentRequestId != ((Result) event).getCode()) {
                            return;
                        }

                        GetLiveResult result = ((LiveResult) event).getLive();

                        if (result != null) {
                            view.showStreamUrl(result.getRTMP().getLiveURL());
                        } else {
                            view.showContent();
                        }

                    } else if (event instanceof SimpleResultTwo) {
                        if (currentRequestId != ((Result) event).getCode()) {
                            return;
                        }
                        view.showContent();
                        
                    }
                }, error -> Logger.e("RxJava error " + error.getMessage()));
    }

    /** Stops listening for job results; the card calls it when it is destroyed, the full-screen player when its view is. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void onStartStream() {
        try {
            view.showLoading();
            // Loading is shown before the call so that a failed job can hide it again; a failure
            // leaves the previous request id in place.
            currentRequestId = deviceApi.getLiveStream(view.getCameraId());
        } catch (JobFailedException e) {
            view.showContent();
        }
    }
}
