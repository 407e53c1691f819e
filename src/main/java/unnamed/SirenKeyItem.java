/*
 * Holds one candidate siren row for the picker: its display name, peripheral id and a selection
 * flag whose setter fires a data-binding notification.
 */
package unnamed;

public class SirenKeyItem extends ObservableDelegate implements Titled {
    private String name;
    private boolean selected;
    private int peripheralId;

    /**
     * SirenKeyPickerAdapter builds every item with selected set to false.
     */
    SirenKeyItem(String name, boolean selected, int peripheralId) {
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
        this.notifyListeners(53);
    }

    public int getPeripheralId() {
        return peripheralId;
    }
}
