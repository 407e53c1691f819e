/*
 * Sets an ImageView's drawable through one static helper, passing src unchanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageUtils {
    public static void setImage(ImageView imageView, Drawable src) {
        imageView.setImageDrawable(src);
    }
}
