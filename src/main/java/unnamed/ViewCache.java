/*
 * Caches child-view lookups in a SparseArray stored as the parent's tag, so the tag must be unused
 * or this cache; a miss calls findViewById and stores its result.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {

  public static <T extends View> T findViewCached(View parent, int id) {
    @SuppressWarnings("unchecked")
    SparseArray<View> cache = (SparseArray<View>) parent.getTag();
    if (cache == null) {
      cache = new SparseArray<>();
      parent.setTag(cache);
    }

    View child = cache.get(id);
    if (child == null) {
      child = parent.findViewById(id);
      cache.put(id, child);
    }

    @SuppressWarnings("unchecked")
    T t = (T) child;
    return t;
  }
}
