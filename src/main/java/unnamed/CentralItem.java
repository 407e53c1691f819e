package unnamed;

import android.view.View;

/**
 * A row of the central list (central_list_item): the title, and a mark that a tap on the title
 * shows or hides again.
 */
public class CentralItem extends ObservableDelegate {
    private final String title;
    private boolean visible;

    public CentralItem(String title, boolean visible) {
        this.title = title;
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void onClick(View view) {
        visible = !visible;
        // data-binding id of the "visible" property
        notifyListeners(48);
    }
}
