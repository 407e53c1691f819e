/*
 * Builds the editable list of sirens an alarm triggers, each with the link action it performs, and
 * lets more sirens be added by peripheral id. The constructor reads the execution list for one
 * alarm id from the central controller and resolves each link's device by MAC; addPeripherals
 * appends new sirens. Every entry gets a long id, never reused and tracked in nextId, for stable
 * swipe-list ids. Reading, removal and edit-mode flagging go through the AlarmConditionList
 * methods.
 */
package unnamed;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

public class SirenKeyListData implements AlarmConditionList {
    /**
     * getConditions returns this list as is, so edits made through that list affect this object.
     */
    private List<AlarmConditionList.AlarmConditionEntry> items = new ArrayList<>();
    /**
     * One past the largest id handed out; removal never lowers it. It stays 0 if the constructor
     * adds nothing.
     */
    private long nextId = 0;

    /**
     * A NotInitializedException is logged rather than thrown, and any entries added before it stay
     * in the list.
     */
    public SirenKeyListData(int id) {
        try {
            List<DKLinkInfo> existedLinks = DKCentralController.getInstance().getAlarmExecutionInfo(id)
                    .getExecutionList();
            if (existedLinks == null) return;
            if (existedLinks.size() == 0) return;

            // Ids are indexes into the execution list, so skipped links leave gaps: links to a
            // known siren, an unknown MAC and a known siren give ids 0 and 2, and nextId 3.
            for(int index = 0; index < existedLinks.size(); ++index) {
                DKLinkInfo link = existedLinks.get(index);
                if (link == null) continue;

                // The link's MAC is resolved to a device for its name, and the entry stores the
                // MAC from that device record.
                DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(link.getMacAddress());
                if (peripheralInfo == null) continue;

                // The link's own type is kept here; addPeripherals always uses SIREN_TRIGGER_ALARM
                // instead.
                DKSmartLinkAction action = link.getType();
                items.add(new SirenKeyData(index, 0, peripheralInfo.getMacAddress(), peripheralInfo.getPeripheralName(), action));
                nextId = index + 1;
            }

        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * New sirens default to SIREN_TRIGGER_ALARM and get ids above every id issued so far: with
     * entries 0 and 1, three new sirens get 2, 3 and 4. Unknown ids use up no number.
     */
    public void addPeripherals(List<Integer> ids) {
        long startId = nextId;
        for (int id : ids) {
            DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(id);
            if (peripheralInfo == null) continue;

            DKSmartLinkAction action = DKSmartLinkAction.SIREN_TRIGGER_ALARM;
            items.add(new SirenKeyData(startId, 0, peripheralInfo.getMacAddress(), peripheralInfo.getPeripheralName(), action));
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
        // Removes by index and leaves nextId unchanged, so a siren added later never reuses the
        // removed id.
        items.remove(position);
    }

    @Override
    public void setAllSelected(boolean selected) {
        // Sets edit mode on every non-null entry and leaves the checked (swiped open) state alone.
        for (AlarmConditionList.AlarmConditionEntry entry : items) {
            if (entry == null)
                continue;
            entry.setFlagged(selected);
        }
    }

    /**
     * One siren link. getMacAddress returns its MAC, getPosition returns its view type (always 0 here),
     * and checked means the row is held swiped open.
     */
    public static class SirenKeyData extends AlarmConditionList.AlarmConditionEntry {
        /**
         * Returned by getId; SirenKeyListData keeps these unique within one list.
         */
        private final long id;
        private final int viewType;
        private boolean selected;
        private String macAddress;
        private boolean editMode;
        private String deviceName;
        /**
         * The action the alarm runs on this siren, as reported by the link or set by
         * addPeripherals; returned by getAction.
         */
        private DKSmartLinkAction action;

        public SirenKeyData(long id, int viewType, String macAddress, String deviceName, DKSmartLinkAction action) {
            this.id = id;
            this.viewType = viewType;
            this.macAddress = macAddress;
            this.deviceName = deviceName;
            this.action = action;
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
            return selected;
        }

        @Override
        public void setChecked(boolean checked) {
            selected = checked;
        }

        @Override
        public DKSmartLinkAction getAction() {
            return action;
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
            return "SirenDataInfo{" +
                    "mId=" + id +
                    ", mViewType=" + viewType +
                    ", mPinned=" + selected +
                    ", mMacAddress='" + macAddress + '\'' +
                    ", isEditMode=" + editMode +
                    ", mDeviceName='" + deviceName + '\'' +
                    ", mType=" + action +
                    '}';
        }
    }
}
