/*
 * Adapts Android's click listener to a callback that also receives a fixed index, so one callback
 * can serve many views and tell them apart by the index each listener was built with.
 */
package unnamed;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
    public interface ClickCallback {

        void onIndexedClick(int index, View view);
    }

    final ClickCallback callback;
    final int index;

    public IndexedClickListener(ClickCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        callback.onIndexedClick(index, view);
    }
}
