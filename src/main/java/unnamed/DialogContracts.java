/*
 * Pairs a dialog controller, which gets its TextCallback through setPresenter and shows or hides
 * progress, with callbacks receiving confirmed or cancelled text.
 */
package unnamed;

public interface DialogContracts {

    interface ActionController {
        void setPresenter(DialogContracts.TextCallback presenter);

        void showProgress();

        void hideProgress();

        void cancel();
    }

    interface TextCallback {
        void onConfirm(String text);

        void onCancel(String text);

        /** Stops listening for job results. */
        void detach();
    }
}
