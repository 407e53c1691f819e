/*
 * Gives the drawable an oval outline that fills its current bounds.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Rect;
import android.support.design.widget.CircularBorderDrawable;

class OvalOutlineProvider extends CircularBorderDrawable {
    /**
     * Reused by every getOutline call.
     */
    private final Rect bounds = new Rect();

    @Override
    public void getOutline(Outline outline) {
        copyBounds(bounds);
        outline.setOval(bounds);
    }
}
