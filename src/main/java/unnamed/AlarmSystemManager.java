/*
 * Singleton enum that answers alarm questions and edits alarm settings through the SDK device
 * manager and central controller. Lookups resolve a peripheral MAC to a central id, with -1 when
 * there is none, through the gateway the peripheral belongs to, the remote key lists or the siren
 * execution lists. Edits read the current list from the controller, copy or change it, and write
 * the whole list back through AlarmSettingsJob or SirenAlarmController. They return the job id, or
 * -1 on failure or when nothing applies. Status queries combine zone condition lists, the arming
 * whitelist and live sensor states.
 */
package unnamed;

import android.util.SparseIntArray;

import com.velrobex.smarthome.ui.Exceptions.AlarmSystemNotExistException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoArrayEmptyException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.MotionSensorState;
import com.velrobex.smarthomesdk.def.ShockSensorState;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmWhiteListItem;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKHomeDoorStatusInfo;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.DKMotionSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKShockSensorStatusInfo;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Business logic for managing the peripherals associated with an alarm system.
 */
public enum AlarmSystemManager {
    INSTANCE;

    /**
     * Used as the set of types that count as alarm peripherals when filtering in
     * getUnassignedPeripheralsInGateway and getTriggeredPeripheralIds.
     */
    public static final List<DKPeripheralType> ALARM_PERIPHERAL_TYPES = new ArrayList<DKPeripheralType>() {{
        add(DKPeripheralType.HOME_DOOR);
        add(DKPeripheralType.SHOCK_DETECTOR);
        add(DKPeripheralType.MOTION_SENSOR);
        add(DKPeripheralType.SIREN);
        add(DKPeripheralType.ALARM_REMOTE_KEY);
    }};

    /**
     * Searches for the id of the alarm central that owns or is capable of owning this peripheral.
     *
     * @param mac the address of the peripheral to query.
     * @return the id of the alarm central or -1 if not configured/available.
     */
    public int findAlarmSystemIdByMac(String mac) {
        DKPeripheralInfo peripheral = SmartHomeHolder.
                getDeviceManager().
                getPeripheralByMacAddress(mac);

        if (peripheral == null)
            return -1;

        // Remote keys and sirens are looked up in each central's own lists, because they may be
        // linked to a central on another gateway. Every other type falls back to the gateway
        // lookup.
        switch (peripheral.getPeripheralType()) {
            case ALARM_REMOTE_KEY:
                return findCentralIdByRemoteKey(mac);
            case SIREN:
                return findCentralIdBySiren(mac);
            default:
                return getCentralIdForMac(mac);
        }
    }

    public int getCentralIdForMac(String mac) {
        DKPeripheralInfo peripheral = SmartHomeHolder.
                getDeviceManager().
                getPeripheralByMacAddress(mac);

        if (peripheral == null)
            return -1;

        // The central is the peripheral registered under the gateway's own MAC. Only type
        // ALARM_CENTRAL yields an id, so an ALARM_LITE gateway gives -1 here even though
        // isAlarmCentralType accepts it.
        int gatewayId = peripheral.getGroupGatewayId();
        DKGatewayInfo gateway = SmartHomeHolder.getDeviceManager().getGatewayById(gatewayId);
        if (gateway == null)
            return -1;

        DKPeripheralInfo p = SmartHomeHolder.getDeviceManager().getPeripheralByMacAddress(gateway.getMacAddress());
        return p != null && p.getPeripheralType().equals(DKPeripheralType.ALARM_CENTRAL)
                ? p.getPeripheralId() : -1;
    }

    private int findCentralIdByRemoteKey(String mac) {
        // Returns the first central whose remote key list contains the MAC. When several do, the
        // order of alarmCentrals decides.
        for (DKPeripheralInfo info : alarmCentrals()) {
            if (null == info) continue;

            RemoteKeyListData data = new RemoteKeyListData(info.getPeripheralId());
            for (AlarmConditionList.AlarmConditionEntry entry : data.getConditions()) {
                if (null != entry && entry.getMacAddress().equals(mac))
                    return info.getPeripheralId();
            }
        }
        return -1;
    }

    /** The ALARM_CENTRAL peripherals on the user's gateways; empty when there are none. */
    private static List<DKPeripheralInfo> alarmCentrals() {
        // The empty-array exception becomes an empty list, so callers' loops run zero times and
        // return -1.
        try {
            return PeripheralManager.INSTANCE.getPeripheralsByType(DKPeripheralType.ALARM_CENTRAL);
        } catch (PeripheralInfoArrayEmptyException e) {
            return new ArrayList<>();
        }
    }

    private int findCentralIdBySiren(String mac) {
        for (DKPeripheralInfo info : alarmCentrals()) {
            if (null == info) continue;
            // A siren belongs to the first central whose execution list holds its MAC.
            List<DKLinkInfo> linkInfoList = SmartHomeHolder.
                    getCentralController().
                    getAlarmExecutionInfo(info.getPeripheralId()).
                    getExecutionList();

            if (linkInfoList != null && linkInfoList.size() > 0) {
                for (DKLinkInfo linkInfo : linkInfoList) {
                    if (linkInfo.getMacAddress().equals(mac))
                        return info.getPeripheralId();
                }
            }
        }

        return -1;
    }


    /**
     * Only remote keys and sirens can be reported as assigned; every other type returns false even
     * when it appears in a zone condition list.
     */
    public boolean isAssignedToAlarm(String mac) {
        DKPeripheralInfo p = SmartHomeHolder.getDeviceManager().getPeripheralByMacAddress(mac);
        // peripheral does not exist.
        if (p == null)
            return false;

        switch (p.getPeripheralType()) {
            case ALARM_REMOTE_KEY:
                return isRemoteKeyAssigned(mac);
            case SIREN:
                return findAlarmSystemIdByMac(mac) != -1;
            default:
                return false;
        }
    }

    private boolean isRemoteKeyAssigned(String mac) {
        // Checks the controller's list of assigned remote keys, which is not filtered by central.
        for (DKPeripheralInfo info : SmartHomeHolder.getCentralController().getAssignedAlarmRemoteKey()) {
            if (null != info && info.getMacAddress().equals(mac))
                return true;
        }
        return false;
    }

    /**
     * Returns a list of all of the DKPeripheralInfo instances that are part of this alarm system.
     *
     * @param alarmCentralId the id of the alarm central.
     * @return List<DKPeripheralInfo>
     */
    public List<DKPeripheralInfo> getAlarmPeripherals(int alarmCentralId) {
        // Links from the HOME, NORMAL and ALL_DAY zones and from the executions are collected
        // first, then each MAC is mapped to its peripheral. A peripheral in two zones appears
        // twice, and an unknown MAC adds a null entry, so callers skip nulls.
        final List<DKLinkInfo> alarmLinks = new ArrayList<>();

        // Get all of the DKLinkInfo instances associated with the alarm conditions.
        for (DKAlarmZone zone : new DKAlarmZone[]{
                DKAlarmZone.HOME, DKAlarmZone.NORMAL, DKAlarmZone.ALL_DAY}) {
            List<DKLinkInfo> conditionList = SmartHomeHolder.
                    getCentralController().
                    getAlarmConditionList(alarmCentralId, zone);
            if (conditionList != null && conditionList.size() > 0)
                alarmLinks.addAll(conditionList);
        }

        // Get the DKLinkInfo instances associated with the alarm executions.
        List<DKLinkInfo> executionList = SmartHomeHolder.
                getCentralController().
                getAlarmExecutionInfo(alarmCentralId).
                getExecutionList();
        if (executionList != null)
            alarmLinks.addAll(executionList);

        final List<DKPeripheralInfo> peripheralList = new ArrayList<>();
        for (DKLinkInfo link : alarmLinks) {
            if (null != link)
                peripheralList.add(SmartHomeHolder.
                        getDeviceManager().
                        getPeripheralByMacAddress(link.getMacAddress()));
        }

        // Remote keys come from RemoteKeyListData rather than the condition lists and are appended
        // after the linked peripherals.
        RemoteKeyListData keys = new RemoteKeyListData(alarmCentralId);
        for (AlarmConditionList.AlarmConditionEntry key : keys.getConditions()) {
            if (null != key)
                peripheralList.add(SmartHomeHolder.
                        getDeviceManager().
                        getPeripheralByMacAddress(key.getMacAddress()));
        }

        return peripheralList;
    }

    public boolean hasAlarmCentral(String macAddress) {
        return getCentralIdForMac(macAddress) != -1;
    }

    /**
     * Removes the MAC from the execution list and then from the siren-drop list. If the first step
     * throws, the second is skipped and the caller gets no indication; removeSirenDropLink itself
     * reports failure as -1.
     */
    public void removeFromAlarm(int centralId, String mac) {
        DKPeripheralInfo central = SmartHomeHolder.getDeviceManager().getPeripheralById(centralId);
        if (central == null) return;
        try {
            removeExecutionTrigger(central.getPeripheralId(), mac);
            removeSirenDropLink(central.getPeripheralId(), mac);
        } catch (JobFailedException ignored) {
        }
    }

    public void removeFromAlarmConditions(int alarmCentralId, String mac) {
        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(alarmCentralId);
        if (peripheral == null) return;
        List<DKAlarmZone> zones = new ArrayList<>();
        zones.add(DKAlarmZone.NORMAL);
        zones.add(DKAlarmZone.HOME);
        zones.add(DKAlarmZone.ALL_DAY);
        // Zones are tried in the order NORMAL, HOME, ALL_DAY, and the method returns after the
        // first zone that contains the MAC, so the same MAC in a later zone is kept.
        for (DKAlarmZone zone : zones) {
            List<DKLinkInfo> conditions = SmartHomeHolder.getCentralController().getAlarmConditionList(peripheral.getPeripheralId(), zone);
            if (conditions == null || conditions.isEmpty())
                continue;
            Iterator<DKLinkInfo> iterator = conditions.iterator();
            while (iterator.hasNext()) {
                DKLinkInfo linkInfo = iterator.next();
                if (linkInfo.getMacAddress().equals(mac)) {
                    iterator.remove();
                    try {
                        // The whole remaining list for that zone is written back, replacing the
                        // previous conditions.
                        conditionRepository.addAlarmCondition(peripheral.getPeripheralId(), zone, conditions);
                    } catch (JobFailedException e) {
                        ErrorLogger.log(e);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Both are built when INSTANCE is first initialised, using the central controller that
     * SmartHomeHolder returns at that moment.
     */
    private final AlarmSettingsJob conditionRepository = new AlarmSettingsJob(SmartHomeHolder.getCentralController());
    private final SirenAlarmController executionRepository = new SirenAlarmController(SmartHomeHolder.getCentralController());

    /**
     * Resolves the peripheral's central and then adds the peripheral to that central's siren-drop
     * list. The result is the job id from addSirenDropLink, or -1 when the peripheral or central
     * is missing, the MAC is already listed or the job fails.
     */
    public int findAlarmCentralIdFor(int id) {
        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(id);
        if (peripheral == null)
            return -1;
        int centralId = INSTANCE.findAlarmSystemIdByMac(peripheral.getMacAddress());
        return addSirenDropLink(centralId, peripheral.getMacAddress());
    }

    public int addSirenDropLink(int centralId, String mac) {
        if (centralId == -1)
            return -1;
        // The current entries are rebuilt with their existing actions. If the MAC is already
        // present, the method returns -1 without writing. For example, entries [A, B] plus C
        // writes [A, B, C], while adding B returns -1.
        SabotageAlarmZoneList oldList = new SabotageAlarmZoneList(centralId);
        List<DKLinkInfo> list = new ArrayList<>();
        for (PeripheralSelectionList.PeripheralSelectionEntry item : oldList.getEntries()) {
            if (item == null) continue;
            if (item.getMacAddress().equals(mac))
                return -1;
            list.add(new DKLinkInfo(item.getAction(), item.getMacAddress(), null));
        }
        // The new entry is appended last with the SIREN_DROP action.
        list.add(new DKLinkInfo(DKSmartLinkAction.SIREN_DROP, mac, null));
        try {
            return executionRepository.addAlarmCondition(centralId, list);
        } catch (JobFailedException e) {
            return -1;
        }
    }

    /**
     * Rebuilds the list without the MAC and always writes it, even when the MAC was absent. For
     * example, [A, B, C] minus B writes [A, C].
     */
    public int removeSirenDropLink(int centralId, String mac) {
        if (centralId == -1)
            return -1;
        SabotageAlarmZoneList oldList = new SabotageAlarmZoneList(centralId);
        List<DKLinkInfo> list = new ArrayList<>();
        for (PeripheralSelectionList.PeripheralSelectionEntry item : oldList.getEntries()) {
            if (item == null)
                continue;
            if (item.getMacAddress().equals(mac))
                continue;
            list.add(new DKLinkInfo(item.getAction(), item.getMacAddress(), null));
        }
        try {
            return executionRepository.addAlarmCondition(centralId, list);
        } catch (JobFailedException e) {
            return -1;
        }
    }

    /**
     * Adds a siren as an execution trigger.
     *
     * @param centralId the id of the alarm central to query.
     * @param mac       the mac address of the peripheral.
     * @return the job id.
     * @throws JobFailedException if the mac is empty or already assigned, or the job fails.
     */
    public int addExecutionTrigger(int centralId, String mac) throws JobFailedException {
        if (mac == null || mac.isEmpty()) throw new JobFailedException();

        List<DKLinkInfo> executions;
        // A null execution list is treated as empty, so the first trigger can be added.
        if ((executions = SmartHomeHolder.getCentralController().getAlarmExecutionInfo(centralId).getExecutionList()) == null)
            executions = new ArrayList<>();

        // A MAC that is already present is rejected by throwing, not by returning -1 as the
        // siren-drop methods do.
        for (DKLinkInfo addr : executions)
            if (addr.getMacAddress().equals(mac))
                throw new JobFailedException();

        // The trigger is appended with the SIREN_TRIGGER_ALARM action, and the full list is
        // written back in one job.
        executions.add(new DKLinkInfo(DKSmartLinkAction.SIREN_TRIGGER_ALARM, mac, null));
        return executionRepository.addAlarmExecution(centralId, executions);
    }

    /**
     * Removes the siren as an execution trigger.
     *
     * @param centralId the id of the alarm central.
     * @param mac       the mac.
     * @return the job id.
     * @throws JobFailedException if the mac is empty or the job fails.
     */
    public int removeExecutionTrigger(int centralId, String mac) throws JobFailedException {
        if (mac == null || mac.isEmpty()) throw new JobFailedException();

        List<DKLinkInfo> executions;
        if ((executions = SmartHomeHolder.getCentralController().getAlarmExecutionInfo(centralId).getExecutionList()) == null)
            executions = new ArrayList<>();

        // Every matching entry is removed, not only the first, and the list is written back even
        // if none matched.
        for (Iterator<DKLinkInfo> i = executions.iterator(); i.hasNext(); ) {
            DKLinkInfo addr = i.next();
            if (addr.getMacAddress().equals(mac))
                i.remove();
        }

        return executionRepository.addAlarmExecution(centralId, executions);
    }

    /**
     * Returns a list of DKPeripheralInfo instances filtered to those that may be assigned to this
     * alarm system but are not currently assigned to it. If this alarm system has no peripherals,
     * all of the assignable peripherals of this gateway will be returned.
     *
     * @param centralId the id of the alarm central to use.
     * @return List<DKPeripheralInfo>
     */
    public List<DKPeripheralInfo> getUnassignedPeripheralsInGateway(int centralId) {
        // Returns an empty list when the central or its gateway's peripherals cannot be found.
        List<DKPeripheralInfo> filtered = new ArrayList<>();
        DKPeripheralInfo alarm = SmartHomeHolder.getDeviceManager().getPeripheralById(centralId);
        if (alarm == null)
            return filtered;
        List<DKPeripheralInfo> peripherals = SmartHomeHolder.
                getDeviceManager().
                getPeripheralListByGatewayId(alarm.getGroupGatewayId());

        if (peripherals == null || 0 == peripherals.size())
            return filtered;
        // Computed once before the loop; every gateway peripheral is compared by id against this
        // list.
        List<DKPeripheralInfo> associated = getAlarmPeripherals(centralId);
        // Entries are removed in place through the iterator, and the same list is returned, with
        // null entries left as they are. For example, if the gateway lists a door with id 5 and a
        // siren with id 7, and the door is in a zone, the result holds only the siren.
        for (Iterator<DKPeripheralInfo> i = peripherals.iterator(); i.hasNext(); ) {
            DKPeripheralInfo peripheral = i.next();
            if (peripheral == null)
                continue;
            if (!ALARM_PERIPHERAL_TYPES.contains(peripheral.getPeripheralType()))
                i.remove();
            else {
                for (DKPeripheralInfo a : associated) {
                    if (a == null) continue;
                    // If found matching in "removing alarm" list, remove it from "to be
                    // added to alarm" list
                    if (peripheral.getPeripheralId() == a.getPeripheralId()) {
                        i.remove();
                        break;
                    }
                }
            }
        }
        return peripherals;
    }

    /**
     * Removes only the first entry with the MAC and does not write the list back; the caller must
     * save the returned list. A null list from the controller becomes a new empty list.
     */
    public List<DKLinkInfo> removeConditionFromZone(int alarmCentralId, String mac, DKAlarmZone zone) {
        List<DKLinkInfo> conditions = SmartHomeHolder.getCentralController().getAlarmConditionList(alarmCentralId, zone);
        if (conditions != null && !conditions.isEmpty()) {
            for (Iterator<DKLinkInfo> i = conditions.iterator(); i.hasNext(); ) {
                DKLinkInfo info = i.next();
                if (info.getMacAddress().equals(mac)) {
                    i.remove();
                    break;
                }
            }
        }
        return conditions == null ? new ArrayList<DKLinkInfo>() : conditions;
    }

    /**
     * Returns the maximum alarm time of the alarm central.
     *
     * @param centralId the alarm central's id.
     * @return the maximum alarm time.
     */
    public int getMaxAlarmTime(int centralId) {
        return SmartHomeHolder.getCentralController().getAlarmExecutionInfo(centralId).getMaxAlarmTime();
    }

    /**
     * Resolves the central through the gateway and passes it to removeFromArmingWhiteList. The
     * result is therefore the job id of writing the whitelist without this MAC, or -1.
     */
    public int getArmingDelayByMac(String mac) {
        if (mac == null || mac.isEmpty()) return -1;
        int alarmId = getCentralIdForMac(mac);

        if (alarmId == -1) return -1;
        else
            return removeFromArmingWhiteList(alarmId, mac);
    }

    public int removeFromArmingWhiteList(int alarmCentralId, String mac) {
        if (mac == null || mac.isEmpty()) return -1;
        DKAlarmArmingDelayInfo info = SmartHomeHolder.getCentralController().getArmingDelay(alarmCentralId);
        if (info == null) return -1;
        List<DKAlarmWhiteListItem> whiteList = info.getAlarmWhiteList();

        // -1 with no write when there is no delay info or the whitelist is empty.
        if (whiteList == null || whiteList.size() == 0) return -1;

        for (Iterator<DKAlarmWhiteListItem> i = whiteList.iterator(); i.hasNext(); ) {
            DKAlarmWhiteListItem item = i.next();
            if (item.getMacAddress().equals(mac))
                i.remove();
        }
        // The whole delay info, carrying the filtered whitelist, is written back even when the MAC
        // was not in it.
        info.setAlarmWhiteList(whiteList);
        try {
            return conditionRepository.setArmingDelay(alarmCentralId, info);
        } catch (JobFailedException e) {
            return -1;
        }
    }

    public boolean hasUnprotectedZone(int alarmCentralId) {
        // Holds condition counts keyed by zone value. Zones with a null list get no key, and
        // SparseIntArray.get returns 0 for a missing key.
        SparseIntArray counters = new SparseIntArray();
        for (DKAlarmZone zone : new DKAlarmZone[]{DKAlarmZone.HOME, DKAlarmZone.NORMAL, DKAlarmZone.ALL_DAY}) {
            List<DKLinkInfo> conditions = SmartHomeHolder.getCentralController().getAlarmConditionList(alarmCentralId, zone);
            if (null == conditions)
                continue;
            counters.put(zone.getValue(), conditions.size());
        }

        DKAlarmArmingDelayInfo armingDelay = SmartHomeHolder.getCentralController().getArmingDelay(alarmCentralId);
        List<DKAlarmWhiteListItem> whiteList = new ArrayList<>();
        if (armingDelay != null) whiteList = armingDelay.getAlarmWhiteList();

        // True only when the whitelist is empty and NORMAL or HOME has at least one condition;
        // ALL_DAY is ignored. For example, counts NORMAL 2, HOME 0, ALL_DAY 3 with no whitelist
        // gives true, and one whitelist item makes it false.
        return (whiteList == null || whiteList.isEmpty()) && (counters.get(DKAlarmZone.NORMAL.getValue()) > 0 || counters.get(DKAlarmZone.HOME.getValue()) > 0);
    }


    public boolean hasTriggeredSensors(int alarmCentralId) {
        List<Integer> triggeredIds = getTriggeredPeripheralIds(alarmCentralId);
        return triggeredIds.size() > 0;
    }

    /**
     * Each zone is scanned separately, so a triggered peripheral listed in two zones is added
     * twice.
     */
    public List<Integer> getTriggeredPeripheralIds(int alarmCentralId) {
        List<Integer> result = new ArrayList<>();
        for (DKAlarmZone zone : new DKAlarmZone[]{DKAlarmZone.HOME, DKAlarmZone.NORMAL, DKAlarmZone.ALL_DAY}) {
            List<DKLinkInfo> conditions = SmartHomeHolder.getCentralController().getAlarmConditionList(alarmCentralId, zone);
            if (conditions == null || conditions.size() == 0) continue;
            for (DKLinkInfo info : conditions) {
                if (null == info) continue;
                DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralByMacAddress(info.getMacAddress());
                if (peripheral == null || !ALARM_PERIPHERAL_TYPES.contains(peripheral.getPeripheralType())) continue;

                // Each status is cast to the class for that type. SIREN and ALARM_REMOTE_KEY pass
                // the type filter but fall to default, so they never count as triggered.
                switch (peripheral.getPeripheralType()) {
                    case HOME_DOOR:
                        DKHomeDoorStatusInfo doorStatusInfo = (DKHomeDoorStatusInfo) peripheral.getCurrentStatus();
                        boolean isOpened = doorStatusInfo.isDoorOpen();
                        if (isOpened)
                            result.add(peripheral.getPeripheralId());
                        break;
                    case MOTION_SENSOR:
                        DKMotionSensorStatusInfo motionSensorStatusInfo = (DKMotionSensorStatusInfo) peripheral.getCurrentStatus();
                        boolean hasMotion = motionSensorStatusInfo.getState().equals(MotionSensorState.MOTION_DETECTED);
                        if (hasMotion)
                            result.add(peripheral.getPeripheralId());
                        break;
                    case SHOCK_DETECTOR:
                        DKShockSensorStatusInfo shockSensorStatusInfo = (DKShockSensorStatusInfo) peripheral.getCurrentStatus();
                        boolean hasShock = shockSensorStatusInfo.getStatus().equals(ShockSensorState.SHOCK_DETECTED);
                        if (hasShock)
                            result.add(peripheral.getPeripheralId());
                        break;
                    default:
                        break;
                }
            }
        }

        return result;
    }

    public boolean hasAlarmCentral() {
        return getAlarmCentralId() != -1;
    }

    /**
     * Returns the first gateway whose own peripheral is ALARM_CENTRAL or ALARM_LITE, so with
     * several alarm gateways the order of getGatewayList decides.
     */
    public int getAlarmCentralId() {
        IDeviceManager manager = SmartHomeHolder.getDeviceManager();
        for (DKGatewayInfo gateway : manager.getGatewayList()) {
            if (null == gateway)
                continue;
            DKPeripheralInfo peripheral = manager.getPeripheralByMacAddress(gateway.getMacAddress());
            if (null != peripheral && isAlarmCentralType(peripheral.getPeripheralType())) {
                return peripheral.getPeripheralId();
            }
        }
        return -1;
    }

    public DKPeripheralType getAlarmCentralType() throws PeripheralInfoNotExistException {
        int id = getAlarmCentralId();
        if (id == -1)
            throw new PeripheralInfoNotExistException();
        // The peripheral found for the id is used directly to read its type.
        return SmartHomeHolder.getDeviceManager().getPeripheralById(id).getPeripheralType();
    }

    public boolean isAlarmCentralType(DKPeripheralType type) {
        return type == DKPeripheralType.ALARM_CENTRAL || type == DKPeripheralType.ALARM_LITE;
    }

    public AlarmCentralViewModel getAlarmSystem(int id) throws AlarmSystemNotExistException {
        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(id);
        if (peripheral == null)
            throw new AlarmSystemNotExistException();

        // ALARM_CENTRAL gets a plain view model, ALARM_LITE gets LockedAlarmStatus, and any other
        // type throws.
        if (peripheral.getPeripheralType() == DKPeripheralType.ALARM_CENTRAL)
            return new AlarmCentralViewModel(id);
        else if (peripheral.getPeripheralType() == DKPeripheralType.ALARM_LITE) {
            return new LockedAlarmStatus(id);
        }

        throw new AlarmSystemNotExistException();
    }

    public DKGatewayInfo getAlarmGateway() throws AlarmSystemNotExistException {
        int alarmId = getAlarmCentralId();
        if (alarmId == -1)
            throw new AlarmSystemNotExistException();

        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(alarmId);
        if (peripheral == null)
            throw new AlarmSystemNotExistException();

        // The gateway is found by the central's own MAC, the same link getAlarmCentralId used to
        // find the central.
        DKGatewayInfo gateway = SmartHomeHolder.getDeviceManager().
                getGatewayByMacAddress(peripheral.getMacAddress());
        if (gateway == null)
            throw new AlarmSystemNotExistException();

        return gateway;
    }

}
