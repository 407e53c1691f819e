/*
 * Loads event media lists and media paths through the camera job API and feeds results from the
 * app-wide event bus back to the view on the main thread. Both load calls show loading and
 * overwrite one shared request id, so only the most recently started request can complete a list;
 * path results are not matched against that id. detach() ends the bus subscription.
 */
package unnamed;

import android.text.format.Time;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MediaListPresenter implements MediaContract.MediaPresenter {
    private IpCamJobs api;
    private MediaContract.MediaView view;
    /**
     * Shared by both loads: if loadMedia receives id 7 and loadMediaPaths then receives 8, a list
     * result with code 7 is ignored.
     */
    private int currentRequestId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public MediaListPresenter(final IpCamJobs api, MediaContract.MediaView mediaView) {
        this.api = api;
        this.view = mediaView;
        this.view.setPresenter(this);

        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof EventMediaListResult) {
                        if (currentRequestId != ((Result) event).getCode()) return;
                        // Content is shown before the list so the loading state ends first.
                        view.showContent();

                        EventMediaListResult mediaList = ((EventMediaListResult) event);
                        view.showMedia(mediaList.getMediaEvents());
                    } else if (event instanceof IrKeyDoneEvent) {
                        // A matching IrKeyDoneEvent is handled as a failed list request: loading
                        // is cleared, then the error is shown.
                        if (currentRequestId != ((Result) event).getCode()) return;
                        view.showContent();
                        
                        view.showError();
                    } else if (event instanceof MediaPathListResult) {
                        // MediaPathListResult and SimpleResultOne events are not checked against
                        // the request id, so any such event on the bus updates this view.
                        view.showContent();

                        MediaPathListResult mediaPathListResult = (MediaPathListResult) event;
                        view.showMediaPaths(mediaPathListResult.getMediaPaths());
                    } else if (event instanceof SimpleResultOne) {
                        view.showContent();
                        view.showError();
                    }
                }, error -> Logger.e("RxJava error " + error.getMessage()));
    }

    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void loadMediaPaths(final List<String> keys) {
        try {
            view.showLoading();
            // A failed job only clears loading; the id of the previous request stays current.
            currentRequestId = api.getMediaPath(keys);
        } catch (JobFailedException e) {
            view.showContent();
        }
    }

    @Override
    public void loadMedia(int peripheralId, Time from, Time to) {
        try {
            view.showLoading();
            currentRequestId = api.getEventMedia(peripheralId, from, to);
        } catch (JobFailedException e) {
            view.showContent();
        }
    }
}
