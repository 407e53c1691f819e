package unnamed;

/**
 * A row of an alarm-central picker: the central's peripheral id and name, and whether the row is
 * picked.
 */
public class AlarmCentralItem {
    private final int peripheralId;
    private final String name;
    private boolean selected;

    AlarmCentralItem(int peripheralId, String name) {
        this.peripheralId = peripheralId;
        this.name = name;
    }

    public int getPeripheralId() {
        return peripheralId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
