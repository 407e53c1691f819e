/*
 * Singleton wrapping one full-screen dialog built from loading_layout, whose tv_message text shows
 * a message or is left empty. init creates the dialog and a main-looper handler. Every show or
 * hide call is posted through that handler, so init must run before any of them. Several alias
 * methods forward to showLoading and hideDialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public enum MessageDialogManager {
    INSTANCE;

    Context context;
    private Dialog dialog;
    private Handler handler;

    @SuppressWarnings("deprecation")
    public void init(Context context) {
        // a dialog still shown by the screen before would stay up for good once replaced
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
        this.context = context;
        dialog = new Dialog(this.context);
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

    /**
     * Does not set cancelability, so the dialog keeps whatever the previous show call chose,
     * including false after showMessageNonCancelable.
     */
    public void showMessage(String message) {

        handler.post(() -> {
            // A dialog already on screen keeps its text; the new message is dropped rather than
            // replacing it.
            if (dialog.isShowing())
                return;
            TextView tv = (TextView) dialog.findViewById(R.id.tv_message);
            tv.setText(message);
            try {
                dialog.show();
            } catch (Exception e) {
            }
        });
    }

    public void showMessageResId(final int textId) {

        handler.post(() -> {
            if (dialog.isShowing())
                return;
            TextView tv = (TextView) dialog.findViewById(R.id.tv_message);
            tv.setText(textId);
            try {
                dialog.setCancelable(true);
                dialog.show();
            } catch (Exception e) {
            }
        });
    }

    /**
     * Unlike the other show calls, this one checks for a missing dialog, and it stops the back key
     * from cancelling.
     */
    public void showMessageNonCancelable(final int textId) {

        handler.post(() -> {
            if (dialog != null) {
                if (dialog.isShowing())
                    return;
                TextView tv = (TextView) dialog.findViewById(R.id.tv_message);
                tv.setText(textId);
                try {
                    dialog.setCancelable(false);
                    dialog.show();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows the dialog as cancelable, with empty message text.
     */
    public void showLoading() {

        handler.post(() -> {
            if (dialog.isShowing())
                return;
            TextView tv = (TextView) dialog.findViewById(R.id.tv_message);
            tv.setText("");
            try {
                dialog.setCancelable(true);
                dialog.show();
            } catch (Exception e) {
            }
        });
    }

    /**
     * Posted like the show calls, so a hide issued right after a show runs after it on the main
     * thread.
     */
    public void hideDialog() {

        handler.post(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    // Other names the screens call the loading dialog by.
    public void show() {
        showLoading();
    }

    public void showProgress() {
        showLoading();
    }

    public void dismiss() {
        hideDialog();
    }

    public void dismissLoading() {
        hideDialog();
    }

    public void hideLoading() {
        hideDialog();
    }

    public void dismissProgress() {
        hideDialog();
    }

    /**
     * Read directly rather than posted, so it does not reflect shows or hides that are still
     * queued.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }
}
