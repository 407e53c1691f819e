/*
 * Data-binding row model for one peripheral. The name, icon and peripheral id are fixed at
 * construction, and the selected flag is the only state that can change.
 */
package unnamed;

import android.widget.ImageView;

/**
 * Selectable peripheral row for data binding.
 */
public class PeripheralItem2 extends ObservableDelegate implements NamedIconItem {
    private String name;
    private int iconResId;
    private boolean selected;
    private int peripheralId;

    PeripheralItem2(String name, int iconResId, boolean selected, int peripheralId) {
        this.name = name;
        this.iconResId = iconResId;
        this.selected = selected;
        this.peripheralId = peripheralId;
    }

    /**
     * Static helper that shows iconId in the given image view.
     */
    public static void setIcon(ImageView imageView, int iconId) {
        imageView.setImageResource(iconId);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getIconResId() {
        return iconResId;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Every call, even one that keeps the same value, passes 59 to notifyListeners so bound views
     * can refresh.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        this.notifyListeners(59);
    }

    public int getPeripheralId() {
        return peripheralId;
    }
}
