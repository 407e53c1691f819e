/*
 * Keeps the per-user widget state, an enabled flag plus a list of widget members, in one
 * process-wide instance and mirrors it to SharedPreferences as JSON. initialize must run first,
 * because it stores the context and user id and loads any saved state; before that, writes are
 * skipped. Changes made through setEnableWidget, addWidgetList or getLatestWidgetList are written
 * back. List changes also notify the registered WidgetListeners in one task queued on
 * DKThreadPool. getLatestWidgetList reconciles the stored members with live device and group data
 * from the SDK, refreshing names and dropping deleted groups.
 */
package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.def.WidgetMemberType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGroupInfo;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ErrorLogger;

public class WidgetManager {
    private static final String TAG = WidgetManager.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile WidgetManager mInstance;

    private Context mContext;
    private boolean mIsEnableWidget;
    /**
     * Copy-on-write, so the list can be iterated while it is being changed, as getLatestWidgetList
     * does.
     */
    private List<DKWidgetMemberInfo> mWidgetList = new CopyOnWriteArrayList<>();
    /**
     * Keyed by tag, so registering a second listener under the same tag replaces the first.
     */
    private Map<String, WidgetListener> mListenerHashMap = new ConcurrentHashMap<>();
    private long mUserId;

    // Get Instance
    public static WidgetManager getInstance() {
        if (mInstance == null) {
            synchronized (WidgetManager.class) {
                if (mInstance == null) {
                    mInstance = new WidgetManager();
                }
            }
        }
        return mInstance;
    }

    private WidgetManager() {
    }

    /**
     * Overwrites the in-memory state with what is stored for userId, so calling it again with
     * another user switches the loaded state.
     */
    public void initialize(Context context, long userId) {
        mContext = context;
        mUserId = userId;
        readWidgetMember();
    }

    // Add data callback listener
    public void addWidgetListener(String tag, WidgetListener listener) {
        mListenerHashMap.put(tag, listener);
    }

    public boolean isEnableWidget() {
        return mIsEnableWidget;
    }

    /**
     * Persists at once but notifies no listeners.
     */
    public void setEnableWidget(boolean isEnable) {
        mIsEnableWidget = isEnable;
        writeWidgetMember();
    }

    /**
     * Replaces the whole list and never merges, so an empty list clears all members.
     */
    public void addWidgetList(List<DKWidgetMemberInfo> list) {
        mWidgetList.clear();
        mWidgetList.addAll(list);
        writeWidgetMember();
        sendNotify();
    }

    /**
     * Returns only members that still resolve, with peripheral names refreshed. Unresolved
     * peripheral entries are filtered from the returned copy only, and mWidgetList still holds
     * them. Entries for deleted groups are also removed from mWidgetList.
     */
    public List<DKWidgetMemberInfo> getLatestWidgetList() {
        List<DKWidgetMemberInfo> newLst = new ArrayList<>();
        boolean needSave = false;
        // Update widget name if it exists
        if (mWidgetList != null) {
            for (DKWidgetMemberInfo item : mWidgetList) {
                // Update Name
                if (item.getType() == WidgetMemberType.PERIPHERAL) {
                    DKPeripheralInfo peripheralInfo =
                            DKDeviceManager.getInstance().getPeripheralById(item.getPeripheralId());
                    if (peripheralInfo != null) {
                        String latestName = getWidgetNewName(item, peripheralInfo);
                        // An empty name also keeps the entry out of the result, for example a
                        // socket whose sub-index is neither 1 nor 2.
                        if (latestName != null && latestName.length() > 0) {
                            if (!latestName.equals(item.getPeripheralName())) {
                                item.setPeripheralName(latestName);
                                needSave = true;
                            }
                            newLst.add(item);
                        }
                    }
                } else if (item.getType() == WidgetMemberType.GROUP) {
                    // isGroupExist reports true when the controller is not initialized, so groups
                    // are kept rather than dropped in that case.
                    if (isGroupExist(item)) {
                        newLst.add(item);
                    } else {
                        // Removing inside the for-each is allowed because the copy-on-write
                        // iterator walks a snapshot.
                        mWidgetList.remove(item);
                        needSave = true;
                    }
                }
            }
        }
        // Save and notify data change
        if (needSave) {
            // Only a rename or a group removal triggers a save and a callback, and an unchanged
            // list causes neither.
            writeWidgetMember();
            sendNotify();
        }
        return newLst;
    }

    /**
     * Treats an uninitialized controller as meaning the group exists, after logging the exception.
     */
    public boolean isGroupExist(DKWidgetMemberInfo item) {
        try {
            return DKCentralController.getInstance().isGroupExist(item.getGroupId());
        } catch (NotInitializedException e) {
            ErrorLogger.logException(e);
        }
        return true;
    }

    /**
     * Builds the display name from the live peripheral according to its type. For a power socket,
     * sub-index 1 or 2 adds a channel suffix, so a peripheral named Lamp with sub-index 2 gives
     * Lamp(B), and any other sub-index gives an empty string. For an IR remote, the name is that
     * of the air-condition controller whose unique id equals the sub-index. It is empty when the
     * status, its controller list or a match is missing. Other types use the peripheral name as
     * is.
     */
    public String getWidgetNewName(DKWidgetMemberInfo item, DKPeripheralInfo peripheralInfo) {
        String name = "";
        switch (peripheralInfo.getPeripheralType()) {
            case POWER_SOCKET:
                if (item.getSubIndex() == 1) {
                    name = peripheralInfo.getPeripheralName() + "(A)";
                } else if (item.getSubIndex() == 2) {
                    name = peripheralInfo.getPeripheralName() + "(B)";
                }
                break;
            case IR_REMOTE:
                // Assumes that an IR remote's current status is a DKIRRemoteStatusInfo.
                DKIRRemoteStatusInfo statusInfo = (DKIRRemoteStatusInfo) peripheralInfo.getCurrentStatus();
                if (statusInfo == null) {
                    return name;
                }
                if (statusInfo.getControllerList() == null) {
                    return name;
                }
                DKRemoteController remoter = null;
                for (DKRemoteController controller : statusInfo.getControllerList()) {
                    if (controller.getType() == DKIRRemoteType.AIR_CONDITION
                            && controller.getUniqueId() == item.getSubIndex()) {
                        remoter = controller;
                        break;
                    }
                }
                if (remoter == null) {
                    return name;
                }
                name = remoter.getName();
                break;
            default:
                name = peripheralInfo.getPeripheralName();
                break;
        }
        return name;
    }

    /**
     * Returns the name of the first group whose device list holds a peripheral with this MAC
     * address. It returns null when none does, when no groups exist or when the controller is not
     * initialized.
     */
    public String getGroupNameForPeripheral(String macAddress) {
        List<DKGroupInfo> groupInfoList = null;
        try {
            groupInfoList = DKCentralController.getInstance().getAllGroupList();
        } catch (NotInitializedException e) {
            ErrorLogger.logException(e);
        }
        if (groupInfoList != null) {
            if (groupInfoList.size() == 0) {
                return null;
            }
            for (DKGroupInfo info : groupInfoList) {
                if (info == null) {
                    continue;
                }
                for (DKPeripheralInfo member : info.getDeviceList()) {
                    if (member != null && member.getMacAddress().equals(macAddress)) {
                        return info.getGroupName();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Queues a single DKThreadPool task that calls every registered listener in turn, and queues
     * nothing when no listener is registered.
     */
    private void sendNotify() {
        DKLog.D(TAG, "[sendNotify] map size = " + mListenerHashMap.size());
        if (mListenerHashMap == null) {
            return;
        }
        if (mListenerHashMap.size() == 0) {
            return;
        }
        // Send value change to all listener
        DKThreadPool.getInstance().pushTask(() -> {
            for (Map.Entry<String, WidgetListener> entry : mListenerHashMap.entrySet()) {
                WidgetListener listener = entry.getValue();
                DKLog.D(TAG, "callback ++++++++++++++");
                listener.onWidgetMemberChange();
            }
        });
    }

    /**
     * Resets to disabled and empty first, so a user with no saved entry starts from those
     * defaults. Saved data is the JSON form of WidgetStorage, read back with Gson.
     */
    private void readWidgetMember() {
        mWidgetList.clear();
        mIsEnableWidget = false;
        // The file is named after the class, and each user id is its own key.
        SharedPreferences prefs = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if (prefs != null) {
            String data = prefs.getString(String.valueOf(mUserId), null);
            DKLog.D(TAG, "[readWidgetMember]data = " + data);
            if (data != null) {
                Gson parser = new Gson();
                WidgetStorage storage = parser.fromJson(data, WidgetStorage.class);
                mIsEnableWidget = storage.mIsEnabled;
                mWidgetList.addAll(storage.mWidgetList);
            }
        }
    }

    /**
     * Writes the flag and the list as JSON under the current user id, and apply() saves
     * asynchronously. Does nothing until initialize has set the context.
     */
    private void writeWidgetMember() {
        if (mContext == null) {
            return;
        }
        SharedPreferences prefs = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if (prefs != null) {
            WidgetStorage storage = new WidgetStorage(mIsEnableWidget, mWidgetList);
            Gson parser = new Gson();
            String data = parser.toJson(storage);
            DKLog.D(TAG, "[writeWidgetMember]data = " + data);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(String.valueOf(mUserId), data);
            editor.apply();
        }
    }

    /**
     * The JSON shape stored for each user: Enable holds the flag and WidgetMember holds the list
     * of members.
     */
    class WidgetStorage {
        @SerializedName("Enable")
        boolean mIsEnabled;
        @SerializedName("WidgetMember")
        List<DKWidgetMemberInfo> mWidgetList;

        public WidgetStorage(boolean pEnable, List<DKWidgetMemberInfo> pList) {
            mIsEnabled = pEnable;
            mWidgetList = pList;
        }

        @Override
        public String toString() {
            return "WidgetStorage{" +
                    ", mIsEnabled=" + mIsEnabled +
                    ", mWidgetList=" + mWidgetList +
                    '}';
        }
    }
}
