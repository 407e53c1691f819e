/*
 * Pairs an arming whitelist view, which takes its presenter and shows progress, a cancel or
 * refreshed lists, with a presenter that submits one alarm mode's whitelist entries.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmMode;

import java.util.List;

public interface ArmingContract2 {
    interface ArmingView {
        void setPresenter(ArmingPresenter presenter);

        void showProgress();

        void onCancel();

        void hideProgress();

        void refreshLists();
    }

    interface ArmingPresenter {
        /**
         * Stops listening for job results.
         */
        void detach();

        void applyWhiteList(int peripheralId, DKAlarmMode mode,
                            List<AlarmConditionList.AlarmConditionEntry> entries);
    }
}
