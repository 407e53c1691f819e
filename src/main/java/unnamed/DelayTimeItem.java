package unnamed;

/**
 * A pickable row of the arming-delay white list picker: the device's name and icon, and whether
 * it is picked. setSelected notifies the bound row, which shows its mark for picked rows.
 */
public class DelayTimeItem extends ObservableDelegate {
    private final String title;
    private final int icon;
    private final int peripheralId;
    private boolean selected;

    DelayTimeItem(String title, int icon, int peripheralId) {
        this.title = title;
        this.icon = icon;
        this.peripheralId = peripheralId;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getPeripheralId() {
        return peripheralId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // data-binding id of the "selected" property
        notifyListeners(58);
    }
}
