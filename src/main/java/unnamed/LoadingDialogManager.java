/*
 * Singleton that owns one BackgroundDialog and shows or dismisses it on the main thread. init must
 * run first, because it creates both the dialog and the handler that every other call posts
 * through.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

public enum LoadingDialogManager {
    INSTANCE;

    Context context;
    private Handler handler;

    private static BackgroundDialog dialog;

    @SuppressWarnings("deprecation")
    public void init(Context context) {
        this.context = context;

        // Dismisses the dialog of any previous init before replacing it.
        dismissDialog();

        dialog = new BackgroundDialog(this.context);

        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loading_layout);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        handler = new Handler(Looper.getMainLooper());
    }

    public void showWithBackground(final int view_id) {

        // A dialog already showing is left alone; otherwise the dialog shows itself once its
        // background has loaded.
        handler.post(() -> {
            if (dialog == null)
                return;

            if (dialog.isShowing())
                return;

            dialog.loadBackgroundAsync(view_id);
        });
    }

    // WeatherSetting's names for showWithBackground and dismissDialog.
    public void show(int layoutId) {
        showWithBackground(layoutId);
    }

    public void dismiss() {
        dismissDialog();
    }

    public void dismissDialog() {
        if (dialog != null) {
            // Captures the current dialog, so a dismiss posted before a later init cannot close
            // the replacement.
            final BackgroundDialog current = dialog;
            handler.post(() -> current.dismiss());
        }
    }
}
