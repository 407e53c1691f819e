package unnamed;

import android.graphics.Outline;

/**
 * The oval fills the bounds, which are copied fresh on every call.
 */
class OvalOutlineProvider extends BoundsOutlineProvider {
    @Override
    public void getOutline(Outline outline) {
        copyBounds(bounds);
        outline.setOval(bounds);
    }
}
