/*
 * Builds and keeps a flat, ordered list of rows for one peripheral type: each group header
 * followed by its registered peripherals, then an uncategorized header followed by peripherals
 * that are in no group, then a closing add-group row. refresh() fills the list from RegionManager
 * and PeripheralManager, and the other methods find, select, reorder, rename, delete and insert
 * rows by position. Group membership is carried only by order: getGroups() and
 * selectGroupPeripherals() treat each peripheral row as belonging to the nearest group header
 * above it, up to the uncategorized header. getGroups() turns the rows back into DKGroupInfo
 * objects, and clear() swaps in a re-sorted copy with every row in edit mode.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoArrayEmptyException;
import com.velrobex.smarthome.ui.Exceptions.UserDataGroupNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKGroupInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.ArrayList;
import java.util.List;

public class GroupItemList extends GroupBrowser {
    /**
     * Fixed at construction; both the group query and the peripheral query in refresh() are
     * filtered by it, and getGroups() stamps it on every group it builds.
     */
    private final DKPeripheralType peripheralType;
    private final SmartHomeAPI smartHomeApi;
    private final IDeviceManager deviceManager;

    /**
     * Header row for one group: id is the row id assigned when the list is built, and groupId is
     * the group's own id, which is -1 for headers created by addGroup().
     */
    static final class GroupItem extends TimedItem {
        private String groupName;
        private final int groupId;
        private boolean editMode;
        private final int id;

        GroupItem(int id, int groupId, String groupName) {
            this.id = id;
            this.groupId = groupId;
            this.groupName = groupName;
        }

        @Override
        public GroupItemType getType() {
            return GroupItemType.GROUP;
        }

        @Override
        public boolean isDeletable() {
            // Group headers are the only row kind that reports itself deletable, so deleteAt()
            // removes nothing else.
            return true;
        }

        @Override
        public void setEditing(boolean isEditMode) {
            editMode = isEditMode;
        }

        @Override
        public boolean isEditing() {
            return editMode;
        }

        @Override
        public long getId() {
            return id;
        }

        public int getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String name) {
            groupName = name;
        }

        @Override
        public String toString() {
            return "GroupItemGroup{" +
                    "mId=" + id +
                    ", mGroupId=" + groupId +
                    ", mIsEditMode=" + editMode +
                    ", mGroupName='" + groupName + '\'' +
                    '}';
        }
    }

    /**
     * Row for one peripheral, identified by MAC address; updating feeds isLoading(), and selected
     * is set by the two selection passes.
     */
    static final class PeripheralItem extends TimedItem {
        private final int id;
        private boolean editMode;
        private boolean updating;
        private final String macAddress;
        private boolean selected;

        PeripheralItem(int id, String macAddress) {
            this.id = id;
            this.macAddress = macAddress;
        }

        @Override
        public GroupItemType getType() {
            return GroupItemType.PERIPHERAL;
        }

        @Override
        public boolean isDeletable() {
            return false;
        }

        @Override
        public void setEditing(boolean isEditMode) {
            editMode = isEditMode;
        }

        @Override
        public boolean isEditing() {
            return editMode;
        }

        @Override
        public long getId() {
            return id;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public boolean isUpdating() {
            return updating;
        }

        public void setUpdating(boolean isUpdating) {
            updating = isUpdating;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            return "GroupItemPeripheral{" +
                    "mId=" + id +
                    ", mPeripheralMac=" + macAddress +
                    ", mIsEditMode=" + editMode +
                    ", mIsUpdating=" + updating +
                    ", mIsSelected=" + selected +
                    '}';
        }
    }

    /**
     * Ordered rows; position is meaningful, and clear() replaces the whole list instead of editing
     * it in place.
     */
    private List<TimedItem> items = new ArrayList<TimedItem>();

    /**
     * Boundary row: rows before it are grouped and rows after it are ungrouped, and several
     * methods stop or switch mode when they reach it.
     */
    static final class UncategorizedItem
            extends TimedItem {
        private final int id;
        private boolean editMode;

        UncategorizedItem(int id) {
            this.id = id;
        }

        @Override
        public GroupItemType getType() {
            return GroupItemType.UNCATEGORIZED;
        }

        @Override
        public boolean isDeletable() {
            return false;
        }

        @Override
        public void setEditing(boolean isEditMode) {
            editMode = isEditMode;
        }

        @Override
        public boolean isEditing() {
            return editMode;
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public String toString() {
            return "GroupItemUnCategorized{" +
                    "mId=" + id +
                    ", mIsEditMode=" + editMode +
                    '}';
        }
    }

    /**
     * Closing row of the list; refresh() always adds it last.
     */
    static final class AddGroupItem
            extends TimedItem {

        private boolean editMode;
        private final int id;

        AddGroupItem(int id) {
            this.id = id;
        }

        @Override
        public GroupItemType getType() {
            return GroupItemType.ADD_GROUP;
        }

        @Override
        public boolean isDeletable() {
            return false;
        }

        @Override
        public void setEditing(boolean isEditMode) {
            editMode = isEditMode;
        }

        @Override
        public boolean isEditing() {
            return editMode;
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public String toString() {
            return "GroupItemAddGroup{" +
                    "mId=" + id +
                    ", mIsEditMode=" + editMode +
                    '}';
        }
    }

    public GroupItemList(DKPeripheralType peripheralType) {
        this.peripheralType = peripheralType;
        smartHomeApi = SmartHomeHolder.getCentralController();
        deviceManager = SmartHomeHolder.getDeviceManager();
        // Runs in the constructor, so the list is filled as soon as the object exists.
        refresh();
    }

    @Override
    public void refresh() {
        items.clear();
        // Row ids restart at 0 on each refresh and go up in row order. Example: one group with two
        // registered peripherals plus one ungrouped peripheral gives the group header 0, its
        // peripherals 1 and 2, the uncategorized header 3, the ungrouped peripheral 4 and the
        // add-group row 5.
        int id = 0;

        try {
            // If this throws, the exception is logged and the build goes on with the uncategorized
            // section; rows added before the throw stay.
            List<DKGroupInfo> groups = RegionManager.INSTANCE.getGroupsByType(peripheralType);
            for (DKGroupInfo group : groups) {
                if (group == null) {
                    continue;
                }
                items.add(new GroupItem(id++, group.getGroupId(), group.getGroupName()));

                List<DKPeripheralInfo> peripherals = group.getDeviceList();
                for (DKPeripheralInfo peripheral : peripherals) {
                    if (peripheral == null) {
                        continue;
                    }
                    // Peripherals listed in a group but unknown to the device manager get no row.
                    if (!isRegistered(peripheral.getMacAddress())) {
                        continue;
                    }
                    items.add(new PeripheralItem(id++, peripheral.getMacAddress()));
                }
            }
        } catch (UserDataGroupNotExistException e) {
            ErrorLogger.log(e);
        }

        // Added unconditionally, so after refresh() the list has at least this header and the
        // add-group row, even when both queries fail.
        items.add(new UncategorizedItem(id++));

        try {
            List<DKPeripheralInfo> peripherals = PeripheralManager.INSTANCE.getPeripheralsByType(peripheralType);
            for (DKPeripheralInfo peripheral : peripherals) {
                if (peripheral == null) {
                    continue;
                }
                // Peripherals that belong to a group are skipped here, since the group loop above
                // already handled them.
                if (RegionManager.INSTANCE.isPeripheralInGroup(peripheral.getMacAddress())) {
                    continue;
                }
                items.add(new PeripheralItem(id++, peripheral.getMacAddress()));
            }
        } catch (PeripheralInfoArrayEmptyException e) {
            ErrorLogger.log(e);
        }

        items.add(new AddGroupItem(id++));
    }

    @Override
    public int indexOfPeripheral(String macAddress) {
        for (int i = 0; i < items.size(); i++) {
            TimedItem item = items.get(i);
            if (!(item instanceof PeripheralItem)) {
                continue;
            }
            if (((PeripheralItem) item).getMacAddress().equals(macAddress)) {
                return i;
            }

        }

        return -1;
    }

    @Override
    public boolean isLoading() {
        for (TimedItem item : items) {
            if (item instanceof PeripheralItem && ((PeripheralItem) item).isUpdating() == true) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void selectGroupPeripherals(int groupId) {
        boolean found = false;

        for (int i = 0; i < items.size(); i++) {
            TimedItem item = items.get(i);

            if (item instanceof GroupItem) {
                // A second header after the match closes the matched group's rows.
                if (found) {
                    return;
                }
                if (((GroupItem) item).getGroupId() == groupId) {
                    found = true;
                }
            } else if (item instanceof UncategorizedItem) {
                // Reaching the grouped section's end without a match selects nothing.
                return;
            } else if (found && item instanceof PeripheralItem) {
                PeripheralItem peripheralItem = (PeripheralItem) item;
                DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(peripheralItem.macAddress);
                // Rows whose MAC the device manager no longer knows are skipped, as are
                // peripherals that PeripheralTypeChecker reports as not selectable.
                if (peripheral != null) {
                    if (PeripheralTypeChecker.INSTANCE.isSelectable(peripheral, smartHomeApi, deviceManager)) {
                        // Rows that are already selected post no second event.
                        if (!peripheralItem.selected) {
                            peripheralItem.setSelected(true);
                            EventBus.INSTANCE.post(new PeripheralSelectedEvent(i, peripheralItem.getMacAddress()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Same selection pass as selectGroupPeripherals(), but over the ungrouped peripherals that
     * follow the uncategorized header. The add-group entry is not a peripheral, so it is passed
     * over.
     */
    @Override
    public void selectUngroupedPeripherals() {
        boolean found = false;

        for (int i = 0; i < items.size(); i++) {
            TimedItem item = items.get(i);
            if (item instanceof UncategorizedItem) {
                // Nothing after this header stops the pass, so every later peripheral row is
                // considered.
                found = true;
            } else if (found && item instanceof PeripheralItem) {
                PeripheralItem peripheralItem = (PeripheralItem) item;
                DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(peripheralItem.macAddress);
                if (peripheral != null) {
                    if (PeripheralTypeChecker.INSTANCE.isSelectable(peripheral, smartHomeApi, deviceManager)) {
                        if (!peripheralItem.selected) {
                            peripheralItem.setSelected(true);
                            EventBus.INSTANCE.post(new PeripheralSelectedEvent(i, peripheralItem.getMacAddress()));
                        }
                    }
                }
            }
        }
    }

    @Override
    public DKPeripheralType getPeripheralType() {
        return peripheralType;
    }

    private boolean isRegistered(String macAddress) {
        // True when the device manager holds a peripheral for this MAC.
        DKPeripheralInfo peripheral = deviceManager.getPeripheralByMacAddress(macAddress);
        return peripheral != null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public TimedItem getItem(int position) {
        // Checked explicitly so the exception message carries the requested index.
        if (position < 0 || position >= size()) {
            throw new IndexOutOfBoundsException("index = " + position);
        }

        return items.get(position);
    }

    @Override
    public void deleteAt(int position) {
        if (position < 0 || position >= size()) {
            throw new IndexOutOfBoundsException("index = " + position);
        }

        TimedItem item = getItem(position);
        // Non-deletable rows are left in place without error. When a header is removed, its
        // peripheral rows stay where they are and so count, by position, as part of whatever
        // header is now above them.
        if (item.isDeletable()) {
            items.remove(position);
        }
    }

    @Override
    public void moveItem(int from, int to) {
        // No bounds check is done here; a bad index throws from the list itself.
        if (from == to) {
            return;
        }

        TimedItem item = items.remove(from);
        // The insert index applies to the list after the removal. Example: moving from 1 to 3 in
        // [A, B, C, D] removes B to give [A, C, D], then inserts it to give [A, C, D, B]. Row ids
        // do not change; only group membership, which follows position.
        items.add(to, item);
    }

    /**
     * Renames only when the row is a group header whose group id equals groupId; any other call
     * does nothing.
     */
    @Override
    public void renameItem(int position, int groupId, String newName) {
        if (position < 0 || position >= size()) {
            throw new IndexOutOfBoundsException("index = " + position);
        }

        TimedItem item = getItem(position);
        if (item instanceof GroupItem) {
            GroupItem groupItem = (GroupItem) item;
            // Headers created by addGroup() carry group id -1, so renaming one needs -1 as
            // groupId.
            if (groupItem.getGroupId() == groupId) {
                groupItem.setGroupName(newName);
            }
        }
    }

    // Inserts a new group in edit mode just before the uncategorized section
    @Override
    public void addGroup(String groupName) {
        // The new header takes an id one above the largest id in the list and -1 as its group id.
        // It is inserted before the uncategorized header, so if no such header exists, add()
        // receives -1 and throws.
        int groupId = 0;
        // Example: row ids 0 to 5 give the new header id 6; on an empty list it stays 0.
        for (TimedItem existing : items) {
            groupId = Math.max(groupId, (int) existing.getId() + 1);
        }
        int index = findUncategorizedIndex();
        GroupItem groupItem = new GroupItem(groupId, -1, groupName);
        groupItem.setEditing(true);
        items.add(index, groupItem);
    }

    /**
     * Position of the first uncategorized row, or -1 when the list has none.
     */
    private int findUncategorizedIndex() {
        int index = 0;
        for (TimedItem item : items) {
            if (item.getType() == GroupItemType.UNCATEGORIZED) {
                return index;
            } else {
                index++;
            }
        }

        return -1;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Applies the flag as the edit mode of every row.
        if (items != null) {
            for (TimedItem item : items) {
                item.setEditing(enabled);
            }
        }
    }

    @Override
    public List<DKGroupInfo> getGroups() {
        List<DKGroupInfo> groups = new ArrayList<>();

        DKGroupInfo group = null;
        for (int i = 0; i < size(); i++) {
            TimedItem item = getItem(i);
            switch (item.getType()) {
                case GROUP:
                    // A new header closes the group being built.
                    if (group != null) {
                        groups.add(group);
                    }
                    group = new DKGroupInfo();
                    GroupItem groupItem = (GroupItem) item;
                    group.setGroupName(groupItem.getGroupName());
                    group.setGroupId(groupItem.getGroupId());
                    group.setPeripheralType(peripheralType);
                    break;
                case PERIPHERAL:
                    // Peripheral rows that come before any header are left out.
                    if (group == null) {
                        break;
                    }
                    // The device list is created only when the first peripheral arrives, so a
                    // header with no peripheral rows gives a group whose device list is null.
                    if (group.getDeviceList() == null) {
                        group.setDeviceList(new ArrayList<DKPeripheralInfo>());
                    }

                    DKPeripheralInfo deviceInfo = deviceManager.getPeripheralByMacAddress(((PeripheralItem) item).getMacAddress());
                    group.getDeviceList().add(deviceInfo);
                    break;
                case UNCATEGORIZED:
                    // The uncategorized header closes the last group and ends the walk.
                    if (group != null) {
                        groups.add(group);
                    }
                    return groups;
                default:
                    break;
            }
        }

        // Reached only when there is no uncategorized row; the group still open at that point is
        // not added.
        return groups;
    }

    @Override
    public boolean isReady() {
        // True as soon as any rebuilt group has a null or empty device list; false when every
        // group has at least one device, or when there are no groups.
        List<DKGroupInfo> groups = getGroups();
        for (DKGroupInfo group : groups) {
            List<DKPeripheralInfo> devices = group.getDeviceList();
            if (devices == null) {
                return true;
            }
            if (devices.size() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsName(String groupName) {
        // Exact, case-sensitive match against every group header, including headers added by
        // addGroup().
        for (TimedItem item : items) {
            if (item.getType() != GroupItemType.GROUP) {
                continue;
            }
            if (!(item instanceof GroupItem)) {
                continue;
            }
            if (((GroupItem) item).getGroupName().equals(groupName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSelected(int position) {
        // Looks at the row after position and reports whether it is a peripheral row; for the last
        // position the lookup throws IndexOutOfBoundsException. Example: a header at 0 followed by
        // a peripheral at 1 makes isSelected(0) true.
        TimedItem item = getItem(position + 1);
        if (item instanceof PeripheralItem) {
            return true;
        }

        return false;
    }

    @Override
    public void clear() {
        // Built from the current rows before they are cleared; the result has renumbered ids and
        // every row in edit mode.
        List<TimedItem> groupedItems = buildGroupedItems();
        items.clear();
        items = groupedItems;
    }

    @Override
    public void setPeripheralUpdating(String macAddress, boolean updating) {
        // A MAC with no row is ignored, and only the first matching row is updated.
        int index = indexOfPeripheral(macAddress);
        if (index != -1) {
            PeripheralItem item = (PeripheralItem) items.get(index);
            item.setUpdating(updating);
        }
    }

    /**
     * Copies the rows in order with fresh ids, all in edit mode. A peripheral under a header is
     * kept there only if the stored group, fetched by groupId, contains its MAC. Any other
     * peripheral that comes before the uncategorized header is held back and placed right after
     * that header, ahead of the rows already there. Example: [G1, a, b, U, c, Add], where group 1
     * holds only a, gives [G1, a, U, b, c, Add] with ids 0 to 5.
     */
    private List<TimedItem> buildGroupedItems() {
        List<TimedItem> groupedItems = new ArrayList<>();
        List<PeripheralItem> ungroupedPeripherals = new ArrayList<>();
        int id = 0;

        GroupItem groupItem = null;
        DKGroupInfo group = null;

        boolean uncategorizedFound = false;
        for (int i = 0; i < size(); i++) {
            TimedItem item = getItem(i);

            switch (item.getType()) {
                case GROUP:
                    GroupItem currGroup = (GroupItem) item;
                    groupItem = new GroupItem(id++, currGroup.getGroupId(), currGroup.getGroupName());
                    groupItem.setEditing(true);
                    groupedItems.add(groupItem);
                    try {
                        // If the lookup fails, group stays null, so every peripheral under this
                        // header is moved to the uncategorized section.
                        group = RegionManager.INSTANCE.getGroupById((long) currGroup.groupId);
                    } catch (UserDataGroupNotExistException e) {
                        group = null;
                        ErrorLogger.log(e);
                    }
                    break;
                case PERIPHERAL:
                    PeripheralItem currPeripheral = (PeripheralItem) item;
                    PeripheralItem peripheralItem = new PeripheralItem(id++, currPeripheral.macAddress);
                    peripheralItem.setEditing(true);

                    if (groupItem == null) {
                        if (uncategorizedFound) {
                            groupedItems.add(peripheralItem);
                        } else {
                            ungroupedPeripherals.add(peripheralItem);
                        }
                    } else {
                        if (containsPeripheral(group, currPeripheral.getMacAddress())) {
                            groupedItems.add(peripheralItem);
                        } else {
                            ungroupedPeripherals.add(peripheralItem);
                        }
                    }
                    break;
                case UNCATEGORIZED:
                    UncategorizedItem uncategorizedItem = new UncategorizedItem(id++);
                    uncategorizedItem.setEditing(true);
                    groupedItems.add(uncategorizedItem);
                    uncategorizedFound = true;
                    // Clearing the current header makes later peripheral rows go straight into the
                    // ungrouped section.
                    groupItem = null;
                    for (PeripheralItem ungroupedPeripheral : ungroupedPeripherals) {
                        groupedItems.add(ungroupedPeripheral);
                    }
                    break;
                case ADD_GROUP:
                    AddGroupItem addGroupItem = new AddGroupItem(id++);
                    addGroupItem.setEditing(true);
                    groupedItems.add(addGroupItem);
                    break;
                default:
                    break;
            }
        }

        return groupedItems;
    }

    /**
     * False for a null group or a null or empty device list; null entries are skipped, and MACs
     * must match exactly.
     */
    private boolean containsPeripheral(DKGroupInfo groupInfo, String macAddress) {
        if (groupInfo == null) {
            return false;
        }

        List<DKPeripheralInfo> devices = groupInfo.getDeviceList();
        if (devices == null) {
            return false;
        }

        if (devices.size() == 0) {
            return false;
        }

        for (DKPeripheralInfo device : devices) {
            if (device == null) {
                continue;
            }
            if (device.getMacAddress().equals(macAddress)) {
                return true;
            }
        }

        return false;
    }
}
