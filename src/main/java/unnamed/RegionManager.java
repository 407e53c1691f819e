/*
 * Keeps the user's regions and groups in step with the SDK and tracks which region is selected.
 * init registers SDK listeners; region and gateway events, and the answers to region requests, all
 * go through onRegionDataChanged, which re-reads the regions, compares them with the previous read
 * and posts GatewayListChangedEvent. The selection lives in three places: the SDK's current
 * region, the sharedSelected flag for the shared-device entry, and a list index saved in shared
 * preferences. saveGroups sets pendingGroupChanges to the number of requests it sends, and each
 * group answer or failed send counts it down until SaveRequestEvent is posted. rebuild replaces
 * the list, snapshot and changes together under the enum's lock, and readers take copies under
 * that same lock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.velrobex.smarthome.ui.Exceptions.LocationNotExistException;
import com.velrobex.smarthome.ui.Exceptions.SharedDeviceRegionSelectedException;
import com.velrobex.smarthome.ui.Exceptions.UserDataGroupNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionLocationNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNameForGWNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKGroupInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRegionInfo;
import com.velrobex.smarthomesdk.info.DKUserData;
import com.velrobex.smarthomesdk.interfaces.DKGroupListener;
import com.velrobex.smarthomesdk.interfaces.DKRegionListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The user's regions (places with gateways) and device groups, kept by the SDK. The region list is
 * held as CopiedRegionInfo objects that stay the same instances until the next change, so screens
 * can find the current region in a list they got earlier. The selected entry may be the
 * shared-device entry (id -1, built by GuestPermissionManager).
 */
public enum RegionManager {
    INSTANCE;

    /** How one region differs from the previous read, see getRegionChanges. */
    public enum RegionChangeType {
        NOTHING_CHANGED,
        OTHER_CHANGED,
        REGION_ADDED,
        /**
         * Given only to ids that were present in the previous read and are absent from the new
         * one.
         */
        REGION_REMOVED,
        /**
         * Takes precedence over OTHER_CHANGED, so a region whose gateways and name both changed
         * reports only DEVICE_LIST_CHANGED.
         */
        DEVICE_LIST_CHANGED
    }

    private static final String LISTENER_KEY = "RegionManager";
    private static final String PREFERENCES = "RegionManager";
    /**
     * Stores a position in the region list, not a region id; the shared-device entry is saved as
     * the list size, one past the last region.
     */
    private static final String KEY_SELECTED_INDEX = "selected_region_index";
    private static final int SHARED_REGION_ID = -1;
    /** The phone counts as in a region within this distance of its location, in metres. */
    private static final float IN_REGION_METRES = 500f;

    /**
     * Replaced as a whole by rebuild and never modified in place; readers get copies through
     * regionsCopy.
     */
    private List<CopiedRegionInfo> regions = new ArrayList<>();
    /**
     * Region id to describe() string from the last rebuild, kept so the next rebuild can compare
     * against it.
     */
    private Map<Integer, String> snapshot = new HashMap<>();
    private Map<Integer, RegionChangeType> regionChanges = new HashMap<>();
    /**
     * Only this app-side flag marks the shared-device entry; the SDK's current region stays set,
     * which is why getDefaultRegion still finds a user region while the shared entry is shown.
     */
    private boolean sharedSelected;

    /** Group names taken by groups not yet saved. */
    private final Set<String> pendingGroupNames = new HashSet<>();
    /**
     * Counts the requests of the latest saveGroups that are still unanswered; it is set before
     * sending and counted down by onGroupAnswered.
     */
    private final AtomicInteger pendingGroupChanges = new AtomicInteger();

    /**
     * Listens to the SDK: region and gateway updates recompute the changes and post
     * GatewayListChangedEvent; results of region and group requests are taken here too.
     */
    public void init() {
        try {
            SmartHomeAPI api = DKCentralController.getInstance();
            // Other event types are ignored, so only region and gateway updates trigger a re-read.
            api.registerEventListener(LISTENER_KEY, (type, id, data) -> {
                if (type == EventType.REGION_UPDATE || type == EventType.GATEWAY_UPDATE) {
                    onRegionDataChanged();
                }
            });
            api.setRegionListener(regionListener);
            api.setGroupListener(groupListener);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // The first rebuild compares against an empty snapshot, so every region comes out as
        // REGION_ADDED.
        rebuild();
    }

    /** After login: reads the regions and selects the one saved last time. */
    public void loadUserDataRegion() throws UserDataRegionNotExistException {
        rebuild();
        List<CopiedRegionInfo> list = getRegions();
        int index = getSavedRegionIndex();
        // An index equal to the list size, which is what the shared-device entry saves, is out of
        // range here, so nothing is selected and sharedSelected keeps its value.
        if (index >= 0 && index < list.size()) {
            selectInSdk(list.get(index).getRegionId());
        }
    }

    public void refreshUserDataRegion() throws UserDataRegionNotExistException {
        rebuild();
        // Called only so that an empty list throws.
        getRegions();
    }

    public void ensureUserDataRegion() throws UserDataRegionNotExistException {
        // An existing list is not re-read; the SDK is asked again only when there are no regions.
        if (regionsCopy().isEmpty()) {
            rebuild();
        }
        getRegions();
    }

    public List<CopiedRegionInfo> getRegions() throws UserDataRegionNotExistException {
        List<CopiedRegionInfo> list = regionsCopy();
        // Callers rely on this exception instead of checking for an empty list.
        if (list.isEmpty()) {
            throw new UserDataRegionNotExistException();
        }
        return list;
    }

    public List<CopiedRegionInfo> getRegionList() throws UserDataRegionNotExistException {
        return getRegions();
    }

    public int getRegionCount() {
        return regionsCopy().size();
    }

    public CopiedRegionInfo getRegion(int regionId) throws UserDataRegionNotExistException {
        for (CopiedRegionInfo region : regionsCopy()) {
            if (region.getRegionId() == regionId) {
                return region;
            }
        }
        throw new UserDataRegionNotExistException();
    }

    public CopiedRegionInfo getRegionById(int regionId) throws UserDataRegionNotExistException {
        return getRegion(regionId);
    }

    public Location getRegionLocation(int regionId) throws UserDataRegionLocationNotExistException {
        try {
            // A missing region and a region without a location both end in
            // UserDataRegionLocationNotExistException.
            Location location = getRegion(regionId).getLocation();
            if (location != null) {
                return location;
            }
        } catch (UserDataRegionNotExistException ignored) {
        }
        throw new UserDataRegionLocationNotExistException();
    }

    public CopiedRegionInfo getRegionByGatewayMac(String gatewayMac) throws UserDataRegionNameForGWNotExistException {
        for (CopiedRegionInfo region : regionsCopy()) {
            // Matches the gateway MAC by String.equals against the region's gateway list; the
            // first region that holds it wins.
            if (region.getDeviceList() != null && region.getDeviceList().contains(gatewayMac)) {
                return region;
            }
        }
        throw new UserDataRegionNameForGWNotExistException();
    }

    /** The region at this location (within a metre), as stored with location-based smart links. */
    public CopiedRegionInfo getRegionByLocation(Location location) throws UserDataRegionNotExistException {
        if (location != null) {
            for (CopiedRegionInfo region : regionsCopy()) {
                // Location.distanceTo is in metres, so this accepts a stored location less than 1
                // m away.
                if (region.getLocation() != null && region.getLocation().distanceTo(location) < 1f) {
                    return region;
                }
            }
        }
        throw new UserDataRegionNotExistException();
    }

    /**
     * The selected region. If the SDK has none selected, the saved selection (or else the first
     * region) is selected now.
     */
    public CopiedRegionInfo getCurrentRegion() throws UserDataRegionNotExistException, SharedDeviceRegionSelectedException {
        // While the shared-device entry is shown, this throws instead of returning the SDK's
        // region.
        if (sharedSelected) {
            throw new SharedDeviceRegionSelectedException();
        }
        return getDefaultRegion();
    }

    public CopiedRegionInfo getSelectedRegion() throws UserDataRegionNotExistException, SharedDeviceRegionSelectedException {
        return getCurrentRegion();
    }

    /** The user region selected in the SDK, whether or not the shared-device entry is shown. */
    public CopiedRegionInfo getDefaultRegion() throws UserDataRegionNotExistException {
        // Throws first when there are no regions, so the list.get below always has an element to
        // pick.
        List<CopiedRegionInfo> list = getRegions();
        try {
            DKRegionInfo current = DKCentralController.getInstance().getCurrentRegion();
            if (current != null) {
                for (CopiedRegionInfo region : list) {
                    // Matched by id against the copied list, so the region returned is the
                    // instance held in the current list.
                    if (region.getRegionId() == current.getRegionId()) {
                        return region;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        int index = getSavedRegionIndex();
        // With 3 regions, a saved index of 2 picks the third region; an index of 3 (the shared
        // entry) or any stale index falls back to 0. Selecting it in the SDK means the next call
        // finds it there.
        CopiedRegionInfo region = list.get(index >= 0 && index < list.size() ? index : 0);
        selectInSdk(region.getRegionId());
        return region;
    }

    public boolean isRegionSelected() {
        try {
            // Only a user region counts; the shared entry or having no regions gives false.
            // getCurrentRegion may select a region in the SDK as a side effect.
            getCurrentRegion();
            return true;
        } catch (UserDataRegionNotExistException | SharedDeviceRegionSelectedException e) {
            return false;
        }
    }

    /**
     * Selects a region, or the shared-device entry (id -1), and remembers its index. A change of
     * selection posts RegionChangedEvent.
     */
    public void setCurrentRegion(CopiedRegionInfo region) {
        // A null region changes nothing: no selection, no saved index and no event.
        if (region == null) {
            return;
        }
        List<CopiedRegionInfo> list = regionsCopy();
        boolean changed;
        int index;
        if (region.getRegionId() == SHARED_REGION_ID) {
            // Choosing the shared entry counts as a change only when it was not shown already.
            changed = !sharedSelected;
            sharedSelected = true;
            index = list.size();
        } else {
            // -2 marks that no user region was shown before (the shared entry was shown, or there
            // were no regions), so choosing a region with any other id counts as a change.
            int before = -2;
            try {
                // getDefaultRegion may itself select a region in the SDK when the SDK had none
                // selected.
                before = sharedSelected ? -2 : getDefaultRegion().getRegionId();
            } catch (UserDataRegionNotExistException ignored) {
            }
            sharedSelected = false;
            selectInSdk(region.getRegionId());
            changed = before != region.getRegionId();
            index = 0;
            // There is no break, so the last match wins; a region missing from the list is saved
            // as index 0.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getRegionId() == region.getRegionId()) {
                    index = i;
                }
            }
        }
        // The index is saved even when the selection did not change; apply() writes it
        // asynchronously.
        preferences().edit().putInt(KEY_SELECTED_INDEX, index).apply();
        if (changed) {
            EventBus.INSTANCE.post(new RegionChangedEvent());
        }
    }

    public int getSavedRegionIndex() {
        return preferences().getInt(KEY_SELECTED_INDEX, 0);
    }

    /** MAC addresses of the selected region's gateways. */
    public List<String> getRegionMacAddresses() throws UserDataRegionNotExistException, SharedDeviceRegionSelectedException {
        List<String> macs = getCurrentRegion().getDeviceList();
        // A region whose gateway list is null gives an empty list instead.
        return macs == null ? new ArrayList<String>() : macs;
    }

    /** Whether the peripheral with this id belongs to what the selected entry shows. */
    public boolean isRegionEnabled(int peripheralId) {
        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
        if (peripheral == null) {
            return false;
        }
        // The peripheral's gateway is found through its group gateway id.
        DKGatewayInfo gateway = SmartHomeHolder.getDeviceManager().getGatewayById(peripheral.getGroupGatewayId());
        try {
            // When the gateway is unknown, this returns false before the region is consulted, so
            // even a shared device is excluded.
            return gateway != null && getRegionMacAddresses().contains(gateway.getMacAddress());
        } catch (UserDataRegionNotExistException e) {
            return false;
        } catch (SharedDeviceRegionSelectedException e) {
            // While the shared entry is shown, a peripheral with a known gateway belongs to it
            // exactly when it is a shared device.
            return peripheral.isSharedDevice();
        }
    }

    public int getGatewayCount(int regionId) {
        try {
            List<String> macs = getRegion(regionId).getDeviceList();
            // A missing region and a null gateway list both count as 0.
            return macs == null ? 0 : macs.size();
        } catch (UserDataRegionNotExistException e) {
            return 0;
        }
    }

    /** Gateways plus peripherals in the region. */
    public int getDeviceCount(DKRegionInfo region) {
        return region == null ? 0 : getDeviceCountById(region.getRegionId());
    }

    public int getDeviceCountById(int regionId) {
        // Adds the region's gateways to PeripheralManager's count for the region id, e.g. 2
        // gateways and 5 peripherals give 7.
        return getGatewayCount(regionId) + PeripheralManager.INSTANCE.getPeripheralCount(regionId);
    }

    /** Whether the phone's last known location is within 500 m of the region. */
    public boolean isUserInRegion(int regionId) {
        try {
            Location here = LocationChecker.INSTANCE.getLocation();
            // The limit is inclusive at 500 m; a missing phone location or region location gives
            // false.
            return getRegionLocation(regionId).distanceTo(here) <= IN_REGION_METRES;
        } catch (LocationNotExistException | UserDataRegionLocationNotExistException e) {
            return false;
        }
    }

    public Map<Integer, RegionChangeType> getRegionChanges() {
        synchronized (this) {
            // Returns a copy taken under the lock, so the caller's map does not change with the
            // next rebuild.
            return new HashMap<>(regionChanges);
        }
    }

    /** The version written in the user data stored on the server. */
    public String getAppVersion() throws UserDataNotExistException {
        DKUserData userData = InformationManager.getInstance().getParsedUserData();
        // Null user data, a null version and an empty version all throw.
        if (userData == null || userData.getVersion() == null || userData.getVersion().isEmpty()) {
            throw new UserDataNotExistException();
        }
        return userData.getVersion();
    }

    public void createRegion(String regionName, Location location, String gatewayMac) {
        try {
            DKCentralController.getInstance().createNewRegion(regionName, location, Collections.singletonList(gatewayMac));
        } catch (Exception e) {
            // A request that fails to go out gets no listener answer, so the change path runs here
            // instead: it re-reads the regions and posts GatewayListChangedEvent. The same applies
            // to the other region requests below. On success, the answer arrives through
            // regionListener.
            ErrorLogger.log(e);
            onRegionDataChanged();
        }
    }

    public void addRegion(String regionName, Location location, String gatewayMac) {
        createRegion(regionName, location, gatewayMac);
    }

    public void addGatewayToRegion(String gatewayMac, int regionId) {
        try {
            DKCentralController.getInstance().addDeviceToRegion(regionId, Collections.singletonList(gatewayMac));
        } catch (Exception e) {
            ErrorLogger.log(e);
            onRegionDataChanged();
        }
    }

    public void updateRegion(String gatewayMac, int regionId) {
        addGatewayToRegion(gatewayMac, regionId);
    }

    public void renameRegion(String regionName, int regionId) {
        try {
            DKCentralController.getInstance().editRegionName(regionId, regionName);
        } catch (Exception e) {
            ErrorLogger.log(e);
            onRegionDataChanged();
        }
    }

    public void removeGateway(String gatewayMac, int regionId) {
        try {
            DKCentralController.getInstance().removeDeviceFromRegion(regionId, Collections.singletonList(gatewayMac));
        } catch (Exception e) {
            ErrorLogger.log(e);
            onRegionDataChanged();
        }
    }

    public List<DKGroupInfo> getGroupList() {
        try {
            List<DKGroupInfo> groups = DKCentralController.getInstance().getAllGroupList();
            // A null list and an SDK failure both give an empty list, so callers cannot tell them
            // apart.
            return groups == null ? new ArrayList<DKGroupInfo>() : groups;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return new ArrayList<>();
        }
    }

    public DKGroupInfo getGroupById(long groupId) throws UserDataGroupNotExistException {
        for (DKGroupInfo group : getGroupList()) {
            if (group != null && group.getGroupId() == groupId) {
                return group;
            }
        }
        throw new UserDataGroupNotExistException();
    }

    public List<DKGroupInfo> getGroupsByType(DKPeripheralType type) throws UserDataGroupNotExistException {
        List<DKGroupInfo> groups;
        try {
            groups = DKCentralController.getInstance().getAllGroupList();
        } catch (Exception e) {
            ErrorLogger.log(e);
            // Unlike getGroupList, a failure here throws; saveGroups relies on this to send
            // nothing when the stored groups cannot be read.
            throw new UserDataGroupNotExistException();
        }
        List<DKGroupInfo> result = new ArrayList<>();
        if (groups != null) {
            for (DKGroupInfo group : groups) {
                if (group != null && group.getPeripheralType() == type) {
                    result.add(group);
                }
            }
        }
        return result;
    }

    public boolean isPeripheralInGroup(String macAddress) {
        try {
            return DKCentralController.getInstance().getGroupByPeripheralAddress(macAddress) != null;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /** The name of the group holding the peripheral with this MAC address. */
    public String getRegionName(String peripheralMac) throws UserDataGroupNotExistException {
        try {
            DKGroupInfo group = DKCentralController.getInstance().getGroupByPeripheralAddress(peripheralMac);
            if (group != null) {
                return group.getGroupName();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        throw new UserDataGroupNotExistException();
    }

    public synchronized boolean containsGroupName(String name) {
        // Names reserved through addGroupName count as taken until saveGroups clears them.
        if (pendingGroupNames.contains(name)) {
            return true;
        }
        for (DKGroupInfo group : getGroupList()) {
            if (group != null && name.equals(group.getGroupName())) {
                return true;
            }
        }
        return false;
    }

    public synchronized void addGroupName(String name) {
        pendingGroupNames.add(name);
    }

    /**
     * Brings the SDK's groups of this type in line with the edited list: groups left out are
     * removed, then renames and member changes are sent, then new groups (id not positive or
     * unknown) are created. EditModeChangedEvent says the edit went out; SaveRequestEvent follows
     * once every request is answered, at once if there was nothing to send.
     */
    public void saveGroups(List<DKGroupInfo> groups, DKPeripheralType type) {
        // Filled in order: removals first, then renames and member changes, then creations.
        final List<GroupRequest> requests = new ArrayList<>();
        Map<Integer, DKGroupInfo> stored = new HashMap<>();
        try {
            for (DKGroupInfo group : getGroupsByType(type)) {
                stored.put(group.getGroupId(), group);
            }
        } catch (UserDataGroupNotExistException e) {
            ErrorLogger.log(e);
            // Without the stored groups nothing is sent: the edit ends as one with nothing to send.
            groups = null;
        }
        List<GroupRequest> edits = new ArrayList<>();
        List<GroupRequest> creations = new ArrayList<>();
        // A null list from the caller counts as an empty edit, so when the stored groups were
        // read, every stored group of this type is removed.
        for (final DKGroupInfo group : groups == null ? new ArrayList<DKGroupInfo>() : groups) {
            final List<String> macs = macsOf(group);
            // Removing the match from stored leaves only the groups that the edit left out. If the
            // edit repeats an id, the second copy finds nothing stored and is created as a new
            // group.
            final DKGroupInfo old = stored.remove(group.getGroupId());
            // An id of 0 or below, or an id the SDK does not know, means a new group.
            if (group.getGroupId() <= 0 || old == null) {
                creations.add(api -> {
                    // An empty member list uses the name-only create call.
                    if (macs.isEmpty()) {
                        api.createNewGroup(group.getGroupName());
                    } else {
                        api.createNewGroup(group.getGroupName(), macs);
                    }
                });
                continue;
            }
            final int id = group.getGroupId();
            // A rename is sent only when the new name is non-null and differs, so a null name
            // keeps the old one.
            if (group.getGroupName() != null && !group.getGroupName().equals(old.getGroupName())) {
                edits.add(api -> api.editGroupName(id, group.getGroupName()));
            }
            final List<String> oldMacs = macsOf(old);
            final List<String> added = new ArrayList<>(macs);
            // Set differences of MAC lists; old [A, B] and new [B, C] give added [C] and removed
            // [A], each sent as a single request.
            added.removeAll(oldMacs);
            final List<String> removed = new ArrayList<>(oldMacs);
            removed.removeAll(macs);
            if (!added.isEmpty()) {
                edits.add(api -> api.addDeviceToGroup(id, added));
            }
            if (!removed.isEmpty()) {
                edits.add(api -> api.removeDeviceFromGroup(id, removed));
            }
        }
        for (final DKGroupInfo old : stored.values()) {
            requests.add(api -> api.removeGroup(old.getGroupId()));
        }
        requests.addAll(edits);
        requests.addAll(creations);

        synchronized (this) {
            // Reservations are cleared before sending, whether or not the requests succeed.
            pendingGroupNames.clear();
        }
        EventBus.INSTANCE.post(new EditModeChangedEvent());
        // Set before the first send, so answers that arrive during the loop count down from the
        // full total.
        pendingGroupChanges.set(requests.size());
        if (requests.isEmpty()) {
            EventBus.INSTANCE.post(new SaveRequestEvent());
            return;
        }
        for (GroupRequest request : requests) {
            try {
                // Each request is sent on its own; one that throws does not stop the ones after
                // it.
                request.send(DKCentralController.getInstance());
            } catch (Exception e) {
                ErrorLogger.log(e);
                // A failed send gets no listener answer, so it is counted here; otherwise the
                // count would never reach zero and SaveRequestEvent would never be posted.
                onGroupAnswered();
            }
        }
    }

    /**
     * A deferred SDK call, built while comparing and sent only after the requests have been
     * counted.
     */
    private interface GroupRequest {
        void send(SmartHomeAPI api) throws Exception;
    }

    /**
     * A null group or member list gives an empty list; null peripherals are skipped and repeated
     * MACs are kept once, in their first order.
     */
    private static List<String> macsOf(DKGroupInfo group) {
        List<String> macs = new ArrayList<>();
        if (group != null && group.getDeviceList() != null) {
            for (DKPeripheralInfo peripheral : group.getDeviceList()) {
                if (peripheral != null && !macs.contains(peripheral.getMacAddress())) {
                    macs.add(peripheral.getMacAddress());
                }
            }
        }
        return macs;
    }

    private void onGroupAnswered() {
        // Only the step to exactly zero posts the event; further answers take the count below zero
        // and post nothing.
        if (pendingGroupChanges.decrementAndGet() == 0) {
            EventBus.INSTANCE.post(new SaveRequestEvent());
        }
    }

    /**
     * Every answer counts, whatever its result code, so failed requests also let the save finish.
     */
    private final DKGroupListener groupListener = new DKGroupListener() {
        @Override
        public void onCreateGroup(DKResultCode resultCode, DKGroupInfo groupInfo) {
            onGroupAnswered();
        }

        @Override
        public void onEditGroup(DKResultCode resultCode, DKGroupInfo groupInfo) {
            onGroupAnswered();
        }

        @Override
        public void onRemoveGroup(DKResultCode resultCode, long groupID) {
            onGroupAnswered();
        }

        @Override
        public void onAddDeviceToGroup(DKResultCode resultCode, long groupID) {
            onGroupAnswered();
        }

        @Override
        public void onRemoveDeviceFromGroup(DKResultCode resultCode, long groupID) {
            onGroupAnswered();
        }
    };

    private final DKRegionListener regionListener = new DKRegionListener() {
        @Override
        public void onCreateRegion(DKResultCode resultCode, DKRegionInfo regionInfo) {
            // On success, the new region is selected in the SDK and the shared entry is cleared,
            // without a RegionChangedEvent or a saved index. RegionReloadEvent follows
            // GatewayListChangedEvent.
            if (resultCode == DKResultCode.RESULT_OK && regionInfo != null) {
                sharedSelected = false;
                selectInSdk(regionInfo.getRegionId());
                onRegionDataChanged();
                EventBus.INSTANCE.post(new RegionReloadEvent());
            } else {
                onRegionDataChanged();
            }
        }

        @Override
        public void onRemoveRegion(DKResultCode resultCode, int regionID) {
            // These answers refresh the regions whatever their result code.
            onRegionDataChanged();
        }

        @Override
        public void onEditRegion(DKResultCode resultCode, DKRegionInfo regionInfo) {
            onRegionDataChanged();
        }

        @Override
        public void onAddDeviceToRegion(DKResultCode resultCode, int regionID) {
            onRegionDataChanged();
        }

        @Override
        public void onRemoveDeviceFromRegion(DKResultCode resultCode, int regionID) {
            onRegionDataChanged();
        }
    };

    private void onRegionDataChanged() {
        // The re-read comes first, so GatewayListChangedEvent handlers already see the new list.
        rebuild();
        EventBus.INSTANCE.post(new GatewayListChangedEvent());
    }

    /**
     * Reads the regions again and compares each with the previous read: new, removed, another
     * gateway list, or another name, location or set of peripherals (OTHER_CHANGED).
     */
    private void rebuild() {
        // When the SDK fails or returns null, the list stays empty and every region from the
        // previous read is reported as REGION_REMOVED.
        List<DKRegionInfo> fresh = new ArrayList<>();
        try {
            List<DKRegionInfo> all = DKCentralController.getInstance().getAllRegionList();
            if (all != null) {
                fresh.addAll(all);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        List<CopiedRegionInfo> list = new ArrayList<>();
        Map<Integer, String> newSnapshot = new HashMap<>();
        for (DKRegionInfo region : fresh) {
            if (region == null) {
                continue;
            }
            CopiedRegionInfo copy = new CopiedRegionInfo(region);
            list.add(copy);
            // If two regions share an id, both stay in the list, but only the later one's
            // description is kept.
            newSnapshot.put(copy.getRegionId(), describe(copy));
        }
        // The comparison and the swap hold the same lock as regionsCopy and getRegionChanges, so
        // readers see either the whole old state or the whole new one. The descriptions, which
        // query PeripheralManager, are built before taking the lock.
        synchronized (this) {
            Map<Integer, RegionChangeType> changes = new HashMap<>();
            for (Map.Entry<Integer, String> entry : newSnapshot.entrySet()) {
                String before = snapshot.get(entry.getKey());
                if (before == null) {
                    changes.put(entry.getKey(), RegionChangeType.REGION_ADDED);
                } else if (!devicesPart(before).equals(devicesPart(entry.getValue()))) {
                    changes.put(entry.getKey(), RegionChangeType.DEVICE_LIST_CHANGED);
                } else if (!before.equals(entry.getValue())) {
                    changes.put(entry.getKey(), RegionChangeType.OTHER_CHANGED);
                } else {
                    changes.put(entry.getKey(), RegionChangeType.NOTHING_CHANGED);
                }
            }
            for (Integer id : snapshot.keySet()) {
                if (!newSnapshot.containsKey(id)) {
                    changes.put(id, RegionChangeType.REGION_REMOVED);
                }
            }
            regions = list;
            snapshot = newSnapshot;
            regionChanges = changes;
        }
    }

    /** "gateways|name|location|peripherals", compared between reads. */
    private static String describe(CopiedRegionInfo region) {
        // TreeSet sorts and de-duplicates the MACs, so a change in the order the SDK lists
        // gateways is not treated as a change.
        Set<String> macs = new TreeSet<>();
        if (region.getDeviceList() != null) {
            macs.addAll(region.getDeviceList());
        }
        Set<Integer> peripherals = new TreeSet<>();
        for (DKPeripheralInfo peripheral : PeripheralManager.INSTANCE.peripheralsOfGateways(macs)) {
            peripherals.add(peripheral.getPeripheralId());
        }
        Location location = region.getLocation();
        // A region without a location gets an empty location part.
        String where = location == null ? "" : location.getLatitude() + "," + location.getLongitude();
        return macs + "|" + region.getRegionName() + "|" + where + "|" + peripherals;
    }

    private static String devicesPart(String description) {
        // Cuts at the first '|', which ends the gateway set; "[AA, BB]|Home|1.0,2.0|[3]" gives
        // "[AA, BB]", and a '|' in the name comes later and cannot move the cut.
        return description.substring(0, description.indexOf('|'));
    }

    private synchronized List<CopiedRegionInfo> regionsCopy() {
        // Only the list is copied; the CopiedRegionInfo objects are shared with whatever rebuild
        // swapped in.
        return new ArrayList<>(regions);
    }

    private static void selectInSdk(int regionId) {
        try {
            DKCentralController.getInstance().setCurrentRegion(regionId);
        } catch (Exception e) {
            // A failure is only logged, and callers go on as though the region had been selected.
            ErrorLogger.log(e);
        }
    }

    private static SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
