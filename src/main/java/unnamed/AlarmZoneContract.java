/*
 * Declares both sides of the alarm zone screen: View2 holds the display states, zone selection and
 * close that the presenter drives, and Presenter takes clicks, detach and the three zone save
 * requests. Each save request carries a contact id and the selected peripheral entries, and
 * View2.setPresenter is how the presenter binds itself.
 */
package unnamed;

import android.view.View;

import com.velrobex.smarthomesdk.def.DKAlarmZone;

import java.util.List;

/**
 * Defines the interfaces for the security zone screen
 */
public interface AlarmZoneContract {

    interface View2 {

        void showLinks();

        void selectZone(DKAlarmZone zone);

        void showSaved();

        void showFailure();

        void showLoading();

        void showHome();

        void showContent();

        void close();

        void setPresenter(Presenter presenter);
    }

    interface Presenter {

        /**
         * Stops listening for job results.
         */
        void detach();

        void onClick(View view);

        void onHomeZone(int contactId, List<PeripheralSelectionList.PeripheralSelectionEntry> actions);

        void onNormalZone(int contactId, List<PeripheralSelectionList.PeripheralSelectionEntry> actions);

        void onAllDayZone(int contactId, List<PeripheralSelectionList.PeripheralSelectionEntry> actions);
    }
}
