/*
 * Defines the view and presenter roles for learning IR keys, through which the presenter hands the
 * view a key model for a controller and reports a failed learn.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public interface IrKeyLearnContract {

    interface View2 {

        void setPresenter(IrKeyLearnContract.Presenter presenter);

        void showKeyModel(RemoteKeyModel remoteKeyModel);

        void showLearnFailed();
    }

    interface Presenter {

        /** Stops listening for job results. */
        void detach();

        void onControllerSelected(DKPeripheralInfo peripheral, int controllerId);

        void onKeyLearnRequested(DKPeripheralInfo peripheral, int remoteId, int keyId);
    }
}
