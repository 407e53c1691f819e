/*
 * Sends add and delete schedule-job requests over HTTP and keeps the InformationManager schedule
 * cache in step with the responses. Callers reach the singleton only after initScheduleController,
 * whose constructor subscribes it to HttpCommandListener for three command ids. Requests go out
 * through DKTransmissionController with a ScheduleSetting that carries the caller's listener, and
 * onReceive routes each response or transmission failure back to that listener. A get-by-user
 * response replaces the whole cache: each job's sequence number and Base64 job data are decoded
 * through SmartHomeJni into a periodic, weather or TaiSEIA subtype chosen by the job's unique id,
 * and a SCHEDULE_UPDATE event is then queued. Lookups such as produceScheduleUniqueId and
 * getScheduleJob read only that cache.
 */
package com.velrobex.smarthomesdk.control;

import android.util.Base64;

import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKNotifyIntervalTime;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACScheduleInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIADHScheduleInfo;
import com.velrobex.smarthomesdk.info.DKWeatherDetectScheduleInfo;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.ISchedule;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetScheduleJobByUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetScheduleJobByUserResult;
import com.velrobex.smarthomesdk.transmission.info.ScheduleSetting;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import unnamed.ErrorLogger;

public class ScheduleController implements DKHttpResultReceiver, ISchedule {

    /**
     * TAG is also the key under which this controller registers with and unregisters from
     * HttpCommandListener, so both calls rely on the same string.
     */
    private static final String TAG = ScheduleController.class.getSimpleName();

    /**
     * Volatile so that the unlocked null checks in initScheduleController and getInstance see a
     * fully constructed controller published by another thread.
     */
    private static volatile ScheduleController mInstance = null;
    /**
     * The three command ids this controller subscribes to; the same list is reused in
     * handleTransmissionFailed to ignore failures of commands outside it. The double-brace block
     * creates an anonymous ArrayList subclass filled once when the class loads.
     */
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {
        {
            add(CommandID.COMMAND_ID_ADD_SCHEDULE_JOB);
            add(CommandID.COMMAND_ID_DELETE_SCHEDULE_JOB);
            add(CommandID.COMMAND_ID_GET_SCHEDULE_JOB_BY_USER);
        }
    };

    /**
     * Creating the instance is what subscribes it: from construction on, responses for the listed
     * command ids are delivered to onReceive.
     */
    private ScheduleController() {
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
    }

    /**
     * Double-checked locking: repeated calls do nothing while an instance exists, and the lock
     * only matters when two threads race to create the first one.
     */
    public static void initScheduleController() {
        if (mInstance == null) {
            synchronized (ScheduleController.class) {
                if (mInstance == null)
                    mInstance = new ScheduleController();
            }
        }
    }

    /**
     * Unregisters the TAG receiver and clears the instance; afterwards getInstance throws
     * NotInitializedException until initScheduleController is called again.
     */
    public static void releaseScheduleController() {
        if (mInstance != null) {
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
            mInstance = null;
        }
    }

    /**
     * Throws instead of creating the instance lazily, so initScheduleController has to run before
     * any use.
     */
    public static ScheduleController getInstance() throws NotInitializedException {
        if (mInstance == null) {
            throw new NotInitializedException(ScheduleController.class.getSimpleName());
        } else {
            return mInstance;
        }
    }

    /**
     * The args layout depends on the command, as the casts below require: a single response object
     * for the three subscribed ids, and for COMMAND_ID_FAILED the original command id, an int
     * error code and the original request parameter. Any other id falls through the switch with no
     * effect.
     */
    @Override
    public void onReceive(CommandID id, Object... args) {

        switch (id) {
            case COMMAND_ID_ADD_SCHEDULE_JOB:
                handleAddSchedule((GeneralResponseInfo) args[0]);
                break;

            case COMMAND_ID_DELETE_SCHEDULE_JOB:
                handleDeleteSchedule((GeneralResponseInfo) args[0]);
                break;
            case COMMAND_ID_GET_SCHEDULE_JOB_BY_USER:
                handleGetAllScheduleJob((GetScheduleJobByUserInfo) args[0]);
                break;
            case COMMAND_ID_FAILED:
                handleTransmissionFailed((CommandID) args[0], (int) args[1], args[2]);
                break;

        }
    }

    /**
     * Returns the InformationManager list as is, without the peripheral filter or the
     * null-to-empty handling that getScheduleJob(int) applies.
     */
    @Override
    public List<DKScheduleJobInfo> getAllScheduleJob() {
        DKLog.D(TAG, "[getAllScheduleJob]");
        return InformationManager.getInstance().getScheduleList();
    }

    /**
     * Find the first available schedule unique id from user's schedule list.
     *
     * @param peripheralId peripheral id
     * @param startId      minimum value of unique id
     * @param endId        max value of unique id
     * @return return schedule unique id
     */
    @Override
    public int produceScheduleUniqueId(int peripheralId, int startId, int endId) {
        DKLog.D(TAG, "[produceScheduleUniqueId] Entry");
        // Only this peripheral's jobs are considered, so the same unique id may already be in use
        // on other peripherals.
        List<DKScheduleJobInfo> scheduleList = getScheduleJob(peripheralId);
        List<Integer> idList = new ArrayList<>();
        for (DKScheduleJobInfo scheduleJobInfo : scheduleList) {
            int id = scheduleJobInfo.getScheduleUniqueId();
            // Ids outside startId to endId are dropped here because the scan below never reaches
            // them.
            if (id >= startId && id <= endId) {
                idList.add(id);
            }
        }

        // Linear scan for the lowest free id. Example: startId 10, endId 12, with 10 and 11 taken,
        // stops at 12 and returns it; with 10, 11 and 12 all taken the loop ends at 13.
        int scheduleId = startId;
        while (scheduleId <= endId && idList.contains(scheduleId)) {
            scheduleId++;
        }

        // -1 means the range is full; it is also returned when startId is greater than endId,
        // since the loop then never runs.
        if (scheduleId > endId) {
            return -1;
        }
        DKLog.D(TAG, "[produceScheduleUniqueId] schedule uniqueId = " + scheduleId);
        DKLog.D(TAG, "[produceScheduleUniqueId] Leave");
        return scheduleId;
    }

    @Override
    public boolean isScheduleExist(int peripheralId, DKScheduleJobUniqueID uniqueID) {
        // True when this peripheral has a cached job whose unique id equals uniqueID's value.
        return getScheduleJob(peripheralId, uniqueID) != null;
    }

    @Override
    public DKScheduleJobInfo getScheduleJob(int peripheralId, DKScheduleJobUniqueID uniqueID) {
        // Returns the first cached job of this peripheral whose unique id matches, or null when
        // none does.
        List<DKScheduleJobInfo> scheduleList = getScheduleJob(peripheralId);
        if (scheduleList != null && scheduleList.size() != 0) {
            for (DKScheduleJobInfo scheduleJobInfo : scheduleList) {
                if (scheduleJobInfo.getScheduleUniqueId() == uniqueID.getValue())
                    return scheduleJobInfo;
            }
        }
        return null;
    }

    /**
     * get schedule jobs of a peripheral
     *
     * @param peripheralId specify peripheral id of the schedule
     * @return ${List} schedule job list
     */
    private List<DKScheduleJobInfo> getScheduleJob(int peripheralId) {
        List<DKScheduleJobInfo> cached = InformationManager.getInstance().getScheduleList();
        if (cached == null || cached.size() == 0) {
            return new ArrayList<>();
        } else {
            // Filters a copy: getScheduleList hands out the cache itself, which keeps every
            // peripheral's jobs. A null or empty cache yields a new empty list, so callers never
            // get null from here.
            List<DKScheduleJobInfo> scheduleList = new ArrayList<>(cached);
            // Iterator.remove is used because removing through the list inside a for-each loop
            // would throw ConcurrentModificationException.
            for (Iterator<DKScheduleJobInfo> it = scheduleList.iterator(); it.hasNext(); ) {
                DKScheduleJobInfo scheduleJob = it.next();
                if (scheduleJob.getPeripheralId() != peripheralId) {
                    it.remove();
                }
            }
            return scheduleList;
        }
    }

    /**
     * add schedule.
     *
     * @param info           schedule information
     * @param seqNum         schedule sequence number
     * @param scheduleBuffer schedule job data
     * @param listener       schedule listener
     */
    @Override
    public void addScheduleJob(final DKJobInfo info, final String seqNum, final byte[] scheduleBuffer,
                               final DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {

        // scheduleBuffer is sent as already built command bytes and seqNum as given; unlike
        // delete, nothing on this path wraps the command natively or derives the sequence number.
        sendAddScheduleJob(info, seqNum, scheduleBuffer, listener);
    }

    /**
     * delete schedule.
     *
     * @param info           schedule information
     * @param listener       schedule listener
     */
    @Override
    public void deleteScheduleJob(final DKScheduleJobInfo info, final DKScheduleListener listener)
            throws InvalidParameterException, NotInitializedException {

        // The job serves as its own DKJobInfo for gateway, peripheral and task ids, and its own
        // unique id is the one deleted.
        sendDeleteScheduleJob(info, info.getScheduleUniqueId(), listener);
    }

    @Override
    public void deleteScheduleJob(final DKJobInfo info, final DKScheduleJobUniqueID scheduleJobUniqueID, final DKScheduleListener listener)
            throws InvalidParameterException, NotInitializedException {
        // Same path as the other overload, for callers holding only the job's addressing info and
        // an enum unique id.
        sendDeleteScheduleJob(info, scheduleJobUniqueID.getValue(), listener);
    }

    /**
     * Synchronized on the controller, so add and delete sends from different threads run one at a
     * time. NO_WRAP keeps the Base64 job string free of line breaks.
     */
    private synchronized void sendAddScheduleJob(final DKJobInfo info, final String seqNum, final byte[] scheduleBuffer,
                                                 final DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {

        final String jobInfo = Base64.encodeToString(scheduleBuffer, Base64.NO_WRAP);
        // This object is what handleAddSchedule later puts in the cache on success; it holds only
        // the fields set here and has not gone through produceScheduleInfo, so this controller
        // fills in peripheral id, unique id and addresses only when the next get-by-user response
        // rebuilds the cache.
        DKScheduleJobInfo scheduleInfo = new DKScheduleJobInfo.Builder()
                .setGatewayId(info.getGatewayId())
                .setTaskId(info.getTaskId())
                .setJobInfo(jobInfo)
                .setDeviceId(DKJobUtils.getMobileID())
                .setScheduleSeqNum(seqNum)
                .build();
        // The ScheduleSetting pairs the schedule with the listener and comes back as the
        // response's request parameter or as the failed request parameter, so the handlers reach
        // the listener without any stored per-request state.
        ScheduleSetting mParameter = new ScheduleSetting(scheduleInfo, listener);
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_ADD_SCHEDULE_JOB,
                HttpCommandListener.getInstance(),
                mParameter);
    }

    private synchronized void sendDeleteScheduleJob(final DKJobInfo info, final int scheduleJobUniqueID, final DKScheduleListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[sendDeleteScheduleJob] Entry ");
        // The delete command bytes are built natively from the gateway and peripheral MAC
        // addresses, the peripheral id and the unique id, then Base64 encoded like an add.
        byte[] deleteScheduleBuffer = SmartHomeJni.wrapCommandDeleteScheduleJob(info.getGatewayMacAddress(),
                info.getPeripheralMacAddress(),
                info.getPeripheralId(),
                scheduleJobUniqueID);

        final String jobInfo = Base64.encodeToString(deleteScheduleBuffer, Base64.NO_WRAP);
        // The sequence number is derived from peripheral id and unique id; produceScheduleInfo
        // recovers both from a sequence number with the matching SmartHomeJni calls.
        final String scheduleNum = SmartHomeJni.getScheduleSeqNumber(info.getPeripheralId(), scheduleJobUniqueID);
        DKScheduleJobInfo scheduleInfo = new DKScheduleJobInfo.Builder()
                .setGatewayId(info.getGatewayId())
                .setTaskId(info.getTaskId())
                .setScheduleSeqNum(scheduleNum)
                .setDeviceId(DKJobUtils.getMobileID())
                .setJobInfo(jobInfo)
                .build();

        ScheduleSetting mParameter = new ScheduleSetting(scheduleInfo, listener);
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_DELETE_SCHEDULE_JOB,
                HttpCommandListener.getInstance(),
                mParameter);
        DKLog.D(TAG, "[sendDeleteScheduleJob] Leave ");
    }

    /**
     * On failure the listener gets the server response code and message and the cache is left
     * unchanged. On success the cache is updated before onSuccess, so a listener that reads the
     * cache already sees the new job.
     */
    private void handleAddSchedule(GeneralResponseInfo info) {
        ScheduleSetting scheduleSetting = (ScheduleSetting) info.getRequestParameter();
        DKScheduleListener listener = scheduleSetting.getListener();
        if (DKHttpUtils.isExecuteFailed(info)) {
            listener.onFailed(scheduleSetting.getSchedule().getTaskId(), info.getStatus().getResponseCode(), info.getStatus().getErrorMessage());
            return;
        }
        InformationManager.getInstance().addSchedule(scheduleSetting.getSchedule());
        listener.onSuccess(scheduleSetting.getSchedule().getTaskId());
    }

    /**
     * Mirrors handleAddSchedule: the schedule built in sendDeleteScheduleJob is handed to
     * removeSchedule before onSuccess, so which cached entry goes away depends on how
     * InformationManager matches that object.
     */
    private void handleDeleteSchedule(GeneralResponseInfo info) {
        ScheduleSetting scheduleSetting = (ScheduleSetting) info.getRequestParameter();
        DKScheduleListener listener = scheduleSetting.getListener();
        if (DKHttpUtils.isExecuteFailed(info)) {
            listener.onFailed(scheduleSetting.getSchedule().getTaskId(), info.getStatus().getResponseCode(), info.getStatus().getErrorMessage());
            return;
        }
        InformationManager.getInstance().removeSchedule(scheduleSetting.getSchedule());
        listener.onSuccess(scheduleSetting.getSchedule().getTaskId());
    }

    /**
     * Handles transport failures rather than server error responses; the listener's message is
     * always an empty string on this path, unlike the response-based failures.
     */
    private void handleTransmissionFailed(CommandID id, int errorCode, Object info) {
        DKLog.D(TAG, "[handleTransmissionFailed] Entry");
        // Failures of commands outside mHttpCommandList are ignored, since the ScheduleSetting
        // cast below only holds for this controller's own add and delete requests.
        if (!DKHttpUtils.isNeedHandleCommand(id, mHttpCommandList)) {
            return;
        }

        // A failed get-by-user request passes the filter but has no case here, so it produces no
        // callback and the cache keeps its previous contents.
        switch (id) {
            case COMMAND_ID_ADD_SCHEDULE_JOB:
            case COMMAND_ID_DELETE_SCHEDULE_JOB:
                ScheduleSetting scheduleSetting = (ScheduleSetting) info;
                scheduleSetting.getListener().onFailed(scheduleSetting.getSchedule().getTaskId(), errorCode, "");
                break;
        }
        DKLog.D(TAG, "[handleTransmissionFailed] Leave");
    }

    //-------------------------------------- get all schedule ---------------------------------------------

    /**
     * handle get schedule job
     *
     * @param info get schedule job information
     */
    private void handleGetAllScheduleJob(GetScheduleJobByUserInfo info) {

        // On a failed response only an error is logged: the cache keeps its previous contents and
        // no update event is queued.
        DKLog.W(TAG, "[handleGetAllScheduleJob] Entry");
        if (DKHttpUtils.isExecuteFailed(info)) {
            DKLog.E(TAG, "[handleGetAllScheduleJob] Get all schedule failed.");
            return;
        }
        final GetScheduleJobByUserResult userResult = info.getResult();
        DKLog.W(TAG, "[handleGetAllScheduleJob] Total Schedule = " + userResult.getScheduleJobAmount());

        // The cache is replaced before SCHEDULE_UPDATE is queued, so anything reacting to the
        // event reads the new list. If EventHandler is not initialized the exception is only
        // logged and the cache update still stands.
        saveScheduleList(userResult.getScheduleJobList());
        try {
            EventHandler.getInstance().pushEventQueue(EventType.SCHEDULE_UPDATE, 0L, null);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
        DKLog.W(TAG, "[handleGetAllScheduleJob] Leave");
    }

    /**
     * save schedule list
     *
     * @param scheduleList schedule list
     */
    private void saveScheduleList(List<DKScheduleJobInfo> scheduleList) {

        DKLog.W(TAG, "[saveScheduleList] Entry ");
        // Every job is converted before the cache is cleared, so an exception from
        // produceScheduleInfo, such as a sequence number Long.parseLong cannot read, leaves the
        // previous cache intact. A null list ends with an empty cache.
        final List<DKScheduleJobInfo> scheduleJobList = new ArrayList<>();
        if (scheduleList != null) {
            DKLog.W(TAG, "[saveScheduleList] list size = " + scheduleList.size());
            for (DKScheduleJobInfo scheduleJobInfo : scheduleList) {
                scheduleJobList.add(produceScheduleInfo(scheduleJobInfo));
            }

        }
        // Clear-then-add makes the server list the whole cache: jobs added locally by
        // handleAddSchedule but missing from this response are dropped.
        InformationManager.getInstance().removeAllSchedule();
        for (DKScheduleJobInfo info : scheduleJobList) {
            InformationManager.getInstance().addSchedule(info);
        }
        DKLog.W(TAG, "[saveScheduleList] Leave ");
    }

    /**
     * produce schedule information
     *
     * @param scheduleInfo schedule information
     * @return ${DKScheduleJobInfo} schedule job information
     */
    private DKScheduleJobInfo produceScheduleInfo(DKScheduleJobInfo scheduleInfo) {
        DKLog.D(TAG, "[produceScheduleInfo] Enter");
        //Begin to produce produceScheduleInfo value from response info
        final long scheduleSeqNum = Long.parseLong(scheduleInfo.getScheduleSeqNum());
        // The stored sequence number is a decimal string from which native code recovers the
        // peripheral id and the unique id.
        final int peripheraId = SmartHomeJni.getPeripheralIdByScheduleNumber(scheduleSeqNum);
        final int scheduleUniqueId = SmartHomeJni.getScheduleUniqueIdByScheduleNumber(scheduleSeqNum);
        final String peripheralMacAddress = DKDeviceManager.getInstance().getPeripheralAddressById(peripheraId);
        final String gatewayMacAddress = DKDeviceManager.getInstance().getGatewayAddressById(scheduleInfo.getGatewayId());
        // The notify interval is read from the raw job data for every job, whatever subtype it
        // becomes below.
        final DKNotifyIntervalTime scheduleJobInterval = getNotifyIntervalTime(scheduleInfo);
        DKScheduleJobInfo producedScheduleInfo = new DKScheduleJobInfo.Builder(scheduleInfo)
                .setPeripheralId(peripheraId)
                .setScheduleUniqueId(scheduleUniqueId)
                .setGatewayAddress(gatewayMacAddress)
                .setPeripheralAddress(peripheralMacAddress)
                .setDKNotifyIntervalTime(scheduleJobInterval)
                .build();

        // The unique id picks the subtype. The periodic ranges are tested first, so the exact-id
        // checks only decide ids outside those ranges; an id matching nothing keeps the plain
        // DKScheduleJobInfo built above. Each converter starts from producedScheduleInfo, so the
        // fields set above carry over.
        if (isPeriodicSchedule(scheduleUniqueId)) {
            producedScheduleInfo = convertScheduleInfo(producedScheduleInfo);
        } else if (isWeatherSchedule(scheduleUniqueId)) {
            producedScheduleInfo = convertDetectScheduleInfo(producedScheduleInfo);
        } else if (isTaiSEIAACSchedule(scheduleUniqueId))
        {
            producedScheduleInfo = convertTaiSEAIACScheduleInfo(producedScheduleInfo);
            DKLog.D(TAG, "[produceScheduleInfo] TAISEIA AC JOB iS " + producedScheduleInfo.toString());
        } else if (isTaiSEIADHSchedule(scheduleUniqueId))
        {
            producedScheduleInfo = convertTaiSEAIDHScheduleInfo(producedScheduleInfo);
            DKLog.D(TAG, "[produceScheduleInfo] TAISEIA DH JOB iS " + producedScheduleInfo.toString());
        }


        DKLog.D(TAG, "[produceScheduleInfo] Leave");
        return producedScheduleInfo;
    }

    /**
     * check the schedule is periodic schedule or not
     *
     * @param scheduleUniqueId schedule id
     * @return ${boolean} return true or not
     */
    private boolean isPeriodicSchedule(int scheduleUniqueId) {

        // Inclusive range checks over nine device families; getPeripheralTypeByScheduleUniqueId
        // tests the same nine ranges, so any id accepted here maps to a known peripheral type
        // there, and both need changing together.
        if (scheduleUniqueId >= DKScheduleJobUniqueID.POWER_PLUG_SCHEDULE_JOB_MIN.getValue() && scheduleUniqueId <= DKScheduleJobUniqueID.POWER_PLUG_SCHEDULE_JOB_MAX.getValue()) {
            return true;
        }
        if (scheduleUniqueId >= DKScheduleJobUniqueID.LIGHT_BULB_SCHEDULE_JOB_MIN.getValue() && scheduleUniqueId <= DKScheduleJobUniqueID.LIGHT_BULB_SCHEDULE_JOB_MAX.getValue()) {
            return true;
        }
        if (scheduleUniqueId >= DKScheduleJobUniqueID.POWER_SOCKET_SCHEDULE_JOB_MIN.getValue() && scheduleUniqueId <= DKScheduleJobUniqueID.POWER_SOCKET_SCHEDULE_JOB_MAX.getValue()) {
            return true;
        }
        if (scheduleUniqueId >= DKScheduleJobUniqueID.INLET_SWITCH_SCHEDULE_JOB_MIN.getValue() && scheduleUniqueId <= DKScheduleJobUniqueID.INLET_SWITCH_SCHEDULE_JOB_MAX.getValue()) {
            return true;
        }
        if (scheduleUniqueId >= DKScheduleJobUniqueID.LED_ADAPTER_SCHEDULE_JOB_MIN.getValue() && scheduleUniqueId <= DKScheduleJobUniqueID.LED_ADAPTER_SCHEDULE_JOB_MAX.getValue()) {
            return true;
        }
        if (scheduleUniqueId >= DKScheduleJobUniqueID.RGB_LIGHT_SCHEDULE_JOB_MIN.getValue() && scheduleUniqueId <= DKScheduleJobUniqueID.RGB_LIGHT_SCHEDULE_JOB_MAX.getValue()) {
            return true;
        }
        if (scheduleUniqueId >= DKScheduleJobUniqueID.AIRCONDITION_SCHEDULE_JOB_MIN.getValue() && scheduleUniqueId <= DKScheduleJobUniqueID.AIRCONDITION_SCHEDULE_JOB_MAX.getValue()) {
            return true;
        }
        if (scheduleUniqueId >= DKScheduleJobUniqueID.DEHUMIDIFIER_SCHEDULE_JOB_MIN.getValue() && scheduleUniqueId <= DKScheduleJobUniqueID.DEHUMIDIFIER_SCHEDULE_JOB_MAX.getValue()) {
            return true;
        }
        if (scheduleUniqueId >= DKScheduleJobUniqueID.RGB_LIGHT_STRIP_SCHEDULE_JOB_MIN.getValue() && scheduleUniqueId <= DKScheduleJobUniqueID.RGB_LIGHT_STRIP_SCHEDULE_JOB_MAX.getValue()) {
            return true;
        }
        return false;
    }

    /**
     * check the schedule is detect schedule or not
     *
     * @param scheduleUniqueId schedule id
     * @return ${boolean} return true or not
     */
    private boolean isWeatherSchedule(int scheduleUniqueId) {

        // Exact matches on four notify ids, not ranges.
        if (scheduleUniqueId == DKScheduleJobUniqueID.WEATHER_CUBE_HUMIDITY_GREATER_THAN_NOTIFY.getValue()) {
            return true;
        }

        if (scheduleUniqueId == DKScheduleJobUniqueID.WEATHER_CUBE_HUMIDITY_LESS_THAN_NOTIFY.getValue()) {
            return true;
        }

        if (scheduleUniqueId == DKScheduleJobUniqueID.WEATHER_CUBE_TEMPERATURE_GREATER_THAN_NOTIFY.getValue()) {
            return true;
        }

        if (scheduleUniqueId == DKScheduleJobUniqueID.WEATHER_CUBE_TEMPERATURE_LESS_THAN_NOTIFY.getValue()) {
            return true;
        }

        return false;
    }

    //TAISEIA AC
    private boolean isTaiSEIAACSchedule(int scheduleUniqueId) {

        // A single exact id; the dehumidifier check below has the same form.
        if (scheduleUniqueId == DKScheduleJobUniqueID.AIRCONDITION_FILTER_CLEANING_NOTIFICATION.getValue()) {
            return true;
        }

        return false;
    }

    //TAISEIA DH
    private boolean isTaiSEIADHSchedule(int scheduleUniqueId) {

        if (scheduleUniqueId == DKScheduleJobUniqueID.DEHUMIDIFIER_INTANK_WATER_FULL_LEVEL.getValue()) {
            return true;
        }

        return false;
    }
    /**
     * convert schedule information
     *
     * @param scheduleInfo schedule information
     * @return ${DKScheduleJobInfo} periodic schedule information
     */
    private DKScheduleJobInfo convertScheduleInfo(DKScheduleJobInfo scheduleInfo) {
        // The Base64 job data is decoded to bytes and handed to native code, which returns a
        // pipe-separated field string or null.
        final byte[] scheduleBuffer = DKConverter.decodeBase64DataToString(scheduleInfo.getJobInfo());
        final String parseScheduleInfo = SmartHomeJni.parseScheduleJobInfo(scheduleBuffer, scheduleBuffer.length);
        DKLog.W(TAG, "[convertScheduleInfo] schedule job info = " + scheduleInfo);
        DKLog.W(TAG, "[convertScheduleInfo] schedule job data = " + parseScheduleInfo);

        // Even when parsing fails the job still becomes a DKPeriodicScheduleJobInfo, carrying only
        // the fields copied from scheduleInfo.
        if (parseScheduleInfo == null) {
            DKLog.E(TAG, "[convertScheduleInfo] Can't parse schedule job information");
            return new DKPeriodicScheduleJobInfo.Builder(scheduleInfo).build();
        }
        // Field order is hour, minute, day-of-week value, condition, value. CONTENT_LENGTH equals
        // the condition index, so the status below is built from the condition field onward.
        final int Hour = 0;
        final int Minute = 1;
        final int DAY_OF_WEEK = 2;
        final int Condition = 3;
        final int CONTENT_LENGTH = 3;
        final int Value = 4;
        // The -1 limit keeps trailing empty fields, so the fixed indexes stay aligned even when
        // the last fields are empty.
        final String[] parameters = parseScheduleInfo.split("\\|", -1);
        EnumSet<DKWeek> dayOfWeek = DKConverter.convertIntToWeekEnum(Integer.parseInt(parameters[DAY_OF_WEEK]));
        //distribute content parsed from SDK
        DKBaseStatus status = DKConverter.convertScheduleStatus(getPeripheralTypeByScheduleUniqueId(scheduleInfo.getScheduleUniqueId()),
                Arrays.copyOfRange(parameters, CONTENT_LENGTH, parameters.length));
        //distribute schedule time remained from SDK
        int condition = Integer.valueOf(parameters[Condition]) > 0 ? Integer.valueOf(parameters[Value]) : 0;

        // Worked example: fields 7, 45, 62, 1, 30 give hour 7, minute 45, day value 62 passed to
        // DKConverter, a status built from 1 and 30, and state 30 because condition 1 is above 0;
        // with condition 0 the state is 0 and the value field is never read.
        return new DKPeriodicScheduleJobInfo.Builder(scheduleInfo)
                .setHour(Integer.parseInt(parameters[Hour]))
                .setMinute(Integer.parseInt(parameters[Minute]))
                .setState(condition)
                .setStatus(status)
                .setDayOfWeek(dayOfWeek)
                .build();
    }

    /**
     * convert detect schedule job infoformation
     *
     * @param scheduleInfo schedule information
     * @return ${ScheduleInfo} detect schedule information
     */
    private DKScheduleJobInfo convertDetectScheduleInfo(DKScheduleJobInfo scheduleInfo) {
        // Same decode-then-native-parse flow as convertScheduleInfo, but only the first field is
        // used, as a float threshold: a first field of 25.5 gives 25.5. A null parse yields a
        // DKWeatherDetectScheduleInfo with only the copied fields, and a non-numeric field makes
        // Float.valueOf throw.
        final byte[] buffer = DKConverter.decodeBase64DataToString(scheduleInfo.getJobInfo());
        String detectScheduleInfo = SmartHomeJni.parseWeatherDetectSchedule(buffer);
        DKLog.I(TAG, "[convertDetectScheduleInfo] schedule job info = " + detectScheduleInfo);
        if (detectScheduleInfo == null) {
            DKLog.E(TAG, "[convertDetectScheduleInfo] Can't parse schedule job information");
            return new DKWeatherDetectScheduleInfo.Builder(scheduleInfo).build();
        }

        final int THRESHOLD = 0;
        final String[] parameters = detectScheduleInfo.split("\\|", -1);
        float threshold = Float.valueOf(parameters[THRESHOLD]);
        return new DKWeatherDetectScheduleInfo.Builder(scheduleInfo).setThreshold(threshold).build();
    }


    //TAISEIA AC
    /**
     * convert detect schedule job infoformation
     *
     * @param scheduleInfo schedule information
     * @return ${ScheduleInfo} AAC schedule information
     */
    private DKScheduleJobInfo convertTaiSEAIACScheduleInfo(DKScheduleJobInfo scheduleInfo) {
        // Like the weather conversion but the threshold is an integer: a first field of 3 gives 3,
        // while 3.5 makes Integer.valueOf throw NumberFormatException, which leaves
        // saveScheduleList before the cache is cleared.
        final byte[] buffer = DKConverter.decodeBase64DataToString(scheduleInfo.getJobInfo());
        String detectScheduleInfo = SmartHomeJni.parseTaiSEIAACSchedule(buffer);
        DKLog.I(TAG, "[convertDetectScheduleInfo] schedule job info = " + detectScheduleInfo);
        if (detectScheduleInfo == null) {
            DKLog.E(TAG, "[convertDetectScheduleInfo] Can't parse schedule job information");
            return new DKTaiSEIAACScheduleInfo.Builder(scheduleInfo).build();
        }

        final int THRESHOLD = 0;
        final String[] parameters = detectScheduleInfo.split("\\|", -1);
        int threshold = Integer.valueOf(parameters[THRESHOLD]);
        return new DKTaiSEIAACScheduleInfo.Builder(scheduleInfo).setThreshold(threshold).build();
    }

    //TAISEIA Dehumidifier
    /**
     * convert detect schedule job infoformation
     *
     * @param scheduleInfo schedule information
     * @return ${ScheduleInfo} DH schedule information
     */
    private DKScheduleJobInfo convertTaiSEAIDHScheduleInfo(DKScheduleJobInfo scheduleInfo) {
        // Same steps as the TaiSEIA AC conversion with the dehumidifier parser and info type; a
        // null parse keeps only the copied fields.
        final byte[] buffer = DKConverter.decodeBase64DataToString(scheduleInfo.getJobInfo());
        String detectScheduleInfo = SmartHomeJni.parseTaiSEIADHSchedule(buffer);
        DKLog.E(TAG, "[convertDetectScheduleInfo] schedule job info = " + detectScheduleInfo);
        if (detectScheduleInfo == null) {
            DKLog.E(TAG, "[convertDetectScheduleInfo] Can't parse schedule job information");
            return new DKTaiSEIADHScheduleInfo.Builder(scheduleInfo).build();
        }

        final int THRESHOLD = 0;
        final String[] parameters = detectScheduleInfo.split("\\|", -1);
        int threshold = Integer.valueOf(parameters[THRESHOLD]);
        return new DKTaiSEIADHScheduleInfo.Builder(scheduleInfo).setThreshold(threshold).build();
    }
    /**
     * get schedule notify interval time
     *
     * @param scheduleInfo scehdule information
     * @return ${DKNotifyIntervalTime} schedule notify interval time
     */
    private DKNotifyIntervalTime getNotifyIntervalTime(DKScheduleJobInfo scheduleInfo) {
        // Decodes the job data on its own, separately from the subtype converters, so a job that
        // also gets a subtype is Base64-decoded twice. The native call returns the interval as an
        // int that DKNotifyIntervalTime.valueOf maps to its value.
        final byte[] buffer = DKConverter.decodeBase64DataToString(scheduleInfo.getJobInfo());
        final int intervalTime = SmartHomeJni.getScheduleNotifyIntervalTime(buffer);
        final DKNotifyIntervalTime scheduleJobInterval = DKNotifyIntervalTime.valueOf(intervalTime);
        DKLog.V(TAG, "[getNotifyIntervalTime] time = " + scheduleJobInterval);
        return scheduleJobInterval;
    }

    /**
     * get peripheral type by schedule job unique id
     *
     * @param uniqueId schedule job unique id
     * @return ${DKPeripheralType} peripheral type
     */
    private DKPeripheralType getPeripheralTypeByScheduleUniqueId(int uniqueId) {
        // The first matching inclusive range wins. Ids in no range give UNKNOWN, which cannot
        // occur for ids reaching convertScheduleInfo through produceScheduleInfo because
        // isPeriodicSchedule checks the same ranges. The result tells DKConverter how to read the
        // status fields.
        if (uniqueId >= DKScheduleJobUniqueID.POWER_PLUG_SCHEDULE_JOB_MIN.getValue() && uniqueId <= DKScheduleJobUniqueID.POWER_PLUG_SCHEDULE_JOB_MAX.getValue()) {
            return DKPeripheralType.POWER_PLUG;
        }
        if (uniqueId >= DKScheduleJobUniqueID.LIGHT_BULB_SCHEDULE_JOB_MIN.getValue() && uniqueId <= DKScheduleJobUniqueID.LIGHT_BULB_SCHEDULE_JOB_MAX.getValue()) {
            return DKPeripheralType.LIGHT_BULB;
        }
        if (uniqueId >= DKScheduleJobUniqueID.POWER_SOCKET_SCHEDULE_JOB_MIN.getValue() && uniqueId <= DKScheduleJobUniqueID.POWER_SOCKET_SCHEDULE_JOB_MAX.getValue()) {
            return DKPeripheralType.POWER_SOCKET;
        }
        if (uniqueId >= DKScheduleJobUniqueID.INLET_SWITCH_SCHEDULE_JOB_MIN.getValue() && uniqueId <= DKScheduleJobUniqueID.INLET_SWITCH_SCHEDULE_JOB_MAX.getValue()) {
            return DKPeripheralType.INLET_SWITCH;
        }
        if (uniqueId >= DKScheduleJobUniqueID.LED_ADAPTER_SCHEDULE_JOB_MIN.getValue() && uniqueId <= DKScheduleJobUniqueID.LED_ADAPTER_SCHEDULE_JOB_MAX.getValue()) {
            return DKPeripheralType.LED_ADAPTER;
        }
        if (uniqueId >= DKScheduleJobUniqueID.RGB_LIGHT_SCHEDULE_JOB_MIN.getValue() && uniqueId <= DKScheduleJobUniqueID.RGB_LIGHT_SCHEDULE_JOB_MAX.getValue()) {
            return DKPeripheralType.RGB_LIGHT;
        }
        if (uniqueId >= DKScheduleJobUniqueID.AIRCONDITION_SCHEDULE_JOB_MIN.getValue() && uniqueId <= DKScheduleJobUniqueID.AIRCONDITION_SCHEDULE_JOB_MAX.getValue()) {
            return DKPeripheralType.TAISEIA_AIR_CON;
        }
        if (uniqueId >= DKScheduleJobUniqueID.RGB_LIGHT_STRIP_SCHEDULE_JOB_MIN.getValue() && uniqueId <= DKScheduleJobUniqueID.RGB_LIGHT_STRIP_SCHEDULE_JOB_MAX.getValue()) {
            return DKPeripheralType.RGB_LIGHT_STRIP;
        }
        if (uniqueId >= DKScheduleJobUniqueID.DEHUMIDIFIER_SCHEDULE_JOB_MIN.getValue() && uniqueId <= DKScheduleJobUniqueID.DEHUMIDIFIER_SCHEDULE_JOB_MAX.getValue()) {
            return DKPeripheralType.TAISEIA_DEHUMIDIFIER;
        }
        return DKPeripheralType.UNKNOWN;
    }
}
