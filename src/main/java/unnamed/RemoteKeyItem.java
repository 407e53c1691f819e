/*
 * Holds one candidate remote key row for the picker: its display name, peripheral id and a
 * selection flag whose setter fires a data-binding notification.
 */
package unnamed;

public class RemoteKeyItem extends ObservableDelegate implements Titled {
    private String name;
    private boolean selected;
    private int peripheralId;

    /**
     * RemoteKeyPickerAdapter builds every item with selected set to false.
     */
    RemoteKeyItem(String name, boolean selected, int peripheralId) {
        this.name = name;
        this.selected = selected;
        this.peripheralId = peripheralId;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // data-binding id of the "selected" property
        this.notifyListeners(47);
    }

    public int getPeripheralId() {
        return peripheralId;
    }
}
