/*
 * Declares a timeline view that shows empty, error or content states, hides loading and reports
 * its selected id, together with a presenter that takes time ranges, enabled states and spans by
 * position.
 */
package unnamed;

import android.text.format.Time;

public class TimelineContract {
    public interface TimelinePresenter {
        /** Stops listening for job results. */
        void detach();

        void setTimeRange(int position, Time from, Time to);

        void setEnabledState(int position, boolean enabled, int shot);

        void setEnabled(boolean enabled);

        void setSpan(int from, int to);
    }
    public interface TimelineView {
        void showEmpty();

        void showError();

        void showContent();

        void hideLoading();

        int getSelectedId();
        
        
        void setPresenter(TimelinePresenter timelinePresenter);
    }
}
