/*
 * Receives the response object of each HTTP server command, with one success callback per command
 * typed to that command's response info class. Failures from any command converge on the single
 * onTransmitFail, which carries the CommandID, an integer error code and an untyped value. Many
 * commands share GeneralResponseInfo or BaseResponseInfo, so the payload type alone does not
 * identify the command; the callback method that fires is what tells them apart. The interface has
 * no default methods, so an implementer must define all 70 of them.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.CommandID;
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

public interface DKHttpCommandListener {

    /**
     * The value is a plain Object, so a handler must cast it based on the CommandID, because
     * nothing in the signature fixes its type.
     */
    void onTransmitFail(CommandID commandID, int errorCode, Object value);

    /**
     * Login has its own UserLoginInfo type, unlike logout just below, which shares
     * GeneralResponseInfo with many other callbacks.
     */
    void onTransmitUserLogin(UserLoginInfo info);

    void onTransmitUserLogout(GeneralResponseInfo info);

    void onTransmitCreateUser(CreateUserInfo info);

    void onTransmitDeleteUser(GeneralResponseInfo info);

    void onTransmitCheckMacAddress(CheckMacAddressInfo info);

    void onTransmitGetCurrentUser(GetCurrentUserInfo info);

    void onTransmitGetAllUser(GetAllUserInfo info);

    void onTransmitUpdateUserInfo(GeneralResponseInfo info);

    void onTransmitUpdateUserCredential(UpdateUserCredentialInfo info);

    void onTransmitResetPassword(BaseResponseInfo info);

    void onTransmitCreateNewJob(CreateNewJobInfo info);

    void onTransmitGetJobDoneReport(GetJobDoneReportInfo info);

    void onTransmitGetPeripheralByUser(GetPeripheralByUserInfo info);

    /**
     * Gateway lookups reuse GetPeripheralByUserInfo, the same type as the by-user callback above,
     * so code that handles that type can be shared by both callbacks.
     */
    void onTransmitGetPeripheralByGateway(GetPeripheralByUserInfo info);

    void onTransmitUpdatePeripheralName(GeneralResponseInfo info);

    void onTransmitDeletePeripheral(GeneralResponseInfo info);

    /**
     * Region create, remove and edit and the gateway membership changes all share
     * GeneralResponseInfo; only the full listing has its own GetAllRegionInfo.
     */
    void onTransmitCreateRegion(GeneralResponseInfo info);

    void onTransmitRemoveRegion(GeneralResponseInfo info);

    void onTransmitEditRegion(GeneralResponseInfo info);

    void onTransmitGetAllRegion(GetAllRegionInfo info);

    void onTransmitAddGatewayToRegion(GeneralResponseInfo info);

    void onTransmitRemoveGatewayFromRegion(GeneralResponseInfo info);

    /**
     * Groups follow the same pattern as regions: every change shares GeneralResponseInfo, and only
     * the listing uses GetAllGroupInfo.
     */
    void onTransmitCreateGroup(GeneralResponseInfo info);

    void onTransmitRemoveGroup(GeneralResponseInfo info);

    void onTransmitEditGroup(GeneralResponseInfo info);

    void onTransmitGetAllGroup(GetAllGroupInfo info);

    void onTransmitAddPeripheralToGroup(GeneralResponseInfo info);

    void onTransmitRemovePeripheralFromGroup(GeneralResponseInfo info);

    /**
     * The same GetAggregationDataInfo type also arrives through onTransmitGetDailyDataAverage and
     * onTransmitGetMonthlyDataAverage, so these three differ only in which method is called.
     */
    void onTransmitGetAggregationDataByTime(GetAggregationDataInfo info);

    void onTransmitGetAllHistory(GetAllHistoryInfo info);

    void onTransmitNewSecurityKey(GeneralResponseInfo info);

    void onTransmitGetPeripheralHistory(GetPeripheralHistoryInfo info);

    void onTransmitRenewSessionToken(RenewSessionTokenInfo info);

    void onTransmitAddToWhiteList(GeneralResponseInfo info);

    void onTransmitDeleteFromWhiteList(GeneralResponseInfo info);

    /**
     * Gateway rename and onTransmitDeleteGateway share GeneralResponseInfo, while listing all
     * gateways uses GetAllGatewayInfo.
     */
    void onTransmitChangeGatewayNameById(GeneralResponseInfo info);

    /**
     * Adding and deleting a standalone peripheral both report only a BaseResponseInfo.
     */
    void onTransmitAddStandAlonePeripheral(BaseResponseInfo info);

    void onTransmitDeleteStandAlonePeripheral(BaseResponseInfo info);

    void onTransmitGetAllGateway(GetAllGatewayInfo info);

    /**
     * The three sub-user callbacks each use a different type: GetAllSubUserInfo for listing,
     * BaseResponseInfo for adding and RemoveSubUserInfo for removal.
     */
    void onTransmitGetAllSubUser(GetAllSubUserInfo info);

    void onTransmitAddSubUser(BaseResponseInfo info);

    void onTransmitRemoveSubUser(RemoveSubUserInfo info);

    void onTransmitGetContainerById(BaseResponseInfo info);

    void onTransmitCreateContainerMData(CreateContainerMDataResponseInfo info);

    void onTransmitUpdateContainerMData(UpdateContainerMDataInfo info);

    void onTransmitDeleteContainerMData(DeleteContainerMDataInfo info);

    void onTransmitUpdateContainerDData(UpdateContainerDDataResponseInfo info);

    void onTransmitDeleteGateway(GeneralResponseInfo info);

    void onTransmitGetMediaPath(GetMediaPathInfo info);

    void onTransmitGetEventMedia(GetEventMediaInfo info);

    void onTransmitGetUserData(GetUserDataInfo info);

    void onTransmitSetUserData(SetUserDataInfo info);

    void onTransmitGetLive(GetLiveInfo info);

    void onTransmitGetServerLastUpdate(GetServerLastUpdateInfo info);

    void onTransmitGetServerTime(GetServerTimeInfo info);

    /**
     * Guest permission invite, delete and edit each use a different response type:
     * BaseResponseInfo, GeneralResponseInfo and EditGuestUserPermissionResponseInfo.
     */
    void onTransmitInviteGuestUserPermission(BaseResponseInfo info);

    void onTransmitDeleteGuestUserPermission(GeneralResponseInfo info);

    void onTransmitEditGuestUserPermission(EditGuestUserPermissionResponseInfo info);

    void onTransmitGetAdvancedJobByUser(GetAdvancedJobResponseInfo info);

    /**
     * Creating and deleting an advanced job both deliver AdvancedJobResponseInfo, while the status
     * update and the per-user listing each have their own type.
     */
    void onTransmitCreateAdvancedJob(AdvancedJobResponseInfo info);

    void onTransmitDeleteAdvancedJob(AdvancedJobResponseInfo info);

    void onTransmitUpdateAdvancedJobStatus(UpdateAdvancedJobStatusInfo info);

    /**
     * Schedule jobs have a dedicated type only for the per-user listing; adding and deleting share
     * GeneralResponseInfo.
     */
    void onTransmitGetScheduleJobByUser(GetScheduleJobByUserInfo info);

    void onTransmitAddScheduleJob(GeneralResponseInfo info);

    void onTransmitDeleteScheduleJob(GeneralResponseInfo info);

    void onTransmitGetDailyDataAverage(GetAggregationDataInfo info);

    void onTransmitGetMonthlyDataAverage(GetAggregationDataInfo info);

    /**
     * Unpaired peripherals come back as GetPeripheralCollectionInfo, not the
     * GetPeripheralByUserInfo used by the by-user and by-gateway lookups.
     */
    void onTransmitGetAllUnpairPeripheral(GetPeripheralCollectionInfo info);

    void onTransmitRegisterMobileDevice(GeneralResponseInfo info);
}
