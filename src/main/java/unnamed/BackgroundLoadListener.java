package unnamed;

import android.graphics.Bitmap;

/** Receives the background a BackgroundLoadTask made, or null when it could not make one. */
public interface BackgroundLoadListener {
    void applyBackground(Bitmap result);
}
