/*
 * Pairs a detail view with a presenter that handles its clicks and MAC binding. The view shows
 * content, success or error and opens an editor, a scanner or MAC input.
 */
package unnamed;

import android.view.View;

public interface PeripheralDetailContract {
    interface PeripheralDetailView {
        void setPresenter(PeripheralDetailPresenter presenter);

        void showContent();

        void showSuccess();

        void showError();

        void openEditor();

        void openScanner();

        void showMacInput();
    }

    interface PeripheralDetailPresenter {
        /** Stops listening for job results. */
        void detach();

        void onClick(View view);

        void bindMacAddress(String macAddress);
    }
}
