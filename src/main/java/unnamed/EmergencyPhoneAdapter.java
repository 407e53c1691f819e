/*
 * Loads a central unit's emergency phone contacts into an ordered list that SwipeableListAdapter
 * shows, reorders and selects through the SensorStateHolder methods. Each contact becomes an
 * EmergencyPhoneItem whose sensor-style accessors map onto contact data: the timestamp is its id,
 * the count is its stored position, triggered is a checked flag and bypassed is a flagged flag.
 * Reordering and removal change the list in place.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKBriefUserInfo;

import java.util.ArrayList;
import java.util.List;

public class EmergencyPhoneAdapter extends SensorStateHolder {

    private final List<EmergencyPhoneItem> items = new ArrayList<>();

    public EmergencyPhoneAdapter(int centralId) {
        List<DKBriefUserInfo> briefUserInfos = SmartHomeHolder.getCentralController()
                .getEmergencyPhoneList(centralId);
        // A null or empty result leaves the list empty.
        if (briefUserInfos == null || briefUserInfos.isEmpty()) return;
        for (int i = 0; i < briefUserInfos.size(); i++) {
            try {
                DKBriefUserInfo briefUserInfo = briefUserInfos.get(i);
                if (briefUserInfo == null) continue;
                // The id is the index in the source list, so skipped null entries leave gaps but
                // ids stay unique; every item gets position 0.
                items.add(new EmergencyPhoneItem(i, 0,
                        briefUserInfo.getName(), briefUserInfo.getPhoneNumber()));
            } catch (ClassCastException e) {
            }
        }
    }

    public List<EmergencyPhoneItem> getItems() {
        return items;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public SensorEntry getItem(int position) {
        // The explicit bounds check gives callers a message that names the bad index.
        if (position < 0 || position >= getSize()) {
            throw new IndexOutOfBoundsException("index = " + position);
        }
        return items.get(position);
    }

    @Override
    public void setLevel(int fromPosition, int toPosition) {
        // Remove, then insert at toPosition: moving 0 to 2 in [A, B, C] gives [B, C, A].
        if (fromPosition == toPosition) return;
        EmergencyPhoneItem item = items.remove(fromPosition);
        items.add(toPosition, item);
    }

    @Override
    public void setEnabled(boolean enable) {
        // Sets the flagged state of every entry, which the swipe list shows as the action and
        // check icons.
        for (SensorEntry entry : items) {
            if (entry == null) continue;
            entry.setMuted(enable);
        }
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    public static final class EmergencyPhoneItem extends SensorEntry {

        /**
         * Returned by isTriggered and set by setActive; the swipe list treats it as selected.
         */
        private boolean checked;
        /**
         * Returned by isBypassed and set by setMuted.
         */
        private boolean flagged;

        /**
         * Returned as the timestamp, which SwipeableListAdapter uses as the stable item id.
         */
        private final long id;
        /**
         * Returned by getCount, which SwipeableListAdapter uses as the view type.
         */
        private final int position;
        private String contactName;
        private String phoneNumber;

        EmergencyPhoneItem(long id, int position,
                           String contactName, String phoneNumber) {
            this.id = id;
            this.position = position;
            setContactName(contactName);
            setPhoneNumber(phoneNumber);
        }

        @Override
        public int getCount() {
            return position;
        }

        @Override
        public long getTimestamp() {
            return id;
        }

        @Override
        public boolean isTriggered() {
            return checked;
        }

        @Override
        public void setActive(boolean active) {
            checked = active;
        }

        @Override
        public boolean isBypassed() {
            return flagged;
        }

        @Override
        public void setMuted(boolean muted) {
            flagged = muted;
        }

        @Override
        public String getName() {
            return contactName;
        }

        @Override
        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }
}
