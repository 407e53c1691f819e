/*
 * Pairs a zone link view with a presenter that handles its clicks and submits zone links for a
 * peripheral. The view shows content, success, error or zones and opens a zone picker or MAC
 * input.
 */
package unnamed;

import android.view.View;

import java.util.List;

public interface ZoneLinkContract {
    interface ZoneLinkView {
        void setPresenter(ZoneLinkPresenter presenter);

        void showContent();

        void showSuccess();

        void showError();

        void openZonePicker();

        void showZones();

        void showMacInput();
    }

    interface ZoneLinkPresenter {
        /** Stops listening for job results. */
        void detach();

        void onClick(View view);

        void applyZoneLinks(int peripheralId, List<AlarmConditionList.AlarmConditionEntry> entries);
    }
}
