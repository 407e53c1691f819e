package com.velrobex.smarthomesdk.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Base64;
import com.google.gson.Gson;

import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.LocatePermissionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKGeoFenceInfo;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;
import com.velrobex.smarthomesdk.info.DKSmartLinkConditionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkExecutionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.info.GeoFenceStorage;
import com.velrobex.smarthomesdk.interfaces.DKGeoFenceListener;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKSmartLinkListener;
import com.velrobex.smarthomesdk.interfaces.ISmartLink;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.location.DKGeoFenceController;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.AdvancedJobResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAdvancedJobResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAdvancedJobResult;
import com.velrobex.smarthomesdk.transmission.info.SmartJobCondition;
import com.velrobex.smarthomesdk.transmission.info.SmartJobExecution;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKThreadPool;

import java.sql.Time;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;

import unnamed.ErrorLogger;

public class SmartLinkController implements DKGeoFenceListener, DKHttpResultReceiver, ISmartLink{
    private static final String TAG = "SmartLinkController";

    /**
     * The field is volatile because initSmartLinkController uses double-checked locking. Without
     * volatile, another thread could see a non-null reference to an instance whose constructor has
     * not finished, including the HTTP receiver registration.
     */
    private volatile static SmartLinkController mInstance = null;
    private DKSmartLinkListener mSmartLinkListener = null;
    /**
     * These are the fences built by the latest createSmartLinkJob call. They are kept until the
     * create response supplies the server job ID, which becomes each fence's request ID. Deletion
     * later removes fences by that same ID string.
     */
    private List<DKGeoFenceInfo> mGeoFenceList = null;
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {{
        add(CommandID.COMMAND_ID_CREATE_ADVANCED_JOB);
        add(CommandID.COMMAND_ID_DELETE_ADVANCED_JOB);
        add(CommandID.COMMAND_ID_GET_ADVANCED_JOB_BY_USER);
    }};
    /**
     * Only one create can be pending at a time. A second createSmartLinkJob call before the first
     * response replaces this job and mGeoFenceList, and the first response then stores the second
     * job under the first response's ID.
     */
    private DKSmartLinkJobInfo mNewJobInfo = null;

    // Singleton, private constructor
    private SmartLinkController() {
        // Register HTTP Listener
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
    }

    /**
     * Initialize Smart Link Controller.
     */
    public static void initSmartLinkController() {
        DKLog.D(TAG, "[initSmartLinkController] Entry");
        // The outer check skips locking once an instance exists. The inner check stops two threads
        // that both passed the outer check from creating two instances.
        if (mInstance == null) {
            synchronized (SmartLinkController.class) {
                if (mInstance == null) {
                    DKLog.D(TAG, "[initSmartLinkController] New Instance");
                    mInstance = new SmartLinkController();
                }
            }
        }
        DKLog.D(TAG, "[initSmartLinkController] Leave");
    }

    /**
     * Release Smart Link Controller.
     */
    public static void releaseSmartLinkController() {
        DKLog.D(TAG, "[releaseSmartLinkController] Entry");
        // Not synchronized with init. After release, getInstance throws until init is called
        // again, and the listener, pending job and fences are lost with the instance.
        if (mInstance != null) {
            // Unregister HTTP Listener
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
            mInstance = null;
        }
        DKLog.D(TAG, "[releaseSmartLinkController] Leave");
    }

    /**
     * Get SmartLinkController instance for singleton.
     *
     * @return Instance of SmartLinkController
     * @throws NotInitializedException Can't get instance because don't initialized yet.
     */
    public static ISmartLink getInstance() throws NotInitializedException {
        // Callers must call initSmartLinkController first. This method never creates the instance.
        if (mInstance == null) {
            throw new NotInitializedException("SmartLinkController");
        }

        return mInstance;
    }

    /**
     * Handler for receive Http command callback.
     */
    @Override
    public void onReceive(CommandID commandID, Object... objData) {
        switch(commandID) {
            case COMMAND_ID_CREATE_ADVANCED_JOB:
                AdvancedJobResponseInfo createJobResponse = (AdvancedJobResponseInfo) objData[0];
                handleCreateAdvancedJobResult(createJobResponse);
                break;
            case COMMAND_ID_DELETE_ADVANCED_JOB:
                AdvancedJobResponseInfo deleteJobResponse = (AdvancedJobResponseInfo) objData[0];
                handleDeleteAdvancedJobResult(deleteJobResponse);
                break;
            case COMMAND_ID_GET_ADVANCED_JOB_BY_USER:
                GetAdvancedJobResponseInfo getJobResponse = (GetAdvancedJobResponseInfo) objData[0];
                handleGetAllAdvancedJobResult(getJobResponse);
                break;
            case COMMAND_ID_FAILED:
                // Failure payload layout: [0] the failed command, [1] an Integer status code, [2]
                // the error message.
                CommandID failedCommand = (CommandID) objData[0];
                int statusCode = (Integer) objData[1];
                Object errorMessage = objData[2];
                handleTransmissionFailResult(failedCommand, statusCode, errorMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Get Smart Link Condition Action by specific Peripheral Type.
     *
     * @param pType Peripheral Type.
     * @return List of Specific Peripheral Type of Smart Link Condition Action.
     */
    @Override
    public List<DKSmartLinkAction> getSmartLinkConditionByPeripheralType(DKPeripheralType pType) {
        List<DKSmartLinkAction> tmpActionList = new ArrayList<>();

        // pType must not be null, since switching on a null enum throws NullPointerException.
        // Unlisted types give an empty list, never null.
        switch (pType) {
            case WEATHER:
                tmpActionList.add(DKSmartLinkAction.WEATHER_HUMIDITY_GREATER_THAN);
                tmpActionList.add(DKSmartLinkAction.WEATHER_HUMIDITY_LESS_THAN);
                tmpActionList.add(DKSmartLinkAction.WEATHER_TEMPERATURE_GREATER_THAN);
                tmpActionList.add(DKSmartLinkAction.WEATHER_TEMPERATURE_LESS_THAN);
                break;
            case POWER_PLUG:
                tmpActionList.add(DKSmartLinkAction.POWER_PLUG_ON);
                tmpActionList.add(DKSmartLinkAction.POWER_PLUG_OFF);
                break;
            case LIGHT_BULB:
                tmpActionList.add(DKSmartLinkAction.LIGHT_BULB_ON);
                tmpActionList.add(DKSmartLinkAction.LIGHT_BULB_OFF);
                break;
            case HOME_DOOR:
                tmpActionList.add(DKSmartLinkAction.HOME_DOOR_OPEN);
                tmpActionList.add(DKSmartLinkAction.HOME_DOOR_CLOSE);
                break;
            case SMOKE_DETECTOR:
                tmpActionList.add(DKSmartLinkAction.SMOKE_DETECTOR_SMOKE_DETECTED);
                tmpActionList.add(DKSmartLinkAction.SMOKE_DETECTOR_FIRE_DETECTED);
                tmpActionList.add(DKSmartLinkAction.SMOKE_DETECTOR_DROP);
                tmpActionList.add(DKSmartLinkAction.SMOKE_DETECTOR_MALFUNCTION);
                break;
            case SHOCK_DETECTOR:
                tmpActionList.add(DKSmartLinkAction.SHOCK_SENSOR_SHOCK_DETECTED);
                break;
            case INLET_SWITCH:
                tmpActionList.add(DKSmartLinkAction.INLET_SWITCH_ON);
                tmpActionList.add(DKSmartLinkAction.INLET_SWITCH_OFF);
                break;
            case MOTION_SENSOR:
                tmpActionList.add(DKSmartLinkAction.MOTION_SENSOR_MOTION_DETECTED);
                tmpActionList.add(DKSmartLinkAction.MOTION_SENSOR_SELF_MOTION_DETECTED);
                break;
            case MOBILE_DEVICE:
                tmpActionList.add(DKSmartLinkAction.USER_ARRIVAL);
                tmpActionList.add(DKSmartLinkAction.USER_LEAVE);
                break;
            case POWER_SOCKET:
                tmpActionList.add(DKSmartLinkAction.POWER_SOCKET_ON);
                tmpActionList.add(DKSmartLinkAction.POWER_SOCKET_OFF);
                break;
            case DOOR_LOCK:
                tmpActionList.add(DKSmartLinkAction.DOOR_LOCK_OPEN);
                tmpActionList.add(DKSmartLinkAction.DOOR_LOCK_CLOSE);
                break;
            case IR_REMOTE:
                tmpActionList.add(DKSmartLinkAction.IR_REMOTE_LAUNCH);
                break;
            case LED_ADAPTER:
                tmpActionList.add(DKSmartLinkAction.LED_ADAPTER_ON);
                tmpActionList.add(DKSmartLinkAction.LED_ADAPTER_OFF);
                break;
            case RGB_LIGHT:
                tmpActionList.add(DKSmartLinkAction.RGB_LIGHT_ON);
                tmpActionList.add(DKSmartLinkAction.RGB_LIGHT_OFF);
                break;
            case TAISEIA_AIR_CON:
                tmpActionList.add(DKSmartLinkAction.TAISEIA_AC_TEMPERATURE_GREATER_THAN);
                tmpActionList.add(DKSmartLinkAction.TAISEIA_AC_TEMPERATURE_LESS_THAN);
                break;
            case RGB_LIGHT_STRIP:
                tmpActionList.add(DKSmartLinkAction.RGB_LIGHT_STRIP_ON);
                tmpActionList.add(DKSmartLinkAction.RGB_LIGHT_STRIP_OFF);
                break;
            case IP_CAM:
                tmpActionList.add(DKSmartLinkAction.IP_CAM_MOTION_DETECTED);
                break;
            default:
                DKLog.W(TAG, "[getSmartLinkConditionByPeripheralType] Undefined type = " + pType);
                break;
        }

        return tmpActionList;
    }

    /**
     * Get Smart Link Execution Action by specific Peripheral Type.
     *
     * @param pType Peripheral Type.
     * @return List of Specific Peripheral Type of Smart Link Execution Action.
     */
    @Override
    public List<DKSmartLinkAction> getSmartLinkExecutionByPeripheralType(DKPeripheralType pType) {
        List<DKSmartLinkAction> tmpActionList = new ArrayList<>();

        // The execution set differs from the condition set. For example WEATHER appears only as a
        // condition and THERMOSTAT only as an execution.
        switch (pType) {
            case POWER_PLUG:
                tmpActionList.add(DKSmartLinkAction.POWER_PLUG_ON);
                tmpActionList.add(DKSmartLinkAction.POWER_PLUG_OFF);
                break;
            case LIGHT_BULB:
                tmpActionList.add(DKSmartLinkAction.LIGHT_BULB_ON);
                tmpActionList.add(DKSmartLinkAction.LIGHT_BULB_OFF);
                break;
            case SMOKE_DETECTOR:
                tmpActionList.add(DKSmartLinkAction.SMOKE_DETECTOR_TRIGGER_ALARM);
                break;
            case INLET_SWITCH:
                tmpActionList.add(DKSmartLinkAction.INLET_SWITCH_ON);
                tmpActionList.add(DKSmartLinkAction.INLET_SWITCH_OFF);
                break;
            case POWER_SOCKET:
                tmpActionList.add(DKSmartLinkAction.POWER_SOCKET_ON);
                tmpActionList.add(DKSmartLinkAction.POWER_SOCKET_OFF);
                break;
            case IR_REMOTE:
                tmpActionList.add(DKSmartLinkAction.IR_REMOTE_LAUNCH);
                break;
            case LED_ADAPTER:
                tmpActionList.add(DKSmartLinkAction.LED_ADAPTER_ON);
                tmpActionList.add(DKSmartLinkAction.LED_ADAPTER_OFF);
                break;
            case RGB_LIGHT:
                tmpActionList.add(DKSmartLinkAction.RGB_LIGHT_ON);
                tmpActionList.add(DKSmartLinkAction.RGB_LIGHT_OFF);
                break;
            case THERMOSTAT:
                tmpActionList.add(DKSmartLinkAction.THERMOSTAT_ADJUST_TEMPERATURE);
                tmpActionList.add(DKSmartLinkAction.THERMOSTAT_AUTOMATIC_MODE);
                tmpActionList.add(DKSmartLinkAction.THERMOSTAT_SHUTDOWN);
                break;
            case TAISEIA_AIR_CON:
                tmpActionList.add(DKSmartLinkAction.TAISEIA_AC_ON);
                tmpActionList.add(DKSmartLinkAction.TAISEIA_AC_OFF);
                break;
            case TAISEIA_DEHUMIDIFIER:
                tmpActionList.add(DKSmartLinkAction.TAISEIA_DH_ON);
                tmpActionList.add(DKSmartLinkAction.TAISEIA_DH_OFF);
                break;
            case RGB_LIGHT_STRIP:
                tmpActionList.add(DKSmartLinkAction.RGB_LIGHT_STRIP_ON);
                tmpActionList.add(DKSmartLinkAction.RGB_LIGHT_STRIP_OFF);
                break;
            case IP_CAM:
                tmpActionList.add(DKSmartLinkAction.IP_CAM_VIDEO_EVENT);
                tmpActionList.add(DKSmartLinkAction.IP_CAM_JPEG_EVENT);
                break;
            default:
                DKLog.W(TAG, "[getSmartLinkExecutionByPeripheralType] Undefined type = " + pType);
                break;
        }

        return tmpActionList;
    }

    /**
     * Create Smart Link Job.
     *
     * @param jobInfo   Smart Link Job information.
     * @param firstRun  Set this Smart Link Job run execution immediately at first
     *                  after the conditions were satisfied, otherwise only run when conditions become true.
     * @throws InvalidParameterException  The content of Smart Link Job is wrong and can't be executed.
     * @throws LocatePermissionException  You must enable the location service permission before
     *                                    add location smart link job.
     * @throws NotInitializedException Not initialized yet.
     */
    private void createSmartLinkJob(DKSmartLinkJobInfo jobInfo, boolean firstRun)
            throws InvalidParameterException, LocatePermissionException, NotInitializedException {
        DKLog.D(TAG, "[createSmartLinkJob] Entry");
        // A null job is rejected before any state changes. Null condition or execution lists are
        // rejected by the wrap methods below.
        if (jobInfo == null) {
            throw new InvalidParameterException();
        }

        // Parse Smart Link Job Condition
        List<SmartJobCondition> tmpConditionList = wrapJobCondition(jobInfo, firstRun);

        // Parse Smart Link Job Execution
        List<SmartJobExecution> tmpExecutionList = wrapJobExecution(jobInfo);

        // Create GeoFence list
        mGeoFenceList = checkJobConditionAndGenerateGeoFence(jobInfo);
        // Location service is checked only when the job has at least one MOBILE_DEVICE condition.
        // Throwing here means no create request is sent and mNewJobInfo keeps its previous value.
        if (mGeoFenceList.size() > 0) {
            if (!DKGeoFenceController.getInstance().isEnableLocationService()) {
                throw new LocatePermissionException();
            }
        }

        // Send create Smart Link Job command
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_CREATE_ADVANCED_JOB,
                HttpCommandListener.getInstance(), jobInfo.getSmartLinkJobId(),
                tmpConditionList, tmpExecutionList);

        // Backup job info until create successfully, then write into InformationManager
        mNewJobInfo = jobInfo;
        DKLog.D(TAG, "[createSmartLinkJob] Leave");
    }

    /**
     * Create Smart Link Job.
     *
     * @param jobInfo   Smart Link Job information.
     * @throws InvalidParameterException  The content of Smart Link Job is wrong and can't be executed.
     * @throws LocatePermissionException  You must enable the location service permission before
     *                                    add location smart link job.
     * @throws NotInitializedException Not initialized yet.
     */
    @Override
    public void createSmartLinkJob(DKSmartLinkJobInfo jobInfo)
            throws InvalidParameterException, LocatePermissionException, NotInitializedException {
        createSmartLinkJob(jobInfo, false);
    }

    /**
     * Create Smart Link Job and set this Smart Link Job can run execution immediately at first
     * after the conditions were satisfied, otherwise only run when conditions become true.
     *
     * @param jobInfo   Smart Link Job information.
     * @throws InvalidParameterException  The content of Smart Link Job is wrong and can't be executed.
     * @throws LocatePermissionException  You must enable the location service permission before
     *                                    add location smart link job.
     * @throws NotInitializedException Not initialized yet.
     */
    @Override
    public void createSmartLinkJobWithSetFirstRun(DKSmartLinkJobInfo jobInfo) throws
            InvalidParameterException, LocatePermissionException, NotInitializedException {
        createSmartLinkJob(jobInfo, true);
    }

    /**
     * Delete Smart Link Job by assigned smart link job ID.
     *
     * @param jobId  Assigned Smart Link Job ID
     * @throws InvalidParameterException  ID param is invalid.
     * @throws NotInitializedException Not initialized yet.
     */
    @Override
    public void deleteSmartLinkJob(int jobId) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[deleteSmartLinkJob] Entry");
        // Send command. It does not need to remove GeoFence here because it will do after delete successfully.
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_DELETE_ADVANCED_JOB,
                HttpCommandListener.getInstance(), jobId);
        DKLog.D(TAG, "[deleteSmartLinkJob] Leave");
    }

    /**
     * Get Smart Link Job List.
     *
     * @return List of Smart Link Job.
     */
    @Override
    public List<DKSmartLinkJobInfo> getAllSmartLinkJob() {
        DKLog.D(TAG, "[getAllSmartLinkJob]");
        return InformationManager.getInstance().getSmartLinkJobList();
    }

    /**
     * Get Smart Link Job Information by assigned smart link job ID.
     *
     * @param jobId  Assigned Smart Link Job ID
     * @return Smart Link Job Information
     */
    @Override
    public DKSmartLinkJobInfo getSmartLinkJobById(int jobId) {
        List<DKSmartLinkJobInfo> tmpJobList = InformationManager.getInstance().getSmartLinkJobList();
        // Returns the first job with a matching ID, or null when none matches.
        for (DKSmartLinkJobInfo jobInfo : tmpJobList) {
            if (jobInfo.getSmartLinkJobId() == jobId) {
                return jobInfo;
            }
        }

        return null;
    }

    /**
     * Set Smart Link Listener
     *
     * @param listener Smart Link Listener
     */
    @Override
    public void setSmartLinkListener(DKSmartLinkListener listener) {
        DKLog.D(TAG, "[setSmartLinkListener]");
        mSmartLinkListener = listener;
    }

    /**
     * Receive Geo-Fence Listener callback from GeoFenceController.
     * @param result Report the result of add-removing Geo-Fence.
     * @param id  Request ID of Geo-Fence which register or remove.
     */
    @Override
    public void onGeoFenceResult(int result, final long id) {
        // Results are only logged. Add or remove failures are not passed to the listener.
        DKLog.D(TAG, "[onGeoFenceResult] result = " + result);
    }

    /**
     * Wrap Smart Link Condition with User Arrival or Leave Home situation into HTTP package
     *
     * @return List of Smart Link Job Content
     */
    private List<SmartJobCondition> wrapEnhancedCondition(DKSmartLinkJobInfo jobInfo) {
        DKLog.D(TAG, "[wrapEnhancedCondition] Entry");
        List<SmartJobCondition> resultList = new ArrayList<>();
        for (DKSmartLinkConditionInfo condition : jobInfo.getConditionList()) {
            if (condition.getPeripheralType() != DKPeripheralType.MOBILE_DEVICE) {
                continue;
            }

            // Only arrival and leave are wrapped here. Other MOBILE_DEVICE actions are skipped,
            // although checkJobConditionAndGenerateGeoFence still builds a fence for them.
            if (condition.getCondition() != DKSmartLinkAction.USER_ARRIVAL &&
                    condition.getCondition() != DKSmartLinkAction.USER_LEAVE) {
                DKLog.E(TAG, "[wrapEnhancedCondition] not target condition, skip");
                continue;
            }

            int startHour = 0, startMin = 0, endHour = 0, endMin = 0;
            if (jobInfo.getStartTime() != null) {
                startHour = jobInfo.getStartTime().getHours();
                startMin = jobInfo.getStartTime().getMinutes();
            }

            if (jobInfo.getEndTime() != null) {
                endHour = jobInfo.getEndTime().getHours();
                endMin = jobInfo.getEndTime().getMinutes();
            }

            int weekData = 0;
            if (jobInfo.getWeek() != null) {
                weekData = DKConverter.convertWeekEnumToInt(jobInfo.getWeek());
            }

            // Wrap Hour, minute, week and location info as local data
            double latitude = 0, longitude = 0;
            if (condition.getLocation() != null) {
                latitude = condition.getLocation().getLatitude();
                longitude = condition.getLocation().getLongitude();
            }
            // Argument order is longitude before latitude. A missing location is sent as 0,0 and a
            // missing start or end time as 0:00. The threshold is truncated by the int cast, e.g.
            // 150.7 becomes 150.
            byte[] retData = SmartHomeJni.wrapAdvancedJobEnhancedConditionAboutLocation(
                    startHour, startMin, endHour, endMin, jobInfo.getTimeZone(), weekData,
                    condition.getCondition().getValue(), longitude, latitude,
                    (int) condition.getConditionThreshold());

            // encode to Base64 String
            String jobConditionContent = Base64.encodeToString(retData, Base64.NO_WRAP);
            SmartJobCondition tmpJobCondition = new SmartJobCondition();
            try {
                tmpJobCondition.setUserId(UserInformationController.getInstance().getCurrentUser().getUserId());
                tmpJobCondition.setJobCondition(jobConditionContent);
            } catch (NotInitializedException e) {
                ErrorLogger.logException(e);
            }

            resultList.add(tmpJobCondition);
        }

        DKLog.D(TAG, "[wrapEnhancedCondition] Leave");
        return resultList;
    }

    /**
     * Check assigned Job is Mobile Device condition, if it is, generate GeoFence condition. If not,
     * ignore it.
     *
     * @param jobInfo assigned Smart Link Job Information to be checked.
     * @return List of GeoFence Information
     */
    private List<DKGeoFenceInfo> checkJobConditionAndGenerateGeoFence(DKSmartLinkJobInfo jobInfo) {
        DKLog.D(TAG, "[checkJobConditionAndGenerateGeoFence] Entry");
        List<DKGeoFenceInfo> resultList = new ArrayList<>();
        if (jobInfo.getConditionList() == null) {
            // Don't have any condition
            return resultList;
        }

        for (DKSmartLinkConditionInfo condition : jobInfo.getConditionList()) {
            if (condition.getPeripheralType() != DKPeripheralType.MOBILE_DEVICE) {
                // Skip for not mobile device
                continue;
            }

            DKGeoFenceInfo tmpGeoInfo = new DKGeoFenceInfo();
            // Every MOBILE_DEVICE condition must carry a location here. Unlike
            // wrapEnhancedCondition, this path has no null check on getLocation().
            tmpGeoInfo.setLatitude(condition.getLocation().getLatitude());
            tmpGeoInfo.setLongitude(condition.getLocation().getLongitude());
            // The condition threshold is used directly as the fence radius.
            tmpGeoInfo.setRadius(condition.getConditionThreshold());
            // Expiry is disabled for every fence built here.
            tmpGeoInfo.setTransitionType(3); // Enter and exit
            tmpGeoInfo.setExpirationDuration(-1L); // No Expire

            resultList.add(tmpGeoInfo);
        }

        DKLog.D(TAG, "[checkJobConditionAndGenerateGeoFence] Leave");
        return resultList;
    }

    /**
     * Wrap Smart Link Job Condition into HTTP package, one entry per Gateway.
     *
     * @param jobInfo Smart Link Job Information.
     * @param firstRun Set this Smart Link Job can run execution immediately at first after the
     *                 condition was satisfied, otherwise only run when condition become true.
     * @return List of Smart Link Job Content
     */
    private List<SmartJobCondition> wrapJobCondition(DKSmartLinkJobInfo jobInfo, boolean firstRun)
            throws InvalidParameterException {
        DKLog.D(TAG, "[wrapJobCondition] Entry");
        // This check must stay ahead of wrapEnhancedCondition, which iterates getConditionList()
        // without its own null check.
        if (jobInfo.getConditionList() == null) {
            throw new InvalidParameterException();
        }

        List<SmartJobCondition> resultList = new ArrayList<>();

        // Check enhanced condition
        List<SmartJobCondition> enhancedConditionList = wrapEnhancedCondition(jobInfo);
        if (enhancedConditionList != null && enhancedConditionList.size() > 0) {
            DKLog.D(TAG, "[wrapJobCondition] add enhanced condition, size = " + enhancedConditionList.size());
            resultList.addAll(enhancedConditionList);
        }

        // Get Gateway list from Cache
        List<DKGatewayInfo> gatewayList = DKDeviceManager.getInstance().getGatewayList();
        if (gatewayList == null) {
            DKLog.E(TAG, "[wrapJobCondition] Can't get Gateway list, return");
            // Returns null rather than an empty list when no gateway list is cached. Any enhanced
            // conditions already wrapped above are discarded in that case.
            return null;
        }

        for (DKGatewayInfo gatewayInfo : gatewayList) {
            Boolean isConditionLogicalCombinationOR = false;
            Boolean isAlarmSystemCondition = false;
            String command = "";
            int conditionCount = 0;
            for (DKSmartLinkConditionInfo condition : jobInfo.getConditionList()) {
                DKPeripheralInfo peripheral =
                        DKDeviceManager.getInstance().getPeripheralById(condition.getPeripheralId());
                if (peripheral == null) {
                    continue;
                }

                // Each gateway receives only the conditions of its own peripherals. Conditions
                // whose peripheral is unknown are dropped silently, and a gateway with none gets
                // no entry (see conditionCount check).
                if (gatewayInfo.getGatewayId() != peripheral.getGroupGatewayId()) {
                    // The peripheral isn't belong to the Gateway
                    continue;
                }

                command += DKDeviceManager.getInstance().getPeripheralAddressById(condition.getPeripheralId());
                command += "|";
                command += String.valueOf(condition.getCondition().getValue());
                command += "|";
                // Threshold is sent scaled by 100 as a float string, e.g. 25.5 becomes "2550.0".
                // Each condition adds three "|"-terminated fields: address, action value, scaled
                // threshold.
                command += String.valueOf(condition.getConditionThreshold() * 100);
                command += "|";
                conditionCount++;

                if (condition.getCondition() == DKSmartLinkAction.ALARM_SYSTEM_STATE_ALARM ||
                        condition.getCondition() == DKSmartLinkAction.ALARM_SYSTEM_STATE_SOS ||
                        condition.getCondition() == DKSmartLinkAction.ALARM_SYSTEM_STATE_SABOTAGE_ALARM) {
                    isConditionLogicalCombinationOR = true;
                    isAlarmSystemCondition = true;
                }
            }

            // Gateways with no matching condition produce no entry, so a job whose peripherals all
            // sit on one gateway yields a single gateway entry.
            if (conditionCount == 0) {
                continue;
            }

            int startHour = 0, startMin = 0, endHour = 0, endMin = 0;
            if (jobInfo.getStartTime() != null) {
                startHour = jobInfo.getStartTime().getHours();
                startMin = jobInfo.getStartTime().getMinutes();
            }

            if (jobInfo.getEndTime() != null) {
                endHour = jobInfo.getEndTime().getHours();
                endMin = jobInfo.getEndTime().getMinutes();
            }

            int weekData = 0;
            if (jobInfo.getWeek() != null) {
                weekData = DKConverter.convertWeekEnumToInt(jobInfo.getWeek());
            }

            DKLog.D(TAG, "[wrapJobCondition] isConditionLogicalCombinationOR? = " + isConditionLogicalCombinationOR);
            DKLog.D(TAG, "[wrapJobCondition] command = " + command);
            byte[] retData = SmartHomeJni.wrapCommandSmartLinkCondition(gatewayInfo.getMacAddress(),
                    startHour, startMin, endHour, endMin, jobInfo.getTimeZone(), weekData, conditionCount,
                    command, isConditionLogicalCombinationOR, firstRun, isAlarmSystemCondition);

            // encode to Base64 String
            String jobConditionContent = Base64.encodeToString(retData, Base64.NO_WRAP);
            SmartJobCondition tmpJobCondition = new SmartJobCondition();
            tmpJobCondition.setGatewayId(gatewayInfo.getGatewayId());
            tmpJobCondition.setJobCondition(jobConditionContent);
            resultList.add(tmpJobCondition);
        }

        DKLog.D(TAG, "[wrapJobCondition] Leave");
        return resultList;
    }

    /**
     * Wrap Smart Link Job Execution into HTTP package
     *
     * @param jobInfo Smart Link Job Information.
     * @return List of Smart Link Job Content
     */
    private List<SmartJobExecution> wrapJobExecution(DKSmartLinkJobInfo jobInfo) throws InvalidParameterException {
        DKLog.D(TAG, "[wrapJobExecution] Entry");
        if (jobInfo.getExecutionList() == null) {
            throw new InvalidParameterException();
        }

        List<SmartJobExecution> result = new ArrayList<>();

        // Get Gateway list from Cache
        List<DKGatewayInfo> gatewayList = DKDeviceManager.getInstance().getGatewayList();
        if (gatewayList == null) {
            DKLog.E(TAG, "[wrapJobExecution] Can't get Gateway list, return");
            return null;
        }

        for (DKGatewayInfo gatewayInfo : gatewayList) {
            String command = "";
            int executionCount = 0;
            for (DKSmartLinkExecutionInfo execution : jobInfo.getExecutionList()) {
                DKPeripheralInfo peripheral =
                        DKDeviceManager.getInstance().getPeripheralById(execution.getPeripheralId());
                if (peripheral == null) {
                    continue;
                }

                if (gatewayInfo.getGatewayId() != peripheral.getGroupGatewayId()) {
                    // The peripheral isn't belong to the Gateway
                    continue;
                }

                // Value is scaled by 100 as a float string, e.g. 1.0 becomes "100.0". For
                // IR_REMOTE_LAUNCH the unique ID of the remote controller is carried in this
                // value.
                String value = String.valueOf(execution.getExecutionValue() * 100);
                if (execution.getExecution() == DKSmartLinkAction.IR_REMOTE_LAUNCH) {
                    DKIRRemoteStatusInfo deviceStatus = (DKIRRemoteStatusInfo) peripheral.getCurrentStatus();
                    // An IR launch whose remote status or controller list is missing is left out
                    // of the command entirely and not counted.
                    if (deviceStatus == null || deviceStatus.getControllerList() == null) {
                        continue;
                    }

                    // Append the first command of the matching remote controller
                    for (DKRemoteController controller : deviceStatus.getControllerList()) {
                        // The matching controller must have at least one command, since get(0) is
                        // read unguarded. If no controller matches, the value stays the plain
                        // scaled number without the ":" suffix.
                        if (controller.getUniqueId() == execution.getExecutionValue()) {
                            value = value + ":" + String.valueOf(controller.getCommandList().get(0));
                            break;
                        }
                    }
                }
                command += DKDeviceManager.getInstance().getPeripheralAddressById(execution.getPeripheralId());
                command += "|";
                command += String.valueOf(execution.getExecution().getValue());
                command += "|";
                command += value;
                command += "|";
                executionCount++;
            }

            // As with conditions, gateways without any of the job's execution peripherals produce
            // no entry.
            if (executionCount == 0) {
                continue;
            }

            byte[] retData = SmartHomeJni.wrapCommandSmartLinkExecution(gatewayInfo.getMacAddress(),
                    executionCount, command);

            // encode to Base64 String
            String jobExecutionContent = Base64.encodeToString(retData, Base64.NO_WRAP);
            SmartJobExecution tmpJobExecution = new SmartJobExecution();
            tmpJobExecution.setGatewayId(gatewayInfo.getGatewayId());
            tmpJobExecution.setExecutiveAction(jobExecutionContent);
            result.add(tmpJobExecution);
        }

        DKLog.W(TAG, "[wrapJobExecution] execution list size = " + result.size());
        DKLog.D(TAG, "[wrapJobExecution] Leave");
        return result;
    }

    /**
     * Handle result of Create Smart Link job.
     * @param response Response of Create Smart Link Job.
     */
    private void handleCreateAdvancedJobResult(AdvancedJobResponseInfo response) {
        DKLog.D(TAG, "[handleCreateAdvancedJobResult] Entry");
        // Without a listener the whole response is dropped. On success that means neither the
        // fences nor mNewJobInfo are stored, so a listener must be set before creating a job.
        if (mSmartLinkListener == null) {
            DKLog.W(TAG, "[handleCreateAdvancedJobResult] Smart link listener isn't registered");
            return;
        }

        if (DKHttpUtils.isExecuteFailed(response)) {
            mSmartLinkListener.onFailed(600,
                    response.getStatus().getResponseCode(),
                    response.getStatus().getErrorMessage());
        } else {
            // Add GeoFence of the SmartLink to Geofence controller
            if (mGeoFenceList != null && mGeoFenceList.size() > 0) {
                try {
                    if (!DKGeoFenceController.getInstance().isConnected()) {
                        DKGeoFenceController.getInstance().connectGooglePlayService();
                    }
                    DKGeoFenceController.getInstance().setGeoFenceListener(this);
                    for (DKGeoFenceInfo tmpGeoFence : mGeoFenceList) {
                        // The request ID is the server job ID as a string.
                        // handleDeleteAdvancedJobResult and addGeoFenceNotify use the same form,
                        // so a change here must be made in all three places.
                        tmpGeoFence.setRequestId(String.valueOf(response.getResult().getAdvancedJobId()));
                    }
                    DKGeoFenceController.getInstance().addGeoFence(mGeoFenceList);
                } catch (NotInitializedException e) {
                    ErrorLogger.logException(e);
                }
            }

            // Write into Information Manager
            if (mNewJobInfo != null) {
                // Remove old smart link from InformationManager, the old smart link ID is existing
                if (mNewJobInfo.getSmartLinkJobId() != 0) {
                    InformationManager.getInstance().removeSmartLinkJob(mNewJobInfo.getSmartLinkJobId());
                }
                mNewJobInfo.setSmartLinkJobId(response.getResult().getAdvancedJobId());
                InformationManager.getInstance().addSmartLinkJob(mNewJobInfo);
                mNewJobInfo = null;
            }
            mSmartLinkListener.onSuccess(600);
        }
        DKLog.D(TAG, "[handleCreateAdvancedJobResult] Leave");
    }

    /**
     * Handle result of Delete Smart Link job.
     * @param response Response of Delete Smart Link Job.
     */
    private void handleDeleteAdvancedJobResult(AdvancedJobResponseInfo response) {
        DKLog.D(TAG, "[handleDeleteAdvancedJobResult] Entry");
        // Without a listener the response is dropped, so the job stays in InformationManager and
        // its fence stays registered even when the server deleted it.
        if (mSmartLinkListener == null) {
            DKLog.W(TAG, "[handleDeleteAdvancedJobResult] Smart link listener isn't registered");
            return;
        }

        if (DKHttpUtils.isExecuteFailed(response)) {
            mSmartLinkListener.onFailed(601,
                    response.getStatus().getResponseCode(),
                    response.getStatus().getErrorMessage());
        } else {
            // Remove Smart Link job from Information manager
            try {
                InformationManager.getInstance().removeSmartLinkJob(response.getResult().getAdvancedJobId());

                DKGeoFenceController.getInstance().setGeoFenceListener(this);
                DKGeoFenceController.getInstance().removeGeoFence(String.valueOf(response.getResult().getAdvancedJobId()));
            } catch (NotInitializedException e) {
                ErrorLogger.logException(e);
            }
            mSmartLinkListener.onSuccess(601);
        }
        DKLog.D(TAG, "[handleDeleteAdvancedJobResult] Leave");
    }

    /**
     * Handle result of Get all Smart Link job.
     * @param response Response of Get all Smart Link Job.
     */
    private void handleGetAllAdvancedJobResult(GetAdvancedJobResponseInfo response) {
        DKLog.D(TAG, "[handleGetAllAdvancedJobResult] Entry");
        // Each failed response sends one new get-all request, so retries continue for as long as
        // the server keeps failing.
        if (DKHttpUtils.isExecuteFailed(response)) {
            DKLog.E(TAG, "[handleGetAllAdvancedJobResult] get all advanced job failed, retry");
            retryGetAllSmartLink();
            return;
        }

        if (response.getResultList() == null) {
            DKLog.E(TAG, "[handleGetAllAdvancedJobResult] result is null, return");
            return;
        }

        List<DKSmartLinkJobInfo> tmpJobList = new ArrayList<>();

        // Parse Smart Link Job
        for (GetAdvancedJobResult result : response.getResultList()) {
            // create Smart Link job
            DKSmartLinkJobInfo tmpJobInfo = new DKSmartLinkJobInfo();

            // Set Smart Link Job ID
            tmpJobInfo.setSmartLinkJobId(result.getAdvancedId());

            // Set Smart Link condition and execution
            tmpJobInfo.setConditionList(parseSmartLinkCondition(result.getConditionList()));
            tmpJobInfo.setExecutionList(parseSmartLinkExecution(result.getExecutionList()));

            // Set Smart Link week time.
            parseSmartLinkTimeAndWeek(tmpJobInfo, result.getConditionList());

            // Add to Job list which will set it to information manager at the end of this function
            tmpJobList.add(tmpJobInfo);

            DKLog.I(TAG, "[handleGetAllAdvancedJobResult] smart link parsed = " + tmpJobInfo.toString());
        }

        // Check the peripherals which is related at Smart Link Jobs are existing.
        inspectSmartLinkRelatedPeripheralIsExist(tmpJobList);

        // Remove old Smart Link Job and replace with new data
        try {
            // Fences are added only for the host user. Non-host users still get the job list
            // replaced.
            if (UserInformationController.getInstance().isHostUser()) {
                // Update Geo-fence for Host user
                addGeoFenceNotify(tmpJobList);
            }
            // The whole list is replaced rather than merged, so jobs deleted on the server
            // disappear locally.
            InformationManager.getInstance().removeAllSmartLinkJob();
            for (DKSmartLinkJobInfo tmpJobInfo : tmpJobList) {
                InformationManager.getInstance().addSmartLinkJob(tmpJobInfo);
            }
        } catch (NotInitializedException e) {
            ErrorLogger.logException(e);
        }


        // Send event notification
        try {
            // Sent even when storing the jobs failed above, so listeners always get an update
            // after a successful fetch.
            EventHandler.getInstance().pushEventQueue(EventType.SMART_LINK_UPDATE, 0L, null);
        } catch (NotInitializedException e) {
            ErrorLogger.logException(e);
        }
        DKLog.D(TAG, "[handleGetAllAdvancedJobResult] Leave");
    }

    /**
     * Parse Smart Link Condition from Advanced Job List
     * @param jobConditionList List of job condition
     * @return List of Smart Link condition
     */
    private List<DKSmartLinkConditionInfo> parseSmartLinkCondition(List<SmartJobCondition> jobConditionList) {
        DKLog.D(TAG, "[parseSmartLinkCondition] Entry");
        List<DKSmartLinkConditionInfo> queryConditionResultList = new ArrayList<>();
        if (jobConditionList == null) {
            DKLog.E(TAG, "[parseSmartLinkCondition] input list is null, return");
            return queryConditionResultList;
        }

        for (SmartJobCondition tmpJobCondition : jobConditionList) {
            // 1. Decode the Smart Link condition
            byte[] decodeByte = DKConverter.decodeBase64DataToString(tmpJobCondition.getJobCondition());

            // 2. Parse the general Smart Link condition
            List<DKSmartLinkConditionInfo> tmpInfoList = parseSmartLinkGeneralCondition(decodeByte);
            // A non-null result means the data held general conditions, even if every one was
            // skipped and the list is empty. In that case the enhanced parse is not attempted.
            if (tmpInfoList != null) {
                queryConditionResultList.addAll(tmpInfoList);
            } else {
                // 3. Parse the enhanced Smart Link condition
                DKSmartLinkConditionInfo tmpEnhancedCondition = parseSmartLinkEnhancedCondition(decodeByte);
                if (tmpEnhancedCondition != null) {
                    queryConditionResultList.add(tmpEnhancedCondition);
                }
            }
        }
        DKLog.D(TAG, "[parseSmartLinkCondition] Leave");
        return queryConditionResultList;
    }

    /**
     * Parse Smart Link Execution from Advanced Job List
     * @param jobExecutionList List of job execution
     * @return List of Smart Link execution
     */
    private List<DKSmartLinkExecutionInfo> parseSmartLinkExecution(List<SmartJobExecution> jobExecutionList) {
        DKLog.D(TAG, "[parseSmartLinkExecution] Entry");
        List<DKSmartLinkExecutionInfo> queryExecutionResultList = new ArrayList<>();

        if (jobExecutionList == null) {
            DKLog.E(TAG, "[parseSmartLinkExecution] input list is null, return");
            return queryExecutionResultList;
        }

        for (SmartJobExecution tmpJobExecution : jobExecutionList) {
            // 1. Decode the Smart Link Execution
            byte[] decodeByte = DKConverter.decodeBase64DataToString(tmpJobExecution.getExecutiveAction());

            // 2. Parse the Smart Link Execution
            String parsedExecution = SmartHomeJni.parseAdvancedJobExecution(decodeByte);
            DKLog.W(TAG, "execution = " + parsedExecution);
            if (TextUtils.isEmpty(parsedExecution)) {
                DKLog.E(TAG, "[parseSmartLinkExecution] parse advanced job execution failed, skip");
                continue;
            }

            // token[0]: execution count
            // For Loop for break down Smart Link Job Execution
            // token[x], x = 0*3+1: target peripheral MAC address
            // token[x], x = 0*3+2: execution action
            // token[x], x = 0*3+3: execution value (will be percentage)
            String[] executionTokens = parsedExecution.split("\\|", -1);
            if (executionTokens.length <= 0) {
                DKLog.E(TAG, "[parseSmartLinkExecution] parsed result is mistake, skip");
                continue;
            }

            // Token 0 must be numeric, since a NumberFormatException here is not caught and aborts
            // the whole get-all handling.
            int executionCount = Integer.parseInt(executionTokens[0]);
            DKLog.W(TAG, "[parseSmartLinkExecution] total execution = " + executionCount);
            // For executionCount 2 the loop reads indexes 1–3 and 4–6, so at least 7 tokens are
            // needed. A shorter array throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < executionCount; i++) {
                // Translate condition info into local definition
                String macAddress = executionTokens[i * 3 + 1];

                DKSmartLinkAction executionAction = DKSmartLinkAction.valueOf(Integer.valueOf(executionTokens[i*3+2]));
                float executionValue = Float.parseFloat(executionTokens[i*3+3]);
                DKPeripheralInfo tmpPeripheralInfo =
                        DKDeviceManager.getInstance().getPeripheralByMacAddress(macAddress);
                // Executions whose MAC is not in DKDeviceManager are dropped, so the parsed job
                // can hold fewer executions than the count in token 0.
                if (tmpPeripheralInfo == null) {
                    DKLog.E(TAG, "[parseSmartLinkExecution] Can't find the peripheral, skip");
                    continue;
                }

                // The value is kept as received from the gateway and not divided by 100. Only
                // POWER_SOCKET values are remapped.
                executionValue = convertState(tmpPeripheralInfo.getPeripheralType(), executionValue);

                DKLog.W(TAG, "[parseSmartLinkExecution] execution = " + executionAction);
                DKSmartLinkExecutionInfo tmpSmartLinkExecution = new DKSmartLinkExecutionInfo();
                tmpSmartLinkExecution.setPeripheralType(tmpPeripheralInfo.getPeripheralType());
                tmpSmartLinkExecution.setPeripheralId(tmpPeripheralInfo.getPeripheralId());
                tmpSmartLinkExecution.setExecutionValue(executionValue);
                tmpSmartLinkExecution.setExecution(executionAction);
                queryExecutionResultList.add(tmpSmartLinkExecution);
            }
        }

        DKLog.D(TAG, "[parseSmartLinkExecution] Leave");
        return queryExecutionResultList;
    }

    /**
     * Parse enhanced Smart Link condition with data have been decoded
     * @param conditionData Smart Link condition
     * @return Define of DKSmartLinkConditionInfo.
     *         If it is null, it means the parsed result function has mistakes.
     */
    private DKSmartLinkConditionInfo parseSmartLinkEnhancedCondition(byte[] conditionData) {
        DKLog.D(TAG, "[parseSmartLinkEnhancedCondition] Entry");
        // 1. Get enhanced Smart Link condition
        String parsedEnhancedCondition = SmartHomeJni.parseAdvancedJobEnhancedCondition(conditionData);
        if (TextUtils.isEmpty(parsedEnhancedCondition)) {
            DKLog.E(TAG, "[parseSmartLinkExecution] parse advanced job enhanced condition failed, return");
            return null;
        }

        String[] enhancedConditionTokens = parsedEnhancedCondition.split("\\|", -1);
        // token[0]: enhanced condition amount
        // token[1]: enhanced condition
        // token[2]: latitude
        // token[3]: longitude
        // token[4]: range
        if (enhancedConditionTokens.length <= 0) {
            DKLog.W(TAG, "[parseSmartLinkEnhancedCondition] can't get enhanced condition, return");
            return null;
        }

        // If count > 0, it means this Smart Link has enhanced condition
        int count = Integer.parseInt(enhancedConditionTokens[0]);
        DKSmartLinkConditionInfo retCondition = null;
        // A count of zero or less returns null, which parseSmartLinkCondition then treats as no
        // condition for this entry.
        if (count > 0) {
            retCondition = new DKSmartLinkConditionInfo();
            // Translate condition info into local definition
            DKSmartLinkAction conditionAction = DKSmartLinkAction.valueOf(Integer.parseInt(enhancedConditionTokens[1]));
            // Only arrival and leave carry location and radius tokens. Other actions keep a null
            // location and the default threshold.
            if (conditionAction == DKSmartLinkAction.USER_ARRIVAL || conditionAction == DKSmartLinkAction.USER_LEAVE) {
                Location tmpLocation = new Location(LocationManager.NETWORK_PROVIDER);
                // Coordinates are parsed as float before being widened, so only about seven
                // significant digits survive, e.g. 121.5654177 keeps roughly 121.5654.
                tmpLocation.setLatitude(Float.valueOf(enhancedConditionTokens[2]));
                tmpLocation.setLongitude(Float.valueOf(enhancedConditionTokens[3]));
                retCondition.setLocation(tmpLocation);
                float conditionValue = Float.parseFloat(enhancedConditionTokens[4]);
                retCondition.setConditionThreshold(conditionValue);
            }

            retCondition.setCondition(conditionAction);
            retCondition.setPeripheralType(DKPeripheralType.MOBILE_DEVICE);
            // Mobile device conditions have no peripheral, so ID 0 is used.
            // inspectSmartLinkRelatedPeripheralIsExist skips them by type for this reason.
            retCondition.setPeripheralId(0);
        } else {
            DKLog.W(TAG, "[parseSmartLinkEnhancedCondition] No enhanced condition, return");
            return null;
        }

        DKLog.D(TAG, "[parseSmartLinkEnhancedCondition] Leave");
        return retCondition;
    }

    /**
     * Parse general Smart Link condition with data have been decoded
     * @param conditionData Smart Link condition
     * @return List of Smart Link condition
     */
    private List<DKSmartLinkConditionInfo> parseSmartLinkGeneralCondition(byte[] conditionData) {
        DKLog.D(TAG, "[parseSmartLinkGeneralCondition] Entry");
        // 2. Get condition quantity
        String parsedConditionQuantity = SmartHomeJni.getAdvancedJobGeneralConditionQuantity(conditionData);
        String[] conditionQuantityTokens = parsedConditionQuantity.split("\\|", -1);
        if (conditionQuantityTokens.length <= 0) {
            DKLog.W(TAG, "[parseSmartLinkGeneralCondition] Can't get general condition, return");
            return null;
        }


        // 3. Get general condition
        // Total conditions
        int conditionCount = Integer.parseInt(conditionQuantityTokens[0]);
        if (conditionCount <= 0) {
            // No general condition, return null
            DKLog.W(TAG, "[parseSmartLinkGeneralCondition] No general condition, return");
            return null;
        }

        List<DKSmartLinkConditionInfo> generalConditionList = new ArrayList<>();

        // For Loop for break down Smart Link Job Condition
        // token[x], x = 0*2+1: target peripheral type
        // token[x], x = 0*2+2: target peripheral MAC address
        for (int i = 0; i < conditionCount; i ++) {
            // Pairs start after the count: for conditionCount 2, indexes 1–2 hold type and MAC of
            // the first condition and 3–4 those of the second.
            DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(conditionQuantityTokens[i*2+2]);
            if (peripheral == null) {
                DKLog.E(TAG, "[parseSmartLinkGeneralCondition] The peripheral isn't exist, skip ");
                continue;
            }

            // 1. Parse condition value
            String parsedCondition = SmartHomeJni.parseAdvancedJobCondition(conditionData, peripheral.getPeripheralType().getValue(),
                    Integer.parseInt(conditionQuantityTokens[i*2+1]));
            DKLog.D(TAG, "[parseSmartLinkGeneralCondition] condition = " + parsedCondition);
            if (TextUtils.isEmpty(parsedCondition)) {
                DKLog.E(TAG, "[parseSmartLinkGeneralCondition] parse advanced job condition failed, skip");
                continue;
            }

            String[] conditionTokens = parsedCondition.split("\\|", -1);
            if (conditionTokens.length <= 0) {
                DKLog.W(TAG, "[parseSmartLinkGeneralCondition] Can't fetch the condition, skip");
                continue;
            }

            DKSmartLinkConditionInfo retCondition = new DKSmartLinkConditionInfo();

            // Translate condition info into local definition
            // conditionTokens[0]: condition
            // conditionTokens[1]: condition value
            // conditionTokens[2]: job superior flag (1 means true)
            DKSmartLinkAction conditionAction = DKSmartLinkAction.valueOf(Integer.parseInt(conditionTokens[0]));
            // The superior flag is read from token 2 only for alarm central or alarm lite
            // peripherals whose result has exactly three tokens. Every other condition is not
            // superior.
            if (isAlarmSystemTriggeredCondition(peripheral.getPeripheralType(), conditionTokens.length)) {
                retCondition.setJobSuperior(Integer.parseInt(conditionTokens[2]) == 1);
            } else {
                retCondition.setJobSuperior(false);
            }
            float conditionValue = Float.parseFloat(conditionTokens[1]);
            retCondition.setConditionThreshold(conditionValue);
            retCondition.setCondition(conditionAction);
            retCondition.setPeripheralType(peripheral.getPeripheralType());
            retCondition.setPeripheralId(peripheral.getPeripheralId());
            generalConditionList.add(retCondition);
        }

        DKLog.D(TAG, "[parseSmartLinkGeneralCondition] Leave");
        return generalConditionList;
    }

    /**
     * Check the general Smart Link condition is Alarm System triggered type
     * @param pType Peripheral Type
     * @param tokenSize Parsed conditionTokens size
     * @return true means the condition is Alarm System Triggered
     */
    private boolean isAlarmSystemTriggeredCondition(DKPeripheralType pType, int tokenSize) {
        boolean retValue = false;
        if ((pType == DKPeripheralType.ALARM_CENTRAL) || (pType == DKPeripheralType.ALARM_LITE)) {
            // Exactly three tokens are required, so conditionTokens[2] is known to exist before it
            // is parsed.
            if (tokenSize == 3) {
                retValue = true;
            }
        }

        return retValue;
    }

    /**
     * Parse week and time from Advanced Job List
     * @param jobInfo Advanced Job information
     * @param jobConditionList List of job condition
     */
    private void parseSmartLinkTimeAndWeek(DKSmartLinkJobInfo jobInfo, List<SmartJobCondition> jobConditionList) {
        DKLog.D(TAG, "[parseSmartLinkTimeAndWeek] Entry");
        // Defaults are set first, so a job with no conditions still gets non-null times and an
        // empty week. The same Time objects are then changed in place below.
        Time startTime = new Time(0);
        Time endTime = new Time(0);
        jobInfo.setStartTime(startTime);
        jobInfo.setEndTime(endTime);
        jobInfo.setWeek(EnumSet.noneOf(DKWeek.class));
        if (jobConditionList == null || jobConditionList.size() <= 0) {
            DKLog.E(TAG, "[parseSmartLinkTimeAndWeek] list is invalid");
            DKLog.D(TAG, "[parseSmartLinkTimeAndWeek] Leave");
            return;
        }

        // Time and week are read from the first condition only
        // Decode Smart Link condition
        byte[] decodeByte = DKConverter.decodeBase64DataToString(jobConditionList.get(0).getJobCondition());

        // Get start/end time and week
        String parsedWeekAndTime = SmartHomeJni.getAdvancedJobTimeAndWeek(decodeByte);

        // Smart Link Job Time:
        // token[0]: repeat day
        // token[1]: start hour
        // token[2]: start min
        // token[3]: end hour
        // token[4]: end min
        // token[5]: timeZone
        String[] jobTimeTokens = parsedWeekAndTime.split("\\|", -1);
        // Tokens 1 to 4 must be present and numeric. Only token 5, the time zone, has a fallback.
        if (jobTimeTokens.length > 0) {
            jobInfo.setWeek(DKConverter.convertIntToWeekEnum(Integer.parseInt(jobTimeTokens[0])));
            startTime.setHours(Integer.parseInt(jobTimeTokens[1]));
            startTime.setMinutes(Integer.parseInt(jobTimeTokens[2]));
            endTime.setHours(Integer.parseInt(jobTimeTokens[3]));
            endTime.setMinutes(Integer.parseInt(jobTimeTokens[4]));
            jobInfo.setStartTime(startTime);
            jobInfo.setEndTime(endTime);
            try {
                // The catch also covers a missing sixth token (ArrayIndexOutOfBoundsException),
                // not just a number that fails to parse.
                jobInfo.setTimeZone(Float.parseFloat(jobTimeTokens[5]));
            } catch (Exception e) {
                // Fall back to the device's raw offset in hours
                float rawOffset = TimeZone.getDefault().getRawOffset() / 3.6E06F;
                // Offset in hours, e.g. UTC+8 gives 28,800,000 ms / 3,600,000 = 8.0 and UTC+5:30
                // gives 5.5. The raw offset leaves out daylight saving.
                jobInfo.setTimeZone(rawOffset);
            }
        }

        DKLog.D(TAG, "[parseSmartLinkTimeAndWeek] Leave");
    }

    /**
     * Convert executionValue from GW standard to local mobile define
     * @param type      Peripheral Type
     * @param gwState   GW standard of execution value
     * @return          Local mobile define of execution value
     */
    private float convertState(DKPeripheralType type, float gwState) {
        float retState = gwState;
        switch (type) {
            case POWER_SOCKET:
                // GW values 5 and 6 map to 1, anything else to 2
                if (gwState == 5 || gwState == 6) {
                    // Any other gateway value, including 0, maps to 2. Types other than
                    // POWER_SOCKET pass through unchanged.
                    retState = 1;
                } else {
                    retState = 2;
                }
                break;
            default:
                break;
        }
        return retState;
    }

    /**
     * Handle transmit command failed.
     * @param command       Type of deliver failed
     * @param resultCode    Result code of the failed transmission
     * @param errorMessage  Error message
     */
    private void handleTransmissionFailResult(CommandID command, int resultCode, Object errorMessage) {
        DKLog.D(TAG, "[handleTransmissionFailResult] Entry");
        // To check the command is our or not
        if (!DKHttpUtils.isNeedHandleCommand(command, mHttpCommandList)) {
            // Command not in our list
            return;
        }

        if (mSmartLinkListener == null) {
            DKLog.W(TAG, "[handleTransmissionFailed] Smart link listener isn't registered");
            return;
        }

        // is delete action?
        int errorId = 600;
        if (command == CommandID.COMMAND_ID_DELETE_ADVANCED_JOB) {
            errorId = 601;
        }

        // The listener always gets an empty message here; errorMessage is not forwarded.
        mSmartLinkListener.onFailed(errorId, resultCode, "");
        DKLog.D(TAG, "[handleTransmissionFailResult] Leave");
    }

    /**
     * Add GeoFences for location smart links and cache them locally.
     * @param smartLinkList the list of new smart link information
     */
    private void addGeoFenceNotify(final List<DKSmartLinkJobInfo> smartLinkList) {
        DKLog.D(TAG, "[addGeoFenceNotify] Entry");
        if (smartLinkList == null) {
            return;
        }

        // An empty or null list returns before writeLocationSmartLink, so the stored cache keeps
        // its previous content.
        if (smartLinkList.size() <= 0) {
            return;
        }

        // Add GeoFence of the SmartLink to Geofence controller
        List<DKGeoFenceInfo> tmpGeoFenceList = null;
        List<DKSmartLinkJobInfo> tmpLocationList = null;
        for (DKSmartLinkJobInfo tmpSmartLinkJobInfo : smartLinkList) {
            if (tmpSmartLinkJobInfo.getConditionList() == null) {
                continue;
            }

            for (DKSmartLinkConditionInfo tmpCondition : tmpSmartLinkJobInfo.getConditionList()) {
                if (tmpCondition.getPeripheralType() != DKPeripheralType.MOBILE_DEVICE) {
                    continue;
                }

                // Lists are created lazily, so tmpLocationList stays null when no job has a
                // MOBILE_DEVICE condition.
                if (tmpGeoFenceList == null) {
                    tmpGeoFenceList = new ArrayList<>();
                }

                if (tmpLocationList == null) {
                    tmpLocationList = new ArrayList<>();
                }

                // A job is added once per MOBILE_DEVICE condition it holds.
                tmpLocationList.add(tmpSmartLinkJobInfo);

                DKGeoFenceInfo tmpGeoInfo = new DKGeoFenceInfo();
                tmpGeoInfo.setLatitude(tmpCondition.getLocation().getLatitude());
                tmpGeoInfo.setLongitude(tmpCondition.getLocation().getLongitude());
                tmpGeoInfo.setRadius(tmpCondition.getConditionThreshold());
                // Request ID uses the same job ID string as the create and delete handlers, so
                // deletion finds these fences.
                tmpGeoInfo.setRequestId(String.valueOf(tmpSmartLinkJobInfo.getSmartLinkJobId()));
                tmpGeoInfo.setTransitionType(3); // Enter and exit
                // Same no-expiry setting as on the create path.
                tmpGeoInfo.setExpirationDuration(-1L);

                tmpGeoFenceList.add(tmpGeoInfo);
            }
        }

        if (tmpGeoFenceList != null && tmpGeoFenceList.size() > 0) {
            try {
                DKGeoFenceController.getInstance().addGeoFence(tmpGeoFenceList);
            } catch (NotInitializedException e) {
                ErrorLogger.logException(e);
            }
        }

        DKUserInfo user = null;
        try {
            user = UserInformationController.getInstance().getCurrentUser();
        } catch (NotInitializedException e) {
            ErrorLogger.logException(e);
        }
        // Runs even when no location job was found. A null list is stored as an empty
        // GeoFenceStorage, which overwrites any earlier cache.
        writeLocationSmartLink(user, tmpLocationList);
        DKLog.D(TAG, "[addGeoFenceNotify] Leave");
    }

    /**
     * Delete Smart Link Jobs whose related peripherals no longer exist.
     * @param smartLinkList the list of new smart link information
     */
    private void inspectSmartLinkRelatedPeripheralIsExist(final List<DKSmartLinkJobInfo> smartLinkList) {
        DKLog.D(TAG, "[inspectSmartLinkRelatedPeripheralIsExist] Entry");
        if (smartLinkList == null) {
            return;
        }

        if (smartLinkList.size() <= 0) {
            return;
        }

        List<Integer> removeList = new ArrayList<>();

        for (DKSmartLinkJobInfo tmpSmartLinkJobInfo : smartLinkList) {
            if (tmpSmartLinkJobInfo.getConditionList() != null) {
                for (DKSmartLinkConditionInfo tmpCondition : tmpSmartLinkJobInfo.getConditionList()) {
                    // Mobile device conditions use peripheral ID 0 and are never looked up.
                    if (tmpCondition.getPeripheralType() == DKPeripheralType.MOBILE_DEVICE) {
                        // Mobile device conditions are not checked
                        continue;
                    }

                    DKPeripheralInfo tmpPeripheral = DKDeviceManager.getInstance().getPeripheralById(tmpCondition.getPeripheralId());
                    if (tmpPeripheral == null) {
                        // Peripheral not exist, remove the Smart Link which is related this peripheral
                        if (!removeList.contains(tmpSmartLinkJobInfo.getSmartLinkJobId())) {
                            removeList.add(tmpSmartLinkJobInfo.getSmartLinkJobId());
                        }
                    }
                }
            }

            if (tmpSmartLinkJobInfo.getExecutionList() != null) {
                for (DKSmartLinkExecutionInfo tmpExecution : tmpSmartLinkJobInfo.getExecutionList()) {
                    DKPeripheralInfo tmpPeripheral = DKDeviceManager.getInstance().getPeripheralById(tmpExecution.getPeripheralId());
                    if (tmpPeripheral == null) {
                        // Peripheral not exist, remove the Smart Link which is related this peripheral
                        if (!removeList.contains(tmpSmartLinkJobInfo.getSmartLinkJobId())) {
                            removeList.add(tmpSmartLinkJobInfo.getSmartLinkJobId());
                        }
                    }
                }
            }
        }

        if (removeList.size() > 0) {
            removeSmartLinkJob(removeList);
        }
        DKLog.D(TAG, "[inspectSmartLinkRelatedPeripheralIsExist] Leave");
    }

    /**
     * Send the command to remove Smart Link Job.
     * @param removeJobList Smart Link Job List which will be deleted
     */
    private void removeSmartLinkJob(final List<Integer> removeJobList) {
        DKLog.D(TAG, "[sendRemoveSmartLinkCommand] Entry");
        if (removeJobList == null) {
            return;
        }

        if (removeJobList.size() <= 0) {
            return;
        }

        for (Integer removeJobId : removeJobList) {
            try {
                DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_DELETE_ADVANCED_JOB, HttpCommandListener.getInstance(), removeJobId);
                // Sends are spaced 200 ms apart on the calling thread, so removing 5 jobs blocks
                // for about 1 s. An interrupt is logged and the loop continues.
                Thread.sleep(200L);
            } catch (InvalidParameterException | NotInitializedException | InterruptedException e) {
                ErrorLogger.logException(e);
            }
        }
        DKLog.D(TAG, "[sendRemoveSmartLinkCommand] Leave");
    }

    /**
     * Re-try get all smart link jobs after the previous request failed.
     */
    private void retryGetAllSmartLink() {
        DKLog.D(TAG, "[retryGetAllSmartLink] Entry");
        try {
            DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_ADVANCED_JOB_BY_USER, HttpCommandListener.getInstance());
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.logException(e);
        }
        DKLog.D(TAG, "[retryGetAllSmartLink] Leave");
    }

    /**
     * To cache the GeoFence notification to local.
     * @param locationList the list of new smart link information
     */
    private void writeLocationSmartLink(final DKUserInfo user, final List<DKSmartLinkJobInfo> locationList) {
        // Runs on the thread pool, so the caller does not wait for serialization or the preference
        // write. apply() then persists asynchronously.
        DKThreadPool.getInstance().pushTask(new Runnable() {
            @Override
            public void run() {
                Context context = InformationManager.getInstance().getContext();
                // Without a context nothing is written and no error is reported.
                if (context == null) {
                    return;
                }

                SharedPreferences settings = context.getSharedPreferences(
                        "GeoFence", Context.MODE_PRIVATE);
                if (settings != null) {
                    DKLog.D(TAG, "[addGeoFenceNotify] add smart link to shared preference");
                    GeoFenceStorage tmpStorage = new GeoFenceStorage();
                    if (locationList != null && locationList.size() > 0) {
                        DKLog.D(TAG, "[addGeoFenceNotify] locationList size = " + locationList.size());
                        tmpStorage.setList(locationList);
                    }

                    String jsonFormat = new Gson().toJson(tmpStorage);

                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("SmartLinkLocation", jsonFormat);
                    // The user's ID, email and hash code are stored next to the job list under
                    // fixed keys in the "GeoFence" preferences.
                    editor.putLong("UserId", user.getUserId());
                    editor.putString("SmartLinkEmail", user.getEmail());
                    editor.putString("SmartLinkHashCode", user.getHashCode());
                    editor.apply();
                }
            }
        });
    }
}
