package unnamed;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKGroupInfo;

import java.util.List;

/**
 * A list of group items that is addressed by position for ordering and selection, and by id string
 * for lookup and flags, and by name for new groups.
 */
public abstract class GroupBrowser {
    /**
     * An editable item that also carries an id.
     */
    public abstract static class TimedItem implements EditableItem{
        public abstract long getId();
        public abstract boolean isDeletable();
        /** Only device rows can be selected. */
        public boolean isSelected() {
            return false;
        }
    }
    public abstract int size();
    public abstract TimedItem getItem(int position);
    public abstract void moveItem(int from,  int to);
    /**
     * Takes the row's position and the group id of its header along with the new name.
     */
    public abstract void renameItem(int position, int groupId, String newName);
    public abstract void addGroup(String name);
    public abstract void setPeripheralUpdating(String macAddress, boolean updating);
    public abstract void setEnabled(boolean enabled);
    public abstract List<DKGroupInfo> getGroups();
    public abstract void deleteAt(int position);
    public abstract boolean containsName(String groupName);
    public abstract int indexOfPeripheral(String macAddress);
    public abstract boolean isReady();
    public abstract boolean isSelected(int position);
    public abstract void clear();
    public abstract void selectGroupPeripherals(int groupId);
    public abstract void refresh();
    public abstract boolean isLoading();
    public abstract void selectUngroupedPeripherals();
    public abstract DKPeripheralType getPeripheralType();
}
