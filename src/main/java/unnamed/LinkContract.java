/*
 * Pairs a view that shows progress, success or error with a presenter that turns condition entries
 * into links for a peripheral.
 */
package unnamed;

import java.util.List;

public interface LinkContract {
    interface LinkView {
        void setPresenter(LinkPresenter presenter);

        void showProgress();

        void showSuccess();

        void showError();
    }

    interface LinkPresenter {
        /** Stops listening for job results. */
        void detach();

        void applyLinks(int peripheralId, List<AlarmConditionList.AlarmConditionEntry> entries);
    }
}
