package unnamed;

/**
 * A row of the triggered-devices list: the device's name and icon, and (as getStateTextResId) the string
 * resource of the state that triggers it, such as an open door.
 */
public class TriggeredDeviceItem extends ObservableDelegate {
    private final String name;
    private final int iconResId;
    private final int stateTextResId;

    TriggeredDeviceItem(String name, int iconResId, int stateText) {
        this.name = name;
        this.iconResId = iconResId;
        this.stateTextResId = stateText;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }

    /** The string resource of the triggered state; the row shows it as its text. */
    public int getStateTextResId() {
        return stateTextResId;
    }
}
