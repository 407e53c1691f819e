/*
 * Manages device-sharing permissions for guests and sharers. App-facing calls (invite, replace,
 * remove) become HTTP commands that are delivered through DKTransmissionController, with
 * HttpCommandListener as the receiver. The replies come back through onReceive. A lazily created
 * singleton registers for four command IDs when it is constructed and unregisters on release, and
 * getInstance throws until init has run. Replies update the guest and sharer caches held by
 * InformationManager and are reported to one listener on a DKThreadPool task, or as a
 * SHARED_PERMISSION_UPDATE event for the full user list. Permissions are translated between
 * DKSharePermission (all-day and all-week flags, a DKWeek set) and the wire PermitAccess (seconds
 * of the day, week numbers 1 to 7 with Monday first).
 */
package com.velrobex.smarthomesdk.control;

import android.text.TextUtils;

import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.DKUserRole;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKSharePermission;
import com.velrobex.smarthomesdk.info.DKSharePermissionInfo;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKSharePermissionListener;
import com.velrobex.smarthomesdk.interfaces.ISharePermission;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.EditGuestUserPermissionResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.EditPermissionSetting;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllUserResult;
import com.velrobex.smarthomesdk.transmission.info.InviteGuestUserSetting;
import com.velrobex.smarthomesdk.transmission.info.PermitAccess;
import com.velrobex.smarthomesdk.transmission.info.SharedDevice;
import com.velrobex.smarthomesdk.transmission.info.SharedPeripheral;
import com.velrobex.smarthomesdk.transmission.info.UserSharedPeripheral;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKThreadPool;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import unnamed.ErrorLogger;

public class SharePermissionController implements DKHttpResultReceiver, ISharePermission {

    /**
     * Last second of a day counted in seconds, 86399. An all-day window is sent as 0..86399, and a
     * received window with exactly those bounds is read back as all-day. Larger end times are
     * clamped down to it.
     */
    private static final int MAX_TIME_OF_DAY = 24 * 60 * 60 - 1;
    /**
     * Wire numbers for every day of the week, 1 = Monday through 7 = Sunday, matching
     * convertIntToWeekEnum. This one shared instance is passed to every PermitAccess built for a
     * permission flagged all-week.
     */
    private static final List<Integer> ALL_WEEK = new ArrayList<Integer>() {{
        add(1);
        add(2);
        add(3);
        add(4);
        add(5);
        add(6);
        add(7);
    }};
    private static final String TAG = SharePermissionController.class.getSimpleName();
    /**
     * Declared volatile so the unsynchronized first check in initSharePermissionController sees a
     * fully constructed instance from another thread.
     */
    private static volatile SharePermissionController mInstance = null;
    /**
     * These are the commands whose replies HttpCommandListener routes to this receiver, and each
     * one has a case in onReceive. A command added here also needs a handler there.
     */
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {{
        add(CommandID.COMMAND_ID_GET_ALL_USER);
        add(CommandID.COMMAND_ID_INVITE_USER_FOR_DEVICE_PERMISSION);
        add(CommandID.COMMAND_ID_EDIT_GUEST_USER_DEVICE_PERMISSION);
        add(CommandID.COMMAND_ID_DELETE_GUEST_USER_DEVICE_PERMISSION);
    }};

    /**
     * Only one listener is kept, and a later set replaces the earlier one. Each notification task
     * copies it into a local before the null check, so a concurrent clear cannot cause a call on
     * null.
     */
    private DKSharePermissionListener mListener = null;

    /**
     * Registration happens in the constructor, so the instance receives replies as soon as it
     * exists. releaseSharePermissionController undoes it by the same TAG.
     */
    private SharePermissionController() {
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two racing threads from each constructing an instance, which would register
     * twice.
     */
    public static void initSharePermissionController() {
        DKLog.D(TAG, "[initSharePermissionController] Entry");
        if (mInstance == null) {
            synchronized (SharePermissionController.class) {
                if (mInstance == null) {
                    mInstance = new SharePermissionController();
                }
            }
        }
        DKLog.D(TAG, "[initSharePermissionController] Leave");
    }

    /**
     * After release, getInstance throws NotInitializedException until init runs again, and the new
     * instance registers itself afresh.
     */
    public static void releaseSharePermissionController() {
        DKLog.D(TAG, "[releaseSharePermissionController] Entry");
        if (mInstance != null) {
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
            mInstance = null;
        }
        DKLog.D(TAG, "[releaseSharePermissionController] Leave");
    }


    /**
     * Never creates the instance, so initSharePermissionController must be called before any use.
     */
    public static SharePermissionController getInstance() throws NotInitializedException {
        if (mInstance == null) {
            throw new NotInitializedException(SharePermissionController.class.getSimpleName());
        }
        return mInstance;
    }

    @Override
    public void onReceive(CommandID command, Object... args) {
        switch (command) {
            case COMMAND_ID_GET_ALL_USER:
                handleGetAllUserResult((GetAllUserInfo) args[0]);
                break;
            case COMMAND_ID_INVITE_USER_FOR_DEVICE_PERMISSION:
                handleInviteGuestUserResult((BaseResponseInfo) args[0]);
                break;
            case COMMAND_ID_EDIT_GUEST_USER_DEVICE_PERMISSION:
                handleEditGuestUserPermissionResult((EditGuestUserPermissionResponseInfo) args[0]);
                break;
            case COMMAND_ID_DELETE_GUEST_USER_DEVICE_PERMISSION:
                handleDeleteGuestUserResult((GeneralResponseInfo) args[0]);
                break;
            default:
                break;
        }
    }

    @Override
    public void setSharePermissionListener(DKSharePermissionListener listener) {
        // Null is accepted and silences all result callbacks until a listener is set again.
        mListener = listener;
    }

    /**
     * Either path only queues a request. The outcome arrives later through onReceive and is
     * reported by callback, not returned here.
     */
    @Override
    public void inviteGuestUser(String guestEmail, int peripheralId, DKSharePermission permission)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[inviteGuestUser] Entry");
        // An empty or null email is rejected before any device lookup.
        if (TextUtils.isEmpty(guestEmail)) {
            throw new InvalidParameterException();
        } else {
            final DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
            // The peripheral must exist and must not itself be shared to the current user. Its
            // group gateway must also be known locally. Each failure throws
            // InvalidParameterException.
            if (peripheralInfo != null && !peripheralInfo.isSharedDevice()) {
                if (DKDeviceManager.getInstance().getGatewayById(peripheralInfo.getGroupGatewayId()) != null) {
                    // getGuestUserId returns 0 when the email is not in AccountController's guest
                    // list or that controller is not initialized. A 0 result sends this call down
                    // the invitation branch keyed by MAC address.
                    final long guestId = getGuestUserId(guestEmail);
                    if (guestId > 0) {
                        // A null permission is checked here for the existing-guest path.
                        // generateInviteGuestUserSetting performs the same check for the other
                        // path.
                        if (permission == null) {
                            throw new InvalidParameterException();
                        }
                        final EditPermissionSetting setting = generatePermissionSetting(guestId, peripheralId, permission);
                        // The user is already a guest, so the permission is added through the edit
                        // command with sharedId 0. handleEditGuestUserPermissionResult reports
                        // that reply as an invitation.
                        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_EDIT_GUEST_USER_DEVICE_PERMISSION, HttpCommandListener.getInstance(), setting);
                    } else {
                        final InviteGuestUserSetting setting = generateInviteGuestUserSetting(guestEmail, peripheralInfo.getMacAddress(), permission);
                        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_INVITE_USER_FOR_DEVICE_PERMISSION, HttpCommandListener.getInstance(), setting);
                    }
                } else {
                    throw new InvalidParameterException();
                }
            } else {
                throw new InvalidParameterException();
            }
        }
        DKLog.D(TAG, "[inviteGuestUser] Leave");
    }

    @Override
    public void appendGuestUserPermission() {

    }

    @Override
    public void replaceGuestUserPermission(DKSharePermissionInfo permissionInfo)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[replaceGuestUserPermission] Entry");
        // All validation happens in generateEditGuestUserSetting. The nonzero sharedId it copies
        // makes the reply handler treat this as an edit and update the cached entry.
        final EditPermissionSetting setting = generateEditGuestUserSetting(permissionInfo);
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_EDIT_GUEST_USER_DEVICE_PERMISSION, HttpCommandListener.getInstance(), setting);
        DKLog.D(TAG, "[replaceGuestUserPermission] Leave");
    }

    @Override
    public void removeGuestUser(DKSharePermissionInfo permissionInfo)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[removeGuestUser] Entry");
        // Zero or negative ids are rejected. The same id travels as the request parameter, and the
        // delete reply uses it to drop local guest entries.
        if (permissionInfo == null || permissionInfo.getSharedObjectId() <= 0) {
            throw new InvalidParameterException();
        }
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_DELETE_GUEST_USER_DEVICE_PERMISSION, HttpCommandListener.getInstance(), permissionInfo.getSharedObjectId());
        DKLog.D(TAG, "[removeGuestUser] Leave");
    }

    @Override
    public List<DKSharePermissionInfo> getAllGuestPermissionList() {
        // Returns whatever InformationManager holds, which may be null, unlike the filtered
        // lookups below.
        return InformationManager.getInstance().getGuestPermissionList();
    }

    @Override
    public List<DKSharePermissionInfo> getGuestPermissionByPeripheralId(int peripheralId) {
        // Filters the guest cache by peripheral id. A null or empty cache yields a new empty list,
        // so callers never get null. The early return gives the same result the loop would.
        final List<DKSharePermissionInfo> guestInfoList = InformationManager.getInstance().getGuestPermissionList();
        final List<DKSharePermissionInfo> resultList = new ArrayList<>();
        if (guestInfoList != null) {
            if (guestInfoList.size() == 0) {
                return resultList;
            }

            for (DKSharePermissionInfo permissionInfo : guestInfoList) {
                if (permissionInfo.getPeripheralId() == peripheralId) {
                    resultList.add(permissionInfo);
                }
            }
        }
        return resultList;
    }

    @Override
    public List<DKSharePermissionInfo> getAllSharerPermissionList() {
        return InformationManager.getInstance().getSharerPermissionList();
    }

    @Override
    public List<DKSharePermissionInfo> getSharerPermissionByPeripheral(int peripheralId) {
        // Same filtering as getGuestPermissionByPeripheralId, applied to the sharer cache.
        final List<DKSharePermissionInfo> sharerInfoList = InformationManager.getInstance().getSharerPermissionList();
        final List<DKSharePermissionInfo> resultList = new ArrayList<>();
        if (sharerInfoList != null) {
            if (sharerInfoList.size() == 0) {
                return resultList;
            }

            for (DKSharePermissionInfo permissionInfo : sharerInfoList) {
                if (permissionInfo.getPeripheralId() == peripheralId) {
                    resultList.add(permissionInfo);
                }
            }
        }
        return resultList;
    }

    private void handleGetAllUserResult(GetAllUserInfo resultInfo) {
        DKLog.D(TAG, "[handleGetAllUserResult] Entry");
        // On a failed request or a null user list, the method returns before clearing, so both
        // caches keep their previous contents.
        if (DKHttpUtils.isExecuteFailed(resultInfo)) {
            return;
        }
        if (resultInfo.getUserList() == null) {
            DKLog.E(TAG, "[handleGetAllUserResult] Get null result");
            return;
        }
        final List<DKSharePermissionInfo> oldGuestList = InformationManager.getInstance().getGuestPermissionList();
        final List<DKSharePermissionInfo> oldSharerList = InformationManager.getInstance().getSharerPermissionList();
        // Recorded before clearing so that an update that empties previously filled caches still
        // pushes the event.
        boolean isNeedUpdate = (oldGuestList != null && oldGuestList.size() != 0)
                || (oldSharerList != null && oldSharerList.size() != 0);
        // Both caches are emptied before being rebuilt, so entries the server no longer returns
        // disappear. The update event is pushed if the caches held entries before or at least one
        // guest or sharer with devices was found.
        InformationManager.getInstance().removeAllGuestPermission();
        InformationManager.getInstance().removeAllSharerPermission();
        for (GetAllUserResult userResult : resultInfo.getUserList()) {
            final DKUserRole userRole = DKUserRole.valueOf(userResult.getUserRole());
            // Only guests and sharers holding at least one device produce entries. Other roles,
            // and users with no devices, are left out of both caches.
            if ((userRole == DKUserRole.GUEST_USER || userRole == DKUserRole.SHARER) && userResult.getDevice() != null && userResult.getDevice().size() != 0) {
                isNeedUpdate = true;
                // One DKUserInfo is built per user and shared by all of that user's entries.
                DKUserInfo userInfo = new DKUserInfo.Builder()
                                .setUserId(userResult.getObjectId())
                                .setFirstName(userResult.getFirstName())
                                .setLastName(userResult.getLastName())
                                .setUserRole(userRole)
                                .setEmail(userResult.getEmail()).build();
                for (SharedDevice sharedDevice : userResult.getDevice()) {
                    // Each shared peripheral becomes one entry. For example, a guest with 2
                    // devices of 3 peripherals each yields 6 guest entries, all pointing at the
                    // same user.
                    for (UserSharedPeripheral endPeripheral : sharedDevice.getSharedPeripheral()) {
                        final DKSharePermission permission = convertPermitAccessToSharePermission(endPeripheral.getPermission());

                        DKSharePermissionInfo info = new DKSharePermissionInfo.Builder()
                                .setSharedObjectId(endPeripheral.getSharedId())
                                .setSharedPermissionObjectId(endPeripheral.getSharedPermissionId())
                                .setPeripheralId(endPeripheral.getObjectId())
                                .setPermission(permission)
                                .setUser(userInfo).build();
                        DKLog.D(TAG, "[handleGetAllUserResult] Share Permission = " + info);
                        // The role alone picks the cache. The condition above admits only these
                        // two roles, so the final else-if always matches when the first does not.
                        if (userRole == DKUserRole.GUEST_USER) {
                            InformationManager.getInstance().addGuestPermission(info);
                        } else if (userRole == DKUserRole.SHARER) {
                            InformationManager.getInstance().addSharerPermission(info);
                        }
                    }
                }
            }
        }

        if (isNeedUpdate) {
            try {
                // The event carries id 0L and no payload. If EventHandler is not initialized, the
                // error is only logged, and the rebuilt caches stay in place.
                EventHandler.getInstance().pushEventQueue(EventType.SHARED_PERMISSION_UPDATE, 0L, null);
            } catch (NotInitializedException e) {
                ErrorLogger.log(e);
            }
        }
        DKLog.D(TAG, "[handleGetAllUserResult] Leave");
    }

    private void handleInviteGuestUserResult(BaseResponseInfo resultInfo) {
        DKLog.D(TAG, "[handleInviteUserResult] Entry");
        // The server's response code is converted to a DKResultCode for the callback. This handler
        // does not touch the caches on either outcome.
        if (DKHttpUtils.isExecuteFailed(resultInfo)) {
            sendCommandResultNotify(CommandID.COMMAND_ID_INVITE_USER_FOR_DEVICE_PERMISSION, DKResultCode.valueOf(resultInfo.getStatus().getResponseCode()), null);
            return;
        }
        sendCommandResultNotify(CommandID.COMMAND_ID_INVITE_USER_FOR_DEVICE_PERMISSION, DKResultCode.RESULT_OK, null);
        DKLog.D(TAG, "[handleInviteUserResult] Leave");
    }

    private void handleEditGuestUserPermissionResult(EditGuestUserPermissionResponseInfo resultInfo) {
        DKLog.D(TAG, "[handleEditGuestUserPermissionResult] Entry");
        // The echoed request tells the two origins apart: sharedId 0 comes from inviteGuestUser's
        // existing-guest path, and any other value comes from replaceGuestUserPermission. A
        // failure is therefore reported under the command the caller actually issued.
        final EditPermissionSetting requestParameter = (EditPermissionSetting) resultInfo.getRequestParameter();
        final boolean isInviteGuest = requestParameter.getSharedId() == 0;
        if (DKHttpUtils.isExecuteFailed(resultInfo)) {
            sendCommandResultNotify(isInviteGuest ? CommandID.COMMAND_ID_INVITE_USER_FOR_DEVICE_PERMISSION : CommandID.COMMAND_ID_EDIT_GUEST_USER_DEVICE_PERMISSION,
                    DKResultCode.valueOf(resultInfo.getStatus().getResponseCode()), null);
            return;
        }

        // An invitation completed through the edit command ends here with RESULT_OK and no info,
        // and the caches are unchanged.
        if (isInviteGuest) {
            sendCommandResultNotify(CommandID.COMMAND_ID_INVITE_USER_FOR_DEVICE_PERMISSION, DKResultCode.RESULT_OK, null);
            return;
        }
        // For each peripheral in the request, the cached entry with the same sharedId and
        // sharedPermissionId is copied with the new permission, stored again, and reported.
        // replaceGuestUserPermission sends exactly one peripheral, so it gets one callback.
        if (requestParameter.getPermission() != null) {
            for (SharedPeripheral peripheral : requestParameter.getPermission()) {
                final DKSharePermissionInfo orgInfo = getSpecifiedSharePermissionFromGuest(requestParameter.getSharedId(), peripheral.getSharedPermissionId());
                DKSharePermissionInfo newInfo = new DKSharePermissionInfo.Builder(orgInfo)
                        .setPermission(convertPermitAccessToSharePermission(peripheral.getPermission())).build();
                // Stores the rebuilt entry in the guest cache. The entry keeps its ids and user
                // from the cached original, and only its permission changes.
                InformationManager.getInstance().addGuestPermission(newInfo);
                sendCommandResultNotify(CommandID.COMMAND_ID_EDIT_GUEST_USER_DEVICE_PERMISSION, DKResultCode.RESULT_OK, newInfo);
            }
        }
        DKLog.D(TAG, "[handleEditGuestUserPermissionResult] Leave");
    }

    private void handleDeleteGuestUserResult(GeneralResponseInfo resultInfo) {
        DKLog.D(TAG, "[handleDeleteGuestUserResult] Entry");
        // A failed delete leaves the guest cache untouched and only reports the server's code.
        if (DKHttpUtils.isExecuteFailed(resultInfo)) {
            sendCommandResultNotify(CommandID.COMMAND_ID_DELETE_GUEST_USER_DEVICE_PERMISSION, DKResultCode.valueOf(resultInfo.getStatus().getResponseCode()), null);
            return;
        }
        // The request parameter is the sharedObjectId that removeGuestUser passed in, an int
        // autoboxed to Integer; the same id selects which guest entries are removed locally.
        final long guestId = (Integer) resultInfo.getRequestParameter();
        // Removes the local guest entries keyed by that shared id, then reports success without
        // entry details.
        InformationManager.getInstance().removeGuestPermission(guestId);
        sendCommandResultNotify(CommandID.COMMAND_ID_DELETE_GUEST_USER_DEVICE_PERMISSION, DKResultCode.RESULT_OK, null);
        DKLog.D(TAG, "[handleDeleteGuestUserResult] Leave");
    }

    private InviteGuestUserSetting generateInviteGuestUserSetting(String guestEmail, String peripheralMacAddress, DKSharePermission permission)
            throws InvalidParameterException {
        DKLog.D(TAG, "[generateInviteGuestUserSetting] Entry");
        // The MAC address comes from the peripheral looked up in inviteGuestUser. A missing
        // address or a null permission is rejected before anything is built.
        if (TextUtils.isEmpty(peripheralMacAddress) || permission == null) {
            throw new InvalidParameterException();
        }

        InviteGuestUserSetting setting = new InviteGuestUserSetting();
        setting.setGuestUserEmail(guestEmail);
        try {
            // The host is the current user. If UserInformationController is not initialized, the
            // catch below turns that into InvalidParameterException, so callers see a parameter
            // error.
            setting.setHostUserId(UserInformationController.getInstance().getCurrentUser().getUserId());
            List<SharedPeripheral> sharedPeripheralList = new ArrayList<>();
            SharedPeripheral peripheral = new SharedPeripheral();
            peripheral.setPeripheralAddress(peripheralMacAddress);
            // Uses the same window rules as convertSharePermissionToPermitAccess. With isAllDay
            // false, start 3600 and end 90000, the request carries 3600..86399. Only the end is
            // clamped.
            final int startTimeOfDay = permission.isAllDay() ? 0 : permission.getSpecifiedStartTimeOfDay();
            int endTimeOfDay = permission.isAllDay() ? MAX_TIME_OF_DAY : permission.getSpecifiedEndTimeOfDay();
            endTimeOfDay = endTimeOfDay > MAX_TIME_OF_DAY ? MAX_TIME_OF_DAY : endTimeOfDay;
            // An all-week flag overrides the chosen work days and sends the full 1 to 7 list.
            final List<Integer> week = permission.isAllWeek() ? ALL_WEEK : convertWeekEnumToInt(permission.getWorkDay());
            PermitAccess permitAccess = new PermitAccess(permission.getStartDate(),
                                                        permission.getEndDate(),
                                                        startTimeOfDay, endTimeOfDay,
                                                        permission.getTimeZoneId(), week);
            peripheral.setPermission(permitAccess);
            sharedPeripheralList.add(peripheral);
            setting.setSharedPeripheralList(sharedPeripheralList);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
            throw new InvalidParameterException();
        }
        DKLog.D(TAG, "[generateInviteGuestUserSetting] setting = " + setting);
        DKLog.D(TAG, "[generateInviteGuestUserSetting] Leave");
        return setting;
    }

    private EditPermissionSetting generateEditGuestUserSetting(DKSharePermissionInfo permissionInfo)
            throws InvalidParameterException, NotInitializedException {
        // Each id is tested against zero only, not against negatives. Any zero id, a missing user
        // or a missing permission throws before the current user is read.
        if (permissionInfo == null || permissionInfo.getSharedObjectId() == 0 || permissionInfo.getPeripheralId() == 0
                || permissionInfo.getSharedPermissionObjectId() == 0 || permissionInfo.getUser() == null
                || permissionInfo.getPermission() == null) {
            throw new InvalidParameterException();
        }
        final List<SharedPeripheral> peripheralList = new ArrayList<>();
        SharedPeripheral peripheral = new SharedPeripheral();
        // sharedPermissionId identifies which existing entry the server replaces, and objectId
        // carries the peripheral id. The reply handler uses the former to find the cached entry.
        peripheral.setSharedPermissionId(permissionInfo.getSharedPermissionObjectId());
        peripheral.setObjectId(permissionInfo.getPeripheralId());
        peripheral.setPermission(convertSharePermissionToPermitAccess(permissionInfo.getPermission()));
        peripheralList.add(peripheral);
        // A NotInitializedException from UserInformationController propagates unchanged to
        // replaceGuestUserPermission's caller.
        DKUserInfo currentUserInfo = UserInformationController.getInstance().getCurrentUser();
        EditPermissionSetting setting = new EditPermissionSetting();
        setting.setPermission(peripheralList);
        setting.setHostUserId(currentUserInfo.getUserId());
        setting.setGuestUserId(permissionInfo.getUser().getUserId());
        // A nonzero sharedId makes handleEditGuestUserPermissionResult take the edit branch and
        // update the cache.
        setting.setSharedId(permissionInfo.getSharedObjectId());
        return setting;
    }

    private DKSharePermissionInfo getSpecifiedSharePermissionFromGuest(final long sharedId, final long sharedPermissionId) {
        // The edit reply handler uses this lookup to find the entry whose permission changed.
        return getSpecifiedSharePermission(sharedId, sharedPermissionId, InformationManager.getInstance().getGuestPermissionList());
    }

    private DKSharePermissionInfo getSpecifiedSharePermissionFromSharer(final long sharedId, final long sharedPermissionId) {
        return getSpecifiedSharePermission(sharedId, sharedPermissionId, InformationManager.getInstance().getSharerPermissionList());
    }

    /**
     * Both ids must match, and the first match in list order is returned. A null list, an empty
     * list or no match yields null.
     */
    private DKSharePermissionInfo getSpecifiedSharePermission(final long sharedId, final long sharedPermissionId, List<DKSharePermissionInfo> permissionList) {
        if (permissionList != null) {
            if (permissionList.size() == 0) {
                return null;
            }
            for (DKSharePermissionInfo sharePermissionInfo : permissionList) {
                if (sharedPermissionId == sharePermissionInfo.getSharedPermissionObjectId()
                        && sharedId == sharePermissionInfo.getSharedObjectId()) {
                    return sharePermissionInfo;
                }
            }
        }
        return null;
    }
    /**
     * Maps wire numbers 1 to 7 onto Monday to Sunday and skips any other value. Null input gives
     * an empty set. Because the result is an EnumSet, duplicates collapse. For example, [1, 1, 9]
     * becomes {Monday}.
     */
    private EnumSet<DKWeek> convertIntToWeekEnum(List<Integer> weekIntList) {
        final EnumSet<DKWeek> workDay = EnumSet.noneOf(DKWeek.class);
        if (weekIntList == null) {
            return workDay;
        }
        for (Integer weekInt : weekIntList) {
            DKWeek week = null;
            if (weekInt == 1) {
                week = DKWeek.Monday;
            } else if (weekInt == 2) {
                week = DKWeek.Tuesday;
            } else if (weekInt == 3) {
                week = DKWeek.Wednesday;
            } else if (weekInt == 4) {
                week = DKWeek.Thursday;
            } else if (weekInt == 5) {
                week = DKWeek.Friday;
            } else if (weekInt == 6) {
                week = DKWeek.Saturday;
            } else if (weekInt == 7) {
                week = DKWeek.Sunday;
            } else {
                continue;
            }
            workDay.add(week);
        }
        return workDay;
    }

    /**
     * Inverse of convertIntToWeekEnum. The output is always in ascending day order, whatever order
     * the days were added in. For example, {Friday, Monday} becomes [1, 5], and an empty set
     * becomes an empty list.
     */
    private List<Integer> convertWeekEnumToInt(EnumSet<DKWeek> workDay) {
        final List<Integer> resultList = new ArrayList<>();
        if (workDay.contains(DKWeek.Monday)) {
            resultList.add(1);
        }
        if (workDay.contains(DKWeek.Tuesday)) {
            resultList.add(2);
        }
        if (workDay.contains(DKWeek.Wednesday)) {
            resultList.add(3);
        }
        if (workDay.contains(DKWeek.Thursday)) {
            resultList.add(4);
        }
        if (workDay.contains(DKWeek.Friday)) {
            resultList.add(5);
        }
        if (workDay.contains(DKWeek.Saturday)) {
            resultList.add(6);
        }
        if (workDay.contains(DKWeek.Sunday)) {
            resultList.add(7);
        }
        return resultList;
    }

    private DKSharePermission convertPermitAccessToSharePermission(PermitAccess permitAccess) {
        // All-day only when the window is exactly 0..86399. A window of 0..86398 stays a specified
        // window.
        final boolean isAllDay = permitAccess.getStartTimeOfDay() == 0 && permitAccess.getEndTimeOfDay() == MAX_TIME_OF_DAY;
        final EnumSet<DKWeek> workDay = convertIntToWeekEnum(permitAccess.getWeek());
        // All-week needs seven distinct valid days. For example, [1..6] gives false with Monday to
        // Saturday as work days, while [1..7, 7] still gives true.
        final boolean isAllWeek = workDay.size() == 7;

        // The raw start and end times are kept as the specified times even when the all-day flag
        // is set. Clearing the flag later therefore restores the full-day bounds.
        return new DKSharePermission.Builder()
                .setStartDate(permitAccess.getStartDateTimeStamp())
                .setEndDate(permitAccess.getEndDateTimeStamp())
                .setAllDay(isAllDay)
                .setSpecifiedStartTimeOfDay(permitAccess.getStartTimeOfDay())
                .setTimeZoneId(permitAccess.getTimeZoneId())
                .setSpecifiedEndTimeOfDay(permitAccess.getEndTimeOfDay())
                .setAllWeek(isAllWeek)
                .setWorkDay(workDay).build();
    }

    private PermitAccess convertSharePermissionToPermitAccess(DKSharePermission sharePermission) {
        // The flags take priority over the specified fields. With all-day set, 0..86399 is sent
        // regardless of the stored times. With all-day clear, start 28800 and end 100000 go out as
        // 28800..86399.
        final int startTimeOfDay = sharePermission.isAllDay() ? 0 : sharePermission.getSpecifiedStartTimeOfDay();
        int endTimeOfDay = sharePermission.isAllDay() ? MAX_TIME_OF_DAY : sharePermission.getSpecifiedEndTimeOfDay();
        endTimeOfDay = endTimeOfDay > MAX_TIME_OF_DAY ? MAX_TIME_OF_DAY : endTimeOfDay;
        final List<Integer> week = sharePermission.isAllWeek() ? ALL_WEEK : convertWeekEnumToInt(sharePermission.getWorkDay());

        return new PermitAccess(sharePermission.getStartDate(),
                sharePermission.getEndDate(),
                startTimeOfDay, endTimeOfDay,
                sharePermission.getTimeZoneId(), week);
    }

    private void sendCommandResultNotify(final CommandID command, final DKResultCode result, final DKSharePermissionInfo permissionInfo) {
        // Callbacks run on a DKThreadPool task, never on the thread that handled the reply. The
        // listener is read when the task runs, not when it is queued.
        DKThreadPool.getInstance().pushTask(new Runnable() {
            @Override
            public void run() {
                final DKSharePermissionListener listener = mListener;
                if (listener != null) {
                    switch (command) {
                        case COMMAND_ID_INVITE_USER_FOR_DEVICE_PERMISSION:
                            listener.onInviteGuestUser(result, permissionInfo);
                            break;
                        case COMMAND_ID_EDIT_GUEST_USER_DEVICE_PERMISSION:
                            listener.onEditGuestUserPermission(result, permissionInfo);
                            break;
                        case COMMAND_ID_DELETE_GUEST_USER_DEVICE_PERMISSION:
                            // The delete callback receives only the result code, and any
                            // permissionInfo passed in is not forwarded. Commands without a case
                            // here produce no callback.
                            listener.onDeleteGuestUser(result);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private EditPermissionSetting generatePermissionSetting(long guestId, int peripheralId, DKSharePermission permission) throws NotInitializedException {
        DKLog.D(TAG, "[generatePermissionSetting] Entry");
        // Builds an edit request that adds one peripheral to an already known guest. No shared
        // entry exists yet, so the permission id is 0.
        List<SharedPeripheral> permissionList = new ArrayList<>();
        SharedPeripheral peripheral = new SharedPeripheral();
        peripheral.setSharedPermissionId(0L);
        peripheral.setObjectId(peripheralId);
        peripheral.setPermission(convertSharePermissionToPermitAccess(permission));
        permissionList.add(peripheral);

        // The host is the current user. A NotInitializedException from UserInformationController
        // propagates to inviteGuestUser's caller.
        DKUserInfo currentUser = UserInformationController.getInstance().getCurrentUser();
        EditPermissionSetting setting = new EditPermissionSetting();
        setting.setPermission(permissionList);
        setting.setHostUserId(currentUser.getUserId());
        setting.setGuestUserId(guestId);
        setting.setSharedId(0L); //sharedId 0 marks an invitation, > 0 an edit
        DKLog.D(TAG, "[generatePermissionSetting] Leave");
        return setting;
    }

    /**
     * Get guest userId from guest list
     * @param email guest e-mail to look up
     * @return 0 if not found
     */
    private long getGuestUserId(String email) {
        // Matching uses exact, case-sensitive String.equals against AccountController's guest
        // list, and the first match wins.
        DKLog.D(TAG, "[getGuestUserId] email = " + email);
        long result = 0;
        try {
            List<DKUserInfo> guestList = AccountController.getInstance().getAllGuest();
            if (guestList == null || guestList.size() == 0) {
                DKLog.D(TAG, "list size = 0");
                return 0;
            }

            for (DKUserInfo guest : guestList) {
                DKLog.D(TAG, "index = " + guest.getEmail());
                if (email.equals(guest.getEmail())) {
                    result = guest.getUserId();
                    break;
                }
            }
        } catch (NotInitializedException e) {
            // An uninitialized AccountController is only logged, and the lookup result stays 0.
            // inviteGuestUser then takes the invitation path.
            ErrorLogger.log(e);
        }
        DKLog.D(TAG, "[getGuestUserId] result = " + result);
        return result;
    }

    // Compare permission list with target user,
    // if target user has shared permission, remove it
    private boolean removeSharePermissionByTargetUser(long targetUserId, List<DKSharePermissionInfo> compareList) {
        // The result is true once at least one delete request was queued without an exception. It
        // does not mean the server removed anything, because the caches change only when the
        // delete replies arrive.
        boolean result = false;
        for (DKSharePermissionInfo permission : compareList) {
            // Entries with no user are skipped. Every entry of the target user is deleted, one
            // request per entry.
            if (permission.getUser() != null && targetUserId == permission.getUser().getUserId()) {
                DKLog.D(TAG, "[removeSharePermissionByTargetUser] find the target user, remove share permission");
                try {
                    removeGuestUser(permission);
                    result = true;
                } catch (InvalidParameterException | NotInitializedException e) {
                    ErrorLogger.log(e);
                }
            }
        }
        return result;
    }

    // To clear dual identity problem, remove sub users from guest list,
    // or remove host from sharer list
    private void deleteDualIdentity() throws NotInitializedException {
        // The current user's role decides the cleanup. A host deletes guest entries held by its
        // sub users. A sub user deletes the sharer entries held by the host. Any other role, or no
        // current user, does nothing.
        DKLog.D(TAG, "[deleteDualIdentity] Entry");
        DKUserInfo currentUser = UserInformationController.getInstance().getCurrentUser();
        boolean result = false;
        if (currentUser != null) {
            switch (currentUser.getUserRole()) {
                case HOST_USER:
                    //User as host, remove all subuser from guest list
                    final List<DKSharePermissionInfo> guestPermissionList = InformationManager.getInstance().getGuestPermissionList();
                    // With no guest entries, the sub-user list is not fetched at all.
                    if (guestPermissionList == null || guestPermissionList.size() == 0) {
                        break;
                    }
                    List<DKUserInfo> subuserList = AccountController.getInstance().getAllSubUser();
                    if (subuserList == null || subuserList.size() == 0) {
                        break;
                    }
                    for (DKUserInfo subUser : subuserList) {
                        // The OR-assignment keeps result true once any sub user's entry was queued
                        // for deletion, even if later sub users match nothing.
                        result |= removeSharePermissionByTargetUser(subUser.getUserId(), guestPermissionList);
                    }
                    break;
                case SUB_USER:
                    //User as sub user, remove host from sharer list
                    final List<DKSharePermissionInfo> sharerPermissionList = InformationManager.getInstance().getSharerPermissionList();
                    if (sharerPermissionList == null || sharerPermissionList.size() == 0) {
                        break;
                    }
                    List<DKUserInfo> allUsers = AccountController.getInstance().getAllUser();
                    DKUserInfo hostUser = null;
                    // The first user with the HOST_USER role in the account list is taken as the
                    // host.
                    for (DKUserInfo userInfo : allUsers) {
                        if (userInfo.getUserRole() == DKUserRole.HOST_USER) {
                            hostUser = userInfo;
                            break;
                        }
                    }

                    if (hostUser == null) {
                        // A sub user whose account list contains no host is reported as
                        // NotInitializedException to the caller.
                        throw new NotInitializedException();
                    }
                    result = removeSharePermissionByTargetUser(hostUser.getUserId(), sharerPermissionList);
                    break;
                default:
                    break;
            }
        }
        if (result) {
            // The device update is requested as soon as the delete requests are queued, before
            // their replies have updated the caches.
            DKDeviceControlUtils.getInstance().updateDevice();
        }
        DKLog.D(TAG, "[deleteDualIdentity] Leave result = " + result);
    }
}
