/*
 * Keeps a process-wide registry of gateways, of peripheral lists keyed by gateway id, and of
 * separate stand-alone and shared peripheral lists, all held in static fields behind a lazily
 * created singleton. Readers walk the current collections without locking and hand back new
 * objects built through each info class's Builder. Several writers take a per-collection lock,
 * clone the current list, edit the clone and then swap it into the field or map; others replace a
 * collection outright or edit it in place. The registry is loaded from SharedPreferences when the
 * singleton is built and on every foreground callback from BackgroundManager, and it is saved on a
 * new thread on every background callback. Saved data is Gson JSON: one main record of gateways
 * and per-gateway peripheral lists, plus one status record per peripheral MAC address, which
 * composePeripheral decodes according to the peripheral type.
 */
package com.velrobex.smarthomesdk.control;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import com.velrobex.smarthomesdk.info.DKAirDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmCentralStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmLiteStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmRemoteKeyStatusInfo;
import com.velrobex.smarthomesdk.info.DKBLERepeaterStatusInfo;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKDoorLockStatusInfo;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKHomeDoorStatusInfo;
import com.velrobex.smarthomesdk.info.DKIPCamStatusInfo;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKInletSwitchStatusInfo;
import com.velrobex.smarthomesdk.info.DKLEDAdapterStatusInfo;
import com.velrobex.smarthomesdk.info.DKLightBulbStatusInfo;
import com.velrobex.smarthomesdk.info.DKMotionSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPowerPlugStatusInfo;
import com.velrobex.smarthomesdk.info.DKPowerSocketStatusInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStatusInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStripStatusInfo;
import com.velrobex.smarthomesdk.info.DKShockSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKSirenStatusInfo;
import com.velrobex.smarthomesdk.info.DKSmokeDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAAirConStatusInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierStatusInfo;
import com.velrobex.smarthomesdk.info.DKThermostatStatusInfo;
import com.velrobex.smarthomesdk.info.DKWeatherStatusInfo;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKPeripheralUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;


/**
 * The Device Manager class manages the information of products which are connected with gateway.
 */
public class DKDeviceManager implements BackgroundManager.Listener, IDeviceManager {

    /**
     * Used as the log tag and also as the SharedPreferences file name and main key in
     * readDeviceInfo and writeDeviceInfo, so changing it leaves earlier saved data under the old
     * name, where it is no longer read.
     */
    private static final String TAG = "DeviceManager";

    // Gateway Information
    private static List<DKGatewayInfo> mGatewayList = new ArrayList<>();

    // Peripheral list is stored in different gateway.
    private static Map<Integer, List<DKPeripheralInfo>> mPeripheralMap;

    // All stand-alone peripherals
    private static List<DKPeripheralInfo> mStandAlonePeripheralList;

    // All shared peripherals
    private static List<DKPeripheralInfo> mSharedPeripheralList;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DKDeviceManager mInstance;

    /**
     * Each lock guards the writes to one collection, and readers never take it. String literals
     * are interned, so any code that synchronizes on the same literal shares the same monitor.
     */
    private static final String LOCK_GATEWAY = "GatewayLock";
    private static final String LOCK_PERIPHERAL = "PeripheralLock";
    private static final String LOCK_STAND_ALONE_PERIPHERAL = "StandAlonePeripheral";
    private static final String LOCK_SHARED_PERIPHERAL = "SharedPeripheralLock";

    /**
     * private constructor
     */
    private DKDeviceManager() {
        // getInstance has already installed empty collections when this runs, so any saved data
        // loaded here overwrites them. Registering afterwards makes each later foreground callback
        // reload the data and each background callback save it.
        readDeviceInfo();
        BackgroundManager.addListener(this);
    }

    /**
     * The inner null check runs under the class lock, so the collections are reset and the
     * constructor runs only for the first caller, even when several threads race. Later calls
     * return the cached instance.
     */
    public static IDeviceManager getInstance() {
        if (mInstance == null) {
            synchronized (DKDeviceManager.class) {
                if (mInstance == null) {
                    mGatewayList = new ArrayList<>();
                    mPeripheralMap = new ConcurrentHashMap<>();
                    mStandAlonePeripheralList = new ArrayList<>();
                    mInstance = new DKDeviceManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public int getGatewayQuantity() {
        // Reads the current list without locking, so the count can change right after it is
        // returned.
        return mGatewayList.size();
    }

    @Override
    public List<DKGatewayInfo> getGatewayList() {
        // Returns a new list of new DKGatewayInfo objects built from the stored ones, so adding to
        // or removing from the result never changes the registry.
        return cloneGatewayList();
    }

    @Override
    public DKGatewayInfo getGatewayByMacAddress(String macAddress) {
        // Linear scan for the first gateway whose MAC address equals the argument. It returns a
        // Builder-made copy, or logs an error and returns null when there is no match.
        for (DKGatewayInfo gateway : mGatewayList) {
            if (gateway != null && gateway.getMacAddress().equals(macAddress)) {
                return new DKGatewayInfo.Builder(gateway).build();
            }
        }
        DKLog.E(TAG, "[getGatewayByMacAddress] Can't find the gateway, address = " + macAddress);
        return null;
    }

    @Override
    public DKGatewayInfo getGatewayByIndex(int index) {
        // Only the upper bound is checked. For example, with two gateways an index of 2 logs an
        // error and returns null, while index 1 returns a copy of the second gateway.
        if (index >= mGatewayList.size()) {
            DKLog.E(TAG, "[getGatewayByIndex] Out of range index = " + index + "Gateway list size" + mGatewayList.size());
            return null;
        }
        return new DKGatewayInfo.Builder(mGatewayList.get(index)).build();
    }

    @Override
    public DKGatewayInfo getGatewayById(int id) {
        for (DKGatewayInfo gateway : mGatewayList) {
            if (gateway != null && gateway.getGatewayId() == id) {
                return new DKGatewayInfo.Builder(gateway).build();
            }
        }
        DKLog.E(TAG, "[getGatewayById] Can't find the gateway id = " + id);
        return null;
    }

    @Override
    public String getGatewayAddressById(int id) {
        // Delegates to getGatewayById, which logs the miss and returns null. This method then
        // returns an empty string instead of null.
        DKGatewayInfo waGatewayInfo = getGatewayById(id);
        if (waGatewayInfo == null) {
            return "";
        }
        return waGatewayInfo.getMacAddress();
    }

    @Override
    public List<DKPeripheralInfo> getPeripheralListByGatewayId(int gatewayId) {
        // Returns null, not an empty list, when the map has no key for the id. A gateway stored
        // with an empty list returns an empty list. readDeviceInfo relies on this null to skip
        // gateways that have no peripherals.
        if (mPeripheralMap.containsKey(gatewayId)) {
            return clonePeripheralList(mPeripheralMap.get(gatewayId));
        }
        DKLog.E(TAG, "[getPeripheralListByGatewayId] Can't find the peripheral list of gatewayId = " + gatewayId);
        return null;
    }

    @Override
    public DKPeripheralInfo getPeripheralByMacAddress(String macAddress) {
        // Searches every gateway's list in the map's iteration order, which for a
        // ConcurrentHashMap is not insertion order. If the same MAC address appears under two
        // gateways, which copy is returned is not fixed. A miss returns null without logging.
        Set<Map.Entry<Integer, List<DKPeripheralInfo>>> entrySet = mPeripheralMap.entrySet();
        Iterator<Map.Entry<Integer, List<DKPeripheralInfo>>> iter = entrySet.iterator();
        while (iter.hasNext()) {
            List<DKPeripheralInfo> list = iter.next().getValue();
            for (DKPeripheralInfo peripheral : list) {
                if (peripheral != null && peripheral.getMacAddress().equals(macAddress)) {
                    return new DKPeripheralInfo.Builder(peripheral).build();
                }
            }
        }
        return null;
    }

    @Override
    public DKPeripheralInfo getPeripheralById(int peripheralId) {

        // Returns a copy of the first peripheral with this id across all gateways, in map
        // iteration order. A miss logs an error and returns null.
        Set<Map.Entry<Integer, List<DKPeripheralInfo>>> entrySet = mPeripheralMap.entrySet();
        Iterator<Map.Entry<Integer, List<DKPeripheralInfo>>> iter = entrySet.iterator();
        while (iter.hasNext()) {
            List<DKPeripheralInfo> list = iter.next().getValue();
            for (DKPeripheralInfo peripheral : list) {
                if (peripheral != null && peripheral.getPeripheralId() == peripheralId) {
                    return new DKPeripheralInfo.Builder(peripheral).build();
                }
            }
        }
        DKLog.E(TAG, "[getPeripheralById] Can't find the peripheral id = " + peripheralId);
        return null;
    }

    @Override
    public String getPeripheralAddressById(int id) {
        // getPeripheralById has already logged the miss, so a missing id produces two error lines
        // before the empty string is returned.
        DKPeripheralInfo peripheralInfo = getPeripheralById(id);
        if (peripheralInfo == null) {
            DKLog.E(TAG, "[getPeripheralAddressById] Can't find the peripheral id = " + id);
            return "";
        }
        return peripheralInfo.getMacAddress();
    }

    @Override
    public DKPeripheralInfo getPeripheralById(int gateway, int peripheralId) {

        // Unlike the one-argument overload, this search is limited to a single gateway. It returns
        // null both when the gateway has no entry in the map and when the id is not in that
        // gateway's list.
        if (!mPeripheralMap.containsKey(gateway)) {
            DKLog.E(TAG, "[getPeripheralById] Can't find the gateway return, id = " + gateway);
            return null;
        }
        List<DKPeripheralInfo> peripheralList = mPeripheralMap.get(gateway);
        for (DKPeripheralInfo peripheral : peripheralList) {
            if (peripheral != null && peripheral.getPeripheralId() == peripheralId) {
                return new DKPeripheralInfo.Builder(peripheral).build();
            }
        }

        DKLog.E(TAG, "[getPeripheralById] Can't find the peripheral id = " + peripheralId);
        return null;
    }

    @Override
    public boolean addGateway(DKGatewayInfo gatewayInfo) {
        DKLog.D(TAG, "[addGateway] Entry");
        if (gatewayInfo == null) {
            DKLog.E(TAG, "[addGatewayInfo] Invalid parameter");
            return false;
        }

        // Replaces an existing gateway that has the same id: the clone drops the old entry and the
        // new one is appended, so a replaced gateway moves to the end. For example, [A(1), B(2)]
        // plus a new A(1) becomes [B(2), A(1)]. The caller's object itself is stored, not a copy.
        synchronized (LOCK_GATEWAY) {
            List<DKGatewayInfo> gatewayList = cloneGatewayList();
            if (isGatewayExist(gatewayInfo)) {
                // The break right after remove stops the for-each loop before its iterator is used
                // again on the list that has just changed, which would otherwise throw
                // ConcurrentModificationException.
                for (DKGatewayInfo gateway : gatewayList) {
                    if (gateway != null && gateway.getGatewayId() == gatewayInfo.getGatewayId()) {
                        gatewayList.remove(gateway);
                        break;
                    }
                }
            }
            gatewayList.add(gatewayInfo);
            mGatewayList = gatewayList;
        }

        DKLog.I(TAG, "[addGateway] add gateway id = " + gatewayInfo.getGatewayId());
        DKLog.D(TAG, "[addGateway] Leave");
        return true;
    }

    @Override
    public boolean addGatewayList(List<DKGatewayInfo> gatewayList) {
        DKLog.D(TAG, "[addGatewayList] Entry");
        if (gatewayList == null) {
            return false;
        }

        // Stores the caller's list reference as it is, with no cloning, null-entry filtering or
        // duplicate check. The peripheral map is not touched.
        synchronized (LOCK_GATEWAY) {
            mGatewayList = gatewayList;
        }

        DKLog.D(TAG, "[addGatewayList] Leave");
        return true;
    }

    @Override
    public boolean removeGateway(int id) {
        DKLog.D(TAG, "[removeGateway] Entry");
        // The gateway's peripheral list is dropped first, under the peripheral lock, even when no
        // gateway with this id exists. So a false return can still mean peripherals were removed.
        // The stand-alone and shared lists are left alone.
        synchronized (LOCK_PERIPHERAL) {
            if (mPeripheralMap.containsKey(id)) {
                mPeripheralMap.remove(id);
                DKLog.D(TAG, "[removeGateway] remove Peripheral list");
            }
        }

        synchronized (LOCK_GATEWAY) {
            List<DKGatewayInfo> gatewayList = cloneGatewayList();
            for (DKGatewayInfo gateway : gatewayList) {
                if (gateway != null && gateway.getGatewayId() == id) {
                    gatewayList.remove(gateway);
                    // The return inside the loop means the Leave log is written only when no
                    // gateway matched.
                    mGatewayList = gatewayList;
                    DKLog.D(TAG, "[removeGateway] remove gateway id = " + id);
                    return true;
                }
            }
        }
        DKLog.D(TAG, "[removeGateway] Leave");
        return false;
    }

    @Override
    public void removeAllGateway() {
        DKLog.D(TAG, "[removeAllGateway] Entry");
        // Both collections are replaced by new empty ones, each under its own lock. The
        // stand-alone and shared peripheral lists keep their contents.
        synchronized (LOCK_PERIPHERAL) {
            mPeripheralMap = new ConcurrentHashMap<>();
        }
        synchronized (LOCK_GATEWAY) {
            mGatewayList = new ArrayList<>();
        }
        DKLog.D(TAG, "[removeAllGateway] Leave");
    }

    @Override
    public boolean addPeripheral(DKPeripheralInfo peripheralInfo) {
        if (peripheralInfo == null) {
            DKLog.E(TAG, "[addPeripheral] the invalid parameter");
            return false;
        }

        // A group gateway id of 0 or below, for example -1, is rejected before any lock is taken,
        // and nothing is stored.
        if (!(peripheralInfo.getGroupGatewayId() > 0)) {
            //There is no group gateway
            DKLog.E(TAG, "[addPeripheral] Can't find the group, because the group id is invalid");
            return false;
        }

        synchronized (LOCK_PERIPHERAL) {
            List<DKPeripheralInfo> peripheralInfoList;
            int groupGatewayId = peripheralInfo.getGroupGatewayId();

            // Works as an upsert: a peripheral with the same id is removed from the cloned list
            // and the new one is appended, so a replaced peripheral moves to the end. A gateway id
            // with no entry yet gets a new one-element list. The stand-alone and shared lists are
            // not updated.
            if (mPeripheralMap.containsKey(groupGatewayId)) {
                // Clone the peripheral list.
                peripheralInfoList = clonePeripheralList(mPeripheralMap.get(groupGatewayId));
                for (DKPeripheralInfo peripheral : peripheralInfoList) {
                    if (peripheral != null && peripheral.getPeripheralId() == peripheralInfo.getPeripheralId()) {
                        peripheralInfoList.remove(peripheral);
                        break;
                    }
                }
                peripheralInfoList.add(peripheralInfo);
                mPeripheralMap.put(groupGatewayId, peripheralInfoList);
            } else {
                peripheralInfoList = new ArrayList<>();
                peripheralInfoList.add(peripheralInfo);
                mPeripheralMap.put(groupGatewayId, peripheralInfoList);
            }
        }
        return true;
    }

    @Override
    public boolean addPeripheralList(int gatewayId, List<DKPeripheralInfo> peripheralList) {
        // Replaces the gateway's whole list with the caller's list reference. The remove followed
        // by put has the same effect as the put alone. It does not check that the gateway exists,
        // and it returns false only for a null list.
        if (peripheralList != null) {
            synchronized (LOCK_PERIPHERAL) {
                if (mPeripheralMap.containsKey(gatewayId)) {
                    mPeripheralMap.remove(gatewayId);
                    mPeripheralMap.put(gatewayId, peripheralList);
                } else {
                    mPeripheralMap.put(gatewayId, peripheralList);
                }
            }
        }
        return peripheralList != null;
    }

    @Override
    public boolean addPeripheralMap(Map peripheralMap) {
        // Installs the caller's raw-typed map without checking element types. Later lookups treat
        // its values as List<DKPeripheralInfo>, so entries of any other type only fail when they
        // are read.
        synchronized (LOCK_PERIPHERAL) {
            mPeripheralMap = peripheralMap;
        }
        return true;
    }

    @Override
    public boolean removePeripheral(int peripheralId) {
        DKLog.D(TAG, "[removePeripheral] Entry");
        boolean isRemoveOk = false;
        // Returns false without touching the stand-alone or shared lists when the map is null or
        // empty.
        if (mPeripheralMap == null) {
            return isRemoveOk;
        }

        if (mPeripheralMap.size() == 0) {
            return false;
        }
        Set<Map.Entry<Integer, List<DKPeripheralInfo>>> entrySet = mPeripheralMap.entrySet();
        Iterator<Map.Entry<Integer, List<DKPeripheralInfo>>> iter = entrySet.iterator();
        // Tries each gateway until one removal succeeds. Every attempt also calls
        // removeStandAlonePeripheral and removeSharedPeripheral, so those lists lose the id even
        // if no gateway list holds it. The result reflects only the gateway lists.
        while (iter.hasNext()) {
            Map.Entry<Integer, List<DKPeripheralInfo>> element = iter.next();
            isRemoveOk = removePeripheral(element.getKey(), peripheralId);
            if (isRemoveOk) {
                break;
            }
        }
        DKLog.D(TAG, "[removePeripheral] Leave");
        return isRemoveOk;
    }

    @Override
    public boolean removePeripheral(int gatewayId, int peripheralId) {
        DKLog.D(TAG, "[removePeripheral] Entry");
        // The key check runs before the lock is taken. The clone is written back to the map only
        // when the id was found, so a miss leaves the stored list object unchanged.
        if (!mPeripheralMap.containsKey(gatewayId)) {
            DKLog.D(TAG, "[removePeripheral] No gateway in the list");
            return false;
        }
        boolean isRemoveDone = false;

        synchronized (LOCK_PERIPHERAL) {
            List<DKPeripheralInfo> list = mPeripheralMap.get(gatewayId);
            list = clonePeripheralList(list);
            for (DKPeripheralInfo item : list) {
                if (item != null && item.getPeripheralId() == peripheralId) {
                    DKLog.D(TAG, "[removePeripheral] find the peripheral, remove it.");
                    list.remove(item);
                    isRemoveDone = true;
                    mPeripheralMap.put(gatewayId, list);
                    break;
                }
            }
        }

        // Runs outside the peripheral lock and regardless of whether the gateway list held the id.
        // The id is also cleared from the stand-alone and shared lists, and their results are
        // ignored.
        removeStandAlonePeripheral(peripheralId);
        removeSharedPeripheral(peripheralId);

        DKLog.D(TAG, "[removePeripheral] Leave");
        return isRemoveDone;
    }

    @Override
    public void removeAllPeripheral() {
        DKLog.D(TAG, "[removeAllPeripheral] Entry ");
        if (mPeripheralMap == null) {
            DKLog.W(TAG, "[removeAllPeripheral] Peripheral map is null, return");
            return;
        }
        synchronized (LOCK_PERIPHERAL) {
            // The map is replaced by an empty ConcurrentHashMap. The stand-alone and shared lists are
            // cleared too, so no peripheral remains anywhere.
            mPeripheralMap = new ConcurrentHashMap<>();
        }
        // The map, stand-alone list and shared list are cleared one after another under separate
        // locks. A reader running between these steps can see peripherals in one collection and
        // not in another.
        removeAllStandAlonePeripheral();
        removeAllSharedPeripheralList();
        DKLog.D(TAG, "[removeAllPeripheral] Leave");
    }

    @Override
    public boolean isGatewayExist(int gatewayId) {
        // Looks only at gateways, not at the peripheral map, so a gateway id that still has
        // peripherals stored under it reports false once the gateway itself is removed.
        for (DKGatewayInfo gateway : mGatewayList) {
            if (gateway != null && gateway.getGatewayId() == gatewayId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAnyGatewayExist() {
        // This is the only gateway check that allows for a null list.
        return !(mGatewayList == null || 0 >= mGatewayList.size());
    }

    @Override
    public boolean addStandAlonePeripheral(DKPeripheralInfo peripheralInfo) {
        DKLog.D(TAG, "[addStandAlonePeripheral] Entry");
        // Works as an upsert that edits the live list in place: a matching id is overwritten at
        // its current index, so it keeps its position, unlike addPeripheral, which moves it to the
        // end. New ids are appended. It always returns true.
        synchronized (LOCK_STAND_ALONE_PERIPHERAL) {
            if (mStandAlonePeripheralList == null) {
                mStandAlonePeripheralList = new ArrayList<>();
                mStandAlonePeripheralList.add(peripheralInfo);
            } else {
                int matchId = -1;
                for (int i = 0; i < mStandAlonePeripheralList.size(); i++) {
                    if (mStandAlonePeripheralList.get(i).getPeripheralId() == peripheralInfo.getPeripheralId()) {
                        matchId = i;
                        break;
                    }
                }
                if (matchId >= 0) {
                    mStandAlonePeripheralList.set(matchId, peripheralInfo);
                } else {
                    mStandAlonePeripheralList.add(peripheralInfo);
                }
            }
        }
        DKLog.I(TAG, "[addStandAlonePeripheral] add stand-alone peripheral id = " + peripheralInfo.getPeripheralId());
        DKLog.D(TAG, "[addStandAlonePeripheral] Leave");
        return true;
    }

    @Override
    public boolean removeStandAlonePeripheral(int peripheralId) {
        // The empty check runs outside the lock. Inside the lock, the first entry with a matching
        // id is removed from a clone, and the clone becomes the field's new value.
        if (mStandAlonePeripheralList == null || mStandAlonePeripheralList.size() == 0) {
            DKLog.W(TAG, "[removeStandAlonePeripheral] The stand-alone peripheral list is empty");
            return false;
        }

        synchronized (LOCK_STAND_ALONE_PERIPHERAL) {
            List<DKPeripheralInfo> peripheralList = clonePeripheralList(mStandAlonePeripheralList);
            for (DKPeripheralInfo peripheral : peripheralList) {
                // The empty branch skips null entries instead of comparing them.
                if (peripheral == null) {
                } else if (peripheral.getPeripheralId() == peripheralId) {
                    DKLog.D(TAG, "[removeStandAlonePeripheral] find the peripheral, remove it.");
                    peripheralList.remove(peripheral);
                    mStandAlonePeripheralList = peripheralList;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Remove all stand-alone peripherals.
     */
    private void removeAllStandAlonePeripheral() {
        synchronized (LOCK_STAND_ALONE_PERIPHERAL) {
            // Does nothing when the list is already null or empty, so a null field stays null.
            if (mStandAlonePeripheralList == null || mStandAlonePeripheralList.size() == 0) {
                return;
            }
            mStandAlonePeripheralList = new ArrayList<>();

        }
    }

    @Override
    public boolean removeStandAlonePeripheral(String macAddress) {
        // Same copy-and-swap removal as the id overload, but it matches the first entry whose MAC
        // address equals the argument.
        if (mStandAlonePeripheralList == null || mStandAlonePeripheralList.size() == 0) {
            DKLog.W(TAG, "[removeStandAlonePeripheral] The stand-alone peripheral list is empty");
            return false;
        }

        synchronized (LOCK_STAND_ALONE_PERIPHERAL) {
            List<DKPeripheralInfo> peripheralList = clonePeripheralList(mStandAlonePeripheralList);
            for (DKPeripheralInfo peripheral : peripheralList) {
                if (peripheral == null) {
                } else if (peripheral.getMacAddress().equals(macAddress)) {
                    DKLog.D(TAG, "[removeStandAlonePeripheral] find the peripheral, remove it.");
                    peripheralList.remove(peripheral);
                    mStandAlonePeripheralList = peripheralList;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public List<DKPeripheralInfo> getStandAlonePeripheralList() {
        // Returns an empty list, never null, even when the field is null.
        return clonePeripheralList(mStandAlonePeripheralList);
    }

    @Override
    public void addSharedPeripheral(DKPeripheralInfo peripheralInfo) {
        // Same in-place upsert as addStandAlonePeripheral: a matching id keeps its index and new
        // ids are appended. Nothing is logged and nothing is returned.
        synchronized (LOCK_SHARED_PERIPHERAL) {
            if (mSharedPeripheralList == null) {
                mSharedPeripheralList = new ArrayList<>();
                mSharedPeripheralList.add(peripheralInfo);
            } else {
                int matchId = -1;
                for (int i = 0; i < mSharedPeripheralList.size(); i++) {
                    if (mSharedPeripheralList.get(i).getPeripheralId() == peripheralInfo.getPeripheralId()) {
                        matchId = i;
                        break;
                    }
                }
                if (matchId >= 0) {
                    mSharedPeripheralList.set(matchId, peripheralInfo);
                } else {
                    mSharedPeripheralList.add(peripheralInfo);
                }
            }
        }
    }

    @Override
    public List<DKPeripheralInfo> getSharedPeripheralList() {
        // Returns an empty list, never null, when the shared list has not been created yet.
        return clonePeripheralList(mSharedPeripheralList);
    }


    /**
     * Remove all shared peripheral list.
     */
    private void removeAllSharedPeripheralList() {
        synchronized (LOCK_SHARED_PERIPHERAL) {
            // Does nothing when the list is already null or empty, so a null field stays null.
            if (mSharedPeripheralList == null || mSharedPeripheralList.size() == 0) {
                return;
            }
            mSharedPeripheralList = new ArrayList<>();
        }
    }

    @Override
    public boolean isPeripheralExist(int peripheralId) {
        boolean isPeripheralExist = false;
        // Counts only peripherals stored under ids that are still in the gateway list. For
        // example, peripherals left in the map under key 5 after gateway 5 left the list report
        // false here, while getPeripheralById still finds them.
        Set<Map.Entry<Integer, List<DKPeripheralInfo>>> entrySet = mPeripheralMap.entrySet();
        Iterator<Map.Entry<Integer, List<DKPeripheralInfo>>> iter = entrySet.iterator();

        while (iter.hasNext()) {
            Map.Entry<Integer, List<DKPeripheralInfo>> element = iter.next();
            int key = element.getKey();
            boolean isGatewayExist = isGatewayExist(key);
            if (!isGatewayExist) {
                continue;
            }
            List<DKPeripheralInfo> list = element.getValue();
            for (DKPeripheralInfo peripheral : list) {
                if (peripheral != null && peripheral.getPeripheralId() == peripheralId) {
                    isPeripheralExist = true;
                    // The break leaves only the inner loop. The outer loop keeps scanning the
                    // other gateways, but the result cannot go back to false.
                    break;
                }
            }
        }
        return isPeripheralExist;
    }

    @Override
    public boolean isPeripheralExist(String macAddress) {
        // Applies the same gateway-existence filter as the id overload, but returns as soon as it
        // finds a match.
        Set<Map.Entry<Integer, List<DKPeripheralInfo>>> entrySet = mPeripheralMap.entrySet();
        Iterator<Map.Entry<Integer, List<DKPeripheralInfo>>> iter = entrySet.iterator();

        while (iter.hasNext()) {
            Map.Entry<Integer, List<DKPeripheralInfo>> element = iter.next();
            int key = element.getKey();
            boolean isGatewayExist = isGatewayExist(key);
            if (!isGatewayExist) {
                continue;
            }
            List<DKPeripheralInfo> list = element.getValue();
            for (DKPeripheralInfo peripheral : list) {
                if (peripheral != null && peripheral.getMacAddress().equals(macAddress)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares by gateway id only. addGateway uses it to decide whether an old entry has to be
     * removed first.
     */
    private boolean isGatewayExist(DKGatewayInfo gatewayInfo) {
        for (DKGatewayInfo gateway : mGatewayList) {
            if (gateway != null && gateway.getGatewayId() == gatewayInfo.getGatewayId()) {
                return true;
            }
        }
        return false;
    }

    private List<DKGatewayInfo> cloneGatewayList() {
        // Every stored gateway, including a replaced one, reaches callers only as a Builder-made
        // copy held in a new list.
        List<DKGatewayInfo> clone = new ArrayList<>();
        for (DKGatewayInfo gatewayInfo : mGatewayList) {
            clone.add(new DKGatewayInfo.Builder(gatewayInfo).build());
        }
        return clone;
    }

    private List<DKPeripheralInfo> clonePeripheralList(List<DKPeripheralInfo> list) {
        List<DKPeripheralInfo> clone = new ArrayList<>();
        // A null source gives an empty list, which is why the getters never return null for the
        // stand-alone and shared lists.
        if (list == null) {
            return clone;
        }

        for (DKPeripheralInfo peripheralInfo : list) {
            clone.add(new DKPeripheralInfo.Builder(peripheralInfo).build());
        }
        return clone;
    }

    @Override
    public void onApplicationForeground() {
        // Each return to the foreground rereads storage. For the gateways present in the saved
        // record, this replaces the in-memory gateway list and their peripheral lists, and it
        // rebuilds the stand-alone and shared lists from the saved gateways' flags.
        readDeviceInfo();
    }

    @Override
    public void onApplicationBackground() {
        // Saving runs on a new thread, so this callback returns before the data is written.
        writeDeviceInfo();
    }

    @Override
    public boolean removeSharedPeripheral(int peripheralId) {
        DKLog.D(TAG, "[removeSharedPeripheral] Entry  id = " + peripheralId);
        // The null and empty checks run outside the lock. Inside the lock, the list is cloned, and
        // the clone becomes the field's value only when a matching id is removed.
        if (mSharedPeripheralList == null) {
            return false;
        }

        if (mSharedPeripheralList.size() == 0) {
            return false;
        }

        synchronized (LOCK_SHARED_PERIPHERAL) {
            boolean isRemoveDone = false;
            List<DKPeripheralInfo> list = clonePeripheralList(mSharedPeripheralList);

            for (DKPeripheralInfo peripheral : list) {
                if (peripheral != null && peripheral.getPeripheralId() == peripheralId) {
                    DKLog.D(TAG, "[removeSharedPeripheral] find the peripheral, remove it.");
                    list.remove(peripheral);
                    mSharedPeripheralList = list;
                    isRemoveDone = true;
                    break;
                }
            }
            DKLog.D(TAG, "[removeSharedPeripheral] Leave");
            return isRemoveDone;
        }
    }

    /**
     * The preferences file and its main key are both named by TAG. The main key holds the JSON of
     * DeviceInfo. Each peripheral's status is stored under its own MAC address as a separate key.
     * Loading overwrites mGatewayList and puts one list per saved
     * gateway. Map entries for gateways absent from the saved data are left in place.
     */
    private void readDeviceInfo() {
        DKLog.D(TAG, "[readDeviceInfo] Entry");
        // If there is no context yet, for example when the singleton is built first, nothing is
        // loaded and the empty collections from getInstance remain.
        Context context = InformationManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            DKLog.D(TAG, "[readDeviceInfo] Leave");
            return;
        }
        DeviceInfo deviceInfo;
        // The same date pattern is used in writeDeviceInfo and composePeripheral, so Date fields
        // are written and parsed in one format.
        Gson jsonParser = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();
        // A missing key gives null, which Gson turns into a null DeviceInfo.
        String dataStr = sharedPreferences.getString(TAG, null);
        DKLog.D(TAG, "[readDeviceInfo] data = " + dataStr);
        deviceInfo = jsonParser.fromJson(dataStr, DeviceInfo.class);
        // deviceInfo is null when there has no any data.
        if (deviceInfo != null) {
            // The stand-alone and shared lists are rebuilt only from gateway flags. Peripherals
            // added to them directly, which do not belong to a shared or virtual gateway, are
            // dropped on reload.
            mGatewayList = deviceInfo.mGatewayList;
            mStandAlonePeripheralList = new ArrayList<>();
            mSharedPeripheralList = new ArrayList<>();
            if (mPeripheralMap == null) {
                mPeripheralMap = new HashMap<>();
            }
            if (deviceInfo.mPeripheralList != null) {
                for (Peripheral peripheral : deviceInfo.mPeripheralList) {
                    List<DKPeripheralInfo> peripheralList = new ArrayList<>();
                    for (DKPeripheralInfo peripheralInfo : peripheral.mList) {
                        // Each peripheral's status is stored under its MAC address. If that key is
                        // missing, the type's default status from DKPeripheralUtils is attached
                        // instead.
                        dataStr = sharedPreferences.getString(peripheralInfo.getMacAddress(), null);
                        if (dataStr == null) {
                            DKBaseStatus dummyData = DKPeripheralUtils.getDefaultStatus(peripheralInfo.getPeripheralType());
                            peripheralInfo = new DKPeripheralInfo.Builder(peripheralInfo).setCurrentStatus(dummyData).build();
                            peripheralList.add(peripheralInfo);
                        } else {
                            // composePeripheral returns null for a type it does not handle, so the
                            // rebuilt list can hold null entries. The lookup and removal methods
                            // skip null entries.
                            peripheralList.add(composePeripheral(peripheralInfo, dataStr));
                        }
                    }
                    // Overwrites any list already stored under this gateway id. Keys that are
                    // absent from the saved data stay untouched.
                    mPeripheralMap.put(peripheral.mGatewayId, peripheralList);
                }
            }
            if (mGatewayList != null) {
                for (DKGatewayInfo gatewayInfo : mGatewayList) {
                    // The shared flag is checked first, so a gateway marked both shared and
                    // virtual goes only into the shared list. getPeripheralListByGatewayId returns
                    // new Builder-made objects, so these entries are distinct from the ones held
                    // in the map.
                    if (gatewayInfo.isSharedDevice()) {
                        List<DKPeripheralInfo> peripheralInfoList = getPeripheralListByGatewayId(gatewayInfo.getGatewayId());
                        if (peripheralInfoList != null) {
                            mSharedPeripheralList.addAll(peripheralInfoList);
                        }
                    } else if (gatewayInfo.isVirtualGateway()) {
                        List<DKPeripheralInfo> peripheralInfoList = getPeripheralListByGatewayId(gatewayInfo.getGatewayId());
                        if (peripheralInfoList != null) {
                            mStandAlonePeripheralList.addAll(peripheralInfoList);
                        }
                    }
                }
            }
        }
        DKLog.D(TAG, "[readDeviceInfo] Leave");
    }

    private void writeDeviceInfo() {
        DKLog.D(TAG, "[writeDeviceInfo] Entry");
        // Every background callback starts a new thread. The thread reads the static fields
        // without locks when it runs, so it saves whatever collections are current at that moment.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context context = InformationManager.getInstance().getContext();
                if (context == null) {
                    return;
                }
                SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
                if (sharedPreferences == null) {
                    return;
                }
                DeviceInfo deviceInfo = new DeviceInfo();
                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                Gson jsonParser = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                        .create();
                // Only gateways and per-gateway peripheral lists go into the main record. The
                // stand-alone and shared lists are not saved, because readDeviceInfo rebuilds them
                // from gateway flags.
                deviceInfo.mGatewayList = mGatewayList;
                deviceInfo.mPeripheralList = new ArrayList<>();
                if (mPeripheralMap != null) {
                    Set<Map.Entry<Integer, List<DKPeripheralInfo>>> entrySet = mPeripheralMap.entrySet();
                    for (Map.Entry<Integer, List<DKPeripheralInfo>> element : entrySet) {
                        List<DKPeripheralInfo> value = element.getValue();
                        Peripheral peripheral = new Peripheral();
                        peripheral.mGatewayId = element.getKey();
                        peripheral.mList = value;
                        deviceInfo.mPeripheralList.add(peripheral);

                        for (DKPeripheralInfo peripheralInfo : value) {
                            // Gson serializes the status using its runtime class, so fields of the
                            // subtype are kept. A null status is written as the text "null". Two
                            // peripherals with the same MAC address write to the same key, and the
                            // later one wins.
                            String status = jsonParser.toJson(peripheralInfo.getCurrentStatus());
                            sharedPreferencesEditor.putString(peripheralInfo.getMacAddress(), status);
                        }
                    }
                }
                String data = jsonParser.toJson(deviceInfo);
                DKLog.D(TAG, "[writeDeviceInfo] data = " + data);
                sharedPreferencesEditor.putString(TAG, data);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                sharedPreferencesEditor.apply();
            }
        }).start();
        DKLog.D(TAG, "[writeDeviceInfo] Leave");
    }

    class DeviceInfo {
        @SerializedName("Gateways")
        private List<DKGatewayInfo> mGatewayList;

        @SerializedName("Peripherals")
        private List<Peripheral> mPeripheralList;

        private DeviceInfo() {}
    }

    class Peripheral {
        private int mGatewayId;
        private List<DKPeripheralInfo> mList;

        private Peripheral() {}
    }

    /**
     * Chooses the concrete status class from the peripheral type, parses the stored JSON into it,
     * and returns a Builder copy carrying that status. For example, a LIGHT_BULB gets a
     * DKLightBulbStatusInfo. Stored text of "null" parses to a null status rather than the
     * default. An unhandled type is logged and returns null.
     */
    private DKPeripheralInfo composePeripheral(DKPeripheralInfo peripheralInfo, String statusStr) {
        Gson jsonParser = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();

        DKBaseStatus oldPeripheralStatus;
        DKPeripheralInfo.Builder newPeripheralBuilder;
        switch (peripheralInfo.getPeripheralType()) {
            case POWER_PLUG:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKPowerPlugStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case LIGHT_BULB:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKLightBulbStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case HOME_DOOR:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKHomeDoorStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case INLET_SWITCH:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKInletSwitchStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case MOTION_SENSOR:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKMotionSensorStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case SHOCK_DETECTOR:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKShockSensorStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case SMOKE_DETECTOR:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKSmokeDetectorStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case AIR_DETECTOR:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKAirDetectorStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case WEATHER:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKWeatherStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case THERMOSTAT:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKThermostatStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case POWER_SOCKET:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKPowerSocketStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case DOOR_LOCK:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKDoorLockStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case IR_REMOTE:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKIRRemoteStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case ALARM_CENTRAL:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKAlarmCentralStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case SIREN:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKSirenStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case ALARM_REMOTE_KEY:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKAlarmRemoteKeyStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case LED_ADAPTER:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKLEDAdapterStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case RGB_LIGHT:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKRGBLightStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case BLE_REPEATER:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKBLERepeaterStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case IP_CAM:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKIPCamStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case TAISEIA_AIR_CON:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKTaiSEIAAirConStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case RGB_LIGHT_STRIP:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKRGBLightStripStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case ALARM_LITE:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKAlarmLiteStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            case TAISEIA_DEHUMIDIFIER:
                oldPeripheralStatus = jsonParser.fromJson(statusStr, DKTaiSEIADehumidifierStatusInfo.class);
                newPeripheralBuilder = new DKPeripheralInfo.Builder(peripheralInfo);
                break;
            default:
                DKLog.E(TAG, "[composePeripheral] Undefined Peripheral type =" + peripheralInfo.getPeripheralType());
                return null;
        }
        // Only the current status differs from the input. All the other fields come from the
        // peripheral record in the main JSON.
        return newPeripheralBuilder.setCurrentStatus(oldPeripheralStatus).build();
    }
}
