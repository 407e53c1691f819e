/*
 * Delivers the results of HTTP commands to receivers that registered for them, choosing receivers
 * by command id. getInstance lazily builds one process-wide instance and, in the same locked step,
 * the shared copy-on-write list of receiver records that every other method reads. Callers
 * register a named receiver with a filter of command ids. Each onTransmit callback tags its
 * response object with a fixed CommandID and passes it to sendBroadcast, which calls onReceive
 * synchronously on the calling thread for each matching record, in registration order. Failures
 * travel under one id that passes every filter, and records are removed by name, by all of one
 * name, or all at once.
 */
package com.velrobex.smarthomesdk.control;

import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKHttpCommandListener;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.transmission.info.AdvancedJobResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.CheckMacAddressInfo;
import com.velrobex.smarthomesdk.transmission.info.CreateContainerMData.CreateContainerMDataResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.CreateNewJobInfo;
import com.velrobex.smarthomesdk.transmission.info.CreateUserInfo;
import com.velrobex.smarthomesdk.transmission.info.DeleteContainerMDataInfo;
import com.velrobex.smarthomesdk.transmission.info.EditGuestUserPermissionResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAdvancedJobResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAggregationDataInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllGatewayInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllGroupInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllHistoryInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllRegionInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllSubUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetCurrentUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetEventMediaInfo;
import com.velrobex.smarthomesdk.transmission.info.GetJobDoneReportInfo;
import com.velrobex.smarthomesdk.transmission.info.GetLiveInfo;
import com.velrobex.smarthomesdk.transmission.info.GetMediaPathInfo;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralByUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralCollectionInfo;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralHistoryInfo;
import com.velrobex.smarthomesdk.transmission.info.GetScheduleJobByUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetServerLastUpdateInfo;
import com.velrobex.smarthomesdk.transmission.info.GetServerTimeInfo;
import com.velrobex.smarthomesdk.transmission.info.GetUserDataInfo;
import com.velrobex.smarthomesdk.transmission.info.RemoveSubUserInfo;
import com.velrobex.smarthomesdk.transmission.info.RenewSessionTokenInfo;
import com.velrobex.smarthomesdk.transmission.info.SetUserDataInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateAdvancedJobStatusInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData.UpdateContainerDDataResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerMDataInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateUserCredentialInfo;
import com.velrobex.smarthomesdk.transmission.info.UserLoginInfo;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The DKHttpCommandListener callbacks are the inputs; the constructor is private, so the instance
 * whose callbacks are invoked and whose list receivers join must come from getInstance.
 */
public class HttpCommandListener implements DKHttpCommandListener{

    /**
     * Binds one receiver to its name and filter. All fields are final, and equals is not
     * overridden, so removing a record from the list matches that exact object, not its contents.
     */
    static class ReceiverRecord {

        /**
         * Stored exactly as the caller passed it, with no copy, and read on every broadcast. It
         * must be non-null for any id other than COMMAND_ID_FAILED, because the loop in isInclude
         * iterates it.
         */
        final List<CommandID> mFilter;
        final DKHttpResultReceiver mReceiver;
        /**
         * The key used by unregisterReceiver and unregisterReceivers. registerReceiver does not
         * check for uniqueness, so several records may share a name.
         */
        final String mName;

        ReceiverRecord(String name, DKHttpResultReceiver receiver, List<CommandID> filter){
            this.mFilter = filter;
            this.mReceiver = receiver;
            this.mName = name;
        }

        // Failure notifications go to every receiver regardless of its filter.
        public boolean isInclude(CommandID id){
            // Example: with filter [COMMAND_ID_USER_LOGIN, COMMAND_ID_USER_LOGOUT],
            // COMMAND_ID_GET_ALL_GROUP scans both entries and returns false, and
            // COMMAND_ID_USER_LOGOUT returns true on the second entry. An empty filter matches no
            // ordinary id.
            if(id != CommandID.COMMAND_ID_FAILED) {
                for (CommandID filterId : mFilter) {
                    if (filterId == id) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }


        public String toString(){
            return "Receiver{ Name = " + mName + " receiver = " + mReceiver + " filter = " + mFilter + "}";
        }
    }

    private static final String TAG = HttpCommandListener.class.getSimpleName();

    /**
     * Both fields are volatile so that double-checked locking in getInstance publishes them.
     * mReceiverList is only created there, so the list exists once any caller has obtained the
     * instance.
     */
    private static volatile HttpCommandListener mInstance;
    private static volatile List<ReceiverRecord> mReceiverList;

    private HttpCommandListener() {

    }

    /**
     * The list is assigned before mInstance inside the lock. Any thread that reads a non-null
     * mInstance outside the lock therefore also sees the list. A second caller racing the first
     * waits on the class monitor and then finds mInstance already set.
     */
    public static HttpCommandListener getInstance() {
        if (mInstance == null) {
            synchronized (HttpCommandListener.class) {
                if (mInstance == null) {
                    mReceiverList = new CopyOnWriteArrayList<>();
                    mInstance = new HttpCommandListener();
                }
            }
        }
        return mInstance;
    }

    /**
     * No duplicate check: registering the same name or receiver twice adds two records. If both
     * filters match a command, onReceive runs twice for that broadcast. New records go to the end
     * of the list, so they are notified after earlier ones.
     */
    public void registerReceiver(String receiverName, DKHttpResultReceiver receiver, List<CommandID> filter) {
        DKLog.D(TAG, "[registerReceiver] Entry");


        ReceiverRecord record = new ReceiverRecord(receiverName,receiver,filter);

        // A copy-on-write add builds a new backing array. A broadcast already iterating the old
        // array does not reach this record, so it gets only later broadcasts.
        mReceiverList.add(record);
        DKLog.I(TAG, "[registerReceiver] Receiver list size = " + mReceiverList.size());
        DKLog.D(TAG, "[registerReceiver] Leave");

    }

    public void unregisterReceiver(String receiverName) {
        DKLog.D(TAG, "[unregisterReceiver] Entry name = " + receiverName);

        // Iterates a snapshot, so removing inside the loop does not throw
        // ConcurrentModificationException. The break means only the earliest-registered record
        // with this name is removed; an unknown name leaves the list unchanged.
        for (ReceiverRecord record: mReceiverList) {
            if(record.mName.equals(receiverName)){
                DKLog.D(TAG, "[unregisterReceiver] find the receiver, remove it.");
                // remove(Object) uses equals, which for ReceiverRecord is identity, so this
                // removes the very record found by the loop.
                mReceiverList.remove(record);
                break;
            }
        }
        DKLog.D(TAG, "[unregisterReceiver] Leave");
    }

    /** Removes every record of this name (tasks of one kind register under one name). */
    public void unregisterReceivers(String receiverName) {
        // Without a break the whole snapshot is scanned, so every record carrying this name at the
        // start of the call is removed. A record added during the scan is not seen.
        for (ReceiverRecord record : mReceiverList) {
            if (record.mName.equals(receiverName)) {
                mReceiverList.remove(record);
            }
        }
    }

    public void unregisterAllReceiver() {
        DKLog.D(TAG, "[unregisterAllReceiver] Entry");
        // Takes the same class monitor that getInstance uses. The register and unregister methods
        // take no lock and rely on the list's own thread safety.
        synchronized (HttpCommandListener.class) {
            mReceiverList.clear();
        }
        DKLog.D(TAG, "[unregisterAllReceiver] Leave");
    }

    /**
     * params is the varargs array handed to each receiver unchanged. For every single-object
     * callback below, params holds just that response object at index 0.
     */
    private void sendBroadcast(CommandID commandId, Object... params) {
        DKLog.V(TAG, "[sendBroadcast] Entry");
        DKLog.V(TAG, "[sendBroadcast] Command Id = " + commandId);



        // Iterates a snapshot, so a receiver may unregister itself or others inside onReceive
        // without an exception. Removed records still get the current broadcast, and new ones do
        // not. An exception thrown by onReceive propagates to the caller and the remaining records
        // are not visited.
        for (ReceiverRecord record: mReceiverList) {
            if(record.isInclude(commandId)){
                // Every matching receiver gets the same params array object, so a change one
                // receiver makes to an element is visible to receivers notified after it.
                record.mReceiver.onReceive(commandId,params);
            }
        }
        DKLog.V(TAG, "[sendBroadcast] Leave");
    }

    /**
     * Receivers that listed COMMAND_ID_USER_LOGIN get the UserLoginInfo as params[0]. Every
     * callback below follows this shape, with only the id and the object type differing.
     */
    @Override
    public void onTransmitUserLogin(UserLoginInfo userLoginInfo) {
        sendBroadcast(CommandID.COMMAND_ID_USER_LOGIN, userLoginInfo);
    }

    @Override
    public void onTransmitUserLogout(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_USER_LOGOUT, generalResponseInfo);
    }

    @Override
    public void onTransmitCreateUser(CreateUserInfo createUserInfo) {
        sendBroadcast(CommandID.COMMAND_ID_CREATE_USER, createUserInfo);
    }

    @Override
    public void onTransmitDeleteUser(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_DELETE_USER, generalResponseInfo);
    }

    @Override
    public void onTransmitGetCurrentUser(GetCurrentUserInfo getCurrentUserInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_CURRENT_USER, getCurrentUserInfo);
    }

    @Override
    public void onTransmitGetAllUser(GetAllUserInfo getAllUserInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_ALL_USER, getAllUserInfo);
    }

    @Override
    public void onTransmitResetPassword(BaseResponseInfo baseResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_RESET_PASSWORD, baseResponseInfo);
    }

    @Override
    public void onTransmitCreateAdvancedJob(AdvancedJobResponseInfo advancedJobResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_CREATE_ADVANCED_JOB, advancedJobResponseInfo);
    }

    @Override
    public void onTransmitDeleteAdvancedJob(AdvancedJobResponseInfo advancedJobResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_DELETE_ADVANCED_JOB, advancedJobResponseInfo);
    }

    @Override
    public void onTransmitGetAdvancedJobByUser(GetAdvancedJobResponseInfo getAdvancedJobResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_ADVANCED_JOB_BY_USER, getAdvancedJobResponseInfo);
    }

    @Override
    public void onTransmitUpdateAdvancedJobStatus(UpdateAdvancedJobStatusInfo updateAdvancedJobStatusInfo) {
        sendBroadcast(CommandID.COMMAND_ID_UPDATE_ADVANCED_JOB_STATUS, updateAdvancedJobStatusInfo);
    }

    /**
     * GetAggregationDataInfo is also the payload of the monthly and daily average callbacks, so a
     * receiver must branch on the command id, not on the payload type, to tell these three results
     * apart.
     */
    @Override
    public void onTransmitGetAggregationDataByTime(GetAggregationDataInfo getAggregationDataInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_AGGREGATION_DATA_BY_TIME, getAggregationDataInfo);
    }

    /**
     * BaseResponseInfo is shared by several callbacks, such as sub-user, invite, standalone
     * peripheral and container lookup. The id is the only thing that distinguishes them.
     */
    @Override
    public void onTransmitAddSubUser(BaseResponseInfo baseResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_ADD_SUB_USER, baseResponseInfo);
    }

    @Override
    public void onTransmitRemoveSubUser(RemoveSubUserInfo removeSubUserInfo) {
        sendBroadcast(CommandID.COMMAND_ID_REMOVE_SUB_USER, removeSubUserInfo);
    }

    @Override
    public void onTransmitGetAllSubUser(GetAllSubUserInfo getAllSubUserInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_ALL_SUB_USER, getAllSubUserInfo);
    }

    @Override
    public void onTransmitUpdateUserInfo(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_UPDATE_USER_INFO, generalResponseInfo);
    }

    /**
     * The payload type is the same GetPeripheralByUserInfo used by onTransmitGetPeripheralByUser.
     * The two differ only in id, COMMAND_ID_GET_PERIPHERAL_BY_GATEWAY versus
     * COMMAND_ID_GET_PERIPHERALS_BY_USER.
     */
    @Override
    public void onTransmitGetPeripheralByGateway(GetPeripheralByUserInfo getPeripheralByUserInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_PERIPHERAL_BY_GATEWAY, getPeripheralByUserInfo);
    }

    @Override
    public void onTransmitCreateRegion(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_CREATE_REGION, generalResponseInfo);
    }

    @Override
    public void onTransmitEditRegion(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_EDIT_REGION, generalResponseInfo);
    }

    @Override
    public void onTransmitAddGatewayToRegion(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_ADD_GATEWAY_TO_REGION, generalResponseInfo);
    }

    @Override
    public void onTransmitRemoveGatewayFromRegion(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_REMOVE_GATEWAY_FROM_REGION, generalResponseInfo);
    }

    @Override
    public void onTransmitGetAllRegion(GetAllRegionInfo getAllRegionInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_ALL_REGION, getAllRegionInfo);
    }

    @Override
    public void onTransmitRemoveRegion(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_REMOVE_REGION, generalResponseInfo);
    }

    @Override
    public void onTransmitCreateGroup(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_CREATE_GROUP, generalResponseInfo);
    }

    @Override
    public void onTransmitEditGroup(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_EDIT_GROUP, generalResponseInfo);
    }

    @Override
    public void onTransmitAddPeripheralToGroup(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_ADD_PERIPHERAL_TO_GROUP, generalResponseInfo);
    }

    @Override
    public void onTransmitRemovePeripheralFromGroup(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_REMOVE_PERIPHERAL_FROM_GROUP, generalResponseInfo);
    }

    @Override
    public void onTransmitGetAllGroup(GetAllGroupInfo getAllGroupInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_ALL_GROUP, getAllGroupInfo);
    }

    @Override
    public void onTransmitRemoveGroup(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_REMOVE_GROUP, generalResponseInfo);
    }

    /**
     * The id differs from the method name: a receiver wanting this result must list
     * COMMAND_ID_SET_PERIPHERAL_SECURITY_KEY in its filter.
     */
    @Override
    public void onTransmitNewSecurityKey(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_SET_PERIPHERAL_SECURITY_KEY, generalResponseInfo);
    }

    @Override
    public void onTransmitGetServerTime(GetServerTimeInfo getServerTimeInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_SERVER_TIME, getServerTimeInfo);
    }

    /**
     * Broadcast under COMMAND_ID_INVITE_USER_FOR_DEVICE_PERMISSION, so filters use that id rather
     * than one matching the method name.
     */
    @Override
    public void onTransmitInviteGuestUserPermission(BaseResponseInfo baseResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_INVITE_USER_FOR_DEVICE_PERMISSION, baseResponseInfo);
    }

    @Override
    public void onTransmitEditGuestUserPermission(EditGuestUserPermissionResponseInfo editGuestUserPermissionResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_EDIT_GUEST_USER_DEVICE_PERMISSION, editGuestUserPermissionResponseInfo);
    }

    @Override
    public void onTransmitDeleteGuestUserPermission(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_DELETE_GUEST_USER_DEVICE_PERMISSION, generalResponseInfo);
    }

    @Override
    public void onTransmitUpdateContainerMData(UpdateContainerMDataInfo updateContainerMDataInfo) {
        sendBroadcast(CommandID.COMMAND_ID_UPDATE_CONTAINER_M_DATA,updateContainerMDataInfo);
    }

    @Override
    public void onTransmitDeleteContainerMData(DeleteContainerMDataInfo deleteContainerMDataInfo) {
        sendBroadcast(CommandID.COMMAND_ID_DELETE_CONTAINER_M_DATA,deleteContainerMDataInfo);
    }

    @Override
    public void onTransmitAddStandAlonePeripheral(BaseResponseInfo baseResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_ADD_STANDALONE_PERIPHERAL,baseResponseInfo);
    }

    @Override
    public void onTransmitDeleteStandAlonePeripheral(BaseResponseInfo baseResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_DELETE_STANDALONE_PERIPHERAL,baseResponseInfo);
    }

    /**
     * The declared payload type is BaseResponseInfo, so a receiver of
     * COMMAND_ID_GET_CONTAINER_BY_ID should cast params[0] to that type.
     */
    @Override
    public void onTransmitGetContainerById(BaseResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_CONTAINER_BY_ID,generalResponseInfo);
    }

    @Override
    public void onTransmitUpdateUserCredential(UpdateUserCredentialInfo updateUserCredentialInfo) {
        sendBroadcast(CommandID.COMMAND_ID_UPDATE_USER_CREDENTIAL,updateUserCredentialInfo);
    }

    @Override
    public void onTransmitDeleteGateway(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_DELETE_GATEWAY, generalResponseInfo);
    }

    @Override
    public void onTransmitGetAllGateway(GetAllGatewayInfo getAllGatewayInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_ALL_GATEWAY, getAllGatewayInfo);
    }

    @Override
    public void onTransmitCheckMacAddress(CheckMacAddressInfo checkMacAddressInfo) {
        sendBroadcast(CommandID.COMMAND_ID_CHECK_MAC_ADDRESS, checkMacAddressInfo);
    }

    @Override
    public void onTransmitDeletePeripheral(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_DELETE_PERIPHERAL, generalResponseInfo);
    }

    @Override
    public void onTransmitAddToWhiteList(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_ADD_TO_WHITE_LIST, generalResponseInfo);
    }

    @Override
    public void onTransmitDeleteFromWhiteList(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_DELETE_FROM_WHITE_LIST, generalResponseInfo);
    }

    @Override
    public void onTransmitChangeGatewayNameById(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_CHANGE_GATEWAY_NAME_BY_ID, generalResponseInfo);
    }

    @Override
    public void onTransmitUpdatePeripheralName(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_UPDATE_PERIPHERAL_NAME, generalResponseInfo);
    }

    @Override
    public void onTransmitRegisterMobileDevice(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_REGISTER_MOBILE_DEVICE, generalResponseInfo);
    }

    @Override
    public void onTransmitAddScheduleJob(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_ADD_SCHEDULE_JOB, generalResponseInfo);
    }

    @Override
    public void onTransmitDeleteScheduleJob(GeneralResponseInfo generalResponseInfo) {
        sendBroadcast(CommandID.COMMAND_ID_DELETE_SCHEDULE_JOB, generalResponseInfo);
    }

    @Override
    public void onTransmitGetScheduleJobByUser(GetScheduleJobByUserInfo getScheduleJobByUserInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_SCHEDULE_JOB_BY_USER, getScheduleJobByUserInfo);
    }

    @Override
    public void onTransmitGetJobDoneReport(GetJobDoneReportInfo getJobDoneReportInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_JOB_DONE_REPORT, getJobDoneReportInfo);
    }

    @Override
    public void onTransmitCreateNewJob(CreateNewJobInfo createNewJobInfo) {
        sendBroadcast(CommandID.COMMAND_ID_CREATE_NEW_JOB, createNewJobInfo);
    }

    @Override
    public void onTransmitSetUserData(SetUserDataInfo setUserDataInfo) {
        sendBroadcast(CommandID.COMMAND_ID_SET_USER_DATA, setUserDataInfo);
    }

    @Override
    public void onTransmitGetUserData(GetUserDataInfo getUserDataInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_USER_DATA, getUserDataInfo);
    }

    /**
     * The id carries an _INFO suffix the method name lacks,
     * COMMAND_ID_GET_SERVER_LAST_UPDATE_INFO, and receivers must filter on that exact constant.
     */
    @Override
    public void onTransmitGetServerLastUpdate(GetServerLastUpdateInfo getServerLastUpdateInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_SERVER_LAST_UPDATE_INFO, getServerLastUpdateInfo);
    }

    /**
     * Sent as COMMAND_ID_GET_PERIPHERAL_COLLECTION with a GetPeripheralCollectionInfo payload;
     * nothing in the id refers to unpaired peripherals.
     */
    @Override
    public void onTransmitGetAllUnpairPeripheral(GetPeripheralCollectionInfo getPeripheralCollectionInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_PERIPHERAL_COLLECTION, getPeripheralCollectionInfo);
    }

    @Override
    public void onTransmitGetAllHistory(GetAllHistoryInfo getAllHistoryInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_ALL_HISTORY, getAllHistoryInfo);
    }

    @Override
    public void onTransmitGetPeripheralHistory(GetPeripheralHistoryInfo getPeripheralHistoryInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_PERIPHERAL_HISTORY, getPeripheralHistoryInfo);
    }

    /**
     * Same payload type as onTransmitGetAggregationDataByTime and onTransmitGetDailyDataAverage;
     * only COMMAND_ID_GET_MONTHLY_DATA_AVERAGE marks this one.
     */
    @Override
    public void onTransmitGetMonthlyDataAverage(GetAggregationDataInfo getMonthlyDataAverageInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_MONTHLY_DATA_AVERAGE, getMonthlyDataAverageInfo);
    }

    /**
     * Paired with the monthly callback above; receivers separate them by
     * COMMAND_ID_GET_DAILY_DATA_AVERAGE.
     */
    @Override
    public void onTransmitGetDailyDataAverage(GetAggregationDataInfo getDailyDataAverageInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_DAILY_DATA_AVERAGE, getDailyDataAverageInfo);
    }

    @Override
    public void onTransmitGetPeripheralByUser(GetPeripheralByUserInfo getPeripheralByUserInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_PERIPHERALS_BY_USER, getPeripheralByUserInfo);
    }

    @Override
    public void onTransmitRenewSessionToken(RenewSessionTokenInfo renewSessionTokenInfo) {
        sendBroadcast(CommandID.COMMAND_ID_RENEW_SESSION_TOKEN, renewSessionTokenInfo);
    }

    /**
     * Example: onTransmitFail(COMMAND_ID_GET_ALL_GROUP, 5, v) broadcasts params =
     * [COMMAND_ID_GET_ALL_GROUP, Integer 5, v], so value lands in params[2]. A receiver whose
     * filter lists only COMMAND_ID_USER_LOGIN still gets this, so it must check params[0] before
     * treating it as its own failure.
     */
    @Override
    public void onTransmitFail(CommandID commandId, int errorCode,Object value) {
        DKLog.D(TAG, "[onTransmitFail] Entry");
        DKLog.I(TAG, "[onTransmitFail] id = " + commandId + " code = " + errorCode);
        // Every receiver gets this, whatever its filter, because isInclude always accepts
        // COMMAND_ID_FAILED. The id passed to onReceive is COMMAND_ID_FAILED. The command that
        // actually failed is params[0]. errorCode arrives boxed as an Integer in params[1].
        sendBroadcast(CommandID.COMMAND_ID_FAILED, commandId, errorCode,value);
        DKLog.D(TAG, "[onTransmitFail] Leave");
    }

    /**
     * COMMAND_ID_GET_LIVE with a GetLiveInfo payload at params[0].
     */
    @Override
    public void onTransmitGetLive(GetLiveInfo liveInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_LIVE, liveInfo);
    }

    @Override
    public void onTransmitGetEventMedia(GetEventMediaInfo eventMediaInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_EVENT_MEDIA,eventMediaInfo);
    }

    @Override
    public void onTransmitGetMediaPath(GetMediaPathInfo mediaPathInfo) {
        sendBroadcast(CommandID.COMMAND_ID_GET_MEDIA_PATH,mediaPathInfo);
    }

    /**
     * The payload is the response type nested in CreateContainerMData, sent under
     * COMMAND_ID_CREATE_CONTAINER_M_DATA.
     */
    @Override
    public void onTransmitCreateContainerMData(CreateContainerMDataResponseInfo create_Info) {
        sendBroadcast(CommandID.COMMAND_ID_CREATE_CONTAINER_M_DATA, create_Info);
    }

    /**
     * The payload is the response type nested in UpdateContainerDData. Its id,
     * COMMAND_ID_UPDATE_CONTAINER_D_DATA, is distinct from the M-data update id used by
     * onTransmitUpdateContainerMData.
     */
    @Override
    public void onTransmitUpdateContainerDData(UpdateContainerDDataResponseInfo update_Info) {
        sendBroadcast(CommandID.COMMAND_ID_UPDATE_CONTAINER_D_DATA,update_Info);
    }
}
