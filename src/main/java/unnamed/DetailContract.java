package unnamed;

import android.view.View;

public interface DetailContract {
    /**
     * Implemented by the fragment. onDone leaves the screen.
     */
    interface DetailView {
        void setListener(DetailListener listener);
        void showSuccess();

        void showError();

        void onDone();
    }

    interface DetailListener {
        void onViewClick(View view);
        void onModeSelected(AirDetectorView view);

        /** Stops listening for job results; called when the screen is destroyed. */
        void release();
    }

}
