/*
 * Defines the view and presenter roles for picking an IR controller, through which the presenter
 * shows loading or content, sending progress and highlights, and opens a general controller.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public interface IrControllerSelectContract {

    interface View2 {
        void setPresenter(IrControllerSelectContract.Presenter presenter);

        void showContent();

        void showLoading();

        void highlightItem(int selectedIndex);

        void showSendingState(int selectedIndex);

        void openGeneralController(int controllerId);
    }

    interface Presenter {
        /** Stops listening for job results. */
        void detach();

        void onControllerStatus(DKPeripheralInfo peripheralInfo);
        void onControllerChosen(DKPeripheralInfo peripheralInfo, int controllerId);
    }
}
