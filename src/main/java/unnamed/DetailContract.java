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
    }

}
