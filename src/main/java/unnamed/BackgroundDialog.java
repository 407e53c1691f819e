/*
 * A Dialog that first loads a background bitmap through BackgroundLoadTask and shows itself only
 * when the result comes back through applyBackground. A dismiss that comes before the result sets
 * a flag, so the late result is ignored, and dismiss also recycles the bitmap the dialog holds.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

public class BackgroundDialog extends Dialog implements BackgroundLoadListener {
    Context context;
    Bitmap background;
    /** Dismissed while its background was still loading: it is not shown when the background arrives. */
    private boolean dismissed;

    public BackgroundDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void loadBackgroundAsync(int resId) {
        if (context == null) {
            return;
        }

        // The context is cast to Activity, so this dialog must be built on an Activity for the
        // background load to start.
        BackgroundLoadTask async = new BackgroundLoadTask((Activity) context, resId, this);
        // Cleared before the task starts, so a dismiss from an earlier showing does not block this
        // one.
        dismissed = false;

        async.execute();
    }

    @SuppressWarnings("deprecation")
	@Override
    public void applyBackground(Bitmap result) {
        if (dismissed) {
            return;
        }
        if (result != null) {
            background = result;
            this.getWindow().setBackgroundDrawable(new BitmapDrawable(background));
            show();
        } else {

            // With no bitmap, it falls back to the loading layout on a transparent, full-screen
            // window dimmed to half.
            Window window = this.getWindow();

            setContentView(R.layout.loading_layout);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));

            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            window.setAttributes(params);

            show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dismissed = true;

        if (background != null && !background.isRecycled())
            background.recycle();

        background = null;
    }
}
