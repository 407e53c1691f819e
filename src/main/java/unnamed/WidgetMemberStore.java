/*
 * Answers the widget rows' questions from three sources: the member list from WidgetManager,
 * peripheral state from the SDK device manager checked through PeripheralTypeChecker, and the
 * group list from RegionManager. Pending switches live only in pendingActions. WidgetController
 * marks a peripheral or group when it sends, onPeripheralUpdated clears the marks when a report
 * comes in, and isActionInProgress drops a mark older than PENDING_MILLIS when it reads it.
 */
package unnamed;

import com.velrobex.smarthome.ui.ViewController.Setting.widget.WidgetManager;
import com.velrobex.smarthomesdk.def.WidgetMemberType;
import com.velrobex.smarthomesdk.info.DKGroupInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the widget rows show: the members picked in WidgetManager, the peripherals' current state
 * from the SDK, and the switches sent from the widget that have not been answered yet.
 */
public enum WidgetMemberStore {
    INSTANCE;

    /** A switch still counts as pending this long after it was sent, unless a status arrives first. */
    static final long PENDING_MILLIS = 10000;

    /**
     * Keys are "P" or "G" plus the id, so peripheral 5 and group 5 stay apart as "P5" and "G5";
     * the values are send times in milliseconds.
     */
    private final Map<String, Long> pendingActions = new ConcurrentHashMap<>();

    public List<DKWidgetMemberInfo> getWidgetMembers() {
        return WidgetManager.getInstance().getLatestWidgetList();
    }

    public DKPeripheralInfo getPeripheral(int peripheralId) {
        return SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
    }

    public boolean isPeripheralOffline(int peripheralId) {
        IDeviceManager deviceManager = SmartHomeHolder.getDeviceManager();
        DKPeripheralInfo peripheral = deviceManager.getPeripheralById(peripheralId);
        // A peripheral the device manager no longer knows counts as offline, as does one that
        // PeripheralTypeChecker does not find selectable.
        return peripheral == null
                || !PeripheralTypeChecker.INSTANCE.isSelectable(peripheral, SmartHomeHolder.getCentralController(), deviceManager);
    }

    /** A group is offline when none of its members can be reached. */
    public boolean isGroupOffline(DKWidgetMemberInfo member) {
        DKGroupInfo group = findGroup(member.getGroupId());
        if (group == null || group.getDeviceList() == null) {
            // An unknown group, or one without a member list, is shown offline.
            return true;
        }
        for (DKPeripheralInfo peripheral : group.getDeviceList()) {
            if (peripheral != null && !isPeripheralOffline(peripheral.getPeripheralId())) {
                return false;
            }
        }
        return true;
    }

    /** True when any member of the group is switched on. */
    public boolean hasActivePeripheral(DKWidgetMemberInfo member) {
        DKGroupInfo group = findGroup(member.getGroupId());
        if (group == null || group.getDeviceList() == null) {
            return false;
        }
        IDeviceManager deviceManager = SmartHomeHolder.getDeviceManager();
        for (DKPeripheralInfo peripheral : group.getDeviceList()) {
            if (peripheral != null && PeripheralTypeChecker.INSTANCE.isPoweredOn(peripheral, SmartHomeHolder.getCentralController(), deviceManager)) {
                return true;
            }
        }
        return false;
    }

    public boolean isActionInProgress(DKWidgetMemberInfo member) {
        // The member type picks the key; any type other than GROUP is looked up by its peripheral
        // id.
        String key = member.getType() == WidgetMemberType.GROUP
                ? groupKey(member.getGroupId()) : peripheralKey(member.getPeripheralId());
        Long sentAt = pendingActions.get(key);
        if (sentAt == null) {
            return false;
        }
        // Expired marks are removed only here, when read. With a send at 0 ms, a read at 10000
        // still returns true, and a read at 10001 removes the key and returns false.
        if (System.currentTimeMillis() - sentAt > PENDING_MILLIS) {
            pendingActions.remove(key);
            return false;
        }
        return true;
    }

    void markPeripheralPending(int peripheralId) {
        // A second switch overwrites the time, so the 10 s window restarts from the latest send.
        pendingActions.put(peripheralKey(peripheralId), System.currentTimeMillis());
    }

    void markGroupPending(long groupId) {
        pendingActions.put(groupKey(groupId), System.currentTimeMillis());
    }

    /** A status from the peripheral answers its own switch and that of each group holding it. */
    void onPeripheralUpdated(int peripheralId) {
        pendingActions.remove(peripheralKey(peripheralId));
        List<DKGroupInfo> groups = RegionManager.INSTANCE.getGroupList();
        if (groups == null) {
            return;
        }
        for (DKGroupInfo group : groups) {
            if (group.getDeviceList() == null) {
                continue;
            }
            for (DKPeripheralInfo peripheral : group.getDeviceList()) {
                if (peripheral != null && peripheral.getPeripheralId() == peripheralId) {
                    // One member's report clears the whole group's mark, even while other members
                    // have not answered.
                    pendingActions.remove(groupKey(group.getGroupId()));
                }
            }
        }
    }

    void clear() {
        pendingActions.clear();
    }

    DKGroupInfo findGroup(long groupId) {
        List<DKGroupInfo> groups = RegionManager.INSTANCE.getGroupList();
        if (groups == null) {
            return null;
        }
        for (DKGroupInfo group : groups) {
            // The first group with that id wins; the result is null when the list is missing or
            // nothing matches.
            if (group.getGroupId() == groupId) {
                return group;
            }
        }
        return null;
    }

    private static String peripheralKey(int peripheralId) {
        return "P" + peripheralId;
    }

    private static String groupKey(long groupId) {
        return "G" + groupId;
    }
}
