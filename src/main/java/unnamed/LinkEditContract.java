/*
 * Pairs a view that reports a job's success or failure with a listener that receives one link
 * toggle for a central and can stop listening.
 */
package unnamed;

public interface LinkEditContract {
    interface LinkEditView {

        void setListener(LinkChangeListener listener);

        void showSuccess();
        void showError();
    }

    interface LinkChangeListener {
        /** Stops listening for job results. */
        void detach();

        void onLinkChanged(int centralId, String macAddress, int priority, boolean isChecked);
    }
}
