/*
 * Sends container commands over HTTP and hands each outcome back to the caller's listener.
 * `initDataContainerController` must run before `getInstance`: constructing the singleton
 * registers it with `HttpCommandListener` for the five container command IDs. Each public request
 * method passes its setting to `DKTransmissionController` with `HttpCommandListener` as the
 * callback target. Results come back through `onReceive`, which picks a handler by command ID.
 * Each handler recovers the original setting from the response, turns the response status into a
 * `DKResultCode`, and calls the listener stored in that setting.
 */
package com.velrobex.smarthomesdk.control.datacontainer;

import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.IDataContainer;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.CreateContainerMData.CreateContainerMDataResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.CreateContainerMData.CreateContainerMDataSetting;
import com.velrobex.smarthomesdk.transmission.info.DeleteContainerMDataInfo;
import com.velrobex.smarthomesdk.transmission.info.DeleteContainerMDataSetting;
import com.velrobex.smarthomesdk.transmission.info.GetContainerByIdInfo;
import com.velrobex.smarthomesdk.transmission.info.GetContainerByIdSetting;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData.UpdateContainerDDataResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData.UpdateContainerDDataSetting;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerMDataInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerMDataSetting;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.List;

public class DataContainerController implements DKHttpResultReceiver, IDataContainer {

    private static final String TAG = "DataContainerController";
    /**
     * Shared singleton; it is null until `initDataContainerController` runs and null again after
     * `releaseDataContainerController`.
     */
    private static volatile DataContainerController mInstance = null;

    /**
     * The command IDs this controller registers for. `handleTransmissionFailed` also uses the list
     * to decide whether a failure report belongs to this controller.
     */
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {
        {
            add(CommandID.COMMAND_ID_UPDATE_CONTAINER_M_DATA);
            add(CommandID.COMMAND_ID_DELETE_CONTAINER_M_DATA);
            add(CommandID.COMMAND_ID_GET_CONTAINER_BY_ID);
            add(CommandID.COMMAND_ID_CREATE_CONTAINER_M_DATA);
            add(CommandID.COMMAND_ID_UPDATE_CONTAINER_D_DATA);
        }
    };

    /**
     * Callback for all five container operations. `parameter` is the setting the caller passed in.
     * `data` is the response info on success and null on failure.
     */
    public interface Listener {
        void onDataContainerResponse(DKResultCode resultCode, Object parameter, Object data);
    }

    /**
     * Private so that registration happens only through `initDataContainerController`;
     * registration uses `TAG` as the receiver key and `unregisterReceiver` later uses the same
     * key.
     */
    private DataContainerController() {
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
    }

    public static void initDataContainerController() {
        DKLog.D(TAG, "[initDataContainerController] Entry");
        // Construction happens only when no instance exists at the time of the check, so calling
        // init again leaves the existing instance and its registration unchanged.
        if (mInstance == null) {
            synchronized (DataContainerController.class) {
                DKLog.D(TAG, "[initDataContainerController]New Instance");
                mInstance = new DataContainerController();
            }
        }
        DKLog.D(TAG, "[initDataContainerController] Leave");
    }

    public static void releaseDataContainerController() {
        DKLog.D(TAG, "[releaseDataContainerController] Entry");
        if (mInstance != null) {
            // Unregistering under `TAG` before clearing the field stops `HttpCommandListener` from
            // routing container responses here; after release, `getInstance` throws until init is
            // called again.
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
            mInstance = null;
        }
        DKLog.D(TAG, "[releaseDataContainerController] Leave");
    }

    /**
     * Throws instead of creating an instance lazily, because only `initDataContainerController`
     * performs the receiver registration.
     */
    public static DataContainerController getInstance() throws NotInitializedException {
        if (mInstance == null) {
            throw new NotInitializedException("DataContainerController");
        }
        return mInstance;
    }

    /**
     * Update M data of container with container id.
     *
     * @param setting {@link UpdateContainerMDataSetting}
     * @throws InvalidParameterException invalid parameter
     * @throws NotInitializedException   sdk is not ready
     */
    @Override
    public void updateContainerMData(UpdateContainerMDataSetting setting) throws InvalidParameterException,
            NotInitializedException {
        DKLog.D(TAG, "[updateContainerMData] Entry");
        // The result is not returned from this call; it reaches `setting`'s listener later through
        // `onReceive` with `COMMAND_ID_UPDATE_CONTAINER_M_DATA`.
        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_UPDATE_CONTAINER_M_DATA, HttpCommandListener.getInstance(), setting);
        DKLog.D(TAG, "[updateContainerMData] Leave");
    }

    /**
     * Delete M data of container with container id.
     *
     * @param setting {@link DeleteContainerMDataSetting}
     * @throws InvalidParameterException invalid parameter
     * @throws NotInitializedException   sdk is not ready
     */
    @Override
    public void deleteContainerMData(DeleteContainerMDataSetting setting) throws InvalidParameterException,
            NotInitializedException {
        DKLog.D(TAG, "[deleteContainerMData] Entry");
        // The outcome arrives through `onReceive` with `COMMAND_ID_DELETE_CONTAINER_M_DATA`, and
        // `handleDeleteContainerMDataResult` then calls the listener held by `setting`.
        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_DELETE_CONTAINER_M_DATA, HttpCommandListener.getInstance(), setting);
        DKLog.D(TAG, "[deleteContainerMData] Leave");
    }

    /**
     * Get data of container with container id.
     *
     * @param setting {@link GetContainerByIdSetting}
     * @throws InvalidParameterException invalid parameter
     * @throws NotInitializedException   sdk is not ready
     */
    @Override
    public void getContainerById(GetContainerByIdSetting setting) throws InvalidParameterException,
            NotInitializedException {
        DKLog.D(TAG, "[getContainerById] Entry");
        // The outcome arrives through `onReceive` with `COMMAND_ID_GET_CONTAINER_BY_ID`; on
        // success the listener receives the whole `GetContainerByIdInfo` as data.
        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_GET_CONTAINER_BY_ID, HttpCommandListener.getInstance(), setting);
        DKLog.D(TAG, "[getContainerById] Leave");
    }

    @Override
    public void createContainerMData(CreateContainerMDataSetting setting) throws InvalidParameterException,
            NotInitializedException {

        // Same delivery path as the other requests but without Entry/Leave logging; the result is
        // handled by `handleCreateContainerMDataResult`.
        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_CREATE_CONTAINER_M_DATA, HttpCommandListener.getInstance(), setting);
    }

    @Override
    public void updateContainerDData(UpdateContainerDDataSetting setting) throws InvalidParameterException,
            NotInitializedException {

        // The result is handled by `handleUpdateContainerDDataResult`, which logs at warning level
        // rather than debug.
        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_UPDATE_CONTAINER_D_DATA, HttpCommandListener.getInstance(), setting);
    }

    @Override
    public void onReceive(CommandID commandID, Object... params) {
        // For the five container commands, `params[0]` must be the matching response type, or the
        // cast throws `ClassCastException`. For `COMMAND_ID_FAILED` the order is failed command
        // ID, integer result, then request parameter. Other IDs are ignored.
        switch (commandID) {
            case COMMAND_ID_UPDATE_CONTAINER_M_DATA:
                handleUpdateContainerMDataResult((UpdateContainerMDataInfo) params[0]);
                break;
            case COMMAND_ID_DELETE_CONTAINER_M_DATA:
                handleDeleteContainerMDataResult((DeleteContainerMDataInfo) params[0]);
                break;
            case COMMAND_ID_GET_CONTAINER_BY_ID:
                handleGetContainerByIdResult((GetContainerByIdInfo) params[0]);
                break;
            case COMMAND_ID_FAILED:
                handleTransmissionFailed((CommandID) params[0], (Integer) params[1], params[2]);
                break;
            case COMMAND_ID_CREATE_CONTAINER_M_DATA:
                handleCreateContainerMDataResult((CreateContainerMDataResponseInfo) params[0]);
                break;
            case COMMAND_ID_UPDATE_CONTAINER_D_DATA:
                handleUpdateContainerDDataResult((UpdateContainerDDataResponseInfo) params[0]);
                break;
            default:
                break;
        }
    }

    private void handleUpdateContainerDDataResult(UpdateContainerDDataResponseInfo updateContainerDDataResponseInfo) {
        DKLog.W(TAG, "[handleUpdateContainerDDataResult] Entry");
        // The response carries the setting that started the request, so the listener is taken from
        // that setting rather than stored in this controller.
        UpdateContainerDDataSetting parameter = (UpdateContainerDDataSetting) updateContainerDDataResponseInfo.getRequestParameter();
        // On failure, the status response code is mapped through `DKResultCode.valueOf` and `data`
        // is null. The early return means the Leave log is written only on success.
        if (DKHttpUtils.isExecuteFailed(updateContainerDDataResponseInfo)) {
            DKResultCode dkResultCode = DKResultCode.valueOf(updateContainerDDataResponseInfo.getStatus().getResponseCode());
            parameter.getListener().onDataContainerResponse(dkResultCode, parameter, null);
            return;
        }
        // On success the listener receives `RESULT_OK` and the full response info, so callers read
        // the returned data from it themselves.
        parameter.getListener().onDataContainerResponse(DKResultCode.RESULT_OK, parameter, updateContainerDDataResponseInfo);
        DKLog.W(TAG, "[handleUpdateContainerDDataResult] Leave");
    }

    /**
     * Same flow as the other handlers, written as if/else instead of an early return, with no
     * logging.
     */
    private void handleCreateContainerMDataResult(CreateContainerMDataResponseInfo createContainerMDataResponseInfo) {
        CreateContainerMDataSetting parameter = (CreateContainerMDataSetting) createContainerMDataResponseInfo.getRequestParameter();
        if (DKHttpUtils.isExecuteFailed(createContainerMDataResponseInfo)) {
            DKResultCode dkResultCode = DKResultCode.valueOf(createContainerMDataResponseInfo.getStatus().getResponseCode());
            parameter.getListener().onDataContainerResponse(dkResultCode, parameter, null);
        } else {
            parameter.getListener().onDataContainerResponse(DKResultCode.RESULT_OK, parameter, createContainerMDataResponseInfo);
        }
    }

    private void handleUpdateContainerMDataResult(UpdateContainerMDataInfo info) {
        DKLog.D(TAG, "[handleUpdateContainerMDataResult] Entry");
        // The cast assumes the request was started by `updateContainerMData`; a different setting
        // type in the response throws `ClassCastException` here.
        UpdateContainerMDataSetting parameter = (UpdateContainerMDataSetting) info.getRequestParameter();
        // For example, a response that `isExecuteFailed` reports as failed leads to the listener
        // being called with the code that `DKResultCode.valueOf` returns for its status, and with
        // null data.
        if (DKHttpUtils.isExecuteFailed(info)) {
            DKResultCode dkResultCode = DKResultCode.valueOf(info.getStatus().getResponseCode());
            parameter.getListener().onDataContainerResponse(dkResultCode, parameter, null);
            return;
        }
        parameter.getListener().onDataContainerResponse(DKResultCode.RESULT_OK, parameter, info);
        DKLog.D(TAG, "[handleUpdateContainerMDataResult] Leave");
    }

    private void handleDeleteContainerMDataResult(DeleteContainerMDataInfo info) {
        DKLog.D(TAG, "[handleDeleteContainerMDataResult] Entry");
        // The listener from the delete setting receives either the mapped error code with null, or
        // `RESULT_OK` with the `DeleteContainerMDataInfo`.
        DeleteContainerMDataSetting parameter = (DeleteContainerMDataSetting) info.getRequestParameter();
        if (DKHttpUtils.isExecuteFailed(info)) {
            DKResultCode dkResultCode = DKResultCode.valueOf(info.getStatus().getResponseCode());
            parameter.getListener().onDataContainerResponse(dkResultCode, parameter, null);
            return;
        }
        parameter.getListener().onDataContainerResponse(DKResultCode.RESULT_OK, parameter, info);
        DKLog.D(TAG, "[handleDeleteContainerMDataResult] Leave");
    }

    private void handleGetContainerByIdResult(GetContainerByIdInfo info) {
        DKLog.D(TAG, "[handleGetContainerByIdResult] Entry");
        // A lookup result is delivered in the same way; callers tell the operations apart by the
        // type of `parameter` passed back to them.
        GetContainerByIdSetting parameter = (GetContainerByIdSetting) info.getRequestParameter();
        if (DKHttpUtils.isExecuteFailed(info)) {
            DKResultCode dkResultCode = DKResultCode.valueOf(info.getStatus().getResponseCode());
            parameter.getListener().onDataContainerResponse(dkResultCode, parameter, null);
            return;
        }
        parameter.getListener().onDataContainerResponse(DKResultCode.RESULT_OK, parameter, info);
        DKLog.D(TAG, "[handleGetContainerByIdResult] Leave");
    }

    private void handleTransmissionFailed(CommandID commandID, int result, Object requestParameter) {
        DKLog.D(TAG, "[handleTransmissionFailed] Entry");
        // Failure reports are shared across receivers, so those whose command ID is not in
        // `mHttpCommandList` are dropped straight away.
        if (!DKHttpUtils.isNeedHandleCommand(commandID, mHttpCommandList)) {
            return;
        }
        DKLog.D(TAG, "[handleTransmissionFailed] Leave");
    }
}
