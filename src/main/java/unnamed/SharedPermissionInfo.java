package unnamed;

import java.util.List;

/**
 * What the shared-permission screen shows for one peripheral: the sharer's first and last name
 * (primary and secondary text) and the windows the peripheral is shared in.
 */
public class SharedPermissionInfo {
    private final String primaryText;
    private final String secondaryText;
    private final List<PermissionItem> items;

    public SharedPermissionInfo(String primaryText, String secondaryText, List<PermissionItem> items) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.items = items;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public List<PermissionItem> getItems() {
        return items;
    }
}
