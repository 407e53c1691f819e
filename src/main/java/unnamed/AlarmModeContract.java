/*
 * Declares the two sides of the alarm mode screen. ModeView takes commands to toggle the delay
 * pickers, refresh the list, switch edit mode and show progress. ModeSelectListener takes clicks,
 * mode changes and the results of loading, adding or removing condition entries, each tied to a
 * central id.
 */
package unnamed;

import android.view.View;

import com.velrobex.smarthomesdk.def.DKAlarmMode;

import java.util.List;

public interface AlarmModeContract {

    interface ModeView {

        /** Opens the white-list picker for one mode. */
        void showAddDevice(DKAlarmMode mode);

        /**
         * Gives the view its ModeSelectListener; detach on that listener stops it listening for
         * job results.
         */
        void setPresenter(ModeSelectListener listener);

        void toggleArmDelayPicker();

        void toggleDisarmDelayPicker();

        void toggleHomeDelayPicker();

        void onBackPressed();

        void refreshList();

        void toggleEditMode();

        void exitEditMode();

        void showProgress();

        void hideProgress();
    }

    interface ModeSelectListener {
        /** Stops listening for job results. */
        void detach();

        void onViewClick(View view);

        void onModeChanged(int centralId, DKAlarmMode mode, int requestCode);

        void onEntriesLoaded(int centralId, List<AlarmConditionList.AlarmConditionEntry> entries);

        void onEntriesAdded(int centralId, List<AlarmConditionList.AlarmConditionEntry> entries);

        void onEntriesRemoved(int centralId, List<AlarmConditionList.AlarmConditionEntry> entries);
    }

}
