/*
 * Declares the alarm link screen's view and its presenter. The view shows progress, cancels, and
 * reports the selected ids. The presenter takes link requests, as peripheral entries or as ready
 * DKLinkInfo lists, and can be detached.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.info.DKLinkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the interfaces for the alarm link screen.
 */
public interface ZoneLinkContract2 {

    interface View2 {

        void setPresenter(Presenter presenter);

        void showProgress();

        void hideProgress();

        List<Integer> getSelectedIds();

        void cancel();
    }

    interface Presenter {
        /** Stops listening for job results. */
        void detach();

        void addLinks(int peripheralId, DKAlarmZone zone, List<PeripheralSelectionList.PeripheralSelectionEntry> actions);

        void saveLinks(int peripheralId, DKAlarmZone zone, ArrayList<DKLinkInfo> links);
    }
}
