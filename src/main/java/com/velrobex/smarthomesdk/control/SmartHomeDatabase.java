/*
 * Keeps the home's data in memory and saves it as one JSON string under a single SharedPreferences
 * key. That data covers users, regions, groups, schedules, smart-link jobs, permissions, external
 * schedules, per-peripheral status history and a nested container map. The constructor loads it
 * with read() and registers for app lifecycle callbacks, so going to the foreground reloads and
 * going to the background queues a save on the thread pool. The nested classes are the stored
 * shapes, and the transfer and convert methods turn runtime objects into those shapes and back.
 * Polymorphic data is held as nested JSON strings that are decoded with their own type adapters.
 * Most accessors and both read() and write() lock on the instance, and mPendingWrites stops a
 * reload from replacing data that is still queued for saving.
 */
package com.velrobex.smarthomesdk.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.velrobex.smarthomesdk.control.datacontainer.DKPeripheralMajorInfo;
import com.velrobex.smarthomesdk.def.DKAttributeType;
import com.velrobex.smarthomesdk.def.DKAttributeTypeAlarmSystem;
import com.velrobex.smarthomesdk.def.DKAttributeTypeIPCam;
import com.velrobex.smarthomesdk.def.DKAttributeTypeTaiSEIA;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.info.DKAirDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmCentralStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmLiteStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmRemoteKeyStatusInfo;
import com.velrobex.smarthomesdk.info.DKBLERepeaterStatusInfo;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKDoorLockStatusInfo;
import com.velrobex.smarthomesdk.info.DKExternalScheduleInfo;
import com.velrobex.smarthomesdk.info.DKGroupInfo;
import com.velrobex.smarthomesdk.info.DKHomeDoorStatusInfo;
import com.velrobex.smarthomesdk.info.DKIPCamStatusInfo;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKInletSwitchStatusInfo;
import com.velrobex.smarthomesdk.info.DKLEDAdapterStatusInfo;
import com.velrobex.smarthomesdk.info.DKLightBulbStatusInfo;
import com.velrobex.smarthomesdk.info.DKMotionSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKPowerPlugStatusInfo;
import com.velrobex.smarthomesdk.info.DKPowerSocketStatusInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStatusInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStripStatusInfo;
import com.velrobex.smarthomesdk.info.DKRegionInfo;
import com.velrobex.smarthomesdk.info.DKScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKSharePermissionInfo;
import com.velrobex.smarthomesdk.info.DKShockSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKSirenStatusInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkConditionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkExecutionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;
import com.velrobex.smarthomesdk.info.DKSmokeDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACScheduleInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAAirConStatusInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIADHScheduleInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierStatusInfo;
import com.velrobex.smarthomesdk.info.DKThermostatStatusInfo;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.info.DKWeatherDetectScheduleInfo;
import com.velrobex.smarthomesdk.info.DKWeatherStatusInfo;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;
import com.velrobex.smarthomesdk.info.RuntimeTypeAdapterFactory;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKThreadPool;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.sql.Time;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ErrorLogger;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

/**
 * Registers as a BackgroundManager listener in the constructor, so the app's foreground and
 * background changes drive loading and saving.
 */
public class SmartHomeDatabase implements BackgroundManager.Listener {

    private static final String TAG = SmartHomeDatabase.class.getSimpleName();

    /**
     * Every field is saved together under this one key. The preferences file itself is named after
     * TAG, which is the class's simple name, so renaming this class makes read() look in a
     * different file.
     */
    private static final String SHARED_KEY_DATA = "ComprehensiveInfo";

    private Context mContext = null;
    /**
     * Holds "" rather than null after writeUserData, because that method maps a null argument to
     * the empty string.
     */
    private String mUserData = "";
    /**
     * Each list starts empty and is replaced by a fresh instance on every read(). A write method
     * given a non-empty list stores the caller's reference as it is, so afterward the field's
     * concrete type is whatever list the caller passed.
     */
    private List<DKRegionInfo> mRegionList = new CopyOnWriteArrayList<>();
    private List<DKGroupInfo> mGroupList = new CopyOnWriteArrayList<>();
    private List<DKScheduleJobInfo> mScheduleList = new CopyOnWriteArrayList<>();
    private List<DKSmartLinkJobInfo> mSmartLinkJobList = new CopyOnWriteArrayList<>();
    /**
     * Holds at most one entry per user id, because writeWidgetMemberList adds an entry only when
     * getTargetWidgetStorage finds none for that id. ComprehensiveInfo has no field for widgets,
     * so these settings exist only in memory.
     */
    private List<WidgetStorage> mWidgetStorageList = new CopyOnWriteArrayList<>();
    /**
     * Maps a peripheral id to that peripheral's status list, in the order the list was stored.
     */
    private ConcurrentHashMap<Integer, List<DKBaseStatus>> mHistoryMap = new ConcurrentHashMap<>();
    private List<DKSharePermissionInfo> mGuestPermissionList = new CopyOnWriteArrayList<>();
    private List<DKSharePermissionInfo> mSharerPermissionList = new CopyOnWriteArrayList<>();
    private List<DKUserInfo> mUserList = new CopyOnWriteArrayList<>();
    private List<DKExternalScheduleInfo> mExternalScheduleList = new CopyOnWriteArrayList<>();
    // <Saved as String to Shared Preference>
    private SparseArray<SparseArray<DKPeripheralMajorInfo>> mContainerMap = new SparseArray<>();
    /**
     * Counts save tasks that write() has queued but that have not run yet. Both write() and the
     * task change it while holding this instance's lock, and read() skips loading while it is
     * above zero.
     */
    private int mPendingWrites = 0;

    /**
     * Flat copy of a DKSmartLinkJobInfo that is used only for JSON. The start and end times are
     * stored as millisecond longs, and transferSmartLinkList turns them back into java.sql.Time.
     */
    class SmartLinkStorage {
        @SerializedName("SmartLinkId")
        private int mSmartLinkJobId;
        /**
         * The start time is stored under the key "SmartTime". Data saved earlier uses this key, so
         * it has to stay the same for that data to load.
         */
        @SerializedName("SmartTime")
        private long mStartTime;
        @SerializedName("EndTime")
        private long mEndTime;
        @SerializedName("TimeZone")
        private float mTimeZone;
        @SerializedName("Week")
        private EnumSet<DKWeek> mWeek;
        @SerializedName("Condition")
        private List<DKSmartLinkConditionInfo> mConditionList;
        @SerializedName("Execution")
        private List<DKSmartLinkExecutionInfo> mExecutionList;

        public SmartLinkStorage(int smartLinkJobId, long startTime, long endTime, float timeZone,
                                EnumSet<DKWeek> week,
                                List<DKSmartLinkConditionInfo> conditionList,
                                List<DKSmartLinkExecutionInfo> executionList) {
            this.mSmartLinkJobId = smartLinkJobId;
            this.mStartTime = startTime;
            this.mEndTime = endTime;
            this.mTimeZone = timeZone;
            this.mWeek = week;
            this.mConditionList = conditionList;
            this.mExecutionList = executionList;
        }

        @Override
        public String toString() {
            return "SmartLinkStorage{" +
                    "mExecutionList=" + mExecutionList +
                    ", mConditionList=" + mConditionList +
                    ", mWeek=" + mWeek +
                    ", mTimeZone=" + mTimeZone +
                    ", mEndTime=" + mEndTime +
                    ", mStartTime=" + mStartTime +
                    ", mSmartLinkJobId=" + mSmartLinkJobId +
                    '}';
        }
    }

    /**
     * Widget settings for one user. The fields are package-private so that writeWidgetMemberList
     * can update an existing entry in place.
     */
    class WidgetStorage {
        @SerializedName("UserId")
        long mUserId;
        @SerializedName("Enable")
        boolean mIsEnabled;
        @SerializedName("WidgetMember")
        List<DKWidgetMemberInfo> mWidgetList;

        public WidgetStorage(long userId, boolean isEnable, List<DKWidgetMemberInfo> widgetList) {
            this.mUserId = userId;
            this.mIsEnabled = isEnable;
            this.mWidgetList = widgetList;
        }

        @Override
        public String toString() {
            return "WidgetStorage{" +
                    "mUserId=" + mUserId +
                    ", mIsEnabled=" + mIsEnabled +
                    ", mWidgetList=" + mWidgetList +
                    '}';
        }
    }

    /**
     * History of one peripheral. The status list is held as a nested JSON string, and mType is
     * copied from the first status in the list.
     */
    class HistoryStorage {
        @SerializedName("PeripheralId")
        int mPeripheralId;
        @SerializedName("PeripheralType")
        DKPeripheralType mType;
        @SerializedName("History")
        String mHistory;

        /**
         * Gson can build objects through this private no-argument constructor when it decodes.
         */
        private HistoryStorage() {
        }
    }

    /**
     * This is the root of the persisted JSON. The SerializedName names are the stored field names, so
     * renaming one makes read() find nothing for that field in data saved earlier. Schedule and
     * container data are kept as nested JSON strings because they need their own type adapters to
     * decode.
     */
    class ComprehensiveInfo {
        @SerializedName("UserData")
        String mUserData;
        @SerializedName("User")
        List<DKUserInfo> mUserList;
        @SerializedName("Region")
        List<DKRegionInfo> mRegionList;
        @SerializedName("Group")
        List<DKGroupInfo> mGroupList;
        /**
         * Filled in by write() as the Gson encoding of mScheduleList, and decoded by
         * transferScheduleList.
         */
        @SerializedName("ScheduleData")
        String mScheduleData;
        @SerializedName("SmartLinkJob")
        List<SmartLinkStorage> mSmartLinkJobList;
        @SerializedName("SharerPermission")
        List<DKSharePermissionInfo> mSharerPermissionList;
        @SerializedName("GuestPermission")
        List<DKSharePermissionInfo> mGuestPermissionList;
        @SerializedName("ExternalSchedule")
        List<DKExternalScheduleInfo> mExternalScheduleList;
        @SerializedName("History")
        List<HistoryStorage> mHistoryList;
        /**
         * Holds "" when the container map is empty, and transferContainerData turns that back into
         * an empty map.
         */
        @SerializedName("ContainerMap")
        String mContainerData;

        private ComprehensiveInfo() {
        }

        @Override
        public String toString() {
            return "ComprehensiveInfo{" +
                    "mUserData='" + mUserData + '\'' +
                    ", mUserList=" + mUserList +
                    ", mRegionList=" + mRegionList +
                    ", mGroupList=" + mGroupList +
                    ", mScheduleData=" + mScheduleData +
                    ", mSmartLinkJobList=" + mSmartLinkJobList +
                    ", mSharePermissionList=" + mSharerPermissionList +
                    ", mGuestPermissionList=" + mGuestPermissionList +
                    ", mExternalScheduleList=" + mExternalScheduleList +
                    ", mHistoryList=" + mHistoryList +
                    ", mContainerData=" + mContainerData +
                    '}';
        }
    }

    /**
     * The context is assigned before read(), because read() returns at once without one. With a
     * null context, every field keeps its empty initial value.
     */
    public SmartHomeDatabase(Context context) {
        DKLog.D(TAG, "[SmartHomeDatabase] Entry");
        this.mContext = context;
        read();
        BackgroundManager.addListener(this);
        DKLog.D(TAG, "[SmartHomeDatabase] Leave");
    }

    /**
     * Reloads saved data whenever the app comes back to the foreground. If a queued save has not
     * run yet, read() leaves the fields alone, so edits made in memory are not lost.
     */
    @Override
    public void onApplicationForeground() {
        read();
    }

    /**
     * Queues a save when the app goes to the background. The save runs later on the thread pool
     * and uses the field values as they are at that moment.
     */
    @Override
    public void onApplicationBackground() {
        write();
    }

    public synchronized String readUserData() {
        return this.mUserData;
    }

    /**
     * A null argument is stored as "", so readUserData returns null only if read() loaded a null
     * value.
     */
    public synchronized void writeUserData(String userData) {
        if (userData == null) {
            this.mUserData = "";
        } else {
            this.mUserData = userData;
        }
    }

    /**
     * Returns the live list, not a copy, so a change the caller makes to it becomes part of the
     * next save.
     */
    public synchronized List<DKRegionInfo> readRegionList() {
        return this.mRegionList;
    }

    /**
     * An empty or null argument clears the list that is currently stored, and that list object is
     * kept. Any other argument replaces the field with the caller's own list. For example,
     * writeRegionList(List.of(r)) followed by writeRegionList(null) calls clear() on that
     * immutable list, which throws.
     */
    public synchronized void writeRegionList(List<DKRegionInfo> regionList) {
        if (regionList == null || regionList.size() == 0) {
            this.mRegionList.clear();
        } else {
            this.mRegionList = regionList;
        }
    }

    public synchronized List<DKGroupInfo> readGroupList() {
        return this.mGroupList;
    }

    /**
     * Follows the same rule as writeRegionList: empty or null clears the current list in place,
     * and anything else takes the caller's list by reference.
     */
    public synchronized void writeGroupList(List<DKGroupInfo> groupList) {
        if (groupList == null || groupList.size() == 0) {
            this.mGroupList.clear();
        } else {
            this.mGroupList = groupList;
        }
    }

    public synchronized List<DKScheduleJobInfo> readScheduleList() {
        return this.mScheduleList;
    }

    /**
     * Follows the same clear-or-replace rule as writeRegionList. The saved form is made later by
     * write(), which encodes the list with Gson.
     */
    public synchronized void writeScheduleList(List<DKScheduleJobInfo> scheduleData) {
        if (scheduleData == null || scheduleData.size() == 0) {
            this.mScheduleList.clear();
        } else {
            this.mScheduleList = scheduleData;
        }
    }

    public synchronized List<DKSmartLinkJobInfo> readSmartLinkJobList() {
        return this.mSmartLinkJobList;
    }

    /**
     * Follows the same clear-or-replace rule as writeRegionList. Every job must have non-null
     * start and end times, because transferSmartLinkStorageFormat calls getTime() on both when it
     * saves.
     */
    public synchronized void writeSmartLinkJobList(List<DKSmartLinkJobInfo> smartLinkJobList) {
        if (smartLinkJobList == null || smartLinkJobList.size() == 0) {
            this.mSmartLinkJobList.clear();
        } else {
            this.mSmartLinkJobList = smartLinkJobList;
        }
    }

    /**
     * Returns false when there is no storage at all, when no entry matches userId, or when the
     * matching entry is disabled.
     */
    public boolean isWidgetEnable(long userId) {
        if (mWidgetStorageList == null) {
            return false;
        }
        if (mWidgetStorageList.size() == 0) {
            return false;
        }

        WidgetStorage widgetStorage = getTargetWidgetStorage(userId);
        return widgetStorage != null && widgetStorage.mIsEnabled;
    }

    /**
     * Returns null rather than an empty list when nothing is stored for this user. The list it
     * returns is the stored one, not a copy.
     */
    public synchronized List<DKWidgetMemberInfo> readWidgetMemberList(long userId) {
        if (mWidgetStorageList == null || mWidgetStorageList.size() == 0) {
            return null;
        }

        WidgetStorage widgetStorage = getTargetWidgetStorage(userId);
        return (widgetStorage != null) ? widgetStorage.mWidgetList : null;
    }

    /**
     * The first call for a user id adds an entry. Later calls change that entry in place, so there
     * is never a second entry for the same id. For example, calling write(7, true, [a]) and then
     * write(7, false, null) leaves one entry for 7, disabled and with an empty list.
     */
    public synchronized void writeWidgetMemberList(long userId, boolean isEnabled, List<DKWidgetMemberInfo> widgetList) {
        // A null or empty argument is replaced with a new empty list, so a stored entry never
        // holds null.
        if (widgetList == null || widgetList.size() == 0) {
            widgetList = new CopyOnWriteArrayList<>();
        }

        WidgetStorage widgetStorage = getTargetWidgetStorage(userId);
        if (widgetStorage == null) {
            mWidgetStorageList.add(new WidgetStorage(userId, isEnabled, widgetList));
        } else {
            widgetStorage.mIsEnabled = isEnabled;
            widgetStorage.mWidgetList = widgetList;
        }
    }

    /**
     * When the peripheral has no entry, this returns a new empty list that is not put in the map.
     * Adding to that list records nothing.
     */
    public synchronized List<DKBaseStatus> readHistoryList(int peripheralId) {
        if (mHistoryMap.containsKey(peripheralId)) {
            return mHistoryMap.get(peripheralId);
        } else {
            return new CopyOnWriteArrayList();
        }
    }

    /**
     * An empty or null argument still puts an empty list under the id, so containsKey becomes
     * true. transferHistoryStorageFormat skips empty lists, though, so the id is gone after the
     * next save and reload.
     */
    public synchronized void writeHistoryList(int peripheralId, List<DKBaseStatus> statusList) {
        if (statusList == null || statusList.size() == 0) {
            mHistoryMap.put(peripheralId, new CopyOnWriteArrayList<DKBaseStatus>());
        } else {
            mHistoryMap.put(peripheralId, statusList);
        }
    }

    public synchronized void removeHistory(int peripheralId) {
        if (mHistoryMap.containsKey(peripheralId)) {
            mHistoryMap.remove(peripheralId);
        }
    }

    public synchronized void removeAllHistory() {
        if (mHistoryMap != null) {
            mHistoryMap.clear();
        }
    }

    public synchronized List<DKSharePermissionInfo> readSharerPermissionList() {
        return this.mSharerPermissionList;
    }

    /**
     * Follows the same clear-or-replace rule as writeRegionList, applied to the sharer
     * permissions.
     */
    public synchronized void writeSharerPermissionList(List<DKSharePermissionInfo> sharePermissionList) {
        if (sharePermissionList == null || sharePermissionList.size() == 0) {
            this.mSharerPermissionList.clear();
        } else {
            this.mSharerPermissionList = sharePermissionList;
        }
    }

    public synchronized List<DKSharePermissionInfo> readGuestPermissionList() {
        return this.mGuestPermissionList;
    }

    /**
     * Follows the same clear-or-replace rule as writeRegionList, applied to the guest permissions.
     */
    public synchronized void writeGuestPermissionList(List<DKSharePermissionInfo> guestPermissionList) {
        if (guestPermissionList == null || guestPermissionList.size() == 0) {
            this.mGuestPermissionList.clear();
        } else {
            this.mGuestPermissionList = guestPermissionList;
        }
    }

    public synchronized List<DKUserInfo> readUserList() {
        return this.mUserList;
    }

    /**
     * Follows the same clear-or-replace rule as writeRegionList, applied to the user list.
     */
    public synchronized void writeUserList(List<DKUserInfo> userList) {
        if (userList == null || userList.size() == 0) {
            this.mUserList.clear();
        } else {
            this.mUserList = userList;
        }
    }

    /**
     * Follows the same clear-or-replace rule as writeRegionList, applied to the external
     * schedules.
     */
    public synchronized void writeExternalScheduleList(List<DKExternalScheduleInfo> externalScheduleList) {
        if (externalScheduleList == null || externalScheduleList.size() == 0) {
            this.mExternalScheduleList.clear();
        } else {
            this.mExternalScheduleList = externalScheduleList;
        }
    }

    public List<DKExternalScheduleInfo> readExternalScheduleList() {
        return this.mExternalScheduleList;
    }

    public SparseArray<SparseArray<DKPeripheralMajorInfo>> readContainerMap() {
        return this.mContainerMap;
    }

    /**
     * An empty or null argument clears the current SparseArray in place. Any other argument
     * becomes the stored map by reference.
     */
    public synchronized void writeContainerMap(SparseArray<SparseArray<DKPeripheralMajorInfo>> containerSparseArray) {
        if (containerSparseArray == null || containerSparseArray.size() == 0) {
            this.mContainerMap.clear();
        } else {
            this.mContainerMap = containerSparseArray;
        }
    }

    /**
     * On every read, users, regions, groups, schedules, external schedules, permissions and the
     * container map are reset to fresh empty instances. mSmartLinkJobList and mHistoryMap are
     * replaced only when saved data exists, and mWidgetStorageList is never touched here. If there
     * is no context, or a save queued by write() has not run yet, nothing changes.
     */
    private synchronized void read() {
        DKLog.D(TAG, "[read] Entry");
        if (mContext == null) {
            DKLog.W(TAG, "[read] No context, return");
            return;
        }
        if (mPendingWrites > 0) {
            DKLog.W(TAG, "[read] Save pending, keep in-memory data");
            return;
        }

        // The file name and the mode match what write() uses, so both methods work on the same
        // preferences file.
        SharedPreferences sharedPref = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        // Fresh instances are made here, so a list a caller got earlier is not changed by the
        // reload. The caller simply stops seeing the current data through it.
        mRegionList = new CopyOnWriteArrayList<>();
        mGroupList = new CopyOnWriteArrayList<>();
        mScheduleList = new CopyOnWriteArrayList<>();
        mExternalScheduleList = new CopyOnWriteArrayList<>();
        mSharerPermissionList = new CopyOnWriteArrayList<>();
        mGuestPermissionList = new CopyOnWriteArrayList<>();
        mUserList = new CopyOnWriteArrayList<>();
        mContainerMap = new SparseArray<>();

        if (sharedPref != null) {
            // A null result means nothing has been saved yet. In that case the fresh empty
            // containers above stay as they are.
            String data = sharedPref.getString(SHARED_KEY_DATA, null);
            if (data != null) {
                DKLog.D(TAG, "[read] data length = " + data.length());
                // These Gson settings match the ones write() uses, so dates written in that format
                // can be read back.
                Gson gson = new GsonBuilder().serializeNulls()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                        .create();

                // This decodes only the root object. The schedule and container strings inside it
                // are decoded separately below, with their own adapters.
                ComprehensiveInfo comprehensiveInfo = gson.fromJson(data, ComprehensiveInfo.class);

                // If building the text of the decoded object throws, the raw JSON string is logged
                // instead.
                try {
                    DKLog.D(TAG, "[read] info = " + comprehensiveInfo);
                } catch (Exception e) {
                    DKLog.D(TAG, "[data] info = " + data);
                }

                mUserData = comprehensiveInfo.mUserData;

                // Gson decodes a List field as an ArrayList, so the items are copied into the
                // fresh CopyOnWriteArrayList to keep the field's concurrent type.
                if (comprehensiveInfo.mUserList != null && comprehensiveInfo.mUserList.size() > 0) {
                    for (DKUserInfo user : comprehensiveInfo.mUserList) {
                        mUserList.add(user);
                    }
                }
                if (comprehensiveInfo.mRegionList != null && comprehensiveInfo.mRegionList.size() > 0) {
                    for (DKRegionInfo region : comprehensiveInfo.mRegionList) {
                        mRegionList.add(region);
                    }
                }
                if (comprehensiveInfo.mGroupList != null && comprehensiveInfo.mGroupList.size() > 0) {
                    for (DKGroupInfo group : comprehensiveInfo.mGroupList) {
                        mGroupList.add(group);
                    }
                }
                if (comprehensiveInfo.mSharerPermissionList != null && comprehensiveInfo.mSharerPermissionList.size() > 0) {
                    for (DKSharePermissionInfo sharePermission : comprehensiveInfo.mSharerPermissionList) {
                        mSharerPermissionList.add(sharePermission);
                    }
                }
                if (comprehensiveInfo.mGuestPermissionList != null && comprehensiveInfo.mGuestPermissionList.size() > 0) {
                    for (DKSharePermissionInfo guestPermission : comprehensiveInfo.mGuestPermissionList) {
                        mGuestPermissionList.add(guestPermission);
                    }
                }
                if (comprehensiveInfo.mExternalScheduleList != null && comprehensiveInfo.mExternalScheduleList.size() > 0) {
                    for (DKExternalScheduleInfo externalScheduleInfo : comprehensiveInfo.mExternalScheduleList) {
                        mExternalScheduleList.add(externalScheduleInfo);
                    }
                }

                // Each transfer method builds and returns a new container, and that container is
                // empty when the stored part is null or empty.
                mScheduleList = transferScheduleList(comprehensiveInfo.mScheduleData);
                mSmartLinkJobList = transferSmartLinkList(comprehensiveInfo.mSmartLinkJobList);
                mHistoryMap = transferHistoryMap(comprehensiveInfo.mHistoryList);
                mContainerMap = transferContainerData(comprehensiveInfo.mContainerData);
            }
        }
        DKLog.D(TAG, "[read] Leave");
    }

    /**
     * The task reads the fields when it runs, not when write() is called. Changes made in between
     * are included, and a read() that runs in between leaves the fields as they are.
     */
    private synchronized void write() {
        // The counter goes up before the task is queued and inside the lock, so a read() that
        // comes later cannot miss the pending save.
        mPendingWrites++;
        DKThreadPool.getInstance().pushTask(new Runnable() {
            @Override
            public void run() {
                // The task takes the outer instance's lock, so it never runs at the same time as
                // read() or the synchronized write methods.
                synchronized (SmartHomeDatabase.this) {
                    // The counter is lowered first, so it drops even when the missing-context
                    // branch below returns early.
                    mPendingWrites--;
                    DKLog.D(TAG, "[write] Entry");

                    if (mContext == null) {
                        DKLog.W(TAG, "[write] No context, return");
                        return;
                    }

                    SharedPreferences sharedPref = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);

                    ComprehensiveInfo comprehensiveInfo = new ComprehensiveInfo();
                    comprehensiveInfo.mUserData = mUserData;
                    comprehensiveInfo.mUserList = mUserList;
                    comprehensiveInfo.mRegionList = mRegionList;
                    comprehensiveInfo.mGroupList = mGroupList;
                    comprehensiveInfo.mSharerPermissionList = mSharerPermissionList;
                    comprehensiveInfo.mGuestPermissionList = mGuestPermissionList;
                    comprehensiveInfo.mExternalScheduleList = mExternalScheduleList;
                    // Smart-link jobs and history are changed into their storage shapes here.
                    // Schedules and the container map are encoded into nested strings below.
                    comprehensiveInfo.mSmartLinkJobList = transferSmartLinkStorageFormat();
                    comprehensiveInfo.mHistoryList = transferHistoryStorageFormat();
                    Gson gson = new GsonBuilder().serializeNulls()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                            .create();

                    // Schedules are encoded with a plain Gson that has no type factory. On read,
                    // transferScheduleList decodes them with a factory built from
                    // DKScheduleJobInfo and the "type" member name.
                    comprehensiveInfo.mScheduleData = gson.toJson(mScheduleList);
                    comprehensiveInfo.mContainerData = transferContainerStorageFormat();

                    String data = gson.toJson(comprehensiveInfo);

                    DKLog.D(TAG, "[write] data = " + comprehensiveInfo);
                    DKLog.D(TAG, "[write] data length = " + data.length());

                    if (sharedPref != null) {
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString(SHARED_KEY_DATA, data);
                        // apply() updates the in-memory SharedPreferences at once and writes to
                        // disk in the background, so a read() after this point already sees the
                        // new string.
                        editor.apply();
                    }
                    DKLog.D(TAG, "[write] Leave");
                }
            }
        });
    }

    /**
     * A null or empty job list gives an empty ArrayList. Otherwise each job becomes one
     * SmartLinkStorage, in list order.
     */
    private List<SmartLinkStorage> transferSmartLinkStorageFormat() {

        List<SmartLinkStorage> smartLinkStorageList = new ArrayList<>();

        if (mSmartLinkJobList != null) {
            if (mSmartLinkJobList.size() == 0) {
                return smartLinkStorageList;
            }

            for (DKSmartLinkJobInfo smartLinkJobInfo : mSmartLinkJobList) {
                smartLinkStorageList.add(new SmartLinkStorage(
                        smartLinkJobInfo.getSmartLinkJobId(),
                        smartLinkJobInfo.getStartTime().getTime(),
                        smartLinkJobInfo.getEndTime().getTime(),
                        smartLinkJobInfo.getTimeZone(),
                        smartLinkJobInfo.getWeek(),
                        smartLinkJobInfo.getConditionList(),
                        smartLinkJobInfo.getExecutionList()));
            }
        }
        return smartLinkStorageList;
    }

    /**
     * This reverses transferSmartLinkStorageFormat. For example, a stored mStartTime of 3600000
     * becomes new Time(3600000), which is one hour after the epoch. A null or empty input gives an
     * empty CopyOnWriteArrayList.
     */
    private List<DKSmartLinkJobInfo> transferSmartLinkList(List<SmartLinkStorage> smartLinkStorageList) {

        List<DKSmartLinkJobInfo> smartLinkJobList = new CopyOnWriteArrayList<>();
        if (smartLinkStorageList != null) {
            if (smartLinkStorageList.size() == 0) {
                return smartLinkJobList;
            }

            for (SmartLinkStorage smartLinkStorage : smartLinkStorageList) {
                DKSmartLinkJobInfo smartLinkJobInfo = new DKSmartLinkJobInfo();
                smartLinkJobInfo.setSmartLinkJobId(smartLinkStorage.mSmartLinkJobId);
                smartLinkJobInfo.setConditionList(smartLinkStorage.mConditionList);
                smartLinkJobInfo.setExecutionList(smartLinkStorage.mExecutionList);
                smartLinkJobInfo.setTimeZone(smartLinkStorage.mTimeZone);
                smartLinkJobInfo.setWeek(smartLinkStorage.mWeek);
                smartLinkJobInfo.setStartTime(new Time(smartLinkStorage.mStartTime));
                smartLinkJobInfo.setEndTime(new Time(smartLinkStorage.mEndTime));
                smartLinkJobList.add(smartLinkJobInfo);
            }
        }
        return smartLinkJobList;
    }

    /**
     * Each peripheral with a non-empty history becomes one HistoryStorage. For example, the map
     * {5: [a, b], 7: []} gives a single entry for 5, whose type is taken from a. Peripheral 7 is
     * left out.
     */
    private List<HistoryStorage> transferHistoryStorageFormat() {
        DKLog.D(TAG, "[transferHistoryStorageFormat] Entry");
        List<HistoryStorage> historyStorageList = new ArrayList<>();

        if (mHistoryMap != null) {
            if (mHistoryMap.size() == 0) {
                return historyStorageList;
            }

            Gson gson = new GsonBuilder().serializeNulls()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .create();

            for (Map.Entry<Integer, List<DKBaseStatus>> entry : mHistoryMap.entrySet()) {
                List<DKBaseStatus> entryHistory = entry.getValue();
                if (entryHistory == null) {
                    continue;
                }
                if (entryHistory.size() == 0) {
                    continue;
                }
                HistoryStorage historyStorage = new HistoryStorage();
                historyStorage.mPeripheralId = entry.getKey();
                historyStorage.mType = entryHistory.get(0).getDKPeripheralType();
                // The whole list is encoded into one JSON string. transferHistoryMap later decodes
                // that string back into typed status objects.
                historyStorage.mHistory = gson.toJson(entryHistory);
                historyStorageList.add(historyStorage);
            }
            DKLog.D(TAG, "[transferHistoryStorageFormat] Leave");
        }
        return historyStorageList;
    }

    /**
     * Decodes each stored history string back into a status list keyed by peripheral id. If two
     * entries share an id, put() keeps the one that comes later.
     */
    private ConcurrentHashMap transferHistoryMap(List<HistoryStorage> historyStorageList) {

        ConcurrentHashMap historyMap = new ConcurrentHashMap<Integer, List<DKBaseStatus>>();

        if (historyStorageList != null) {
            if (historyStorageList.size() == 0) {
                return historyMap;
            }

            // The factory is built with DKBaseStatus and the member name "type", and each status
            // subclass is registered under its own label.
            final RuntimeTypeAdapterFactory<DKBaseStatus> typeFactory = RuntimeTypeAdapterFactory
                    .of(DKBaseStatus.class, "type")
                    .registerSubtype(DKPowerPlugStatusInfo.class, "PowerPlug")
                    .registerSubtype(DKLightBulbStatusInfo.class, "LightBulb")
                    .registerSubtype(DKInletSwitchStatusInfo.class, "InletSwitch")
                    .registerSubtype(DKHomeDoorStatusInfo.class, "HomeDoor")
                    .registerSubtype(DKShockSensorStatusInfo.class, "ShockSensor")
                    .registerSubtype(DKSmokeDetectorStatusInfo.class, "SmokeDetector")
                    .registerSubtype(DKMotionSensorStatusInfo.class, "MotionSensor")
                    .registerSubtype(DKWeatherStatusInfo.class, "WeatherCube")
                    .registerSubtype(DKThermostatStatusInfo.class, "Thermostat")
                    .registerSubtype(DKAirDetectorStatusInfo.class, "AirDetector")
                    .registerSubtype(DKPowerSocketStatusInfo.class, "PowerSocket")
                    .registerSubtype(DKDoorLockStatusInfo.class, "DoorLock")
                    .registerSubtype(DKIRRemoteStatusInfo.class, "IRRemote")
                    .registerSubtype(DKSirenStatusInfo.class, "Siren")
                    .registerSubtype(DKAlarmRemoteKeyStatusInfo.class, "AlarmRemoteKey")
                    .registerSubtype(DKAlarmCentralStatusInfo.class, "AlarmCentral")
                    .registerSubtype(DKLEDAdapterStatusInfo.class, "LEDAdapter")
                    .registerSubtype(DKRGBLightStatusInfo.class, "RGBLight")
                    .registerSubtype(DKIPCamStatusInfo.class, "IPCam")
                    .registerSubtype(DKBLERepeaterStatusInfo.class, "BLERepeater")
                    .registerSubtype(DKTaiSEIAAirConStatusInfo.class, "TaiseiaAirCon")
                    .registerSubtype(DKTaiSEIADehumidifierStatusInfo.class, "TaiseiaDehumidifier")
                    .registerSubtype(DKRGBLightStripStatusInfo.class, "RGBLightStrip")
                    .registerSubtype(DKAlarmLiteStatusInfo.class, "AlarmLite");

            final GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.serializeNulls()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .registerTypeAdapterFactory(typeFactory)
                    .create();

            // The TypeToken keeps the element type List<DKBaseStatus>, which a plain class literal
            // cannot express because of generic type erasure.
            Type token = new TypeToken<List<DKBaseStatus>>() {
            }.getType();

            for (HistoryStorage historyStorage : historyStorageList) {
                List<DKBaseStatus> status = gson.fromJson(historyStorage.mHistory, token);
                historyMap.put(historyStorage.mPeripheralId, status);
            }
        }
        return historyMap;
    }

    /**
     * Scans the list in order and returns the first entry whose id matches, or null when none
     * does.
     */
    private WidgetStorage getTargetWidgetStorage(long userId) {
        for (WidgetStorage widgetStorage : mWidgetStorageList) {
            if (widgetStorage.mUserId == userId) {
                return widgetStorage;
            }
        }
        return null;
    }

    /**
     * A null or empty string gives an empty list. Unlike transferContainerData, this method does
     * not catch an exception thrown by fromJson, so the exception reaches whoever called read().
     */
    private List<DKScheduleJobInfo> transferScheduleList(String scheduleDataJson) {

        List<DKScheduleJobInfo> scheduleList = new CopyOnWriteArrayList<>();
        if (scheduleDataJson != null) {
            if (scheduleDataJson.length() == 0) {
                return scheduleList;
            }

            // DKScheduleJobInfo itself is registered under "DKSchedule", so the base class can be
            // decoded as well as its subclasses.
            final RuntimeTypeAdapterFactory<DKScheduleJobInfo> typeFactory = RuntimeTypeAdapterFactory
                    .of(DKScheduleJobInfo.class, "type")
                    .registerSubtype(DKScheduleJobInfo.class, "DKSchedule")
                    .registerSubtype(DKPeriodicScheduleJobInfo.class, "PeriodicSchedule")
                    .registerSubtype(DKWeatherDetectScheduleInfo.class, "WeatherDetectSchedule")
                    .registerSubtype(DKTaiSEIAACScheduleInfo.class, "DKTaiSEIAACScheduleInfo")
                    .registerSubtype(DKTaiSEIADHScheduleInfo.class, "DKTaiSEIADHScheduleInfo");

            final GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.serializeNulls()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .registerTypeAdapterFactory(typeFactory)
                    .create();


            Type token = new TypeToken<List<DKScheduleJobInfo>>() {
            }.getType();

            List<DKScheduleJobInfo> scheduleDataList = gson.fromJson(scheduleDataJson, token);
            if (scheduleDataList != null) {
                for (DKScheduleJobInfo scheduleJobInfo : scheduleDataList) {
                    scheduleList.add(scheduleJobInfo);
                }
            }
        }
        return scheduleList;
    }

    /**
     * Returns "" when the map is empty, and transferContainerData treats that as no data.
     * InterfaceAdapter is registered for DKAttributeType values found inside the major-info
     * objects.
     */
    private String transferContainerStorageFormat() {
        DKLog.D(TAG, "[transferContainerStorageFormat] Entry");
        String containerData = "";

        if (mContainerMap != null) {
            if (mContainerMap.size() == 0) {
                return containerData;
            }
            final Gson gson = new GsonBuilder().serializeNulls()
                    .registerTypeAdapter(DKAttributeType.class, new InterfaceAdapter())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .create();
            // The SparseArrays are changed into HashMaps first, because the Map form is what
            // transferContainerData decodes with its TypeToken.
            containerData = gson.toJson(convertToMap(mContainerMap));
            DKLog.D(TAG, "[transferContainerStorageFormat] Container Data Json is " + containerData);
            DKLog.D(TAG, "[transferContainerStorageFormat] Leave");
        }

        return containerData;
    }


    // Wraps a DKAttributeType with its class name so the concrete type can be restored on read.
    final class InterfaceAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {
        /**
         * These are the member names of the wrapper object. deserialize requires both of them and
         * throws when either is missing.
         */
        private static final String TYPE = "type";
        private static final String DATA = "data";

        @Override
        public JsonElement serialize(
                final T object, final Type interfaceType, final JsonSerializationContext context) {
            // The payload is built by a new default Gson, so the calling Gson's settings, such as
            // serializeNulls and the date format, do not apply to it.
            final JsonObject wrapper = new JsonObject();
            wrapper.addProperty(TYPE, object.getClass().getSimpleName());
            wrapper.add(DATA, new Gson().toJsonTree(object));
            DKLog.D(TAG, "[InterfaceAdapter] serialize type " + object.getClass()
                    .getSimpleName() + "");
            DKLog.D(TAG, "[InterfaceAdapter] serialize data " + new Gson().toJsonTree(object) + "");
            return wrapper;
        }

        @Override
        public T deserialize(
                final JsonElement elem, final Type interfaceType, final JsonDeserializationContext context)
                throws JsonParseException {
            final JsonObject wrapper = (JsonObject) elem;
            final JsonElement typeName = get(wrapper, TYPE);
            final JsonElement data = get(wrapper, DATA);
            Type actualType;
            DKLog.D(TAG, "[InterfaceAdapter] deserialize elem " + elem + "");
            DKLog.D(TAG, "[InterfaceAdapter] deserialize type " + typeName + "");
            DKLog.D(TAG, "[InterfaceAdapter] deserialize data " + data + "");
            // Three known type names are matched against the stored simple name, and each is
            // rebuilt by passing the data string to that type's valueOfString. For these names,
            // the data member must be a JSON string.
            if (typeName.getAsString().equals(DKAttributeTypeAlarmSystem.class.getSimpleName())) {
                return (T) DKAttributeTypeAlarmSystem.valueOfString(data.getAsString());
            } else if (typeName.getAsString().equals(DKAttributeTypeIPCam.class.getSimpleName())) {
                return (T) DKAttributeTypeIPCam.valueOfString(data.getAsString());
            } else if (typeName.getAsString().equals(DKAttributeTypeTaiSEIA.class.getSimpleName())) {
                return (T) DKAttributeTypeTaiSEIA.valueOfString(data.getAsString());
            }

            // Any other name is passed to Class.forName as it stands. Its data is then decoded by
            // the calling Gson's context.
            actualType = typeForName(typeName);
            DKLog.D(TAG, "[InterfaceAdapter] deserialize actualType" + actualType + "");
            return context.deserialize(data, actualType);
        }

        /**
         * A name that Class.forName cannot resolve becomes a JsonParseException, which stops the
         * decode.
         */
        private Type typeForName(final JsonElement typeElem) {
            try {
                return Class.forName(typeElem.getAsString());
            } catch (ClassNotFoundException e) {
                throw new JsonParseException(e);
            }
        }

        /**
         * Gives a clear JsonParseException instead of a null when the wrapper has no member with
         * this name.
         */
        private JsonElement get(final JsonObject wrapper, final String memberName) {
            final JsonElement elem = wrapper.get(memberName);
            if (elem == null)
                throw new JsonParseException("no '" + memberName + "' member found in what was expected to be an interface wrapper");
            return elem;
        }
    }


    /**
     * Turns the stored string back into the nested SparseArray. For a null or empty string, or a
     * parse that fails, the result is an empty SparseArray.
     */
    private SparseArray<SparseArray<DKPeripheralMajorInfo>> transferContainerData(String containerData) {

        Map<Integer, Map<Integer, DKPeripheralMajorInfo>> map = new HashMap<>();

        if (containerData != null && !containerData.isEmpty()) {

            // With Integer as the map key type, Gson turns the JSON object's string keys, such as
            // "3", into the Integer 3.
            Type token = new TypeToken<Map<Integer, Map<Integer, DKPeripheralMajorInfo>>>() {
            }.getType();
            final Gson gson = new GsonBuilder().serializeNulls()
                    .registerTypeAdapter(DKAttributeType.class, new InterfaceAdapter())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .create();
            // The assignment happens only if parsing succeeds. When it fails, map is still the
            // empty HashMap made above.
            try{
                map = (Map<Integer, Map<Integer, DKPeripheralMajorInfo>>) gson.fromJson(containerData, token);
            } catch (Exception e) {
                ErrorLogger.log(e);
                DKLog.E(TAG, "Json Parse ContainerData error");
            }
            DKLog.D(TAG, "[transferContainerData] " + map.toString());

        } else {
            DKLog.E(TAG, "ContainerData is NULL");
        }

        return convertToSparseArray(map);
    }

    /**
     * Copies the outer and inner SparseArrays into HashMaps with the same keys, going through them
     * in index order with keyAt and valueAt.
     */
    private Map<Integer, Map<Integer, DKPeripheralMajorInfo>> convertToMap(SparseArray<SparseArray<DKPeripheralMajorInfo>> mContainerMap) {

        Map<Integer, Map<Integer, DKPeripheralMajorInfo>> map = new HashMap<>();

        int containerKeySize = mContainerMap.size();

        for (int i = 0; i < containerKeySize; i++) {
            int key = mContainerMap.keyAt(i);
            SparseArray<DKPeripheralMajorInfo> mapInfo = mContainerMap.valueAt(i);

            int subMapSize = mapInfo.size();

            Map<Integer, DKPeripheralMajorInfo> subMap = new HashMap<>();
            for (int j = 0; j < subMapSize; j++) {
                int subKey = mapInfo.keyAt(j);
                DKPeripheralMajorInfo majorInfo = mapInfo.valueAt(j);
                subMap.put(subKey, majorInfo);
                DKLog.D(TAG, "[convertToMap] put " + majorInfo.toString());
            }
            map.put(key, subMap);
            DKLog.D(TAG, "[convertToMap] " + subMap.toString());
        }
        return map;
    }

    /**
     * This reverses convertToMap. The raw entries are cast back, and each Integer key is unboxed
     * to an int for SparseArray.put.
     */
    private SparseArray<SparseArray<DKPeripheralMajorInfo>> convertToSparseArray(Map<Integer, Map<Integer, DKPeripheralMajorInfo>> map) {

        SparseArray<SparseArray<DKPeripheralMajorInfo>> sparseArray = new SparseArray<>();
        for (Map.Entry entry : map.entrySet()) {
            System.out.println(entry.getKey() + "/" + entry.getValue());
            // Casting the Object key to int unboxes it. This works because the TypeToken decoded
            // the keys as Integer.
            int key = (int) entry.getKey(); // As int.
            Map<Integer, DKPeripheralMajorInfo> subMap = (Map<Integer, DKPeripheralMajorInfo>) entry.getValue();

            SparseArray<DKPeripheralMajorInfo> subSparseArray = new SparseArray<>();
            for (Map.Entry subEntry : subMap.entrySet()) {
                int subKey = (int) subEntry.getKey();
                DKPeripheralMajorInfo value = (DKPeripheralMajorInfo) subEntry.getValue();
                subSparseArray.put(subKey, value);
            }
            sparseArray.put(key, subSparseArray);
        }
        return sparseArray;
    }
}
