package unnamed;

import android.util.LongSparseArray;

/** Values by long key (a pager's fragments by peripheral id). */
public class LongKeyedMap<T> extends LongSparseArray<T> {
}
