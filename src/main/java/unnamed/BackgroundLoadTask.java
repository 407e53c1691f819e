/*
 * Runs doInBackground off the main thread: it inflates the layout without a parent, forces it to
 * exactly the display's pixel size, lays it out and draws it into an ARGB_8888 bitmap.
 * onPostExecute then hands the result, or null after a logged RuntimeException, to the listener on
 * the main thread.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Draws a layout at the size of the activity's screen into a bitmap, off the main thread, as the
 * background of a loading dialog.
 */
public class BackgroundLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private final Activity activity;
    private final int layoutId;
    private final BackgroundLoadListener listener;

    public BackgroundLoadTask(Activity activity, int layoutId, BackgroundLoadListener listener) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        try {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            View view = activity.getLayoutInflater().inflate(layoutId, null, false);
            view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            // Without layout the view and its children have no bounds, and draw would paint
            // nothing at the intended positions.
            view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
            Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Called with null too, so the listener must handle a failed draw.
        listener.applyBackground(bitmap);
    }
}
