/*
 * Builds the white-list entries of one alarm mode from the central's arming-delay info. The
 * constructor keeps the items of this mode, resolves each MAC to a known peripheral, and keeps
 * only the first entry per peripheral MAC, using the item's index in the source list as its id.
 * addPeripheralsByMode appends entries by peripheral id. Selection and edit flags live on each
 * WhiteListEntry. getConditions hands out the list itself, so changes made through the list or the
 * remove and select methods are shared.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmWhiteListItem;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class WhiteListBase implements AlarmConditionList {


    /**
     * Returned as-is by getConditions, so callers read and change this same list.
     */
    private final List<AlarmConditionEntry> mDataSet = new ArrayList<>();
    private final DKAlarmMode mMode;

    WhiteListBase(int centralId, DKAlarmMode mode) {
        mMode = mode;
        DKAlarmArmingDelayInfo alarmArmingDelayInfo = SmartHomeHolder.getCentralController()
                .getArmingDelay(centralId);
        // A missing info is replaced by an empty DKAlarmArmingDelayInfo, so the null and empty
        // checks below decide the outcome.
        if (alarmArmingDelayInfo == null) {
            alarmArmingDelayInfo = new DKAlarmArmingDelayInfo();
        }
        List<DKAlarmWhiteListItem> list = alarmArmingDelayInfo.getAlarmWhiteList();
        if (list == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        List<String> macAddresses = new ArrayList<>();

        // The source index becomes the id, so skipped items leave gaps. An item of another mode at
        // 0 and two of this mode at 1 and 2 give ids 1 and 2.
        for (int i = 0; i < list.size(); i++) {
            DKAlarmWhiteListItem item = list.get(i);
            if (item == null) {
                continue;
            }
            // Items with no known peripheral are dropped.
            if (item.getMode().equals(mode)) {
                DKPeripheralInfo peripheralInfo = SmartHomeHolder.getDeviceManager()
                        .getPeripheralByMacAddress(item.getMacAddress());
                if (peripheralInfo == null) {
                    continue;
                }
                // Duplicates are detected by the peripheral's MAC, and only the first is kept.
                if (macAddresses.contains(peripheralInfo.getMacAddress())) {
                    continue;
                }
                // The view type is always 0 here.
                mDataSet.add(new WhiteListEntry(i, 0,
                        item.getMacAddress(),
                        peripheralInfo.getPeripheralName(),
                        toSmartLinkAction(peripheralInfo.getPeripheralType())));

                macAddresses.add(peripheralInfo.getMacAddress());
            }
        }
    }

    public DKAlarmMode getMode() {
        return mMode;
    }

    /**
     * New ids continue after the highest existing id. With ids 0, 2 and 5, the next ones get 6, 7
     * and so on.
     * Unknown peripheral ids are skipped without using up a number. Unlike the constructor, this
     * method does no duplicate check.
     */
    public void addPeripheralsByMode(List<Integer> list) {
        // With no entries, the new ids start at 0.
        long count = 0;
        for (AlarmConditionEntry entry : mDataSet) {
            if (entry != null && entry.getId() >= count) {
                count = entry.getId() + 1;
            }
        }
        for (Integer i : list) {
            int id = i;
            DKPeripheralInfo info = SmartHomeHolder.getDeviceManager().getPeripheralById(id);
            if (info == null) {
                continue;
            }
            mDataSet.add(new WhiteListEntry(count, 0, info.getMacAddress(),
                    info.getPeripheralName(), toSmartLinkAction(info.getPeripheralType())));
            count++;
        }
    }

    /**
     * Only these three types have an action; any other type gives null, and the entry is stored
     * with a null action.
     */
    private DKSmartLinkAction toSmartLinkAction(DKPeripheralType type) {
        switch (type) {
            case MOTION_SENSOR:
                return DKSmartLinkAction.MOTION_SENSOR_MOTION_DETECTED;
            case SHOCK_DETECTOR:
                return DKSmartLinkAction.SHOCK_SENSOR_SHOCK_DETECTED;
            case HOME_DOOR:
                return DKSmartLinkAction.HOME_DOOR_OPEN;
            default:
                return null;
        }
    }

    @Override
    public List<AlarmConditionEntry> getConditions() {
        return mDataSet;
    }

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public AlarmConditionEntry getCondition(int position) {
        if (position < 0 || position >= getCount()) {
            throw new IndexOutOfBoundsException("index = " + position);
        }
        return mDataSet.get(position);
    }

    @Override
    public void removeCondition(int index) {
        // There is no range check here, so ArrayList.remove throws for a bad index. The remaining
        // entries keep their ids.
        mDataSet.remove(index);
    }

    @Override
    public void setAllSelected(boolean selected) {
        // Null entries are skipped, and every other entry gets the same flagged state.
        for (AlarmConditionEntry item : mDataSet) {
            if (item == null) {
                continue;
            }
            item.setFlagged(selected);
        }
    }

    /**
     * The id and view type are fixed. The checked state (mPinned) and the flagged state
     * (isEditMode) can change after creation.
     */
    static class WhiteListEntry extends AlarmConditionEntry {
        private final long mId;
        private final int mViewType;

        private boolean mPinned;
        private boolean isEditMode;

        private String mMacAddress;
        private String mDeviceName;
        private DKSmartLinkAction mType;

        WhiteListEntry(long id, int viewType, String macAddress, String deviceName,
                       DKSmartLinkAction type) {
            mId = id;
            mViewType = viewType;
            mMacAddress = macAddress;
            mDeviceName = deviceName;
            mType = type;
        }

        @Override
        public long getId() {
            return mId;
        }

        @Override
        public int getPosition() {
            return mViewType;
        }

        @Override
        public boolean isChecked() {
            return mPinned;
        }

        @Override
        public void setChecked(boolean isPinned) {
            mPinned = isPinned;
        }

        @Override
        public DKSmartLinkAction getAction() {
            return mType;
        }

        @Override
        public String getMacAddress() {
            return mMacAddress;
        }

        @Override
        public boolean isFlagged() {
            return isEditMode;
        }

        @Override
        public void setFlagged(boolean isFlagged) {
            isEditMode = isFlagged;
        }

        @Override
        public String getName() {
            return mDeviceName;
        }

        @Override
        public String toString() {
            // The action is not included in this text.
            return "WhiteListDataInfo{" +
                    "mId=" + mId +
                    ", mViewType=" + mViewType +
                    ", mPinned=" + mPinned +
                    ", mMacAddress='" + mMacAddress + '\'' +
                    ", isEditMode=" + isEditMode +
                    ", mDeviceName='" + mDeviceName + '\'' +
                    '}';
        }
    }
}
