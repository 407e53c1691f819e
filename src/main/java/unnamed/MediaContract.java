/*
 * Pairs a media list view, which shows loading, content, errors, media path results and event
 * media lists, with a presenter that loads paths for a list of keys or a peripheral's media
 * between two times.
 */
package unnamed;

import android.text.format.Time;

import com.velrobex.smarthomesdk.control.persistence.EventMedia;
import com.velrobex.smarthomesdk.transmission.info.GetMediaPathResult;

import java.util.List;

public class MediaContract {
    public interface MediaView {
        void showLoading();

        void showContent();

        void showError();

        void showMediaPaths(List<GetMediaPathResult> result);

        void showMedia(List<EventMedia> mediaList);

        void setPresenter(MediaPresenter mediaPresenter);
    }

    public interface MediaPresenter {
        /** Stops listening for the list and path results. */
        void detach();

        void loadMediaPaths(List<String> keys);

        void loadMedia(int peripheralId, Time from, Time to);
    }
}
