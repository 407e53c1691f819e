/*
 * Pairs a view that shows success, error or a refresh with a presenter that saves a peripheral's
 * maximum alarm time.
 */
package unnamed;

public interface ExecutionTimeContract {
    interface ExecutionTimeView {
        void setPresenter(ExecutionTimePresenter presenter);

        void showSuccess();

        void showError();

        void refreshView();
    }

    interface ExecutionTimePresenter {
        /**
         * Stops listening for job results.
         */
        void detach();

        void applyMaxAlarmTime(int peripheralId, int time);
    }
}
