package unnamed;

/**
 * TaiSEIA air conditioner filter setting: the filter-cleaning reminder (a schedule job with a
 * threshold in hours) and the reset of the hours used since the filter was cleaned.
 */
public interface ScheduleContract {
    interface ScheduleView {
        void attachPresenter(SchedulePresenter presenter);

        /** Draws the switch and picker from the reminder the app knows. */
        void showContent();

        /** Closes the loading dialog. */
        void refreshView();

        void showProgress();
    }

    interface SchedulePresenter {
        /** Stops listening for job results. */
        void detach();

        void resetFilterTime(int peripheralId);

        void setFilterNotification(int peripheralId, int hours);

        void removeFilterNotification(int peripheralId);
    }
}
