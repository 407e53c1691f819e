/*
 * Builds the editable list of alarm remote keys already assigned to one gateway, and lets more be
 * added by peripheral id. The constructor reads the assigned keys from the central controller and
 * keeps those in the gateway's group; addPeripherals appends new ones. Each entry gets a long id
 * that is never reused, tracked through nextId, so a swipe list can use it as a stable id. Callers
 * read, remove and flag entries through the AlarmConditionList methods.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

public class RemoteKeyListData implements AlarmConditionList {
    /**
     * getConditions returns this list as is, so changes made through that list change this object.
     */
    private final List<AlarmConditionList.AlarmConditionEntry> items;
    /**
     * One past the largest id handed out; removal never lowers it, so ids stay unique. It stays 0
     * when the constructor keeps nothing.
     */
    private int nextId;

    /**
     * gatewayId is a peripheral id; its MAC address leads to the gateway record, whose gateway id
     * filters the assigned keys. If any of these lookups finds nothing, the list stays empty.
     */
    public RemoteKeyListData(int gatewayId) {
        items = new ArrayList<>();
        DKPeripheralInfo gatewayInfo = SmartHomeHolder.getDeviceManager().getPeripheralById(gatewayId);
        if (gatewayInfo == null) return;
        DKGatewayInfo info = SmartHomeHolder.getDeviceManager().getGatewayByMacAddress(gatewayInfo.getMacAddress());
        List<DKPeripheralInfo> existedLinks = SmartHomeHolder.getCentralController().getAssignedAlarmRemoteKey();

        if (existedLinks == null || existedLinks.isEmpty()) return;

        if (info == null) return;

        for(int index=0; index < existedLinks.size(); ++index) {
            DKPeripheralInfo link = existedLinks.get(index);
            if (link == null) continue;

            // Ids are indexes into the full assigned list, so skipped keys leave gaps: keys of
            // gateways A, B, A read for A give ids 0 and 2, and nextId 3.
            if (link.getGroupGatewayId() != info.getGatewayId()) continue;

            items.add(new RemoteKeyData(index, 0, link.getMacAddress(), link.getPeripheralName()));
            nextId = index + 1;
        }
    }

    /**
     * New entries get ids counting up past every id handed out so far: after ids 0 to 2, two new
     * keys get 3 and 4. Unknown ids are skipped and use up no number.
     */
    public void addPeripherals(List<Integer> ids) {
        int startId = nextId;
        for (int id : ids) {
            DKPeripheralInfo peripheralInfo = SmartHomeHolder.getDeviceManager().getPeripheralById(id);
            if (peripheralInfo == null) continue;

            items.add(new RemoteKeyData(startId, 0, peripheralInfo.getMacAddress(), peripheralInfo.getPeripheralName()));
            ++startId;
        }
        nextId = startId;
    }

    @Override
    public List<AlarmConditionList.AlarmConditionEntry> getConditions() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AlarmConditionList.AlarmConditionEntry getCondition(int position) {
        if (position < 0 || position >= getCount())
            throw new IndexOutOfBoundsException("index = " + position);
        return items.get(position);
    }

    @Override
    public void removeCondition(int position) {
        // Removes by index and leaves nextId alone: after removing id 1 from ids 0 to 2, the next
        // added key still gets id 3.
        items.remove(position);
    }

    @Override
    public void setAllSelected(boolean selected) {
        // Sets the edit-mode flag, not the checked (swiped open) state, on every non-null entry.
        for (AlarmConditionList.AlarmConditionEntry entry : items) {
            if (entry == null)
                continue;
            entry.setFlagged(selected);
        }
    }

    /**
     * One assigned remote key. getMacAddress returns its MAC address, getPosition returns its view type
     * (always 0 here), and checked means the row is held swiped open.
     */
    static class RemoteKeyData extends AlarmConditionList.AlarmConditionEntry {
        private final long id;
        private final int viewType;
        private boolean pinned;
        private String macAddress;
        private boolean editMode;
        private String deviceName;

        RemoteKeyData(long id, int viewType, String macAddress, String deviceName) {
            this.id = id;
            this.viewType = viewType;
            this.macAddress = macAddress;
            this.deviceName = deviceName;
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public int getPosition() {
            return viewType;
        }

        @Override
        public boolean isChecked() {
            return pinned;
        }

        @Override
        public void setChecked(boolean checked) {
            pinned = checked;
        }

        @Override
        public String getMacAddress() {
            return macAddress;
        }

        @Override
        public boolean isFlagged() {
            return editMode;
        }

        @Override
        public void setFlagged(boolean flagged) {
            editMode = flagged;
        }

        @Override
        public String getName() {
            return deviceName;
        }

        @Override
        public String toString() {
            return "RemoteKeyDataInfo{" +
                    "mId=" + id +
                    ", mViewType=" + viewType +
                    ", mPinned=" + pinned +
                    ", mMacAddress='" + macAddress + '\'' +
                    ", isEditMode=" + editMode +
                    ", mDeviceName='" + deviceName + '\'' +
                    '}';
        }

        /**
         * Remote keys carry no link action, so this returns null.
         */
        @Override
        public DKSmartLinkAction getAction() {
            return null;
        }
    }
}
