package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/** Resource lookups that work on every API level. */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    /** The drawable with this id, in the context's theme. */
    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
