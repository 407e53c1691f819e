package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * The IR remote's edit screen (IRRemoteEditController): rename, learn again or remove one remote
 * (controller) of an IR blaster.
 */
public interface RemoteControlContract {
    interface View {
        void setPresenter(Presenter presenter);

        void showLoading();

        void hideLoading();

        /** Back to the remote list. */
        void goBack();

        /** Learning again: the air conditioner remote's flow. */
        void navigateToAirConditionerSelect();

        /** Learning again: the key selection of a general remote. */
        void navigateToGeneralKeySelect();

        /** No remote left: learn a new one. */
        void navigateToNewLearning();

        /** Shows the name the remote has (a rename failed). */
        void refreshName();
    }

    interface Presenter {
        void renameController(DKPeripheralInfo info, int controllerId, String name);

        void relearn(DKPeripheralInfo info, int controllerId);

        void removeController(DKPeripheralInfo info, int controllerId);
    }
}
