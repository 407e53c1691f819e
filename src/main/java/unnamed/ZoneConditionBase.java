/*
 * Builds the selectable peripherals of one alarm zone of a central. The constructor reads the
 * zone's condition list from DKCentralController, resolves each MAC through DKDeviceManager and
 * passes each known peripheral to addEntry with a running position as its id. addPeripheralsById
 * appends more entries the same way. addEntry drops any MAC already present, maps the peripheral
 * type to an action and an icon, and stores a ZoneEntry. getEntries hands out the list itself, so
 * callers share it.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class ZoneConditionBase implements PeripheralSelectionList {

    /**
     * Shared through getEntries; removeEntry and setAllSelected change it in place.
     */
    private final List<PeripheralSelectionEntry> mDataSet;

    ZoneConditionBase(int centralId, DKAlarmZone zone) {
        mDataSet = new ArrayList<>();
        try {
            // A NotInitializedException from either singleton is only logged, and any entries
            // added before it stay.
            List<DKLinkInfo> list = DKCentralController.getInstance()
                    .getAlarmConditionList(centralId, zone);
            if (list == null) {
                return;
            }
            if (list.isEmpty()) {
                return;
            }
            // The position advances for each resolved peripheral even when addEntry drops it.
            // Resolvable MACs A, B, A and C give ids 0, 1 and 3.
            int position = 0;
            for (DKLinkInfo item : list) {
                if (item == null) {
                    continue;
                }
                DKPeripheralInfo info = DKDeviceManager.getInstance()
                        .getPeripheralByMacAddress(item.getMacAddress());
                if (info == null) {
                    continue;
                }
                addEntry(position, info);
                position++;
            }
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }

    }

    /**
     * Each value is looked up with getPeripheralById. Ids start after the highest existing id and
     * advance even when a duplicate MAC is dropped.
     */
    public void addPeripheralsById(List<Integer> peripheralIds) {
        int count = 0;
        for (PeripheralSelectionEntry entry : mDataSet) {
            if (entry != null && entry.getId() >= count) {
                // Ids are stored as long but counted as int here, through the cast.
                count = (int) entry.getId() + 1;
            }
        }
        for (Integer i : peripheralIds) {
            int id = i;
            DKPeripheralInfo info = DKDeviceManager.getInstance().getPeripheralById(id);
            if (info == null) {
                continue;
            }
            addEntry(count, info);
            count++;
        }
    }

    private void addEntry(int position, DKPeripheralInfo info) {
        // A MAC that is already present is ignored silently, and the caller's id still advances.
        if (containsMacAddress(info.getMacAddress())) {
            return;
        }
        // Types other than these four leave the action null.
        DKSmartLinkAction action = null;

        switch (info.getPeripheralType()) {
            case SIREN:
                action = DKSmartLinkAction.SIREN_DROP;
                break;
            case HOME_DOOR:
                action = DKSmartLinkAction.HOME_DOOR_OPEN;
                break;
            case MOTION_SENSOR:
                action = DKSmartLinkAction.MOTION_SENSOR_MOTION_DETECTED;
                break;
            case SHOCK_DETECTOR:
                action = DKSmartLinkAction.SHOCK_SENSOR_SHOCK_DETECTED;
                break;
        }
        try {
            // If the icon lookup throws, the entry is still added, with icon id 0.
            int iconResId = AirQualityFormatter.INSTANCE.getIconResId(info.getPeripheralType());
            mDataSet.add(new ZoneEntry(position, 0, info.getMacAddress(),
                    info.getPeripheralName(), iconResId, action));
        } catch (PeripheralInfoNotExistException ex) {
            mDataSet.add(new ZoneEntry(position, 0, info.getMacAddress(),
                    info.getPeripheralName(), 0, action));
        }

    }

    private boolean containsMacAddress(String macAddress) {
        // Collects the MACs of all non-null entries on every call, so each check walks the whole
        // list.
        List<String> list = new ArrayList<>();
        for (PeripheralSelectionEntry item : mDataSet) {
            if (item == null) {
                continue;
            }
            list.add(item.getMacAddress());
        }
        return list.contains(macAddress);
    }

    public List<PeripheralSelectionEntry> getEntries() {
        return mDataSet;
    }

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public PeripheralSelectionEntry getItem(int position) {
        if (position < 0 || position >= getCount()) {
            throw new IndexOutOfBoundsException("index = " + position);
        }
        return mDataSet.get(position);
    }

    public void removeEntry(int index) {
        // An out-of-range index is ignored here, while getItem throws for one.
        if (index >= 0 && index < getCount()) {
            mDataSet.remove(index);
        }
    }

    @Override
    public void setAllSelected(boolean selected) {
        for (PeripheralSelectionEntry item : mDataSet) {
            if (item == null) {
                continue;
            }
            item.setFlagged(selected);
        }
    }

    /**
     * Same shape as the white-list entry plus an icon id. The action is final, and the checked and
     * flagged states can change.
     */
    static class ZoneEntry extends PeripheralSelectionEntry {
        private final long mId;
        private final int mViewType;

        private boolean mPinned;
        private boolean isEditMode;

        private String mMacAddress;
        private String mDeviceName;
        private int mDeviceIconId;
        private final DKSmartLinkAction mType;

        ZoneEntry(long id, int viewType, String macAddress, String deviceName,
                  int deviceIconId, DKSmartLinkAction type) {
            mId = id;
            mViewType = viewType;
            mMacAddress = macAddress;
            mDeviceName = deviceName;
            mDeviceIconId = deviceIconId;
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
        public int getIconResId() {
            return mDeviceIconId;
        }

        @Override
        public String toString() {
            return "ZoneDataInfo{" +
                    "mId=" + mId +
                    ", mViewType=" + mViewType +
                    ", mPinned=" + mPinned +
                    ", mMacAddress='" + mMacAddress + '\'' +
                    ", isEditMode=" + isEditMode +
                    ", mDeviceName='" + mDeviceName + '\'' +
                    ", mDeviceIconId=" + mDeviceIconId +
                    ", mType=" + mType +
                    '}';
        }
    }
}
