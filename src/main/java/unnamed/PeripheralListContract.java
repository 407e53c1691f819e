/*
 * Pairs a list view that shows progress, success or an empty state with a presenter that submits a
 * list of entries for a peripheral.
 */
package unnamed;

import java.util.List;

public interface PeripheralListContract {
    interface PeripheralListView {
        void setPresenter(PeripheralListPresenter presenter);

        void showProgress();

        void showSuccess();

        void showEmpty();
    }

    interface PeripheralListPresenter {
        /** Stops listening for job results. */
        void detach();

        void applyPeripheralList(
                int peripheralId,
                List<AlarmConditionList.AlarmConditionEntry> entries);
    }
}
