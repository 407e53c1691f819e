/*
 * Keeps a local cache of peripheral groups in step with the server and reports each server result
 * to one registered listener. Public calls check their arguments against the groups cached in
 * InformationManager, then send an HTTP command through DKTransmissionController with
 * HttpCommandListener as the receiver. Results come back through onReceive, whose handlers update
 * the cache and then call the matching DKGroupListener method. A get-all result replaces the whole
 * cache, and if the server has no groups, groups are rebuilt from the parsed user data and created
 * on the server. initGroupController must run before getInstance, since building the single
 * instance is what subscribes it to results.
 */
package com.velrobex.smarthomesdk.control;

import android.text.TextUtils;

import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.WidgetMemberType;
import com.velrobex.smarthomesdk.def.exceptions.DuplicateNameException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NoGroupException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.StringTooLongException;
import com.velrobex.smarthomesdk.info.DKGroupInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKUserData;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;
import com.velrobex.smarthomesdk.interfaces.DKGroupListener;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.IGroup;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllGroupInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllGroupResult;
import com.velrobex.smarthomesdk.transmission.info.GroupSetting;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ErrorLogger;

/**
 * The controller for peripheral groups.
 * Groups are synced with the server via http commands.
 */
public class GroupController
        extends BaseController
        implements DKHttpResultReceiver,
        IGroup {
    /**
     * Also used as the key for registerReceiver and unregisterReceiver, so both calls must pass
     * the same value or unregistering leaves the receiver in place.
     */
    private static final String TAG = RegionController.class.getSimpleName();

    /**
     * Volatile so that a thread reading it outside the lock in initGroupController sees a fully
     * built instance, as double-checked locking needs.
     */
    private static volatile GroupController mInstance = null;

    /**
     * Static, so it outlives uninitGroupController and a later re-init. While null, every result
     * handler skips its callback and results reach the caller only as log lines.
     */
    private static DKGroupListener mGroupListener;

    /**
     * The commands whose results this controller receives. handleTransmissionFailResult also
     * checks a failed command against this list, so failures of commands outside it are ignored.
     */
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {{
        add(CommandID.COMMAND_ID_CREATE_GROUP);
        add(CommandID.COMMAND_ID_EDIT_GROUP);
        add(CommandID.COMMAND_ID_ADD_PERIPHERAL_TO_GROUP);
        add(CommandID.COMMAND_ID_REMOVE_PERIPHERAL_FROM_GROUP);
        add(CommandID.COMMAND_ID_REMOVE_GROUP);
        add(CommandID.COMMAND_ID_GET_ALL_GROUP);
    }};

    /**
     * Private so the only way in is initGroupController. Registering here means that creating the
     * instance is what makes onReceive start getting results.
     */
    private GroupController() {
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner one stops two threads that both saw null from each building an instance. Calls
     * after the first only log.
     */
    public static void initGroupController() {
        DKLog.D(TAG, "[initGroupController]");
        if (mInstance == null) {
            synchronized (GroupController.class) {
                if (mInstance == null) {
                    mInstance = new GroupController();
                }
            }
        }
    }

    /**
     * Unregisters before clearing the field, so getInstance throws from then on. A reference
     * already held by a caller still works, and the listener is left set.
     */
    public static void uninitGroupController() {
        DKLog.D(TAG, "[uninitGroupController]");
        if (mInstance != null) {
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
            mInstance = null;
        }
    }

    /**
     * @return An instance of DKGroup controller
     * @throws NotInitializedException DKGroup controller was not initialized.
     */
    public static IGroup getInstance() throws NotInitializedException {
        // Returns the controller through its IGroup interface, so callers only reach the public
        // group API.
        if (mInstance != null)
            return mInstance;

        throw new NotInitializedException("GroupController");
    }

    /**
     * Handles http transmission result.
     *
     * @param command The http command ID.
     * @param data    The data for the response
     */
    @Override
    public void onReceive(CommandID command, Object... data) {
        // For a success command, data[0] is the response object, and it is cast to the type its
        // handler expects. For COMMAND_ID_FAILED, data[0] is the command that failed, data[1] the
        // transmission result code and data[2] a reason. A payload of another type ends in a
        // ClassCastException here. Unlisted commands fall to default and are dropped.
        switch (command) {
            case COMMAND_ID_CREATE_GROUP:
                handleCreateGroupResult((GeneralResponseInfo) data[0]);
                break;
            case COMMAND_ID_EDIT_GROUP:
                handleEditGroupResult((GeneralResponseInfo) data[0]);
                break;
            case COMMAND_ID_REMOVE_GROUP:
                handleRemoveGroupResult((GeneralResponseInfo) data[0]);
                break;
            case COMMAND_ID_ADD_PERIPHERAL_TO_GROUP:
                handleAddDeviceToGroupResult((GeneralResponseInfo) data[0]);
                break;
            case COMMAND_ID_REMOVE_PERIPHERAL_FROM_GROUP:
                handleRemoveDeviceFromGroupResult((GeneralResponseInfo) data[0]);
                break;
            case COMMAND_ID_GET_ALL_GROUP:
                handleGetAllGroup((GetAllGroupInfo) data[0]);
                break;
            case COMMAND_ID_FAILED:
                handleTransmissionFailResult(
                        (CommandID) data[0],
                        (Integer) data[1],
                        data[2]);
                break;
            default:
                break;
        }
    }

    /**
     * Sets group listener.
     *
     * @param listener The group listener
     */
    @Override
    public void setGroupListener(DKGroupListener listener) {
        // Replaces any earlier listener, since only one is kept. Passing null turns off all group
        // callbacks.
        mGroupListener = listener;
    }

    /**
     * Creates a new group with a given name.
     *
     * @param name The group name
     * @throws DuplicateNameException       Same group name.
     * @throws InvalidParameterException    The parameter is null or empty.
     * @throws NotInitializedException      The controller is not initialized.
     * @throws StringTooLongException       The group name length is too long.
     */
    @Override
    public void createNewGroup(String name)
            throws DuplicateNameException,
            InvalidParameterException,
            NotInitializedException,
            StringTooLongException {
        // A null device list creates a group with no devices. handleCreateGroupResult checks for
        // null before reading the list back from the request.
        createNewGroup(name, null);
    }

    /**
     * Creates a new group with a given name and peripherals.
     *
     * @param name           The group name
     * @param peripheralList The peripheral mac address list
     * @throws DuplicateNameException       Same group name.
     * @throws InvalidParameterException    The parameter is null or empty.
     * @throws NotInitializedException      The controller is not initialized.
     * @throws StringTooLongException       The group name length is too long.
     */
    @Override
    public void createNewGroup(String name, List<String> peripheralList)
            throws DuplicateNameException,
            InvalidParameterException,
            NotInitializedException,
            StringTooLongException {
        // Checks run in this order: empty name, then length, then a name clash. findGroup compares
        // names without regard to case, so if "Kitchen" is cached, "kitchen" throws
        // DuplicateNameException. Success here only means the command was sent. The outcome
        // arrives later through onCreateGroup.
        DKLog.D(TAG, "[createNewGroup] Entry");
        if (TextUtils.isEmpty(name)) {
            throw new InvalidParameterException();
        }
        // Check the string length
        if (name.length() > 64) {
            throw new StringTooLongException(64);
        }
        if (isGroupExist(name)) {
            throw new DuplicateNameException("The group name : " + name + " is already in use.");
        }

        // This object comes back as info.getRequestParameter() in handleCreateGroupResult. That
        // handler reads the name and MAC list from it, not from the server result.
        GroupSetting request = new GroupSetting();
        request.setGroupName(name);
        request.setDeviceList(peripheralList);
        DKTransmissionController
                .getInstance()
                .deliverHttpCommand(CommandID.COMMAND_ID_CREATE_GROUP, HttpCommandListener.getInstance(), request);
        DKLog.D(TAG, "[createNewGroup] Leave");
    }

    /**
     * Edits group name.
     *
     * @param id   The group ID
     * @param name The new group name
     * @throws InvalidParameterException The parameter is null or empty.
     * @throws NoGroupException          The group does not exist.
     * @throws NotInitializedException   The controller is not initialized.
     */
    @Override
    public void editGroupName(int id, String name)
            throws InvalidParameterException,
            NoGroupException,
            NotInitializedException {
        DKLog.D(TAG, "[editGroupName] Entry");
        // The new name must be non-empty, at most 64 characters and not used by another local
        // group, ignoring case. The group itself must exist.
        if (TextUtils.isEmpty(name) || name.length() > 64) {
            throw new InvalidParameterException();
        }
        // The clash check skips the group being renamed. Group 5 named "Lamp" can become "LAMP",
        // because the match found has ID 5. The same name held by group 6 throws
        // InvalidParameterException.
        DKGroupInfo sameNameGroup = findGroup(name);
        if (sameNameGroup != null && sameNameGroup.getGroupId() != id) {
            throw new InvalidParameterException();
        }
        // Existence is checked only after the name checks. An unknown ID whose new name clashes
        // with another group reports InvalidParameterException, not NoGroupException.
        if (!isGroupExist(id)) {
            throw new NoGroupException();
        }

        // Carries both the new name and the ID. handleEditGroupResult finds the group by the ID
        // the server returns and takes the name from this request.
        GroupSetting request = new GroupSetting();
        request.setGroupName(name);
        request.setGroupId(id);
        DKTransmissionController
                .getInstance()
                .deliverHttpCommand(CommandID.COMMAND_ID_EDIT_GROUP, HttpCommandListener.getInstance(), request);
        DKLog.D(TAG, "[editGroupName] Leave");
    }

    /**
     * Removes a group by a given name.
     *
     * @param name The group name need to remove.
     * @throws InvalidParameterException Null or empty String.
     * @throws NoGroupException          The given group name does not exist.
     * @throws NotInitializedException   The controller is not initialized.
     */
    @Override
    public void removeGroup(String name)
            throws InvalidParameterException,
            NoGroupException,
            NotInitializedException {
        // A null name matches no group, since equalsIgnoreCase(null) is false, so it ends in
        // NoGroupException rather than InvalidParameterException.
        DKGroupInfo group = findGroup(name);
        if (group == null) {
            throw new NoGroupException();
        }
        removeGroup(group);
    }

    /**
     * Removes a group by group ID.
     *
     * @param id The group ID
     * @throws InvalidParameterException Invalid group ID
     * @throws NoGroupException          The given group ID cannot find any group
     * @throws NotInitializedException   The controller not initialized.
     */
    @Override
    public void removeGroup(int id)
            throws InvalidParameterException,
            NoGroupException,
            NotInitializedException {
        // The lookup only covers groups already cached, so an ID the server knows but the cache
        // does not yet hold throws NoGroupException.
        DKGroupInfo group = findGroup(id);
        if (group == null) {
            throw new NoGroupException();
        }
        removeGroup(group);
    }

    /**
     * Removes a group.
     *
     * @param group The removed group object.
     * @throws InvalidParameterException Null input.
     * @throws NotInitializedException   The controller is not initialized.
     */
    @Override
    public void removeGroup(DKGroupInfo group)
            throws InvalidParameterException,
            NotInitializedException {
        // Leaves the cache unchanged here. The group is dropped only when a successful result
        // reaches handleRemoveGroupResult.
        DKLog.D(TAG, "[removeGroup] Entry");
        if (group == null) {
            throw new InvalidParameterException();
        }

        // The request parameter is the bare integer ID, which handleRemoveGroupResult casts back
        // to Integer. Any other type there would fail that cast.
        DKTransmissionController
                .getInstance()
                .deliverHttpCommand(CommandID.COMMAND_ID_REMOVE_GROUP, HttpCommandListener.getInstance(), group.getGroupId());
        DKLog.D(TAG, "[removeGroup] Leave");
    }

    /**
     * Removes all of the groups.
     *
     * @throws InvalidParameterException Null input.
     * @throws NoGroupException          There is no group created.
     * @throws NotInitializedException   The controller is not initialized.
     */
    @Override
    public void removeAllGroup()
            throws InvalidParameterException,
            NoGroupException,
            NotInitializedException {
        // Sends one remove command per cached group, so the listener gets one onRemoveGroup call
        // per group, each with its own result code.
        List<DKGroupInfo> groupList = InformationManager.getInstance().getGroupList();
        if (groupList == null || groupList.size() == 0) {
            throw new NoGroupException();
        }

        for (DKGroupInfo group : groupList) {
            removeGroup(group);
        }
    }

    /**
     * Adds devices to the group with the given name.
     *
     * @param name       The group name
     * @param deviceList The adding device mac address list
     * @throws InvalidParameterException The parameters are null.
     * @throws NoGroupException          The group is not in the controller.
     * @throws NotInitializedException   The controller is not initialized.
     */
    @Override
    public void addDeviceToGroup(String name, List<String> deviceList)
            throws InvalidParameterException,
            NoGroupException,
            NotInitializedException {
        DKLog.D(TAG, "[addDeviceToGroup] Entry");

        // Only a null list is rejected. An empty list still sends a command for the group.
        if (TextUtils.isEmpty(name)
                || deviceList == null) {
            throw new InvalidParameterException();
        }

        DKGroupInfo group = findGroup(name);
        if (group == null) {
            throw new NoGroupException();
        }

        GroupSetting request = new GroupSetting();
        request.setGroupId(group.getGroupId());
        request.setDeviceList(deviceList);
        DKTransmissionController
                .getInstance()
                .deliverHttpCommand(CommandID.COMMAND_ID_ADD_PERIPHERAL_TO_GROUP, HttpCommandListener.getInstance(), request);
        DKLog.D(TAG, "[addDeviceToGroup] Leave");
    }

    /**
     * Adds devices to the group with the given ID.
     *
     * @param id         The given group ID
     * @param deviceList The adding device mac address list
     * @throws InvalidParameterException The parameters are null.
     * @throws NoGroupException          The group is not in the controller.
     * @throws NotInitializedException   The controller is not initialized.
     */
    @Override
    public void addDeviceToGroup(int id, List<String> deviceList)
            throws InvalidParameterException,
            NoGroupException,
            NotInitializedException {
        DKLog.D(TAG, "[addDeviceToGroup] Entry");

        // IDs of zero or below are rejected before the lookup. The name-based version has no such
        // check.
        if (id <= 0
                || deviceList == null) {
            throw new InvalidParameterException();
        }

        DKGroupInfo group = findGroup(id);
        if (group == null) {
            throw new NoGroupException();
        }

        GroupSetting request = new GroupSetting();
        request.setGroupId(group.getGroupId());
        request.setDeviceList(deviceList);
        DKTransmissionController
                .getInstance()
                .deliverHttpCommand(CommandID.COMMAND_ID_ADD_PERIPHERAL_TO_GROUP, HttpCommandListener.getInstance(), request);
        DKLog.D(TAG, "[addDeviceToGroup] Leave");
    }

    /**
     * Removes devices from the group with the given name.
     *
     * @param name       The given group name
     * @param deviceList The removed device mac address
     * @throws InvalidParameterException The parameters are null.
     * @throws NoGroupException          The group is not in the controller.
     * @throws NotInitializedException   The controller is not initialized.
     */
    @Override
    public void removeDeviceFromGroup(String name, List<String> deviceList)
            throws InvalidParameterException,
            NoGroupException,
            NotInitializedException {
        DKLog.D(TAG, "[removeDeviceFromGroup] Entry");

        // Like addDeviceToGroup, an empty device list passes. The group must already be cached
        // under that name, compared without regard to case.
        if (TextUtils.isEmpty(name)
                || deviceList == null) {
            throw new InvalidParameterException();
        }

        DKGroupInfo group = findGroup(name);
        if (group == null) {
            throw new NoGroupException();
        }

        GroupSetting request = new GroupSetting();
        request.setGroupId(group.getGroupId());
        request.setDeviceList(deviceList);
        DKTransmissionController
                .getInstance()
                .deliverHttpCommand(CommandID.COMMAND_ID_REMOVE_PERIPHERAL_FROM_GROUP, HttpCommandListener.getInstance(), request);
        DKLog.D(TAG, "[removeDeviceFromGroup] Leave");
    }

    /**
     * Removes devices from the group with the given ID.
     *
     * @param id         The given group ID
     * @param deviceList The removed device mac address
     * @throws InvalidParameterException The parameters are null.
     * @throws NoGroupException          The group is not in the controller.
     * @throws NotInitializedException   The controller is not initialized.
     */
    @Override
    public void removeDeviceFromGroup(int id, List<String> deviceList)
            throws InvalidParameterException,
            NoGroupException,
            NotInitializedException {
        DKLog.D(TAG, "[removeDeviceFromGroup] Entry");

        // IDs of zero or below are rejected before the lookup. The group must also be in the local
        // cache, not just on the server.
        if (id <= 0
                || deviceList == null) {
            throw new InvalidParameterException();
        }

        DKGroupInfo group = findGroup(id);
        if (group == null) {
            throw new NoGroupException();
        }

        GroupSetting request = new GroupSetting();
        request.setGroupId(group.getGroupId());
        request.setDeviceList(deviceList);
        DKTransmissionController
                .getInstance()
                .deliverHttpCommand(CommandID.COMMAND_ID_REMOVE_PERIPHERAL_FROM_GROUP, HttpCommandListener.getInstance(), request);
        DKLog.D(TAG, "[removeDeviceFromGroup] Leave");
    }

    /**
     * Gets all of the groups.
     *
     * @return The list of DKGroup object
     */
    @Override
    public List<DKGroupInfo> getAllGroupList() {
        // Hands back whatever InformationManager holds, which may be null before the first get-all
        // result has been cached.
        return InformationManager.getInstance().getGroupList();
    }

    /**
     * Determines if the group with the given ID already exists.
     *
     * @param id The group ID
     * @return True when the group already exists. Otherwise, false.
     */
    @Override
    public boolean isGroupExist(int id) {
        return findGroup(id) != null;
    }

    /**
     * Determines if the group with the given name already exists.
     *
     * @param name The group name
     * @return True when the group already exists. Otherwise, false.
     */
    @Override
    public boolean isGroupExist(String name) {
        return findGroup(name) != null;
    }

    /**
     * Gets the total group amount.
     *
     * @return The group amount.
     */
    @Override
    public int getGroupAmount() {
        // A cache that is null because it was never filled counts as zero groups.
        List<DKGroupInfo> groupList = InformationManager.getInstance().getGroupList();
        if (groupList == null) {
            return 0;
        }

        return groupList.size();
    }

    /**
     * Searches groups in cache order and returns the first whose device list holds a peripheral
     * with exactly this MAC, compared with case. Groups with no devices are skipped. A null
     * address throws NullPointerException as soon as a non-empty group is reached.
     */
    @Override
    public DKGroupInfo getGroupByPeripheralAddress(String macAddress) {
        List<DKGroupInfo> groupList = InformationManager.getInstance().getGroupList();
        if (groupList == null || groupList.size() == 0) {
            return null;
        }

        for (DKGroupInfo group : groupList) {
            if (group.getDeviceList() == null || group.getDeviceList().size() == 0) {
                continue;
            }

            for (DKPeripheralInfo device : group.getDeviceList()) {
                if (macAddress.equals(device.getMacAddress())) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * On failure the listener gets the server response code and a null group. On success the group
     * is found by the requested name, not by ID. If a group with that name is already cached, for
     * example one rebuilt from user data with no ID set, only its ID is filled in from the result,
     * so the group is not cached twice.
     */
    private void handleCreateGroupResult(GeneralResponseInfo info) {
        DKLog.D(TAG, "[handleCreateGroupResult] Entry");
        if (DKHttpUtils.isExecuteFailed(info)) {
            if (mGroupListener != null) {
                mGroupListener.onCreateGroup(
                        DKResultCode.valueOf(info.getStatus().getResponseCode()),
                        null);
            }
        } else {
            GroupSetting request = (GroupSetting) info.getRequestParameter();
            DKGroupInfo group = findGroup(request.getGroupName());
            if (group == null) {
                // Each requested MAC is resolved through DKDeviceManager, and MACs it does not
                // know are dropped. A request for ["AA", "BB"] where only "AA" is known gives a
                // group of one device.
                List<DKPeripheralInfo> deviceList = new ArrayList<>();
                if (request.getDeviceList() != null) {
                    for (String mac : request.getDeviceList()) {
                        DKPeripheralInfo deviceInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(mac);
                        if (deviceInfo != null) {
                            deviceList.add(deviceInfo);
                        }
                    }
                }
                // produceGroup takes the group's peripheral type from the first resolved device.
                // With every MAC unknown, the group has an empty list and its type is not set.
                group = produceGroup(info.getResult().getObjectId(), request.getGroupName(), deviceList);
                InformationManager.getInstance().addGroup(group);
            } else {
                group.setGroupId(info.getResult().getObjectId());
            }
            if (mGroupListener != null) {
                mGroupListener.onCreateGroup(
                        DKResultCode.RESULT_OK,
                        group);
            }
            DKLog.D(TAG, "[handleCreateGroupResult] Leave");
        }
    }

    /**
     * On success the group is found by the object ID in the server result and renamed to the name
     * in the request. If that ID is not cached, the cache is left as is, but the listener still
     * gets RESULT_OK with a null group.
     */
    private void handleEditGroupResult(GeneralResponseInfo info) {
        DKLog.D(TAG, "[handleEditGroupResult] Entry");
        if (DKHttpUtils.isExecuteFailed(info)) {
            if (mGroupListener != null) {
                mGroupListener.onEditGroup(
                        DKResultCode.valueOf(info.getStatus().getResponseCode()),
                        null);
            }
        } else {
            DKGroupInfo group = findGroup(info.getResult().getObjectId());
            if (group != null) {
                GroupSetting request = (GroupSetting) info.getRequestParameter();
                group.setGroupName(request.getGroupName());
                InformationManager.getInstance().replaceGroup(group);
            }
            if (mGroupListener != null) {
                mGroupListener.onEditGroup(
                        DKResultCode.RESULT_OK,
                        group);
            }
            DKLog.D(TAG, "[handleEditGroupResult] Leave");
        }
    }

    /**
     * The ID is read from the request before the status check, so failure and success both report
     * the ID that was sent. The cache entry removed on success is the one named by the result's
     * object ID.
     */
    private void handleRemoveGroupResult(GeneralResponseInfo info) {
        DKLog.D(TAG, "[handleRemoveGroupResult] Entry");
        int groupId = (Integer) info.getRequestParameter();
        if (DKHttpUtils.isExecuteFailed(info)) {
            if (mGroupListener != null) {
                mGroupListener.onRemoveGroup(
                        DKResultCode.valueOf(info.getStatus().getResponseCode()),
                        groupId);
            }
        } else {
            InformationManager.getInstance().removeGroup(info.getResult().getObjectId());
            if (mGroupListener != null) {
                mGroupListener.onRemoveGroup(
                        DKResultCode.RESULT_OK,
                        groupId);
            }
            DKLog.D(TAG, "[handleRemoveGroupResult] Leave");
        }
    }

    /**
     * The reported group ID comes from the request on both paths, while the cache update uses the
     * result's object ID. On failure the cached group is left unchanged.
     */
    private void handleAddDeviceToGroupResult(GeneralResponseInfo info) {
        DKLog.D(TAG, "[handleAddDeviceToGroupResult] Entry");
        GroupSetting request = (GroupSetting) info.getRequestParameter();
        if (DKHttpUtils.isExecuteFailed(info)) {
            if (mGroupListener != null) {
                mGroupListener.onAddDeviceToGroup(
                        DKResultCode.valueOf(info.getStatus().getResponseCode()),
                        request.getGroupId());
            }
        } else {
            DKGroupInfo group = findGroup(info.getResult().getObjectId());
            if (group != null) {
                // A group cached without a device list gets an empty one first, so the addAll
                // below has a list to append to.
                if (group.getDeviceList() == null) {
                    group.setDeviceList(new ArrayList<DKPeripheralInfo>());
                }
                List<DKPeripheralInfo> deviceList = new ArrayList<>();
                // The request's list is never null here, because both addDeviceToGroup versions
                // reject a null list. Unknown MACs are skipped, as on create.
                for (String mac : request.getDeviceList()) {
                    DKPeripheralInfo deviceInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(mac);
                    if (deviceInfo != null) {
                        deviceList.add(deviceInfo);
                    }
                }
                group.getDeviceList().addAll(deviceList);
            }
            if (mGroupListener != null) {
                mGroupListener.onAddDeviceToGroup(
                        DKResultCode.RESULT_OK,
                        request.getGroupId());
            }
            DKLog.D(TAG, "[handleAddDeviceToGroupResult] Leave");
        }
    }

    /**
     * The request is read first, so the failure callback can still report the group ID that was
     * asked for.
     */
    private void handleRemoveDeviceFromGroupResult(GeneralResponseInfo info) {
        DKLog.D(TAG, "[handleRemoveDeviceFromGroupResult] Entry");
        GroupSetting request = (GroupSetting) info.getRequestParameter();
        if (DKHttpUtils.isExecuteFailed(info)) {
            if (mGroupListener != null) {
                mGroupListener.onRemoveDeviceFromGroup(
                        DKResultCode.valueOf(info.getStatus().getResponseCode()),
                        request.getGroupId());
            }
        } else {
            DKGroupInfo group = findGroup(info.getResult().getObjectId());
            if (group != null) {
                // For each requested MAC, only the first cached peripheral with that address is
                // removed. The break right after the removal stops the inner for-each from going
                // on over a list it has just changed. MACs not in the group are ignored.
                for (String mac : request.getDeviceList()) {
                    for (DKPeripheralInfo deviceInfo : group.getDeviceList()) {
                        if (deviceInfo.getMacAddress().equals(mac)) {
                            group.getDeviceList().remove(deviceInfo);
                            break;
                        }
                    }

                }
            }
            if (mGroupListener != null) {
                mGroupListener.onRemoveDeviceFromGroup(
                        DKResultCode.RESULT_OK,
                        request.getGroupId());
            }
            DKLog.D(TAG, "[handleRemoveDeviceFromGroupResult] Leave");
        }
    }

    /**
     * A failed get-all sends the same command again at once, and its result comes back through
     * this method. Nothing else changes until a successful result arrives.
     */
    private void handleGetAllGroup(GetAllGroupInfo info) {
        DKLog.D(TAG, "[handleGetAllGroup] Entry");
        if (DKHttpUtils.isExecuteFailed(info)) {
            DKLog.E(TAG, "[handleGetAllGroup] Get all group failed.");
            retryGetAllGroup();
            return;
        }

        // Each server group becomes a DKGroupInfo with the server's object ID and name. Its
        // peripherals are resolved by MAC, and unknown ones are dropped. A null result list leaves
        // this list empty, which leads to the user-data fallback below.
        List<DKGroupInfo> groupList = new ArrayList<>();
        if (info.getResultList() == null) {
            DKLog.E(TAG, "[handleGetAllGroup] The region list is empty");
        } else {
            for (GetAllGroupResult result : info.getResultList()) {
                List<DKPeripheralInfo> deviceList = new ArrayList<>();
                if (result.getPeripheralsList() != null
                        && result.getPeripheralsList().size() > 0) {
                    for (GetAllGroupResult.Peripherals peripheral : result.getPeripheralsList()) {
                        DKPeripheralInfo deviceInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(peripheral.getMacAddress());
                        if (deviceInfo != null) {
                            deviceList.add(deviceInfo);
                        }
                    }
                }
                groupList.add(produceGroup(result.getObjectId(), result.getGroupName(), deviceList));
            }
        }

        // No group on the server: fall back to the groups in the user data and push them to the server.
        if (groupList == null || groupList.size() == 0) {
            // This may be null when there is no user data or no regions. Both
            // syncGroupDataToServer and the steps below check for null.
            groupList = createGroupListFromUserData();
            syncGroupDataToServer(groupList);
        }

        // This only sends remove commands for groups with no devices. Those groups stay in
        // groupList, are cached below, and leave the cache only when each remove result arrives.
        removeEmptyGroup(groupList);
        // This runs on the final list, so widget members are checked against the fallback groups
        // when the server had none.
        deleteNonExistWidgetMember(groupList);

        // The cache is cleared and then refilled, so groups missing from this result are gone
        // afterwards. A NotInitializedException from these calls is logged and leaves the cache as
        // far as it got. GROUP_UPDATE is queued only when every step succeeds.
        try {
            InformationManager.getInstance().removeAllGroup();

            if (groupList != null) {
                for (DKGroupInfo group : groupList) {
                    InformationManager.getInstance().addGroup(group);
                }
            }

            EventHandler.getInstance().pushEventQueue(EventType.GROUP_UPDATE, 0L, null);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
        DKLog.D(TAG, "[handleGetAllGroup] Leave");
    }

    /**
     * Orders groups by ascending ID, for example 7, 2, 5 becomes 2, 5, 7.
     */
    private static final Comparator<DKGroupInfo> SORT_GROUP_ID = (lhs, rhs)
            -> lhs.getGroupId() - rhs.getGroupId();

    /**
     * Sorts both lists in place, including the one InformationManager returned, then compares
     * their toString forms. A null list on either side counts as changed. Equal contents in a
     * different order compare as unchanged, because both lists are sorted first.
     */
    private boolean isGroupUpdated(List<DKGroupInfo> groupList) {
        List<DKGroupInfo> localList = InformationManager.getInstance().getGroupList();
        if (localList == null) {
            return true;
        }

        if (localList.size() > 1) {
            Collections.sort(localList, SORT_GROUP_ID);
        }

        if (groupList == null) {
            return true;
        }

        if (groupList.size() > 1) {
            Collections.sort(groupList, SORT_GROUP_ID);
        }

        return !localList.toString().equals(groupList.toString());
    }

    /**
     * Only commands listed in mHttpCommandList go on. The group ID is not known here, so 0L is
     * passed where the ID would go. COMMAND_ID_GET_ALL_GROUP falls to default, so its transmission
     * failures get neither a callback nor the retry that a failed server status gets.
     */
    private void handleTransmissionFailResult(CommandID commandID,
                                              int transmissionResult,
                                              Object reason) {
        DKLog.D(TAG, "[handleTransmissionFailResult] Entry");
        if (!DKHttpUtils.isNeedHandleCommand(commandID, mHttpCommandList)) {
            return;
        }

        if (mGroupListener == null) {
            DKLog.W(TAG, "[handleTransmissionFailResult] No register listener, return.");
            return;
        }

        switch (commandID) {
            case COMMAND_ID_REMOVE_PERIPHERAL_FROM_GROUP:
                mGroupListener.onRemoveDeviceFromGroup(DKResultCode.valueOf(transmissionResult), 0L);
                break;
            case COMMAND_ID_CREATE_GROUP:
                mGroupListener.onCreateGroup(DKResultCode.valueOf(transmissionResult), null);
                break;
            case COMMAND_ID_REMOVE_GROUP:
                mGroupListener.onRemoveGroup(DKResultCode.valueOf(transmissionResult), 0L);
                break;
            case COMMAND_ID_EDIT_GROUP:
                mGroupListener.onEditGroup(DKResultCode.valueOf(transmissionResult), null);
                break;
            case COMMAND_ID_ADD_PERIPHERAL_TO_GROUP:
                mGroupListener.onAddDeviceToGroup(DKResultCode.valueOf(transmissionResult), 0L);
                break;
            default:
                break;
        }
        DKLog.D(TAG, "[handleTransmissionFailResult] Leave");
    }

    /**
     * A linear scan of the cache that returns the first group with this ID, or null when the cache
     * is null or empty.
     */
    private DKGroupInfo findGroup(int groupId) {
        List<DKGroupInfo> groupList = InformationManager.getInstance().getGroupList();
        if (groupList == null || groupList.size() == 0) {
            return null;
        }

        for (DKGroupInfo info : groupList) {
            if (groupId == info.getGroupId()) {
                return info;
            }
        }
        return null;
    }

    /**
     * Matches names without regard to case, so "Bedroom" finds "BEDROOM". The create, edit and
     * lookup-by-name paths all rely on that. A null name never matches.
     */
    private DKGroupInfo findGroup(String groupName) {
        List<DKGroupInfo> groupList = InformationManager.getInstance().getGroupList();
        if (groupList == null || groupList.size() == 0) {
            return null;
        }

        for (DKGroupInfo info : groupList) {
            if (info.getGroupName().equalsIgnoreCase(groupName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Only the first device sets the peripheral type, so a group of mixed types takes the type of
     * whichever device comes first.
     */
    private DKGroupInfo produceGroup(int id, String name, List<DKPeripheralInfo> deviceList) {
        DKGroupInfo info = new DKGroupInfo();
        info.setGroupId(id);
        info.setGroupName(name);
        info.setDeviceList(deviceList);
        if (deviceList != null && deviceList.size() > 0) {
            DKPeripheralInfo deviceInfo = deviceList.get(0);
            if (deviceInfo != null) {
                info.setPeripheralType(deviceInfo.getPeripheralType());
            }
        }
        return info;
    }

    /**
     * Exceptions from sending are logged and not retried again, so the get-all stops there until
     * some other call sends it.
     */
    private void retryGetAllGroup() {
        DKLog.D(TAG, "[retryGetAllGroup] Entry");
        try {
            DKTransmissionController
                    .getInstance()
                    .deliverHttpCommand(CommandID.COMMAND_ID_GET_ALL_GROUP, HttpCommandListener.getInstance());
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
        }
        DKLog.D(TAG, "[retryGetAllGroup] Leave");
    }

    /**
     * Flattens the groups of every user-data region into one list. No ID is set on these groups.
     * Each group's type ends up as the type of the last device that resolved, or UNKNOWN when none
     * did. Returns null when there is no user data or no regions, and an empty list when regions
     * hold no groups.
     */
    private List<DKGroupInfo> createGroupListFromUserData() {
        DKLog.D(TAG, "[createGroupListFromUserData] Entry");
        DKUserData userData = InformationManager.getInstance().getParsedUserData();
        if (userData == null) {
            DKLog.W(TAG, "[createGroupListFromUserData] No user data, return");
            return null;
        }

        List<DKUserData.Region> regionList = userData.getRegionList();
        if (regionList == null || regionList.size() == 0) {
            return null;
        }

        List<DKGroupInfo> groupList = new ArrayList<>();
        for (DKUserData.Region region : regionList) {
            if (region.getGroupList() == null) {
                continue;
            }
            for (DKUserData.PeripheralGroupControl group : region.getGroupList()) {
                DKPeripheralType deviceType = DKPeripheralType.UNKNOWN;
                List<DKPeripheralInfo> deviceList = new ArrayList<>();
                for (DKUserData.Address deviceAddress : group.getDeviceList()) {
                    DKPeripheralInfo deviceInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(deviceAddress.getAddress());
                    if (deviceInfo != null) {
                        deviceList.add(deviceInfo);
                        deviceType = deviceInfo.getPeripheralType();
                    }
                }
                DKGroupInfo groupInfo = new DKGroupInfo();
                groupInfo.setGroupName(group.getGroupName());
                groupInfo.setDeviceList(deviceList);
                groupInfo.setPeripheralType(deviceType);
                groupList.add(groupInfo);
            }
        }
        DKLog.D(TAG, "[createGroupListFromUserData] Leave");
        return groupList;
    }

    /**
     * Only groups with an ID of zero or below are created, which covers the user-data groups. Each
     * one goes through createNewGroup's full checks, so a name already cached throws
     * DuplicateNameException, which is logged, and the loop moves on to the next group.
     */
    private void syncGroupDataToServer(List<DKGroupInfo> groupList) {
        DKLog.D(TAG, "[syncGroupDataToServer] Entry");
        if (groupList == null) {
            return;
        }

        for (DKGroupInfo group : groupList) {
            if (group.getGroupId() > 0) {
                continue;
            }
            try {
                DKLog.D(TAG, "[syncGroupDataToServer] Create new group name = " + group.getGroupName());
                List<String> deviceList = new ArrayList<>();
                // createNewGroup takes MAC strings, so the resolved peripherals are turned back
                // into their addresses. Only devices that resolved in createGroupListFromUserData
                // are sent.
                for (DKPeripheralInfo peripheral : group.getDeviceList()) {
                    deviceList.add(peripheral.getMacAddress());
                }
                createNewGroup(group.getGroupName(), deviceList);
            } catch (InvalidParameterException
                    | DuplicateNameException
                    | NotInitializedException
                    | StringTooLongException e) {
                ErrorLogger.log(e);
            }
        }
        DKLog.D(TAG, "[syncGroupDataToServer] Leave");
    }

    /**
     * A group counts as empty when its device list is null or has no entries. Each such group gets
     * its own remove command. A failure to send is logged, and the loop goes on with the rest.
     */
    private void removeEmptyGroup(List<DKGroupInfo> groupList) {
        DKLog.D(TAG, "[removeEmptyGroup] Entry");
        if (groupList == null || groupList.size() == 0) {
            return;
        }

        for (DKGroupInfo group : groupList) {
            if (group.getDeviceList() != null
                    && group.getDeviceList().size() > 0) {
                continue;
            }
            try {
                removeGroup(group);
            } catch (InvalidParameterException e) {
                ErrorLogger.log(e);
            } catch (NotInitializedException e) {
                ErrorLogger.log(e);
            }
        }
        DKLog.D(TAG, "[removeEmptyGroup] Leave");
    }

    /**
     * Widget members that are not groups are always kept. A group member is kept only if its group
     * ID appears in groupList. With members {scene, group 3, group 7} and groups {3}, the result
     * is {scene, group 3}. An empty or null groupList returns early, so no member is removed.
     */
    private void deleteNonExistWidgetMember(List<DKGroupInfo> groupList) {
        if (groupList == null || groupList.size() == 0) {
            return;
        }

        List<DKWidgetMemberInfo> widgetControlList = InformationManager.getInstance().getWidgetControlList();
        // The current enable flag is read first and passed back unchanged, so only the member list
        // is replaced.
        boolean isEnable = InformationManager.getInstance().isEnableWidgetControl();
        if (widgetControlList == null) {
            return;
        }
        if (widgetControlList.size() == 0) {
            return;
        }

        List<DKWidgetMemberInfo> updateWidgetList = new ArrayList<>();
        for (DKWidgetMemberInfo member : widgetControlList) {
            if (member.getType() != WidgetMemberType.GROUP) {
                updateWidgetList.add(member);
                continue;
            }

            boolean isExistListContain = false;
            for (DKGroupInfo group : groupList) {
                // Keep the widget member only if its group is still in the list.
                if (group.getGroupId() != member.getGroupId()) {
                    continue;
                }

                isExistListContain = true;
                break;
            }

            if (isExistListContain) {
                updateWidgetList.add(member);
            }
        }
        // Writes the filtered member list back with the unchanged enable flag, replacing the
        // previous member list as a whole.
        InformationManager.getInstance().enableWidgetControl(isEnable, updateWidgetList);
    }
}
