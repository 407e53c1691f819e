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
         * Sets the maximum alarm time for one peripheral.
         */
        void applyMaxAlarmTime(int peripheralId, int time);
    }
}
