/*
 * Pairs a schedule view with a presenter. The presenter requests a peripheral's schedule between
 * two times and reports it through the view, and it also returns smart link actions for a range
 * and time zone directly.
 */
package unnamed;

import android.text.format.Time;
import android.util.LongSparseArray;

import com.velrobex.smarthomesdk.def.DKSmartLinkAction;

import java.util.TimeZone;

public class SmartLinkScheduleContract {
    public interface ScheduleView {
        void showLoading();

        void showContent();

        void showResult();

        void setPresenter(SchedulePresenter schedulePresenter);
    }

    public interface SchedulePresenter {
        /** Stops listening for job results. */
        void detach();

        void requestSchedule(int peripheralId, Time start, Time end);

        /**
         * Returns its result directly, keyed by long, while requestSchedule answers later through
         * the view.
         */
        LongSparseArray<DKSmartLinkAction> getActions(int peripheralId, Time start, Time end, TimeZone timeZone);
    }

}
