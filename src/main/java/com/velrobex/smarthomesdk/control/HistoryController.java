package com.velrobex.smarthomesdk.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.Time;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.velrobex.smarthomesdk.def.AggregationCategory;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.def.DKLoginStatus;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.AggregationDataTask;
import com.velrobex.smarthomesdk.info.DKAggregation;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKMotionSensorAggregation;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPowerPlugAggregation;
import com.velrobex.smarthomesdk.info.DKRemoteController;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACAggregation;
import com.velrobex.smarthomesdk.interfaces.DKHistoryListener;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.IHistory;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.AggregationData;
import com.velrobex.smarthomesdk.transmission.info.AggregationDataPayload;
import com.velrobex.smarthomesdk.transmission.info.GetAggregationDataByTimeSetting;
import com.velrobex.smarthomesdk.transmission.info.GetAggregationDataInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAggregationDataResult;
import com.velrobex.smarthomesdk.transmission.info.GetAggregationDataSetting;
import com.velrobex.smarthomesdk.transmission.info.GetAllHistoryInfo;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralHistoryInfo;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralHistoryResult;
import com.velrobex.smarthomesdk.transmission.info.HistoryDataContainerInfo;
import com.velrobex.smarthomesdk.transmission.info.HistoryDetail;
import com.velrobex.smarthomesdk.transmission.info.HistoryInfo;
import com.velrobex.smarthomesdk.transmission.info.HistorySetting;
import com.velrobex.smarthomesdk.transmission.info.PMACAddress;
import com.velrobex.smarthomesdk.transmission.info.PeripheralHistoryInfo;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import unnamed.ErrorLogger;

public class HistoryController extends BaseController implements DKHttpResultReceiver, IHistory {
    private static final String TAG = "HistoryController";

    /**
     * The single instance, created by initHistoryController with double-checked locking; volatile
     * makes a fully constructed instance visible to threads that read it outside the synchronized
     * block.
     */
    private static volatile HistoryController mInstance = null;

    /**
     * Seconds for which a cached monthly tree counts as fresh in
     * isNeedUpdateMonthlyAggregationData; getThresholdOfMac returns it for every peripheral type
     * except TAISEIA_AIR_CON, and for unknown MAC addresses.
     */
    private static final int AGGREGATION_DATA_UPDATE_THREASHOLD_POWERPLUG = 30 * 60;  // 1800
    /**
     * With a threshold of zero, TAISEIA_AIR_CON monthly data is fetched again unless the last
     * monthly save happened in the same second (current minus last update must be <= 0 to reuse
     * the cache).
     */
    private static final int AGGREGATION_DATA_UPDATE_THREASHOLD_TAISEIA_AIR_CON = 0;
    /**
     * Default number of monthly entries requested; it reaches the private monthly helper as its
     * maxDay argument and becomes MaxDataQuantity and the month span of the task.
     */
    private static final int MAX_MONTH_AGGREGATION_DATA = 12;  // Last 1 year

    /**
     * Every time stamp in this class is in Unix seconds; these constants build second-based
     * ranges, and MILLISECOND converts to and from the millisecond values used by Calendar, Time
     * and the system clock.
     */
    private static final int ONE_HOUR_SECOND = 60 * 60;
    private static final int ONE_DAY_SECOND = 60 * 60 * 24;
    private static final int MILLISECOND = 1000;

    /**
     * Data IDs sent with each aggregation request and checked again when payloads are parsed;
     * getPeripheralAggregationDataType picks DATA_ID_JOULES for power plugs and TAISEIA air
     * conditioners, and the activity ID for motion sensors.
     */
    private static final int DATA_ID_JOULES = 1;
    private static final int DATA_ID_MOTION_ACTIVITY_DURATION = 21;

    private static final boolean IS_DEBUG_MODE = false;
    /**
     * Monitor for mAggregationMap and the Statistics trees inside it. The save* methods, the
     * snapshot copies in the find* lookups, the file writer, the file reader, logout and release
     * all synchronize on this same string.
     */
    private static final String STATISTIC_LOCK = "StatisticsLock";

    /**
     * Name of the SharedPreferences file; each key is a peripheral MAC address and each value is
     * the JSON of that peripheral's root Statistics node.
     */
    private static final String FILE_KEY = "PeripheralAggregation";
    /**
     * Receives aggregation results and failures. Callbacks run either on the thread that delivers
     * onReceive or on the notify thread started by sendAggregationDataNotify, and every call site
     * checks it for null first.
     */
    private DKHistoryListener mHistoryListener = null;

    /**
     * Cache from peripheral MAC address to root Statistics node. It stays null until a save method
     * or readAllPeripheralAggregationData creates it, and release sets it back to null. Lookups
     * read it without the lock, while structural changes hold STATISTIC_LOCK.
     */
    private static HashMap<String, Statistics> mAggregationMap = null;

    /**
     * The list of commands whose results are handled by this controller.
     */
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {
        {
            // The list goes to HttpCommandListener when the instance is built, and
            // handleTransmissionFailed reuses it to decide which failed commands concern this
            // controller.
            add(CommandID.COMMAND_ID_GET_DAILY_DATA_AVERAGE);
            add(CommandID.COMMAND_ID_GET_MONTHLY_DATA_AVERAGE);
            add(CommandID.COMMAND_ID_GET_AGGREGATION_DATA_BY_TIME);
            add(CommandID.COMMAND_ID_USER_LOGOUT);
            add(CommandID.COMMAND_ID_GET_ALL_HISTORY);
            add(CommandID.COMMAND_ID_GET_PERIPHERAL_HISTORY);
        }
    };

    /**
     * Private, so the only way to create an instance is initHistoryController. Registering here
     * means results start to arrive as soon as the instance exists.
     */
    private HistoryController() {
        // HTTPCommandListener should be registered to the execution result of the commands.
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
    }

    /**
     * Repeated calls are harmless: after the first one creates and registers the instance, later
     * calls only log.
     */
    public static void initHistoryController() {
        DKLog.D(TAG, "[initHistoryController]");
        if (mInstance == null) {
            synchronized (HistoryController.class) {
                if (mInstance == null) {
                    mInstance = new HistoryController();
                }
            }
        }
    }

    /**
     * Unregisters before clearing so no further results reach the handlers. The tree is emptied
     * only in memory; unlike logout, no file write is started, so the stored JSON stays in place.
     */
    public static void releaseHistoryController() {
        DKLog.D(TAG, "[releaseHistoryController]");
        if (mInstance != null) {
            HttpCommandListener.getInstance().unregisterReceiver(TAG);

            if (mAggregationMap != null) {
                synchronized (STATISTIC_LOCK) {
                    mAggregationMap.clear();
                    mAggregationMap = null;
                }
            }
            mInstance = null;
        }
    }

    /**
     * Callers must run initHistoryController first; after releaseHistoryController this throws
     * again until the next init.
     */
    public static IHistory getInstance() throws NotInitializedException {
        if (mInstance == null) {
            throw new NotInitializedException(TAG);
        }
        return mInstance;
    }

    /**
     * Routes each result by command. For the result commands args[0] is the info object of that
     * request; for COMMAND_ID_FAILED the arguments are the failed command, its error code and the
     * request parameter. The aggregation handlers call debug, whose body is empty.
     */
    @Override
    public void onReceive(CommandID commandId, Object... args) {
        switch (commandId) {
            case COMMAND_ID_GET_DAILY_DATA_AVERAGE:
                handleGetDailyAverageAggregationData((GetAggregationDataInfo) args[0]);
                debug();
                return;
            case COMMAND_ID_GET_MONTHLY_DATA_AVERAGE:
                handleGetMonthlyDataAverage((GetAggregationDataInfo) args[0]);
                debug();
                return;
            case COMMAND_ID_GET_AGGREGATION_DATA_BY_TIME:
                handleGetAggregationRawData((GetAggregationDataInfo) args[0]);
                debug();
                return;
            case COMMAND_ID_GET_ALL_HISTORY:
                handleGetAllHistory((GetAllHistoryInfo) args[0]);
                return;
            case COMMAND_ID_GET_PERIPHERAL_HISTORY:
                // The stored tree is loaded the first time peripheral history arrives. The load
                // runs on its own thread, so the map can still be filling while the history result
                // below is handled and while the next queries look into it.
                if (mAggregationMap == null) {
                    readAllPeripheralAggregationData();
                }
                handleGetPeripheralHistoryResult((GetPeripheralHistoryInfo) args[0]);
                return;
            case COMMAND_ID_USER_LOGOUT:
                // Logout empties the map and then writes it. Because writeAggregationDataToFile
                // clears the preferences file before it writes entries, the stored data of the
                // logged-out account is erased as well.
                if (mAggregationMap != null) {
                    synchronized (STATISTIC_LOCK) {
                        mAggregationMap.clear();
                    }
                    writeAggregationDataToFile();
                }
                return;
            case COMMAND_ID_FAILED:
                handleTransmissionFailed((CommandID) args[0], (int) args[1], args[2]);
                return;
            default:
                return;
        }
    }

    // region [IHistory]
    @Override
    public void setHistoryListener(DKHistoryListener historyListener) {
        // Replaces any earlier listener; passing null silences every aggregation callback, since
        // each call site checks for null.
        mHistoryListener = historyListener;
    }

    /**
     * Get history event by peripheral type.
     *
     * @param peripheralType The type of the peripheral.
     * @return The event list of the peripheral type.
     */
    @Override
    public List<DKBaseStatus> getHistoryEventByPeripheralType(DKPeripheralType peripheralType) {
        // Walks every gateway and its peripherals in the order DKDeviceManager returns them, and
        // appends the stored history of each peripheral of the given type. The result is a new
        // list, empty when there are no gateways or no matching events.
        DKLog.D(TAG, "[getHistoryEventByPeripheralType] Entry");
        List<DKBaseStatus> list = new ArrayList<>();

        List<DKGatewayInfo> gatewayList = DKDeviceManager.getInstance().getGatewayList();
        if (gatewayList == null) {
            return list;
        } else if (gatewayList.size() == 0) {
            return list;
        }

        for (DKGatewayInfo gateway : gatewayList) {
            List<DKPeripheralInfo> peripheralList = DKDeviceManager.getInstance().getPeripheralListByGatewayId(gateway.getGatewayId());
            if (peripheralList == null) {
                continue;
            } else if (peripheralList.size() == 0) {
                continue;
            }

            for (DKPeripheralInfo peripheral : peripheralList) {
                if (peripheral.getPeripheralType() != peripheralType) {
                    continue;
                }
                List<DKBaseStatus> peripheralEventList = InformationManager.getInstance().getHistoryList(peripheral.getPeripheralId());
                if (peripheralEventList != null && peripheralEventList.size() > 0) {
                    list.addAll(peripheralEventList);
                }
            }
        }

        DKLog.D(TAG, "[getHistoryEventByPeripheralType] list size = " + list.size());
        DKLog.D(TAG, "[getHistoryEventByPeripheralType] Leave");
        return list;
    }

    /**
     * Get the history event of peripheral.
     *
     * @param peripheralId The ID of the peripheral.
     * @return The event list of the peripheral.
     */
    @Override
    public List<DKBaseStatus> getHistoryEventByPeripheralId(int peripheralId) {
        // Unlike the by-type query, this hands back the list that
        // InformationManager.getHistoryList returns for the ID; the empty list created first is
        // replaced by it.
        DKLog.D(TAG, "[getHistoryEventByPeripheralId] Entry peripheral Id = " + peripheralId);
        List<DKBaseStatus> list = new ArrayList<>();

        list = InformationManager.getInstance().getHistoryList(peripheralId);

        DKLog.D(TAG, "[getHistoryEventByPeripheralId] list size = " + list.size());
        DKLog.D(TAG, "[getHistoryEventByPeripheralId] Leave");
        return list;
    }

    /**
     * Get all history event of every peripheral. Key of the map is the ID of the peripheral. <br>
     * Value is the event list of the peripheral.
     *
     * @return All history event.
     */
    @Override
    public HashMap<Integer, List<DKBaseStatus>> getAllHistoryEvent() {
        // Each peripheral of each gateway gets an entry keyed by its peripheral ID, so a later
        // peripheral with the same ID would overwrite an earlier one in the map.
        DKLog.D(TAG, "[getAllHistoryEvent] Entry");
        HashMap<Integer, List<DKBaseStatus>> map = new HashMap<>();

        // When there are no gateways at all, the result is an empty map rather than null.
        if (InformationManager.getInstance() == null) {
            return map;
        }

        List<DKGatewayInfo> gatewayList = DKDeviceManager.getInstance().getGatewayList();
        if (gatewayList == null) {
            return map;
        }

        for (DKGatewayInfo gateway : gatewayList) {
            List<DKPeripheralInfo> peripheralList = DKDeviceManager.getInstance().getPeripheralListByGatewayId(gateway.getGatewayId());

            if (peripheralList == null) {
                continue;
            } else if (peripheralList.size() == 0) {
                continue;
            }

            for (DKPeripheralInfo peripheral : peripheralList) {
                List<DKBaseStatus> list = InformationManager.getInstance().getHistoryList(peripheral.getPeripheralId());
                // if there isn't any history, put an empty list in to map.
                // UI layer should take care of this part.
                map.put(peripheral.getPeripheralId(), list);
            }
        }

        DKLog.D(TAG, "[getAllHistoryEvent] Leave");
        return map;
    }

    /**
     * Get monthly average data of a peripheral. This is a non-blocking function, so the
     * result returns asynchronously via the {@link DKHistoryListener#onMonthlyAverageOfPeripheralAggregationData(int, String, List)}
     *
     * Usage Example:
     *
     * <pre>
     *  HistoryController.getInstance().getMonthlyAverageOfPeripheralAggregationData(peripheralMacAddress);
     * </pre>
     *
     * The interface will return raw data via local storage, the network will be available if the data is not
     * exist or the data is current monthly.
     *
     * @param peripheralMacAddress The MAC address of the peripheral.
     * @throws InvalidParameterException The input of peripheral MAC address is invalid.
     * @throws NotInitializedException The account is not logged in.
     */
    @Override
    public void getMonthlyAverageOfPeripheralAggregationData(String peripheralMacAddress) throws InvalidParameterException, NotInitializedException {
        // The start comes from getDefaultMonthlyStartTime in GMT: called during month M of year Y,
        // it is the first of month M+1 of year Y-1, so the twelve requested months end with the
        // current month. convertAddressType throws InvalidParameterException for an empty or
        // unknown MAC address.
        DKLog.D(TAG, "[getMonthlyAverageOfPeripheralAggregationData] Entry");
        getMonthlyAverageOfPeripheralAggregationData(convertAddressType(peripheralMacAddress), getPeripheralAggregationDataType(peripheralMacAddress),
                                                MAX_MONTH_AGGREGATION_DATA, getDefaultMonthlyStartTime());
        DKLog.D(TAG, "[getMonthlyAverageOfPeripheralAggregationData] Leave");
    }

    /**
     * Get monthly average data of a peripheral for last 12 months. This is a non-blocking function, so the
     * result returns asynchronously via the {@link DKHistoryListener#onMonthlyAverageOfPeripheralAggregationData(int, String, List)}
     *
     * Usage Example:
     *
     * <pre>
     *  HistoryController.getInstance().getMonthlyAverageOfPeripheralAggregationData(peripheralMacAddress, TimeZone.getTimeZone("GMT"));
     * </pre>
     *
     * The interface will return raw data via local storage, the network will be available if the data is not
     * exist or the data is current monthly.
     *
     * @param peripheralMacAddress The MAC address of the peripheral.
     * @param timeZone The time zone of the service, {@link TimeZone}.
     * @throws InvalidParameterException The input of peripheral MAC address is invalid.
     * @throws NotInitializedException The account is not logged in.
     */
    @Override
    public void getMonthlyAverageOfPeripheralAggregationData(String peripheralMacAddress, TimeZone timeZone) throws InvalidParameterException, NotInitializedException {
        // A null zone falls back to GMT. getMonthlyStartTime gives the local midnight on the first
        // of the current month one year earlier; adding the zone offset in seconds moves it to
        // midnight GMT of that date. For GMT+8 the local midnight is 16:00 GMT of the day before,
        // and adding 28800 seconds gives 00:00 GMT on the first.
        DKLog.D(TAG, "[getMonthlyAverageOfPeripheralAggregationData] Entry");

        if (timeZone == null) {
            timeZone = TimeZone.getTimeZone("GMT");
        }
        // Because this start has no extra month added, twelve months counted from it end with the
        // month before the current one, unlike the overload without a zone.
        long monthlyStartTime = getMonthlyStartTime(timeZone);
        getMonthlyAverageOfPeripheralAggregationData(
                convertAddressType(peripheralMacAddress),
                getPeripheralAggregationDataType(peripheralMacAddress),
                MAX_MONTH_AGGREGATION_DATA,
                monthlyStartTime + timeZone.getOffset(monthlyStartTime * MILLISECOND) / MILLISECOND);
        DKLog.D(TAG, "[getMonthlyAverageOfPeripheralAggregationData] Leave");
    }

    /**
     * Get monthly average data for last 12 months of a peripheral start from given month. This is a non-blocking function, so the
     * result will be received asynchronously via the {@link DKHistoryListener#onMonthlyAverageOfPeripheralAggregationData(int, String, List)}
     *
     * Usage Example:
     *
     * <pre>
     *  Time time = new Time("GMT");
     *  time.set(15, 12, 2015);
     *  HistoryController.getInstance().getMonthlyAverageOfPeripheralAggregationData(peripheralMacAddress, time);
     * </pre>
     *
     * The interface will return raw data via local storage, the network will be available if the data is not
     * exist or the data is current monthly.
     *
     * @param peripheralMacAddress The MAC address of the peripheral.
     * @param time The start time of the data.
     * @throws InvalidParameterException The input of peripheral MAC address is invalid or the input Time is null.
     * @throws NotInitializedException The account is not logged in.
     */
    @Override
    public void getMonthlyAverageOfPeripheralAggregationData(String peripheralMacAddress, Time time) throws InvalidParameterException, NotInitializedException {
        // Delegates with the default of twelve months; the null check on the Time happens in the
        // overload it calls.
        DKLog.D(TAG, "[getMonthlyAverageOfPeripheralAggregationData] Entry");
        getMonthlyAverageOfPeripheralAggregationData(peripheralMacAddress, time, MAX_MONTH_AGGREGATION_DATA);
        DKLog.D(TAG, "[getMonthlyAverageOfPeripheralAggregationData] Leave");
    }

    /**
     * Get monthly average data of a peripheral start from given month. This is a non-blocking function, so the
     * result will be received asynchronously via the {@link DKHistoryListener#onMonthlyAverageOfPeripheralAggregationData(int, String, List)}
     *
     * Usage Example:
     *
     * <pre>
     *  Time time = new Time("GMT");
     *  time.set(15, 12, 2015);
     *  HistoryController.getInstance().getMonthlyAverageOfPeripheralAggregationData(peripheralMacAddress, time, 4);
     * </pre>
     *
     * The interface will return raw data via local storage, the network will be available if the data is not
     * exist or the data is current monthly.
     *
     * @param peripheralMacAddress The MAC address of the peripheral.
     * @param time The start time of the data.
     * @param monthCount The month count of the data start from given month.
     * @throws InvalidParameterException The input of peripheral MAC address is invalid or the input Time is null.
     * @throws NotInitializedException The account is not logged in.
     */
    @Override
    public void getMonthlyAverageOfPeripheralAggregationData(String peripheralMacAddress, Time time, int monthCount) throws InvalidParameterException, NotInitializedException {
        // The Time is turned into Unix seconds with toMillis(false); the private helper then
        // rounds that down to the first of its GMT month, so any day within the month selects the
        // same start.
        DKLog.D(TAG, "[getMonthlyAverageOfPeripheralAggregationData] Entry");

        if (time == null) {
            throw new InvalidParameterException();
        }

        getMonthlyAverageOfPeripheralAggregationData(convertAddressType(peripheralMacAddress),
                                                getPeripheralAggregationDataType(peripheralMacAddress),
                                                monthCount, time.toMillis(false) / MILLISECOND);

        DKLog.D(TAG, "[getMonthlyAverageOfPeripheralAggregationData] Leave");
    }

    /**
     * Get daily average data of a peripheral. This is a non-blocking function, so the
     * result will be received asynchronously via the {@link DKHistoryListener#onDailyAverageOfPeripheralAggregationData(int, String, List)}
     *
     * Usage Example:
     *
     * <pre>
     *  Time time = new Time("GMT");
     *  time.set(15, 12, 2015);
     *  HistoryController.getInstance().getDailyAverageOfPeripheralAggregationData(peripheralMacAddress, time);
     * </pre>
     *
     * The interface will return raw data via local storage, the network will be available if the data is not
     * exist or the data is current monthly.
     *
     * @param peripheralMacAddress The MAC address of the peripheral.
     * @param time The start time of the data.
     * @throws InvalidParameterException The input of peripheral MAC address is invalid or the input Time is null.
     * @throws NotInitializedException The account is not logged in.
     */
    @Override
    public void getDailyAverageOfPeripheralAggregationData(String peripheralMacAddress, Time time) throws InvalidParameterException, NotInitializedException {
        // getMaxDayOfMonth limits the request to today's day number when the Time lies in the
        // current month, and otherwise requests the whole month.
        DKLog.D(TAG, "[getDailyAverageOfPeripheralAggregationData] Entry");

        if (time == null) {
            throw new InvalidParameterException();
        }

        getDailyAverageOfPeripheralAggregationData(peripheralMacAddress, time, getMaxDayOfMonth(time));
        DKLog.D(TAG, "[getDailyAverageOfPeripheralAggregationData] Leave");
    }

    /**
     * Get daily average data of a peripheral. This is a non-blocking function, so the
     * result will be received asynchronously via the {@link DKHistoryListener#onDailyAverageOfPeripheralAggregationData(int, String, List)}
     *
     * Usage Example:
     *
     * <pre>
     *  Time time = new Time("GMT");
     *  time.set(15, 12, 2015);
     *  HistoryController.getInstance().getDailyAverageOfPeripheralAggregationData(peripheralMacAddress, time, 5);
     * </pre>
     *
     * The interface will return raw data via local storage, the network will be available if the data is not
     * exist or the data is current monthly.
     *
     * @param peripheralMacAddress The MAC address of the peripheral.
     * @param time The start time of the data.
     * @param maxDay The max day count of the input month.
     * @throws InvalidParameterException The input of peripheral MAC address is invalid or the input Time is null.
     * @throws NotInitializedException The account is not logged in.
     */
    @Override
    public void getDailyAverageOfPeripheralAggregationData(String peripheralMacAddress, Time time, int maxDay) throws InvalidParameterException, NotInitializedException {
        // maxDay is the number of daily entries counted from the given Time; it also sets the last
        // day looked up in the cache.
        DKLog.D(TAG, "[getDailyAverageOfPeripheralAggregationData] Entry");

        if (time == null) {
            throw new InvalidParameterException();
        }

        getDailyAverageOfPeripheralAggregationData(convertAddressType(peripheralMacAddress),
                getPeripheralAggregationDataType(peripheralMacAddress),
                time,
                maxDay);
        DKLog.D(TAG, "[getDailyAverageOfPeripheralAggregationData] Leave");
    }

    /**
     * Get hourly average data of a peripheral. This is a non-blocking function, so the
     * result will be received asynchronously via the {@link DKHistoryListener#onHourlyAverageOfPeripheralAggregationData(int, String, List)}
     * <br/>
     * This method will get 24 average hourly data. if you want to obtain specific period aggregation data, please
     * using {@link HistoryController#getHourlyAverageOfPeripheralAggregationData(String, Time, Time)}
     *
     * Usage Example:
     *
     * <pre>
     *  Time time = new Time("GMT");
     *  time.set(15, 12, 2015);
     *  HistoryController.getInstance().getHourlyAverageOfPeripheralAggregationData(peripheralMacAddress, time);
     * </pre>
     *
     * The interface will return raw data via local storage, the network will be available if the data is not
     * exist or the data is current monthly.
     *
     * @param peripheralMacAddress The MAC address of the peripheral.
     * @param time The start time of the data.
     * @throws InvalidParameterException The input of peripheral MAC address is invalid or the input Time is null.
     * @throws NotInitializedException The account is not logged in.
     */
    @Override
    public void getHourlyAverageOfPeripheralAggregationData(String peripheralMacAddress, Time time) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[getHourlyAverageOfPeripheralAggregationData] Entry");

        if (time == null) {
            throw new InvalidParameterException();
        }

        // The end is the start plus exactly 24 hours in milliseconds in the same zone, so the
        // request covers 24 hourly slots before the clamp to the current hour in the overload.
        long oneDay = 60 * 60 * 24 * MILLISECOND;
        Time endTime = new Time(time.timezone);
        endTime.set(time.toMillis(false) + oneDay);
        getHourlyAverageOfPeripheralAggregationData(peripheralMacAddress, time, endTime);

        DKLog.D(TAG, "[getHourlyAverageOfPeripheralAggregationData] Leave");
    }

    /**
     * Get hourly average data of a peripheral. This is a non-blocking function, so the
     * result will be received asynchronously via the {@link DKHistoryListener#onHourlyAverageOfPeripheralAggregationData(int, String, List)}
     *
     * Usage Example:
     *
     * <pre>
     *  Time startTime = new Time("GMT");
     *  startTime.set(15, 12, 2015);
     *  Time endTime = new Time("GMT");
     *  endTime.set(15, 13, 4);
     *  HistoryController.getInstance().getHourlyAverageOfPeripheralAggregationData(peripheralMacAddress, startTime, endTime);
     * </pre>
     *
     * The interface will return raw data via local storage, the network will be available if the data is not
     * exist or the data is current monthly.
     *
     * @param peripheralMacAddress The MAC address of the peripheral.
     * @param startTime The start time of the data.
     * @param endTime The end time of the data.
     * @throws InvalidParameterException The input of peripheral MAC address is invalid or the input Time is null.
     * @throws NotInitializedException The account is not logged in.
     */
    @Override
    public void getHourlyAverageOfPeripheralAggregationData(String peripheralMacAddress, Time startTime, Time endTime) throws InvalidParameterException, NotInitializedException {
        // Both times are turned into Unix seconds, and an end later than the current system time
        // is cut back to the start of the next GMT hour; at 10:25:40 the end becomes 11:00:00,
        // which keeps the running hour inside the range.
        DKLog.D(TAG, "[getHourlyAverageOfPeripheralAggregationData] Entry");

        if (startTime == null || endTime == null) {
            throw new InvalidParameterException();
        }

        List<PMACAddress> list = convertAddressType(peripheralMacAddress);
        int dataId = getPeripheralAggregationDataType(peripheralMacAddress);
        long start = startTime.toMillis(false) / MILLISECOND;
        long end = endTime.toMillis(false) / MILLISECOND;

        long current = InformationManager.getInstance().getSystemTimeMillis();

        if (end > current / MILLISECOND) {
            end = getSpecificHourlyEndTime(current);
        }

        getHourlyAverageOfPeripheralAggregationData(list, dataId, start, end);
        DKLog.D(TAG, "[getHourlyAverageOfPeripheralAggregationData] Leave");
    }

    @Override
    public boolean isAggregationDataExist(String peripheralMacAddress) {
        if (mAggregationMap != null) {
            if (mAggregationMap.containsKey(peripheralMacAddress)) {
                return mAggregationMap.get(peripheralMacAddress) != null;
            }
        }

        return false;
    }

    @Override
    public void removeAggregationDataAndSave(String peripheralMacAddress) {
        if (mAggregationMap == null || peripheralMacAddress == null) {
            return;
        }

        if (mAggregationMap.containsKey(peripheralMacAddress)) {
            synchronized (STATISTIC_LOCK) {
                mAggregationMap.remove(peripheralMacAddress);
                writeAggregationDataToFile();
            }
        }
    }
    // endregion

    // region [private APIs: public API would be there relied on]
    private void getMonthlyAverageOfPeripheralAggregationData(List<PMACAddress> list, int dataId, int maxDay, long startTime) throws InvalidParameterException, NotInitializedException {
        long defaultStartTime = getSpecificMonthStartTime(startTime * MILLISECOND);
        long defaultEndTime = getMonthlyEndTime(defaultStartTime * MILLISECOND, maxDay - 1);

        // convertAddressType always returns a list of one entry, so the first address identifies
        // the peripheral for the cache and for the tasks.
        String peripheralAddress = list.get(0).getAddress();

        List<DKAggregation> aggregationDataList = findMonthAggregationData(peripheralAddress, defaultStartTime, defaultEndTime);
        // Both conditions must hold: the whole month range must be stored, and the tree must have
        // been saved within the threshold of getThresholdOfMac.
        if (aggregationDataList != null && !isNeedUpdateMonthlyAggregationData(peripheralAddress)) {
            sendAggregationDataNotify(peripheralAddress, AggregationCategory.MONTHLY, DKResultCode.RESULT_OK.getValue(), aggregationDataList);
            return;
        }

        // The login check comes after the cache check, so cached data is still returned when the
        // account is not logged in.
        if (AccountController.getInstance().getLoginStatus() != DKLoginStatus.NORMAL_LOGIN) {
            throw new NotInitializedException("The account is not logged in");
        }

        // send the get current month aggregation data request.
        getCurrentMonthAverageOfPeripheralAggregationData(list, dataId, defaultStartTime, defaultEndTime);

        // The request asks for maxDay monthly values starting at the first of the start month,
        // given as a GMT time stamp in seconds.
        GetAggregationDataSetting aggregationDataSetting = new GetAggregationDataSetting();
        aggregationDataSetting.setTimeStamp(defaultStartTime); // start time of month
        aggregationDataSetting.setMaxDataQuantity(maxDay);

        aggregationDataSetting.setPeripheralList(list);
        List<Integer> dataIdList = new ArrayList<>();

        dataIdList.add(dataId);
        aggregationDataSetting.setDataId(dataIdList);

        // peripheral type of the task is essential, please don't forget.
        DKPeripheralType type = DKPeripheralType.UNKNOWN;

        DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(peripheralAddress);
        if (peripheral != null) {
            type = peripheral.getPeripheralType();
        }

        // The real range and the request range are the same month range here; the monthly handler
        // adds empty months over the request range and answers with the real range.
        aggregationDataSetting.setTask(new AggregationDataTask(peripheralAddress, type, AggregationCategory.MONTHLY, defaultStartTime, defaultEndTime, defaultStartTime, defaultEndTime));

        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_MONTHLY_DATA_AVERAGE, HttpCommandListener.getInstance(), aggregationDataSetting);
    }

    /**
     * The timestamp is the first of the current GMT month, and the quantity is the length of the
     * current month in the device's default zone (getCurrentMonthMaxDay). Tagging the task
     * CURRENT_MONTHLY makes handleGetDailyAverageAggregationData answer with the monthly callback
     * for realStart..realEnd instead of a daily one.
     */
    private void getCurrentMonthAverageOfPeripheralAggregationData(List<PMACAddress> list, int dataId, long realStart, long realEnd) throws InvalidParameterException, NotInitializedException {
        GetAggregationDataSetting setting = new GetAggregationDataSetting();
        setting.setTimeStamp(getCurrentMonthStartTime());
        setting.setMaxDataQuantity(getCurrentMonthMaxDay());

        setting.setPeripheralList(list);
        List<Integer> idList = new ArrayList<>();
        idList.add(dataId);
        setting.setDataId(idList);

        long start = getCurrentMonthStartTime();
        long current = InformationManager.getInstance().getSystemTimeMillis();
        // The request range ends at today's GMT midnight; the daily handler fills one day past the
        // end, so today's slot is included among the stored days.
        long end = getSpecificDayStartTime(current);

        String peripheralAddress = list.get(0).getAddress();

        DKPeripheralType type = DKPeripheralType.UNKNOWN;

        DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(peripheralAddress);
        if (peripheral != null) {
            type = peripheral.getPeripheralType();
        }

        setting.setTask(new AggregationDataTask(peripheralAddress,
                                                     type,
                                                      AggregationCategory.CURRENT_MONTHLY,
                                                     realStart,
                                                     realEnd,
                                                     start,
                                                     end));

        // send the daily data request of the current month.
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_DAILY_DATA_AVERAGE, HttpCommandListener.getInstance(), setting);
    }

    /**
     * Turns the Time into a daily range, answers from the cache when every day of it is stored,
     * and otherwise asks the server for maxDay daily values.
     */
    private void getDailyAverageOfPeripheralAggregationData(List<PMACAddress> list, int dataId, Time startTime, int maxDay)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[getDailyAverageOfPeripheralAggregationData] Entry");

        DKLog.D(TAG, "[getDailyAverageOfPeripheralAggregationData] start time" + startTime);
        DKLog.D(TAG, "[getDailyAverageOfPeripheralAggregationData] max day = " + maxDay);

        long start = startTime.toMillis(false) / MILLISECOND;
        // end is one day past the last requested day and becomes the end of the task's request
        // range. realEnd is the start of the last requested day: with maxDay 31 and start at the
        // first, realEnd is start + 30 × 86400 and end is start + 31 × 86400.
        long end = start + ONE_DAY_SECOND * maxDay;

        long realEnd = start + (maxDay - 1) * ONE_DAY_SECOND;

        String peripheralAddress = list.get(0).getAddress();

        // Unlike the monthly path, no freshness check applies, so stored daily data is returned
        // however old it is.
        List<DKAggregation> aggregationDataList = findDailyAggregationData(peripheralAddress, start, realEnd);
        if (aggregationDataList != null) {
            sendAggregationDataNotify(peripheralAddress, AggregationCategory.DAILY, DKResultCode.RESULT_OK.getValue(), aggregationDataList);
            return;
        }

        if (AccountController.getInstance().getLoginStatus() != DKLoginStatus.NORMAL_LOGIN) {
            throw new NotInitializedException("The account is not logged in");
        }

        GetAggregationDataSetting aggregationDataSetting = new GetAggregationDataSetting();
        aggregationDataSetting.setTimeStamp(start);
        aggregationDataSetting.setMaxDataQuantity(maxDay);

        aggregationDataSetting.setPeripheralList(list);
        List<Integer> dataIdList = new ArrayList<>();

        dataIdList.add(dataId);
        aggregationDataSetting.setDataId(dataIdList);

        // peripheral type of the task is essential, please don't forget.
        DKPeripheralType type = DKPeripheralType.UNKNOWN;

        DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(peripheralAddress);
        if (peripheral != null) {
            type = peripheral.getPeripheralType();
        }

        // The task's real range (start..realEnd) is what the listener finally receives; the
        // request range (start..end) decides which days the handler fills with empty entries.
        aggregationDataSetting.setTask(new AggregationDataTask(peripheralAddress, type, AggregationCategory.DAILY, start, realEnd, start, end));

        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_DAILY_DATA_AVERAGE, HttpCommandListener.getInstance(), aggregationDataSetting);

         DKLog.D(TAG, "[getDailyAverageOfPeripheralAggregationData] Leave");
    }

    /**
     * realEnd is one hour before end, which is the time stamp of the last hourly slot inside the
     * range. Ranges longer than seven days are split into seven-day requests, each with its own
     * task but the same real range.
     */
    private void getHourlyAverageOfPeripheralAggregationData(List<PMACAddress> list, int dataId, long start, long end)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[getHourlyAverageOfPeripheralAggregationData] Entry");
        DKLog.D(TAG, "[getHourlyAverageOfPeripheralAggregationData] start time = " + start + " end time" + end);

        long realEnd = end - ONE_HOUR_SECOND;

        String peripheralAddress = list.get(0).getAddress();

        List<DKAggregation> aggregationDataList = findHourAggregationData(peripheralAddress, start, realEnd);
        if (aggregationDataList != null) {
            sendAggregationDataNotify(peripheralAddress, AggregationCategory.HOURLY, DKResultCode.RESULT_OK.getValue(), aggregationDataList);
            return;
        }

        if (AccountController.getInstance().getLoginStatus() != DKLoginStatus.NORMAL_LOGIN) {
            throw new NotInitializedException("The account is not logged in");
        }

        long startTime;
        long endTime;
        DKPeripheralType type = DKPeripheralType.UNKNOWN;

        DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(peripheralAddress);
        if (peripheral != null) {
            type = peripheral.getPeripheralType();
        }

        startTime = start;

        // Loop requests for time duration which exceeds 7 days
        if (end - start > ONE_DAY_SECOND * 7) {
            // Example: a range of 17 days from S sends [S, S+7d] and [S+7d, S+14d]; at S+21d the
            // loop ends, and the final request below covers [S+14d, S+17d]. A range of exactly
            // seven days skips the loop.
            do {
                endTime = startTime + (ONE_DAY_SECOND * 7);
                if (endTime >= end) {
                    break;
                }

                GetAggregationDataByTimeSetting aggregationDataByTimeSetting = new GetAggregationDataByTimeSetting();
                aggregationDataByTimeSetting.setStartTime(startTime);
                aggregationDataByTimeSetting.setEndTime(endTime);

                aggregationDataByTimeSetting.setPeripheralList(list);
                List<Integer> dataIdList = new ArrayList<>();

                dataIdList.add(dataId);
                aggregationDataByTimeSetting.setDataIdList(dataIdList);

                AggregationDataTask task = new AggregationDataTask(peripheralAddress,
                                                                   type,
                                                                   AggregationCategory.HOURLY,
                                                                   start,
                                                                   realEnd,
                                                                   startTime,
                                                                   endTime);
                DKLog.D(TAG, "add task = " + task);
                aggregationDataByTimeSetting.setTask(task);

                DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_AGGREGATION_DATA_BY_TIME,
                                                                          HttpCommandListener.getInstance(),
                                                                          aggregationDataByTimeSetting);

                // Each chunk starts where the previous one ended, so the requests leave no gap
                // between them.
                startTime = endTime;
            } while (true);
        }

        // The last (or only) request always runs to the original end, so a short range is sent as
        // a single request.
        endTime = end;
        GetAggregationDataByTimeSetting aggregationDataByTimeSetting = new GetAggregationDataByTimeSetting();
        aggregationDataByTimeSetting.setStartTime(startTime);
        aggregationDataByTimeSetting.setEndTime(endTime);

        aggregationDataByTimeSetting.setPeripheralList(list);
        List<Integer> dataIdList = new ArrayList<>();

        dataIdList.add(dataId);
        aggregationDataByTimeSetting.setDataIdList(dataIdList);

        AggregationDataTask task = new AggregationDataTask(peripheralAddress, type, AggregationCategory.HOURLY, start, realEnd, startTime, endTime);
        DKLog.D(TAG, "add task = " + task);
        aggregationDataByTimeSetting.setTask(task);
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_AGGREGATION_DATA_BY_TIME,
                                                                  HttpCommandListener.getInstance(),
                                                                  aggregationDataByTimeSetting);

        DKLog.D(TAG, "[getHourlyAverageOfPeripheralAggregationData] Leave");
    }
    // endregion

    // region [private tool functions]
    private List<PMACAddress> convertAddressType(String peripheralMacAddress) throws InvalidParameterException {
        // The MAC address must be non-empty and known to DKDeviceManager; the request list always
        // holds exactly this one address.
        if (TextUtils.isEmpty(peripheralMacAddress)) {
            throw new InvalidParameterException();
        }

        if (!DKDeviceManager.getInstance().isPeripheralExist(peripheralMacAddress)) {
            throw new InvalidParameterException();
        }

        PMACAddress address = new PMACAddress();
        address.setAddress(peripheralMacAddress);

        List<PMACAddress> list = new ArrayList<>();
        list.add(address);

        return list;
    }

    private long getCurrentMonthStartTime() {
        // Calendar.set with year to second leaves the millisecond field untouched, and dividing by
        // MILLISECOND drops it, so the result is an exact second at 00:00:00 GMT on the first of
        // the current month.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);
        DKLog.D(TAG, "[getCurrentMonthStartTime] time: " + calendar.getTimeInMillis());

        return calendar.getTimeInMillis() / MILLISECOND;
    }

    // The monthly data covers the last 12 months, including the current one
    private long getDefaultMonthlyStartTime() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        // Called during month M of year Y, this sets the first of month M in year Y-1; adding one
        // month then gives the first of M+1, and in December Calendar rolls over to January of
        // year Y.
        calendar.set(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.MONTH), 1, 0, 0, 0);
        calendar.add(Calendar.MONTH, 1); // Start from next month
        DKLog.D(TAG, "[getDefaultMonthlyStartTime] time: " + calendar.getTimeInMillis());

        return calendar.getTimeInMillis() / MILLISECOND;
    }

    /**
     * Works in the given zone and keeps the same month one year back without adding a month; the
     * caller shifts the result by the zone offset.
     */
    private long getMonthlyStartTime(TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);

        calendar.set(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.MONTH), 1, 0, 0, 0);
        DKLog.D(TAG, "[getDefaultMonthlyStartTime] time: " + calendar.getTimeInMillis());

        return calendar.getTimeInMillis() / MILLISECOND;
    }

    /**
     * Takes a start in milliseconds, adds count months in GMT, and caps the result at the current
     * month. The returned value is the first of the resulting month in seconds: start first of M
     * with count 11 gives first of M+11, or first of the current month when that is earlier.
     */
    private long getMonthlyEndTime(long start, int count) {
        DKLog.D(TAG, "[getMonthlyEndTime] start time = " + start + " interval = " + count);

        Calendar endTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        endTime.setTimeInMillis(start);
        DKLog.D(TAG, "calendar = " + endTime.getTimeInMillis());
        endTime.add(Calendar.MONTH, count);

        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        DKLog.D(TAG, "end time = " + endTime.getTimeInMillis() + " now = " + now.getTimeInMillis());

        int year;
        int month;
        if (endTime.getTimeInMillis() > now.getTimeInMillis()) {
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH);
        } else {
            year = endTime.get(Calendar.YEAR);
            month = endTime.get(Calendar.MONTH);
        }

        endTime.set(year, month, 1, 0, 0, 0);
        return endTime.getTimeInMillis() / MILLISECOND;
    }

    /**
     * When the Time falls in the current month (both read in the Time's zone, year and month),
     * this returns today's day of month there, so a daily request stops at today. Otherwise it
     * returns the month's full length, for instance 29 for February of a leap year.
     */
    private int getMaxDayOfMonth(Time time) {
        Calendar timestamp = Calendar.getInstance(TimeZone.getTimeZone(time.timezone));
        timestamp.setTimeInMillis(time.toMillis(false));

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(time.timezone));
        if (calendar.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == timestamp.get(Calendar.MONTH)) {
            DKLog.D(TAG, "[getMaxDayOfMonth] current month");
            return calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            return timestamp.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * Uses the device's default zone, unlike the other GMT helpers, and returns the number of days
     * in the current month there, for example 30 for April.
     */
    private int getCurrentMonthMaxDay() {
        Calendar calendar = Calendar.getInstance();

        DKLog.D(TAG, "[getCurrentMonthMaxDay] time: " + calendar.getTimeInMillis());
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Builds the first of the Time's year and month in GMT from its fields, ignoring the Time's
     * own zone.
     */
    private long getSpecificMonthStartTime(Time time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        DKLog.D(TAG, "[getSpecificMonthStartTime] year: " + time.year + " month: " + time.month);
        calendar.set(time.year, time.month, 1, 0, 0, 0);
        DKLog.D(TAG, "[getSpecificMonthStartTime] time: " + calendar.getTimeInMillis());

        return calendar.getTimeInMillis() / MILLISECOND;
    }

    /**
     * Rounds a millisecond time down to 00:00:00 GMT on the first of its month and returns
     * seconds; the 15th at 13:20 gives the first at midnight.
     */
    private long getSpecificMonthStartTime(long millisecond) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(millisecond);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);

        DKLog.D(TAG, "[getSpecificMonthStartTime] time: " + calendar.getTimeInMillis());

        return calendar.getTimeInMillis() / MILLISECOND;
    }

    /**
     * Uses the Time's year, month and monthDay fields as a GMT date and returns that day's
     * midnight in seconds.
     */
    private long getSpecificDayStartTime(Time time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        DKLog.D(TAG, "[getSpecificDayStartTime] year: " + time.year + " month: " + time.month + " day: " + time.monthDay);
        calendar.set(time.year, time.month, time.monthDay, 0, 0, 0);
        DKLog.D(TAG, "[getSpecificDayStartTime] time: " + calendar.getTimeInMillis());

        return calendar.getTimeInMillis() / MILLISECOND;
    }

    /**
     * Rounds a millisecond time down to 00:00:00 GMT of the same day and returns seconds; every
     * day node is keyed by this value.
     */
    private long getSpecificDayStartTime(long millisecond) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(millisecond);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        DKLog.D(TAG, "[getSpecificDayStartTime] time: " + calendar.getTimeInMillis());

        return calendar.getTimeInMillis() / MILLISECOND;
    }

    /**
     * Adds one hour and then clears minutes and seconds: 10:25:40 gives 11:00:00, and 10:00:00
     * also gives 11:00:00.
     */
    private long getSpecificHourlyEndTime(long millisecond) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(millisecond);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        DKLog.D(TAG, "[getSpecificHourlyEndTime] time: " + calendar.getTimeInMillis());

        return calendar.getTimeInMillis() / MILLISECOND;
    }

    /**
     * Clears minutes and seconds of the GMT time, which gives the start of the hour that contains
     * it: 10:25:40 gives 10:00:00. The hourly transforms use it to key a new bucket.
     */
    private long getNextHourlyStartTime(long millisecond) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(millisecond);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        DKLog.D(TAG, "[getNextHourlyStartTime] time: " + calendar.getTimeInMillis());

        return calendar.getTimeInMillis() / MILLISECOND;
    }

    /**
     * Only the month field is compared, so the same month of another year also returns true.
     */
    private boolean isCurrentMonth(long timestamp) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        return now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
    }

    /**
     * Only the day of month is compared, so the same day number in another month also returns
     * true.
     */
    private boolean isToday(long timestamp) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        return now.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);
    }
    // endregion

    private void handleGetPeripheralHistoryResult(GetPeripheralHistoryInfo info) {
        // On failure, the list of HistorySetting that made up the request is delivered again. On
        // success, each result adds its old-format entries through the native parser and its
        // new-format details as IR remote statuses, both stored through InformationManager.
        DKLog.D(TAG, "[handleGetPeripheralHistoryResult] Entry");

        if (DKHttpUtils.isExecuteFailed(info)) {
            DKLog.E(TAG, "[handleGetPeripheralHistoryResult] Get peripheral history failed.");
            List<HistorySetting> list = (List<HistorySetting>) info.getRequestParameter();
            retryGetPeripheralHistory(list);
            return;
        }

        if (info.getResultList() == null) {
            DKLog.E(TAG, "[handleGetPeripheralHistoryResult] Can't get history result, return");
            return;
        }

        List<GetPeripheralHistoryResult> results = info.getResultList();
        DKLog.I(TAG, "[handleGetPeripheralHistoryResult] peripheral quality = " + results.size());

        for (GetPeripheralHistoryResult result : results) {
            // no peripheral data in history
            if (result.getPeripheralHistoryList() == null) {
                // A result whose old-format list is null is skipped here before its new-format
                // list is read.
                DKLog.D(TAG, "[handleGetPeripheralHistoryResult] The peripheral no history, skip");
                continue;
            }

            DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(result.getPeripheralAddress());
            if (peripheral == null) {
                DKLog.E(TAG, "[handleGetPeripheralHistoryResult] Can't find the peripheral, skip");
                continue;
            }

            List<HistoryInfo> peripheralHistoryInfoList = result.getPeripheralHistoryList();
            List<HistoryDataContainerInfo> historyDataContainerList = result.getHistoryDetailList();

            if (peripheralHistoryInfoList != null && peripheralHistoryInfoList.size() > 0) {
                // old format
                DKLog.I(TAG, "[handleGetPeripheralHistoryResult] peripheral id = " + peripheral.getPeripheralId() + " history list size = " + peripheralHistoryInfoList.size() );
                for (HistoryInfo history : peripheralHistoryInfoList) {
                    // Each old-format entry is parsed and stored on its own; an entry the native
                    // parser cannot read is skipped and the loop goes on.
                    handleHistoryData(peripheral, history);
                }
            }

            if (historyDataContainerList != null && historyDataContainerList.size() > 0) {
                // new format
                DKLog.I(TAG, "[handleGetPeripheralHistoryResult] peripheral id = " + peripheral.getPeripheralId() + " new format history list size = " + historyDataContainerList.size() );
                for (HistoryDataContainerInfo dataContainer : historyDataContainerList) {
                    List<HistoryDetail> detailList = dataContainer.getDetailList();
                    if (detailList == null) {
                        continue;
                    }
                    if (detailList.size() <= 0) {
                        continue;
                    }

                    for (HistoryDetail detail : detailList) {
                        // Statuses built here take the container's date time, while
                        // handleNewFormatHistory takes each detail's own date time.
                        DKBaseStatus status = produceHistory(peripheral, dataContainer.getDateTime(), dataContainer, detail);
                        InformationManager.getInstance().addHistory(peripheral.getPeripheralId(), status);
                    }
                }
            }
        }

        DKLog.D(TAG, "[handleGetPeripheralHistoryResult] Leave");
    }

    private void handleGetAllHistory(GetAllHistoryInfo info) {
        // On failure, the same HistorySetting is delivered again; a success may carry both
        // formats, and each present list is processed.
        DKLog.D(TAG, "[handleGetAllHistory] Entry");
        if (DKHttpUtils.isExecuteFailed(info)) {
            DKLog.E(TAG, "[handleGetAllHistory] Get all history failed.");
            retryGetAllHistory((HistorySetting) info.getRequestParameter());
            return;
        }

        if (info.getResult() == null) {
            DKLog.E(TAG, "[handleGetAllHistory] Can't get history result, return");
            return;
        }

        if (info.getResult().getPeripheralHistoryList() != null) {
            // old format
            DKLog.E(TAG, "[handleGetAllHistory] " + info.getResult().getPeripheralHistoryList());
            // Only this old-format path raises HISTORY_EVENT_UPDATE (inside updateHistoryList);
            // the new-format path stores entries without raising an event.
            updateHistoryList(info.getResult().getPeripheralHistoryList());
        }

        if (info.getResult().getHistoryDataContainerList() != null) {
            // new format
            handleNewFormatHistory(info.getResult().getHistoryDataContainerList());
        }

        DKLog.D(TAG, "[handleGetAllHistory] Leave");
    }

    private void updateHistoryList(List<PeripheralHistoryInfo> historyList) {
        // Entries whose MAC address DKDeviceManager does not know are skipped, and after the loop
        // one HISTORY_EVENT_UPDATE is queued for the whole batch.
        DKLog.D(TAG, "[updateHistoryList] Entry");
        DKLog.I(TAG, "[updateHistoryList] list size = " + historyList.size());

        for (PeripheralHistoryInfo infoList : historyList) {
            DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(infoList.getPeripheralAddress());
            if (peripheral == null) {
                DKLog.E(TAG, "[updateHistoryList] The peripheral = " + infoList.getPeripheralAddress() + " isn't exist");
                continue;
            }

            handleHistoryData(peripheral, infoList);
        }

        try {
            // The event is queued with a zero value and no payload; an uninitialized EventHandler
            // is logged and does not stop the handling.
            EventHandler.getInstance().pushEventQueue(EventType.HISTORY_EVENT_UPDATE, 0l, null);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }

        DKLog.D(TAG, "[updateHistoryList] Leave");
    }

    /**
     * Only IR_REMOTE peripherals produce a status; for any other type the method returns null.
     */
    private DKBaseStatus produceHistory(DKPeripheralInfo peripheral, long timeStamp, HistoryDataContainerInfo dataContainer, HistoryDetail detail) {
        DKBaseStatus status = null;

        switch (peripheral.getPeripheralType()) {
            case IR_REMOTE:
                status = produceIRRemoteHistory(peripheral, timeStamp, dataContainer, detail);
                break;
        }

        return status;
    }
    // region [IRRemote]
    private DKBaseStatus produceIRRemoteHistory(DKPeripheralInfo peripheral, long timeStamp, HistoryDataContainerInfo dataContainer, HistoryDetail detail) {
        // Each detail becomes an IR remote status that holds a single controller built from the
        // container: its ID, name and remote type. The peripheral supplies the address, type and
        // ID, and the detail supplies the link, user and sequence values.
        DKRemoteController remote = new DKRemoteController();

        remote.setUniqueId(dataContainer.getContainerId());
        remote.setName(dataContainer.getContainerName());
        // DKIRRemoteType.valueOf maps the container type; the result depends on how that method
        // treats values it does not list.
        remote.setType(DKIRRemoteType.valueOf(dataContainer.getContainerType()));

        DKIRRemoteStatusInfo status = new DKIRRemoteStatusInfo();
        status.setAddress(peripheral.getMacAddress());

        status.setDKPeripheralType(peripheral.getPeripheralType());
        status.setPeripheralId(peripheral.getPeripheralId());
        status.setTimeStamp(timeStamp);

        status.setSmartLinkId(detail.getAdvancedId());
        status.setUserId(detail.getUserId());
        status.setSequenceNumber(detail.getSequenceNumber());

        List<DKRemoteController> list = new ArrayList<>();
        list.add(remote);


        status.setControllerList(list);
        // The total always matches the list, which here holds one controller.
        status.setTotalController(list.size());

        return status;
    }
    // endregion

    private void handleNewFormatHistory(List<HistoryDataContainerInfo> containerList) {
        // New-format containers are matched to peripherals by the MAC address they carry; unknown
        // peripherals and containers without details are skipped.
        DKLog.D(TAG, "[handleNewFormatHistory] Entry");
        DKLog.I(TAG, "[handleNewFormatHistory] list size = " + containerList.size());

        for (HistoryDataContainerInfo info : containerList) {
            DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(info.getPeripheralMac());
            if (peripheral == null) {
                DKLog.E(TAG, "[handleNewFormatHistory] The peripheral isn't exist, skip");
                continue;
            }

            List<HistoryDetail> detailList = info.getDetailList();
            if (detailList == null) {
                continue;
            }

            if (detailList.size() <= 0) {
                continue;
            }

            for (HistoryDetail detail : detailList) {
                DKBaseStatus status = produceHistory(peripheral, detail.getDateTime(), info, detail);
                InformationManager.getInstance().addHistory(peripheral.getPeripheralId(), status);
            }
        }

        DKLog.D(TAG, "[handleNewFormatHistory] Leave");
    }

    private void setHistoryCommonData(DKBaseStatus data, DKPeripheralInfo peripheral, HistoryInfo info) {
        // The date time string must hold a whole number of seconds; Long.parseLong throws
        // NumberFormatException otherwise.
        data.setTimeStamp(Long.parseLong(info.getDateTime()));
        data.setPeripheralId(peripheral.getPeripheralId());

        data.setAddress(peripheral.getMacAddress());
        data.setDKPeripheralType(peripheral.getPeripheralType());

        data.setSmartLinkId(info.getAdvObjectId());
        data.setSequenceNumber(info.getSequenceNumber());
    }

    private void saveHistory(String data, DKPeripheralInfo peripheral, HistoryInfo historyInfo) {
    	DKLog.V(TAG, "[saveHistory] Entry");
        // DKConverter turns the string from the native parser into a status object of the
        // peripheral's type; when it returns null nothing is stored.
        DKBaseStatus status = DKConverter.convertPeripheralBleStatus(peripheral.getPeripheralType(), data);

        if (status == null) {
            DKLog.E(TAG, "[saveHistory] parse ble data failed, return");
            return;
        }

        setHistoryCommonData(status, peripheral, historyInfo);
        InformationManager.getInstance().addHistory(peripheral.getPeripheralId(), status);

        DKLog.V(TAG, "[saveHistory] Leave");
    }
    
    private String parsePeripheralData(DKPeripheralType type, String payload) {
        // The payload is Base64 and decoded to bytes, which go to the native parser together with
        // the numeric type value and their length; a null result means the parse failed.
        byte[] decode = DKConverter.decodeBase64DataToString(payload);

        return SmartHomeJni.parsePeripheralsData(type.getValue(), decode.length, decode);
    }

    /**
     * Reached through COMMAND_ID_FAILED. Only aggregation commands lead to a listener call, which
     * carries the error code with a null address and a null list; failed history commands reach
     * the default branch and are only logged.
     */
    private void handleTransmissionFailed(CommandID commandId, int errorCode, Object parameter) {
        DKLog.D(TAG, "[handleTransmissionFailed] Entry");

        // Failures of commands outside mHttpCommandList are ignored, since other controllers
        // receive them.
        if (!DKHttpUtils.isNeedHandleCommand(commandId, mHttpCommandList)) {
            return;
        }

        if (mHistoryListener == null) {
            DKLog.W(TAG, "[handleTransmissionFailed] History listener is null, return");
            return;
        }

        switch (commandId) {
            case COMMAND_ID_GET_MONTHLY_DATA_AVERAGE:
                mHistoryListener.onMonthlyAverageOfPeripheralAggregationData(errorCode, null, null);
                break;

            case COMMAND_ID_GET_DAILY_DATA_AVERAGE:
                mHistoryListener.onDailyAverageOfPeripheralAggregationData(errorCode, null, null);
                break;

            case COMMAND_ID_GET_AGGREGATION_DATA_BY_TIME:
                mHistoryListener.onHourlyAverageOfPeripheralAggregationData(errorCode, null, null);
                break;
            default:
                DKLog.E(TAG, "[handleTransmissionFailed] undefined behavior id = " + commandId);
                break;
        }

        DKLog.D(TAG, "[handleTransmissionFailed] Leave");
    }

    private void handleHistoryData(DKPeripheralInfo peripheral, HistoryInfo info) {
        DKLog.V(TAG, "[handleHistoryData] Entry");
        // The BLE payload is decoded per peripheral type first; the decoded string is then
        // converted and stored by saveHistory.
        String parseData = parsePeripheralData(peripheral.getPeripheralType(), info.getBLEData());
        if (parseData == null) {
            DKLog.E(TAG, "[handleHistoryData] " + peripheral.getPeripheralType().toString() + " parse payload failed, skip ");
            return;
        }
        DKLog.V(TAG, "[handleHistoryData] result = " + parseData);

        DKLog.V(TAG, "[handleHistoryData] info = " + info);
        saveHistory(parseData, peripheral, info);
        DKLog.V(TAG, "[handleHistoryData] Leave");
    } 

    /**
     * Transforms the raw aggregation data into hourly data, one day at a time, and saves it in
     * {@link HistoryController#mAggregationMap}.
     */
    private void handleGetAggregationRawData(GetAggregationDataInfo info) {
        DKLog.D(TAG, "[handleGetAggregationRawData] Entry");
        // The request parameter is read before the failure check because its task supplies the
        // peripheral address for the error callback.
        GetAggregationDataByTimeSetting setting = (GetAggregationDataByTimeSetting) info.getRequestParameter();

        if (DKHttpUtils.isExecuteFailed(info)) {
            DKLog.E(TAG, "[handleGetAggregationRawData] Transmission failed");
            if (mHistoryListener != null) {
                mHistoryListener.onHourlyAverageOfPeripheralAggregationData(info.getStatus().getResponseCode(), setting.getTask().getPeripheralAddress(), null);
            }
            return;
        }

        // An empty or missing result list is reported as TRANSFER_UNKNOWN_FAILED rather than as a
        // transport error.
        if (info.isNull() || info.getResultList() == null) {
            DKLog.E(TAG, "[handleGetAggregationRawData] Can't get result, return.");
            if (mHistoryListener != null) {
                mHistoryListener.onHourlyAverageOfPeripheralAggregationData(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(), setting.getTask().getPeripheralAddress(), null);
            }
            return;
        }

        HashMap<String, List<DKAggregation>> map = parseAllAggregationData(info.getResultList());
        DKLog.D(TAG, "[handleGetAggregationRawData] task = " + setting.getTask());

        for (Map.Entry<String, List<DKAggregation>> entry : map.entrySet()) {
            List<DKAggregation> list = entry.getValue();

            // insert empty data to indicate there is no data in some day and day of month storage
            long sliceStart = setting.getTask().getRequestRangeStartTime();
            // The request range of this task is cut into slices of one day counted from its start;
            // when the start is not at midnight the slices run from that hour to the same hour the
            // next day.
            long sliceEnd = setting.getTask().getRequestRangeEndTime();
            DKPeripheralType type = setting.getTask().getPeripheralType();
            while (true) {
                long sliceNext = sliceStart + ONE_DAY_SECOND;
                // Example: a request range of exactly 24 hours gives sliceNext == sliceEnd at
                // once, so the loop ends and the slice after it handles the whole day.
                if (sliceNext >= sliceEnd) {
                    break;
                }

                printDate(sliceStart);
                // Each slice takes the samples from sliceStart up to but not including sliceNext,
                // sums them per hour, and then adds an empty entry for every hour without data, so
                // a stored day holds hourly slots.
                List<DKAggregation> tempList = transformRawDataToHourlyData(type, sliceStart, sliceNext,
                        getAggregationDataInRange(sliceStart, sliceNext, list));
                tempList = fillEmptyAggregationData(type, tempList, sliceStart, sliceNext, ONE_HOUR_SECOND);
                if (tempList != null) {
                    saveHourlyAggregationData(setting.getTask().getPeripheralAddress(), type, tempList);
                }
                sliceStart = sliceNext;
            }

            // The last slice takes every remaining sample up to Long.MAX_VALUE, so samples at or
            // after the request end are added to the last slice.
            List<DKAggregation> tempList = transformRawDataToHourlyData(type, sliceStart, sliceEnd,
                    getAggregationDataInRange(sliceStart, Long.MAX_VALUE, list));
            tempList = fillEmptyAggregationData(type, tempList, sliceStart, sliceEnd, ONE_HOUR_SECOND);
            if (tempList != null) {
                saveHourlyAggregationData(setting.getTask().getPeripheralAddress(), type, tempList);
            }

            // The file write starts once for each peripheral, after all its slices are merged.
            writeAggregationDataToFile();

            // The answer covers the task's real range, which for a request split into seven-day
            // chunks spans every chunk; a chunk answered before the days of later chunks are
            // stored finds no end point and reports DATA_NOT_FOUND.
            List<DKAggregation> aggregationDataList = findHourAggregationData(entry.getKey(), setting.getTask().getRealRangeStartTime(), setting.getTask().getRealRangeEndTime());

            DKResultCode resultCode = aggregationDataList != null ? DKResultCode.RESULT_OK : DKResultCode.DATA_NOT_FOUND;
            if (mHistoryListener != null) {
                mHistoryListener.onHourlyAverageOfPeripheralAggregationData(resultCode.getValue(), setting.getTask().getPeripheralAddress(), aggregationDataList);
            }
        }

        DKLog.D(TAG, "[handleGetAggregationRawData] Leave");
    }

    /**
     * Saves the monthly aggregation data in {@link HistoryController#mAggregationMap} and returns
     * the requested range via {@link HistoryController#mHistoryListener}.
     */
    private void handleGetMonthlyDataAverage(GetAggregationDataInfo info) {
        DKLog.D(TAG, "[handleGetMonthlyDataAverage] Entry");

        // The request parameter supplies the task, whose address is used in the error callbacks
        // and whose ranges drive the fill and the lookup.
        GetAggregationDataSetting setting = (GetAggregationDataSetting) info.getRequestParameter();

        if (DKHttpUtils.isExecuteFailed(info)) {
            DKLog.E(TAG, "[handleGetMonthlyDataAverage] Transmission failed");
            if (mHistoryListener != null) {
                mHistoryListener.onMonthlyAverageOfPeripheralAggregationData(info.getStatus().getResponseCode(), setting.getTask().getPeripheralAddress(), null);
            }
            return;
        }

        if (info.isNull() || info.getResultList() == null) {
            DKLog.E(TAG, "[handleGetMonthlyDataAverage] Can't get result, return.");
            if (mHistoryListener != null) {
                mHistoryListener.onMonthlyAverageOfPeripheralAggregationData(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(), setting.getTask().getPeripheralAddress(), null);
            }
            return;
        }

        HashMap<String, List<DKAggregation>> map = parseAllAggregationData(info.getResultList());
        for (Map.Entry<String, List<DKAggregation>> entry : map.entrySet()) {
            List<DKAggregation> list = entry.getValue();
            DKLog.D(TAG, "[handleGetMonthlyDataAverage] task = " + setting.getTask());

            long currentMonthStartTime = getCurrentMonthStartTime();
            DKPeripheralType type = setting.getTask().getPeripheralType();

            // Months missing from the server answer get empty entries for each month start from
            // the request start up to but not including the request end.
            list = fillMonthEmptyAggregationData(type, list, setting.getTask().getRequestRangeStartTime(), setting.getTask().getRequestRangeEndTime());
            // The server's value for the current month is removed so that the stored current month
            // comes from the sum of its days written by saveDailyAggregationData for the
            // CURRENT_MONTHLY request.
            removeAggregationData(currentMonthStartTime, list);
            // Saving also stamps the tree's update time, which decides whether the next monthly
            // query can be answered from the cache.
            saveMonthlyAggregationData(entry.getKey(), type, list);
            writeAggregationDataToFile();

            // The whole real range must be stored: its current month comes from the current-month
            // daily request, and its last month is not filled when the server has no entry for it.
            // Otherwise the lookup returns null and the callback carries DATA_NOT_FOUND.
            List<DKAggregation> aggregationDataList = findMonthAggregationData(entry.getKey(), setting.getTask().getRealRangeStartTime(), setting.getTask().getRealRangeEndTime());

            DKResultCode resultCode = aggregationDataList != null ? DKResultCode.RESULT_OK : DKResultCode.DATA_NOT_FOUND;
            if (mHistoryListener != null) {
                mHistoryListener.onMonthlyAverageOfPeripheralAggregationData(resultCode.getValue(), entry.getKey(), aggregationDataList);
            }
        }

        DKLog.D(TAG, "[handleGetMonthlyDataAverage] Leave");
    }

    /**
     * Shared by plain daily requests and the CURRENT_MONTHLY request sent with each monthly query;
     * the task category decides which listener method receives the answer.
     */
    private void handleGetDailyAverageAggregationData(GetAggregationDataInfo info) {
        DKLog.D(TAG, "[handleGetDailyAverageAggregationData] Entry");

        GetAggregationDataSetting setting = (GetAggregationDataSetting) info.getRequestParameter();

        if (DKHttpUtils.isExecuteFailed(info)) {
            DKLog.E(TAG, "[handleGetDailyAverageAggregationData] Transmission failed");
            if (mHistoryListener != null) {
                mHistoryListener.onDailyAverageOfPeripheralAggregationData(info.getStatus().getResponseCode(), setting.getTask().getPeripheralAddress(), null);
            }
            return;
        }

        if (info.isNull() || info.getResultList() == null) {
            DKLog.E(TAG, "[handleGetDailyAverageAggregationData] Can't get result, return.");
            if (mHistoryListener != null) {
                mHistoryListener.onDailyAverageOfPeripheralAggregationData(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(), setting.getTask().getPeripheralAddress(), null);
            }
            return;
        }

        HashMap<String, List<DKAggregation>> map = parseAllAggregationData(info.getResultList());

        for (Map.Entry<String, List<DKAggregation>> entry : map.entrySet()) {
            List<DKAggregation> list = entry.getValue();
            DKLog.D(TAG, "[handleGetMonthlyDataAverage] task = " + setting.getTask());
            DKPeripheralType type = setting.getTask().getPeripheralType();

            // The upper bound is extended by one day, so daily slots are filled from the request
            // start through the day that starts at the request end itself; for CURRENT_MONTHLY
            // that makes today's slot part of the stored days.
            list = fillEmptyAggregationData(type, list, setting.getTask().getRequestRangeStartTime(),
                                                        setting.getTask().getRequestRangeEndTime() + ONE_DAY_SECOND,
                                                        ONE_DAY_SECOND);

            // The days are merged into the month node that matches the first entry, and that
            // month's amount becomes the sum of these days.
            saveDailyAggregationData(entry.getKey(), type, list);
            writeAggregationDataToFile();

            if (setting.getTask().getCategory() == AggregationCategory.DAILY) {
                List<DKAggregation> aggregationDataList = findDailyAggregationData(entry.getKey(), setting.getTask().getRealRangeStartTime(), setting.getTask().getRealRangeEndTime());

                DKResultCode resultCode = aggregationDataList != null ? DKResultCode.RESULT_OK : DKResultCode.DATA_NOT_FOUND;
                if (mHistoryListener != null) {
                    mHistoryListener.onDailyAverageOfPeripheralAggregationData(resultCode.getValue(), entry.getKey(), aggregationDataList);
                }
            } else if (setting.getTask().getCategory() == AggregationCategory.CURRENT_MONTHLY) {
                // The month lookup succeeds only when every month of the real range is stored, so
                // the monthly callback from this path can carry DATA_NOT_FOUND until the monthly
                // result has also been saved.
                List<DKAggregation> aggregationDataList = findMonthAggregationData(entry.getKey(), setting.getTask().getRealRangeStartTime(), setting.getTask().getRealRangeEndTime());

                DKResultCode resultCode = aggregationDataList != null ? DKResultCode.RESULT_OK : DKResultCode.DATA_NOT_FOUND;
                if (mHistoryListener != null) {
                    mHistoryListener.onMonthlyAverageOfPeripheralAggregationData(resultCode.getValue(), entry.getKey(), aggregationDataList);
                }
            }
        }

        DKLog.D(TAG, "[handleGetDailyAverageAggregationData] Leave");
    }

    /**
     * Parse different data to same data format: DKAggregation.
     *
     * @param resultList Original result list
     * @return data list
     */
    private HashMap<String, List<DKAggregation>> parseAllAggregationData(List<GetAggregationDataResult> resultList) {
        DKLog.D(TAG, "[parseAllAggregationData] Entry");

        // Returns null for a null result list and an empty map for an empty one.
        HashMap<String, List<DKAggregation>> map = null;

        // Each handler loops over the map's entries, so an empty map produces no listener call at
        // all.
        if (resultList == null) {
            return map;
        } else if (resultList.size() == 0) {
            return new HashMap<>();
        }

        map = new HashMap<>();
        DKLog.D(TAG, "[parseAllAggregationData] get aggregation peripheral num = " + resultList.size());

        for (GetAggregationDataResult result : resultList) {
            if (result == null) {
                continue;
            }

            String peripheralAddress = result.getPeripheralAddress();
            DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(peripheralAddress);
            // An unknown peripheral still gets an entry with an empty list, so the handlers store
            // empty slots for it and answer the listener.
            if (peripheralInfo == null) {
                // mark empty for this data
                map.put(result.getPeripheralAddress(), new ArrayList<DKAggregation>());
                continue;
            }

            // The payloads of each data ID are turned into DKAggregation objects of the
            // peripheral's type; a null list means nothing could be parsed.
            List<DKAggregation> list = parseAggregationData(peripheralInfo.getPeripheralType(), result.getAggregateDataList());
            if (list != null) {
                DKLog.D(TAG, "[parseAllAggregationData] peripheral : " + result.getPeripheralAddress() + " aggregation data list = " + list.size());
                map.put(peripheralAddress, list);
            } else {
                // source data is null cannot parse
                DKLog.E(TAG, "[parseAllAggregationData] Can't parse aggregation data");
                map.put(peripheralAddress, new ArrayList<DKAggregation>());
            }
        }

        DKLog.D(TAG, "[parseAllAggregationData] Leave");
        return map;
    }

    /**
     * Parse different data ID in to same data Format
     *
     * @param dataList Original aggregation data.
     * @return data list.
     */
    private List<DKAggregation> parseAggregationData(DKPeripheralType type, List<AggregationData> dataList) {
        // Concatenates the parsed payloads of every data ID into one list: the first parsed list
        // becomes the result and later ones are appended to it, and entries without a data list
        // are skipped.
        DKLog.D(TAG, "[parseAggregationData] Entry");

        List<DKAggregation> returnList = null;
        if (dataList == null) {
            return returnList;
        } else if (dataList.size() == 0) {
            return returnList;
        }

        for (AggregationData data : dataList) {
            if (data.getDataList() == null) {
                continue;
            }

            DKLog.D(TAG, "[parseAggregationData] payload list size = " + dataList.size());
            List<DKAggregation> payloadList = parseAggregationDataPayload(type, data.getDataId(), data.getDataList());
            if (returnList == null) {
                returnList = payloadList;
            } else {
                returnList.addAll(payloadList);
            }
        }

        DKLog.D(TAG, "[parseAggregationData] Leave");
        return returnList;
    }

    /**
     * Returns null for a null or empty payload list; otherwise returns one entry per payload that
     * matches a supported type and data ID, so the result can be empty.
     */
    private List<DKAggregation> parseAggregationDataPayload(DKPeripheralType type, int dataId, List<AggregationDataPayload> payloadList) {
        List<DKAggregation> list = null;
        if (payloadList == null) {
            return list;
        } else if (payloadList.size() == 0) {
            return list;
        }
        DKLog.D(TAG, "[parseAggregationDataPayload] payload list size = " + payloadList.size());

        list = new ArrayList<>();
        for (AggregationDataPayload payload : payloadList) {
            DKAggregation newAggregation = parseAggregationDataPayload(type, dataId, payload);

            if (newAggregation != null) {
                list.add(newAggregation);
            }
        }

        return list;
    }

    /**
     * A payload becomes an aggregation only when type and data ID match: power plugs and TAISEIA
     * air conditioners need DATA_ID_JOULES, motion sensors need DATA_ID_MOTION_ACTIVITY_DURATION.
     * The value string is read with Float.valueOf or Long.valueOf, which throw
     * NumberFormatException on non-numeric text, and total seconds become the duration.
     */
    private DKAggregation parseAggregationDataPayload(DKPeripheralType type, int dataId, AggregationDataPayload payload) {
        DKAggregation aggregation = null;

        switch (type) {
            case POWER_PLUG:
                if (dataId == DATA_ID_JOULES) {
                    aggregation = new DKPowerPlugAggregation();
                    aggregation.setTimeStamp(payload.getDateTime());
                    ((DKPowerPlugAggregation) aggregation).setJoules(Float.valueOf(payload.getValue()));
                    ((DKPowerPlugAggregation) aggregation).setDuration(payload.getTotalSecond());
                }
                break;
            case MOTION_SENSOR:
                if (dataId == DATA_ID_MOTION_ACTIVITY_DURATION) {
                    aggregation = new DKMotionSensorAggregation();
                    aggregation.setTimeStamp(payload.getDateTime());
                    ((DKMotionSensorAggregation) aggregation).setActivityDuration(Long.valueOf(payload.getValue()));
                    ((DKMotionSensorAggregation) aggregation).setDetectionDuration(payload.getTotalSecond());
                }
                break;
            case TAISEIA_AIR_CON:
                if (dataId == DATA_ID_JOULES) {
                    aggregation = new DKTaiSEIAACAggregation();
                    aggregation.setTimeStamp(payload.getDateTime());
                    ((DKTaiSEIAACAggregation) aggregation).setJoules(Float.valueOf(payload.getValue()));
                    ((DKTaiSEIAACAggregation) aggregation).setDuration(payload.getTotalSecond());
                }
                break;
            default:
                break;
        }

        return aggregation;
    }

    /**
     * Returns 0 for an unknown MAC address or an unsupported type, and that 0 is then sent as the
     * data ID of the request.
     */
    private int getPeripheralAggregationDataType(String peripheralMacAddress) {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(peripheralMacAddress);

        if (peripheralInfo != null) {
            switch (peripheralInfo.getPeripheralType()) {
                case POWER_PLUG:
                case TAISEIA_AIR_CON:
                    return DATA_ID_JOULES;
                case MOTION_SENSOR:
                    return DATA_ID_MOTION_ACTIVITY_DURATION;
                default:
                    DKLog.W(TAG, "[getPeripheralAggregationDataType] Undefine peripheral type = " + peripheralInfo.getPeripheralType());
                    break;
            }
        }

        return 0;
    }

    /**
     * Linear search for an exact time stamp match; the list must not be null.
     */
    private boolean isAggregationDataExist(long timeStamp, List<DKAggregation> list) {
        for (DKAggregation data : list) {
            if (data.getTimeStamp() == timeStamp) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first index whose time stamp equals the given one exactly, skipping null
     * entries, or -1. Range lookups therefore need stored slot time stamps: an hourly lookup at
     * 10:30 finds nothing when the slots are at 10:00 and 11:00.
     */
    private int getAggregationDataIndex(long timeStamp, List<DKAggregation> list) {
        if (list == null) {
            return -1;
        } else if (list.size() == 0) {
            return -1;
        }

        for (int i = 0; i < list.size(); ++i) {
            DKAggregation data = list.get(i);
            if (data == null) {
                continue;
            }

            if (timeStamp == data.getTimeStamp()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Nodes are identified by the time stamp of their amount, for example a month node by 00:00
     * GMT on the first of its month.
     */
    private Statistics searchStatisticsByTimeStamp(long timeStamp, List<Statistics> list) {
        for (Statistics data : list) {
            if (data.mAmount.getTimeStamp() == timeStamp) {
                return data;
            }
        }

        return null;
    }

    /**
     * Returns -1 when no node carries the time stamp.
     */
    private int getStatisticsIndex(long timeStamp, List<Statistics> list) {
        for (int i = 0; i < list.size(); ++i) {
            if (timeStamp == list.get(i).mAmount.getTimeStamp()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Removes only the first match and returns right after it, so the for-each loop never advances
     * its iterator over a modified list, which would throw ConcurrentModificationException.
     */
    private void removeAggregationData(long timeStamp, List<DKAggregation> list) {
        for (DKAggregation aggregation : list) {
            if (aggregation.getTimeStamp() == timeStamp) {
                list.remove(aggregation);
                return;
            }
        }
    }

    // The first layer of the statistics data list is data which was collected in every day or month, for instance.
    // January data or first day data.
    private List<Statistics> produceStatisticsList(List<DKAggregation> list) {
        // Each entry becomes a leaf node with that entry as its amount and no children, and all
        // leaves share one update time.
        long lastUpdateTime = getSystemTime();
        List<Statistics> returnList = new ArrayList<>();

        for (DKAggregation aggregationData : list) {
            Statistics next = new Statistics(lastUpdateTime, aggregationData, null);
            returnList.add(next);
        }

        return returnList;
    }

    // Update statistics amount
    private void updateStatisticsAmount(DKAggregation aggregationData, List<Statistics> list) {
        if (list == null) {
            return;
        }

        if (list.size() == 0) {
            return;
        }

        for (Statistics statistics : list) {
            if (statistics.mAmount.getTimeStamp() == aggregationData.getTimeStamp()) {
                statistics.mAmount = aggregationData;
                return;
            }
        }
    }

    /**
     * Sums joules and durations of the entries into a new total with the given time stamp; 1.5 J,
     * 0 J and 2.0 J give 3.5 J and a non-empty total, while an all-zero list gives an empty one.
     * Every entry must be a DKPowerPlugAggregation, or the cast throws.
     */
    private DKPowerPlugAggregation calculatePowerPlugAmount(long timeStamp, List<DKAggregation> list) {
        DKPowerPlugAggregation amount = new DKPowerPlugAggregation();
        amount.setTimeStamp(timeStamp);

        for (DKAggregation aggregation : list) {
            DKPowerPlugAggregation powerPlugAggregation = (DKPowerPlugAggregation) aggregation;

            amount.setJoules(amount.getJoules() + powerPlugAggregation.getJoules());
            int duration = amount.getDuration();
            amount.setDuration(duration + powerPlugAggregation.getDuration());
        }
        amount.setIsEmpty(amount.getJoules() == 0 ? true : false);

        return amount;
    }

    /**
     * Sums activity and detection durations of the entries; the total is empty only when the
     * summed activity is zero.
     */
    private DKMotionSensorAggregation calculateMotionSensorAmount(long timeStamp, List<DKAggregation> list) {
        DKMotionSensorAggregation amount = new DKMotionSensorAggregation();
        amount.setTimeStamp(timeStamp);

        for (DKAggregation aggregation : list) {
            DKMotionSensorAggregation motionAggregation = (DKMotionSensorAggregation) aggregation;

            amount.setActivityDuration(amount.getActivityDuration() + motionAggregation.getActivityDuration());
            long duration = amount.getDetectionDuration();
            amount.setDetectionDuration(duration + motionAggregation.getDetectionDuration());
        }
        amount.setIsEmpty(amount.getActivityDuration() == 0 ? true : false);

        return amount;
    }

    /**
     * Same summing rule as for power plugs, for TAISEIA air conditioner entries: joules and
     * durations add up, and zero joules mark the total empty.
     */
    private DKTaiSEIAACAggregation calculateTaiSEIAACAmount(long timeStamp, List<DKAggregation> list) {
        DKTaiSEIAACAggregation amount = new DKTaiSEIAACAggregation();
        amount.setTimeStamp(timeStamp);

        for (DKAggregation aggregation : list) {
            DKTaiSEIAACAggregation taiSEIAAC = (DKTaiSEIAACAggregation) aggregation;

            amount.setJoules(amount.getJoules() + taiSEIAAC.getJoules());
            int duration = amount.getDuration();
            amount.setDuration(duration + taiSEIAAC.getDuration());
        }
        amount.setIsEmpty(amount.getJoules() == 0 ? true : false);

        return amount;
    }

    private DKAggregation calculateAggregationAmount(long timeStamp, List<DKAggregation> list) {
        DKLog.D(TAG, "[calculateAggregationAmount] Entry");

        DKAggregation amount = null;

        // The type comes from the first entry, so the list must not be empty and is treated as
        // being of one type; other types give a null total.
        DKPeripheralType type = list.get(0).getPeripheralType();
        switch (type) {
            case POWER_PLUG:
                amount = calculatePowerPlugAmount(timeStamp, list);
                break;
            case MOTION_SENSOR:
                amount = calculateMotionSensorAmount(timeStamp, list);
                break;
            case TAISEIA_AIR_CON:
                amount = calculateTaiSEIAACAmount(timeStamp, list);
                break;
        }
        DKLog.D(TAG, "[calculateAggregationAmount] Leave");

        return amount;
    }

    /**
     * Search the Statistics data by given timeStamp. If can't find the data, it will create an empty data.
     */
    private Statistics getStatisticsData(long timeStamp, List<Statistics> list) {
        DKLog.D(TAG, "[getStatisticsData] Entry");

        if (list == null) {
            return null;
        }

        // A missing node is created with an empty amount whose type is copied from the first
        // node's amount, so the list must not be empty. The list is re-sorted by time stamp so its
        // order stays chronological for the index lookups.
        Statistics stat = searchStatisticsByTimeStamp(timeStamp, list);
        if (stat == null) {
            stat = produceEmptyStatisticsData(timeStamp, list.get(0).mAmount.getPeripheralType());
            list.add(stat);
            Collections.sort(list, new StatisticsCompareByTimeStamp());
        }

        DKLog.D(TAG, "[getStatisticsData] Leave");
        return stat;
    }

    /**
     * The new node has an empty amount at the given time stamp, the current update time and no
     * lists; callers fill the lists.
     */
    private Statistics produceEmptyStatisticsData(long timeStamp, DKPeripheralType type) {
        DKLog.D(TAG, "[produceEmptyStatisticsData] create empty Statistics");
        printDate(timeStamp);

        long lastUpdateTime = getSystemTime();
        DKAggregation amount = produceEmptyAggregationData(type, timeStamp);

        return new Statistics(lastUpdateTime, amount, null);
    }

    /**
     * Each incoming entry replaces a stored entry with the same time stamp, or is added when new,
     * and is appended at the end; ordering is left to the caller. The matching child node's amount
     * is updated too.
     */
    private void updateStatistics(Statistics statistics,  List<DKAggregation> aggregationList) {
        DKLog.D(TAG, "updateStatistics list size = " + aggregationList.size());

        for (DKAggregation aggregation : aggregationList) {
            if (isAggregationDataExist(aggregation.getTimeStamp(), statistics.mAggregationList)) {
                removeAggregationData(aggregation.getTimeStamp(), statistics.mAggregationList);
            }

            statistics.mAggregationList.add(aggregation);
            updateStatisticsAmount(aggregation, statistics.mDetailedList);
        }
        DKLog.D(TAG, "[updateStatistics] data list size = " + statistics.mAggregationList.size());
    }

    /**
     * Merges monthly entries into the root node of the peripheral under the lock. A root without
     * entries takes this list and gets leaf month nodes; a root with entries merges them; no root
     * means a new one whose amount is an empty placeholder stamped with the update time.
     */
    private void saveMonthlyAggregationData(String peripheralMacAddress, DKPeripheralType type, List<DKAggregation> list) {
        DKLog.D(TAG, "[saveMonthlyAggregationData] Entry");

        synchronized (STATISTIC_LOCK) {
            long lastUpdateTime = getSystemTime();


            if (mAggregationMap == null) {
                mAggregationMap = new HashMap<>();
            }

            Statistics statistics = null;
            if (mAggregationMap.containsKey(peripheralMacAddress)) {
                statistics = mAggregationMap.get(peripheralMacAddress);
                // This is the time isNeedUpdateMonthlyAggregationData compares against; the daily
                // and hourly saves do not change it on an existing root.
                statistics.mLastUpdateTime = lastUpdateTime;

                if (statistics.mAggregationList == null) {
                    // monthly data
                    statistics.mAggregationList = list;
                    statistics.mDetailedList = produceStatisticsList(list);
                } else {
                    updateStatistics(statistics, list);
                }
            } else {
                // create a new data
                statistics = new Statistics(lastUpdateTime, null, list);

                // monthly data
                statistics.mDetailedList = produceStatisticsList(statistics.mAggregationList);
                statistics.mAmount = produceEmptyAggregationData(type, lastUpdateTime);
            }

            // Sorting by time stamp keeps the month list in chronological order, which the index
            // ranges in findMonthAggregationData depend on.
            Collections.sort(statistics.mAggregationList, new DKAggregationDataCompareByTimeStamp());
            mAggregationMap.put(peripheralMacAddress, statistics);
        } // synchronized

        DKLog.D(TAG, "[saveMonthlyAggregationData] Leave");
    }

    /**
     * Merges the days of one month into the tree. The month is taken from the first entry, so the
     * list must not be empty and is treated as covering a single month.
     */
    private void saveDailyAggregationData(String peripheralMacAddress, DKPeripheralType type, List<DKAggregation> list) {
        DKLog.D(TAG, "[saveDailyAggregationData] Entry");
        DKLog.D(TAG, "[saveDailyAggregationData] peripheral : " + peripheralMacAddress);

        long lastUpdateTime = getSystemTime();

        // Start of the month the data belongs to
        long targetMonth = getSpecificMonthStartTime(list.get(0).getTimeStamp() * MILLISECOND);

        synchronized (STATISTIC_LOCK) {
            if (mAggregationMap == null) {
                mAggregationMap = new HashMap<>();
            }

            if (mAggregationMap.containsKey(peripheralMacAddress)) {
                Statistics base = mAggregationMap.get(peripheralMacAddress);

                if (base.mDetailedList != null) {
                    DKLog.D(TAG, "saveDailyAggregationData year= " + base);

                    // Finds the month node, or creates an empty one if it is missing, and
                    // recomputes its amount as the sum of just these days, replacing the month's
                    // entry in the root list.
                    Statistics month = getStatisticsData(targetMonth, base.mDetailedList);
                    DKLog.D(TAG, "saveDailyAggregationData Amount= " + String.valueOf(month.mAmount));
                    month.mAmount = calculateAggregationAmount(targetMonth, list);
                    DKLog.D(TAG, "saveDailyAggregationData calculate Amount= " + String.valueOf(month.mAmount));

                    // update Aggregation
                    removeAggregationData(targetMonth, base.mAggregationList);
                    base.mAggregationList.add(month.mAmount);
                    Collections.sort(base.mAggregationList, new DKAggregationDataCompareByTimeStamp());

                    // update detailed list
                    if (month.mDetailedList == null) {
                        month.mDetailedList = produceStatisticsList(list);
                    }

                    // A month node with stored days gets them merged; otherwise this list becomes
                    // its day list.
                    if (month.mAggregationList != null) {
                        updateStatistics(month, list);
                    } else {
                        month.mAggregationList = list;
                    }

                    DKLog.D(TAG, "[saveDailyAggregationData] mAggregationList = " + month.mAggregationList.size());
                    DKLog.D(TAG, "[saveDailyAggregationData] mDetailedList = " + month.mDetailedList.size());
                } else {
                    // A root without month nodes gets a single month node holding these days, and
                    // its month list then contains only that month's total.
                    DKLog.D(TAG, "[saveDailyAggregationData] Create monthly statistics list.");
                    DKAggregation amount = calculateAggregationAmount(targetMonth, list);
                    Statistics month = new Statistics(lastUpdateTime, amount, list);

                    month.mDetailedList = produceStatisticsList(month.mAggregationList);

                    List<Statistics> monthList = new ArrayList<>();
                    monthList.add(month);

                    List<DKAggregation> monthlyList = new ArrayList<>();
                    monthlyList.add(amount);

                    base.mDetailedList = monthList;
                    base.mAggregationList = monthlyList;
                }
                mAggregationMap.put(peripheralMacAddress, base);
            } else {
                DKLog.D(TAG, "[saveDailyAggregationData] Create new aggregation data in store map.");
                // No tree exists for this MAC address, so a month node of these days is built
                // under a new root node.
                Statistics base = createNewStatistics(AggregationCategory.MONTHLY, AggregationCategory.YEARLY, targetMonth, list);
                mAggregationMap.put(peripheralMacAddress, base);
            }
        }

        DKLog.D(TAG, "[saveDailyAggregationData] Leave");
    }

    /**
     * Merges the hourly entries of one day into the tree; the day and month come from the first
     * entry, so the list must not be empty and is treated as covering a single day.
     */
    private void saveHourlyAggregationData(String peripheralMacAddress, DKPeripheralType type, List<DKAggregation> list) {
        DKLog.D(TAG, "[saveHourlyAggregationData] Entry");
        DKLog.D(TAG, "[saveHourlyAggregationData] peripheral : " + peripheralMacAddress);

        long lastUpdateTime = getSystemTime();
        long targetMonth = getSpecificMonthStartTime(list.get(0).getTimeStamp() * MILLISECOND);
        long targetDay = getSpecificDayStartTime(list.get(0).getTimeStamp() * MILLISECOND);

        DKLog.V(TAG, "target month = ");
        DKLog.V(TAG, "target day = ");
        DKLog.V(TAG, "list size = " + list.size());

        synchronized (STATISTIC_LOCK) {
            if (mAggregationMap == null){
                mAggregationMap = new HashMap<>();
            }

            if (mAggregationMap.containsKey(peripheralMacAddress)) {
                // octData is the root of this peripheral's tree, and dataOct below is the month
                // node found in it.
                Statistics octData = mAggregationMap.get(peripheralMacAddress);

                if (octData.mDetailedList != null) {
                    // The month Statistics list exists
                    Statistics dataOct = getStatisticsData(targetMonth, octData.mDetailedList);

                    // The month node's children are day nodes; when they exist, the day node is
                    // found or created and updated, otherwise a first day node is built.
                    if (dataOct.mDetailedList != null) {
                        // day of month list is exist
                        Statistics day = getStatisticsData(targetDay, dataOct.mDetailedList);
                        // The day's amount is recomputed as the sum of just these hours.
                        day.mAmount = calculateAggregationAmount(targetDay, list);

                        // The day's entry in the month's list is replaced and the list is
                        // re-sorted so the day lookups see chronological order. The month's own
                        // amount is not recomputed from its days here.
                        removeAggregationData(targetDay, dataOct.mAggregationList);
                        dataOct.mAggregationList.add(day.mAmount);
                        Collections.sort(dataOct.mAggregationList, new DKAggregationDataCompareByTimeStamp());

                        // get Statistics
                        if (day.mAggregationList != null) {
                            updateStatistics(day, list);
                        } else {
                            day.mAggregationList = list;
                        }

                    } else {
                        // The month node gets its first day: one day node whose entries are the
                        // hours, and whose total is the month's only daily entry.
                        DKLog.D(TAG, "[saveHourlyAggregationData] Create Daily Aggregation Data.");
                        DKAggregation amount = calculateAggregationAmount(targetDay, list);
                        Statistics day = new Statistics(lastUpdateTime, amount, list);

                        List<DKAggregation> dailyList = new ArrayList<>();
                        dailyList.add(amount);

                        List<Statistics> dailyStat = new ArrayList<>();
                        dailyStat.add(day);

                        dataOct.mAggregationList = dailyList;
                        dataOct.mDetailedList = dailyStat;
                    }
                } else {
                    DKLog.D(TAG, "[saveHourlyAggregationData] Create Monthly Aggregation Data.");

                    // createNewStatistics from DAILY up to MONTHLY returns a month node with this
                    // day node as its single child, keyed by the start of the month.
                    Statistics newData = createNewStatistics(AggregationCategory.DAILY, AggregationCategory.MONTHLY, targetDay, list);

                    List<DKAggregation> monthList = new ArrayList<>();
                    monthList.add(newData.mAmount);

                    List<Statistics> monthStat = new ArrayList<>();
                    monthStat.add(newData);

                    octData.mDetailedList = monthStat;
                    octData.mAggregationList = monthList;
                }

                mAggregationMap.put(peripheralMacAddress, octData);
            } else {
                DKLog.D(TAG, "[saveHourlyAggregationData] Create new aggregation data in store map.");

                // From DAILY up to YEARLY this builds day, month and root nodes; the root's amount
                // gets time stamp 0, because getUpLayerNodeTimeStamp returns 0 for YEARLY.
                Statistics newData = createNewStatistics(AggregationCategory.DAILY, AggregationCategory.YEARLY, targetDay, list);
                mAggregationMap.put(peripheralMacAddress, newData);
            }
        }

        DKLog.D(TAG, "[saveHourlyAggregationData] Leave");
    }

    /**
     * Builds the leaf node for the given level, with the entries as its children, then wraps it in
     * parent nodes until the end level. Each step moves to AggregationCategory.valueOf(value - 1),
     * and the loop stops at the end level, or at UNKNOWN after logging.
     */
    private Statistics createNewStatistics(AggregationCategory start, AggregationCategory end, long timeStamp, List<DKAggregation> list) {
        DKLog.D(TAG, "[createNewStatistics] Entry");
        long lastUpdateTime = getSystemTime();

        // The bottom node's amount is the sum of the list, with the time stamp given by the
        // caller.
        DKAggregation amount = calculateAggregationAmount(timeStamp, list);
        Statistics newStatistics = createNewStatistics(amount, list);

        int index = start.getValue();

        while (true) {
            if (AggregationCategory.valueOf(index) == end) {
                break;
            }

            if (AggregationCategory.valueOf(index) == AggregationCategory.UNKNOWN) {
                DKLog.E(TAG, "[createNewStatistics] Error, Should not enter this.");
                break;
            }

            index = index - 1;

            // create low right node and leading right node
            List<Statistics> lowLayer = new ArrayList<>();
            lowLayer.add(newStatistics);

            List<DKAggregation> upperList = new ArrayList<>();
            upperList.add(amount);

            // upper(highLayer) node
            amount = cloneAggregationData(amount);
            // reset the time stamp
            long nodeTimeStamp = getUpLayerNodeTimeStamp(AggregationCategory.valueOf(index), timeStamp);
            // Each parent copies the child's total but gets the start time of its own level, so a
            // month parent of a day node gets 00:00 GMT on the first of the month.
            amount.setTimeStamp(nodeTimeStamp);
            // The parent's entry list holds the child's total, and its child list holds the child
            // node, so the child's entry matches the child node's amount by time stamp.
            newStatistics = new Statistics(lastUpdateTime, amount, upperList);
            newStatistics.mDetailedList = lowLayer;
        }

        DKLog.D(TAG, "[createNewStatistics] Leave");

        return newStatistics;
    }

    /**
     * YEARLY gives 0, MONTHLY and DAILY round the seconds down to the GMT month or day start,
     * HOURLY keeps the value, and any other level gives 0.
     */
    private long getUpLayerNodeTimeStamp(AggregationCategory level, long timeStamp) {
        long returnTimestamp = 0;
        switch(level) {
            case YEARLY:
                break;
            case MONTHLY:
                returnTimestamp = getSpecificMonthStartTime(timeStamp * MILLISECOND);
                break;
            case DAILY:
                returnTimestamp = getSpecificDayStartTime(timeStamp * MILLISECOND);
                break;
            case HOURLY:
                returnTimestamp = timeStamp;
                break;
            default:
                break;
        }
        return returnTimestamp;
    }

    /**
     * Copies the type-specific values, time stamp, empty flag and type into a new object, so a
     * parent node's amount is a separate object from its child's; unknown types give null.
     */
    private DKAggregation cloneAggregationData(DKAggregation data) {
        DKAggregation newDate = null;

        switch (data.getPeripheralType()) {
        case POWER_PLUG:
            newDate = new DKPowerPlugAggregation();
            ((DKPowerPlugAggregation) newDate).setDuration(((DKPowerPlugAggregation) data).getDuration());
            ((DKPowerPlugAggregation) newDate).setJoules(((DKPowerPlugAggregation) data).getJoules());
            break;
        case MOTION_SENSOR:
            newDate = new DKMotionSensorAggregation();
            ((DKMotionSensorAggregation) newDate).setDetectionDuration(((DKMotionSensorAggregation) data).getDetectionDuration());
            ((DKMotionSensorAggregation) newDate).setActivityDuration(((DKMotionSensorAggregation) data).getActivityDuration());
            break;
        case TAISEIA_AIR_CON:
            newDate = new DKTaiSEIAACAggregation();
            ((DKTaiSEIAACAggregation) newDate).setDuration(((DKTaiSEIAACAggregation) data).getDuration());
            ((DKTaiSEIAACAggregation) newDate).setJoules(((DKTaiSEIAACAggregation) data).getJoules());
            break;
        default:
            DKLog.E(TAG, "[cloneAggregationData] Undefined peripheral type = " + data.getPeripheralType());
            return null;
        }

        newDate.setTimeStamp(data.getTimeStamp());
        newDate.setIsEmpty(data.isEmpty());
        newDate.setPeripheralType(data.getPeripheralType());

        return newDate;
    }

    /**
     * Leaf level of a new tree: one child leaf node is made per entry.
     */
    private Statistics createNewStatistics(DKAggregation amount, List<DKAggregation> list) {
        long lastUpdateTime = getSystemTime();

        Statistics newStatistics = new Statistics(lastUpdateTime, amount, list);

        newStatistics.mDetailedList = produceStatisticsList(list);

        return newStatistics;
    }

    // fill empty aggregation data which no data in server
    private List<DKAggregation> fillMonthEmptyAggregationData(DKPeripheralType type, List<DKAggregation> list, long start, long end) {
        // Walks GMT months from start up to but not including end, and adds an empty entry for
        // each month start missing from the list. Example: start first of M, end first of M+3,
        // list holding only M+1 gains empty M and M+2. The list is changed in place and re-sorted,
        // and the same list is returned.
        DKLog.D(TAG, "[fillMonthEmptyAggregationData] Entry");

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        calendar.setTimeInMillis(start * MILLISECOND);
        DKLog.D(TAG, "[fillMonthEmptyAggregationData] start time = " + start + " end time = "  + end );
        List<DKAggregation> resultList = new ArrayList<>();

        while (start < end) {
            DKLog.D(TAG, "next time = " + start);

            if (!isAggregationDataExist(start, list)) {
                resultList.add(produceEmptyAggregationData(type, start));
                DKLog.D(TAG, " add empty data time stamp = " + start);
            }

            // Calendar steps by whole months, so months of different lengths still land on the
            // first of each month.
            calendar.add(Calendar.MONTH, 1);
            start = calendar.getTimeInMillis() / MILLISECOND;
        }

        DKLog.D(TAG, "[fillMonthEmptyAggregationData] fill empty aggregation data = " + resultList.size());
        if (resultList.size() > 0) {
            list.addAll(resultList);
            Collections.sort(list, new DKAggregationDataCompareByTimeStamp());
        }

        DKLog.D(TAG, "[fillMonthEmptyAggregationData] Leave");
        return list;
    }

    /**
     * Fills slots spaced interval seconds apart from start up to but not including end. Example:
     * hours 00:00 to 03:00 with only 01:00 present give an empty 00:00 entry, the stored 01:00
     * entry and an empty 02:00 entry, sorted.
     */
    private List<DKAggregation> fillEmptyAggregationData(DKPeripheralType type, List<DKAggregation> list, long start, long end, long interval) {
        DKLog.D(TAG, "[fillEmptyAggregationData] Entry");
        DKLog.D(TAG, "[fillEmptyAggregationData] start = " + start + " end = " + end + " interval = " + interval );
        printDate(start);
        printDate(end);

        List<DKAggregation> resultList = new ArrayList<>();

        // With no input data a new list of empty slots is returned; the do-while adds at least the
        // start slot even when start is not below end.
        if (list == null || list.size() == 0) {
            DKLog.D(TAG, "[fillEmptyAggregationData] input empty list.");
            do {
                DKLog.D(TAG, "[fillEmptyAggregationData] 1. insert empty data time : " + start);
                printDate(start);

                resultList.add(produceEmptyAggregationData(type, start));
                start += interval;
            } while (start < end);
            return resultList;
        }

        // A list whose length already equals (end - start) / interval + 1 is returned as it is,
        // without the zero-value marking below.
        long size = (end - start) / interval + 1;
        if (size == list.size()) {
            return list;
        }

        int checkAggregationIndex = 0;
        while (start < end) {
            if (checkAggregationIndex < list.size()) {
                // start == aggregation data time
                if (start == list.get(checkAggregationIndex).getTimeStamp()) {
                    // A stored entry whose main value is zero is marked empty, so it matches the
                    // empty slots added for missing times.
                    switch (type) {
                        case POWER_PLUG:
                            DKPowerPlugAggregation aggregation = (DKPowerPlugAggregation) list.get(checkAggregationIndex);
                            if (aggregation.getJoules() == 0) {
                                aggregation.setIsEmpty(true);
                            }
                            break;
                        case MOTION_SENSOR:
                            DKMotionSensorAggregation sensorAggregation = (DKMotionSensorAggregation) list.get(checkAggregationIndex);
                            if (sensorAggregation.getActivityDuration() == 0) {
                                sensorAggregation.setIsEmpty(true);
                            }
                            break;
                        case TAISEIA_AIR_CON:
                            DKTaiSEIAACAggregation taiSEIA = (DKTaiSEIAACAggregation) list.get(checkAggregationIndex);
                            if (taiSEIA.getJoules() == 0) {
                                taiSEIA.setIsEmpty(true);
                            }
                            break;
                        default:
                            break;
                    }
                    ++checkAggregationIndex;
                } else if (start < list.get(checkAggregationIndex).getTimeStamp()) {
                    DKLog.D(TAG, "[fillEmptyAggregationData] 2. insert empty data time : " + start);
                    printDate(start);
                    resultList.add(produceEmptyAggregationData(type, start));
                }
            } else {
                DKLog.D(TAG, "[fillEmptyAggregationData] 3. insert empty data time : " + start);
                printDate(start);
                resultList.add(produceEmptyAggregationData(type, start));
            }

            start += interval;
        }

        // The empty slots are added to the given list, and the combined list is sorted by time
        // stamp.
        if (resultList.size() > 0) {
            list.addAll(resultList);
            Collections.sort(list, new DKAggregationDataCompareByTimeStamp());
        }

        DKLog.D(TAG, "[fillEmptyAggregationData] result size = " + list.size());
        DKLog.D(TAG, "[fillEmptyAggregationData] Leave");

        return list;
    }

    /**
     * Known types get their own subclass; any other type gets a plain DKAggregation with its type
     * set, so the empty entry still reports the type.
     */
    private DKAggregation produceEmptyAggregationData(DKPeripheralType type, long timeStamp) {
        DKAggregation aggregationData = null;

        switch (type) {
            case POWER_PLUG:
                aggregationData = new DKPowerPlugAggregation();
                break;
            case MOTION_SENSOR:
                aggregationData = new DKMotionSensorAggregation();
                break;
            case TAISEIA_AIR_CON:
                aggregationData = new DKTaiSEIAACAggregation();
                break;
            default:
                DKLog.D(TAG, "[produceEmptyAggregationData] Undefined type = " + type);
                aggregationData = new DKAggregation();
                aggregationData.setPeripheralType(type);
                break;
        }

        aggregationData.setIsEmpty(true);
        aggregationData.setTimeStamp(timeStamp);
        return aggregationData;
    }

    /**
     * Buckets samples by hour. Each sample covers timestamp - duration up to timestamp; when that
     * covered start lies at or after the end of the current bucket, the bucket is closed and a new
     * one opens at the start of the hour that holds the sample. Samples at 00:30 (1800 s) and
     * 01:30 (1800 s) from a 00:00 start give buckets 00:00 and 01:00.
     */
    private List<DKAggregation> transformPowerPlugRawDataToHourlyData(long start, List<DKAggregation> list) {
        DKLog.D(TAG, "[transformPowerPlugRawDataToHourlyData] Entry");

        List<DKAggregation> returnList = new ArrayList<>();

        long realStart = start;
        DKPowerPlugAggregation hourly = (DKPowerPlugAggregation) produceEmptyAggregationData(DKPeripheralType.POWER_PLUG, realStart);

        for (DKAggregation aggregation : list) {
            DKPowerPlugAggregation powerPlugAggregation = (DKPowerPlugAggregation) aggregation;

            if ((powerPlugAggregation.getTimeStamp() - powerPlugAggregation.getDuration()) >= (realStart + ONE_HOUR_SECOND)) {
                hourly.setIsEmpty(hourly.getJoules() > 0 ? false : true);
                returnList.add(hourly);

                realStart = getNextHourlyStartTime(powerPlugAggregation.getTimeStamp() * MILLISECOND);
                hourly = (DKPowerPlugAggregation) produceEmptyAggregationData(DKPeripheralType.POWER_PLUG, realStart);
            }

            hourly.setJoules(hourly.getJoules() + powerPlugAggregation.getJoules());
            int duration = hourly.getDuration();
            hourly.setDuration(duration + powerPlugAggregation.getDuration());
        }
        // The last bucket is added after the loop, so at least one bucket is returned even when
        // the list is empty.
        returnList.add(hourly);

        DKLog.D(TAG, "[transformPowerPlugRawDataToHourlyData] result size =" + returnList.size());
        DKLog.D(TAG, "[transformPowerPlugRawDataToHourlyData] Leave");
        return returnList;
    }

    /**
     * Buckets samples by hour like the power plug transform, using detection duration as the span.
     * The loop stops when the next bucket would begin at or after end; the closed bucket is then
     * the last one added, and later samples are left out.
     */
    private List<DKAggregation> transformMotionSensorRawDataToHourlyData(long realStart, long end, List<DKAggregation> list) {
        DKLog.D(TAG, "[transformMotionSensorRawDataToHourlyData] Entry");
        long start = realStart;

        printDate(start);
        printDate(end);

        List<DKAggregation> returnList = new ArrayList<>();
        DKMotionSensorAggregation hourly = (DKMotionSensorAggregation) produceEmptyAggregationData(DKPeripheralType.MOTION_SENSOR, start);

        for (DKAggregation aggregation : list) {
            DKMotionSensorAggregation sensorAggregationData = (DKMotionSensorAggregation) aggregation;

            if ((sensorAggregationData.getTimeStamp() - sensorAggregationData.getDetectionDuration()) >= (start + ONE_HOUR_SECOND)) {
                hourly.setIsEmpty(hourly.getActivityDuration() > 0 ? false : true);

                start = getNextHourlyStartTime(sensorAggregationData.getTimeStamp() * MILLISECOND);
                if (start >= end) {
                    break;
                }
                returnList.add(hourly);

                hourly = (DKMotionSensorAggregation) produceEmptyAggregationData(DKPeripheralType.MOTION_SENSOR, start);
            }

            hourly.setDetectionDuration(hourly.getDetectionDuration() + sensorAggregationData.getDetectionDuration());
            hourly.setActivityDuration(hourly.getActivityDuration() + sensorAggregationData.getActivityDuration());
        }
        returnList.add(hourly);

        DKLog.D(TAG, "[transformMotionSensorRawDataToHourlyData] Leave");
        return returnList;
    }

    /**
     * Same hourly bucketing as the power plug transform, with the sample's duration as its span
     * and the sum of joules deciding the empty flag of a closed bucket.
     */
    private List<DKAggregation> transformTaiSEIAACRawDataToHourlyData(long start, List<DKAggregation> list) {
        DKLog.D(TAG, "[transformTaiSEIAACRawDataToHourlyData] Entry");

        List<DKAggregation> returnList = new ArrayList<>();

        long realStart = start;
        DKTaiSEIAACAggregation hourly = (DKTaiSEIAACAggregation) produceEmptyAggregationData(DKPeripheralType.TAISEIA_AIR_CON, realStart);

        for (DKAggregation aggregation : list) {
            DKTaiSEIAACAggregation taiSEIAACAggregation = (DKTaiSEIAACAggregation) aggregation;

            if ((taiSEIAACAggregation.getTimeStamp() - taiSEIAACAggregation.getDuration()) >= (realStart + ONE_HOUR_SECOND)) {
                hourly.setIsEmpty(hourly.getJoules() > 0 ? false : true);
                returnList.add(hourly);

                realStart = getNextHourlyStartTime(taiSEIAACAggregation.getTimeStamp() * MILLISECOND);
                hourly = (DKTaiSEIAACAggregation) produceEmptyAggregationData(DKPeripheralType.TAISEIA_AIR_CON, realStart);
            }

            hourly.setJoules(hourly.getJoules() + taiSEIAACAggregation.getJoules());
            int duration = hourly.getDuration();
            hourly.setDuration(duration + taiSEIAACAggregation.getDuration());
        }
        returnList.add(hourly);

        DKLog.D(TAG, "[transformTaiSEIAACRawDataToHourlyData] result size =" + returnList.size());
        DKLog.D(TAG, "[transformTaiSEIAACRawDataToHourlyData] Leave");
        return returnList;
    }

    /**
     * Selects the transform by type; only the motion sensor transform uses end as a limit.
     */
    private List<DKAggregation> transformRawDataToHourlyData(DKPeripheralType type, long realStart, long end, List<DKAggregation> list) {
        DKLog.D(TAG, "[transformRawDataToHourlyData] Entry");
        DKLog.D(TAG, "[transformRawDataToHourlyData] startTime = " + realStart);

        List<DKAggregation> returnList = null;

        switch (type) {
            case POWER_PLUG:
                returnList = transformPowerPlugRawDataToHourlyData(realStart, list);
                break;
            case MOTION_SENSOR:
                returnList = transformMotionSensorRawDataToHourlyData(realStart, end, list);
                break;
            case TAISEIA_AIR_CON:
                returnList = transformTaiSEIAACRawDataToHourlyData(realStart, list);
                break;
            default:
                DKLog.E(TAG, "[transformRawDataToHourlyData] Undefined peripheral type = " + type);
                break;
        }

        DKLog.D(TAG, "[transformRawDataToHourlyData] result list size = " + returnList.size());
        DKLog.D(TAG, "[transformRawDataToHourlyData] Leave");

        return returnList;
    }

    /**
     * Samples whose time stamp lies from start up to but not including end.
     */
    private List<DKAggregation> getAggregationDataInRange(long start, long end, List<DKAggregation> list) {
        // Keeps the input order of the samples it selects.
        List<DKAggregation> returnList = new ArrayList<>();
        for (DKAggregation aggregation : list) {
            if (aggregation.getTimeStamp() >= start && aggregation.getTimeStamp() < end) {
                returnList.add(aggregation);
            }
        }
        return returnList;
    }

    /*
     Find {@link HistoryController#mAggregationMap} where data exist or not.
    */
    private List<DKAggregation> findMonthAggregationData(String peripheralMacAddress, long start, long end) {
        DKLog.D(TAG, "[findMonthAggregationData] start time = " + start + " end time = " + end);

        if (mAggregationMap == null) {
            DKLog.E(TAG, "[findMonthAggregationData] No aggregation data, return");
            return null;
        } else if (mAggregationMap.size() == 0) {
            DKLog.E(TAG, "[findMonthAggregationData] No aggregation data, return");
            return null;
        }

        if (mAggregationMap.containsKey(peripheralMacAddress)) {
            Statistics statistics = mAggregationMap.get(peripheralMacAddress);

            int upperIndex = statistics.mAggregationList.size();

            int upperBound = getAggregationDataIndex(start, statistics.mAggregationList);
            int lowerBound = getAggregationDataIndex(end, statistics.mAggregationList);

            // mean can't find start point or end point
            if (upperBound == -1 || lowerBound == -1) {
                DKLog.E(TAG, "[findMonthAggregationData] Can't find the key point, start = " + upperBound + " end = " + lowerBound);
                return null;
            } else if (upperBound > lowerBound) {
                DKLog.E(TAG, "[findMonthAggregationData] Can't find the key point, start = " + upperBound + " end = " + lowerBound);
                return null;
            } else if (lowerBound == upperIndex) {
                DKLog.E(TAG, "[findMonthAggregationData] Can't find the key point, start = " + upperBound + " end = " + lowerBound);
                return null;
            }

            ArrayList<DKAggregation> list;
            synchronized (STATISTIC_LOCK) {
                List<DKAggregation> onelist = statistics.mAggregationList.subList(upperBound, lowerBound + 1);
                // Collections.copy needs a destination at least as long as the source, so the new
                // list is first filled with nulls of the right length.
                list = new ArrayList<>(Arrays.asList(new DKAggregation[onelist.size()]));

                Collections.copy(list,onelist);
            }

            DKLog.D(TAG, "[findMonthAggregationData] find the rang, return.");

            return list;
        }

        DKLog.E(TAG, "[findMonthAggregationData] No aggregation data, return");

        return null;
    }

    /**
     * The month node is chosen from the GMT month of start, and both ends are looked up in that
     * month's day list, so a range that runs into the next month gives null.
     */
    private List<DKAggregation> findDailyAggregationData(String peripheralMacAddress, long start, long end) {
        DKLog.D(TAG, "[findDailyAggregationData] start time = " + start + " end time = " + end);

        if (mAggregationMap == null) {
            DKLog.E(TAG, "[findDailyAggregationData] No aggregation data, return");
            return null;
        } else if (mAggregationMap.size() == 0) {
            DKLog.E(TAG, "[findDailyAggregationData] No aggregation data, return");
            return null;
        }

        if (mAggregationMap.containsKey(peripheralMacAddress)) {
            Statistics statistics = mAggregationMap.get(peripheralMacAddress);
            Statistics targetMonth = null;

            DKLog.D(TAG, "[findDailyAggregationData] start time = " + start + " end time = " + end);

            long monthStart = getSpecificMonthStartTime(start * MILLISECOND);

            DKLog.D(TAG, "[findDailyAggregationData] month list size =" + statistics.mDetailedList.size());
            targetMonth = (Statistics) searchStatisticsByTimeStamp(monthStart, statistics.mDetailedList);
            if (targetMonth == null) {
                DKLog.E(TAG, "[findDailyAggregationData] No month aggregation data, return");
                return null;
            }

            // This mean the start time and end time are at the same month.
            int upperBound = getAggregationDataIndex(start, targetMonth.mAggregationList);
            int lowerBound = getAggregationDataIndex(end, targetMonth.mAggregationList);
            int upperIndex = 0;

            upperIndex = targetMonth.mAggregationList.size();

            // mean can't find start point or end point
            if (upperBound == -1 || lowerBound == -1) {
                DKLog.E(TAG, "[findDailyAggregationData] Can't find the key point, start = " + upperBound + " end = " + lowerBound);
                return null;
            } else if (upperBound > lowerBound) {
                DKLog.E(TAG, "[findDailyAggregationData] Can't find the key point, start = " + upperBound + " end = " + lowerBound);
                return null;
            } else if (lowerBound == upperIndex) {
                DKLog.E(TAG, "[findDailyAggregationData] Can't find the key point, start = " + upperBound + " end = " + lowerBound);
                return null;
            }

            ArrayList<DKAggregation> list;
            synchronized (STATISTIC_LOCK) {
                List<DKAggregation> onelist = targetMonth.mAggregationList.subList(upperBound, lowerBound + 1);
                list = new ArrayList<>(Arrays.asList(new DKAggregation[onelist.size()]));

                Collections.copy(list, onelist);
            }

            DKLog.D(TAG, "[findDailyAggregationData] find the rang, return.");

            return list;
        }

        DKLog.E(TAG, "[findDailyAggregationData] No aggregation data, return");
        return null;

    }

    /**
     * Finds the day node of start in its month and reads hour entries from the start slot. When
     * the end lies on the same day, the lookup takes a slice; otherwise it collects the rest of
     * that day, any whole days between, and the last day up to the end slot.
     */
    private List<DKAggregation> findHourAggregationData(String peripheralMacAddress, long start, long end) {
        DKLog.D(TAG, "[findHourAggregationData] start time = " + start + " end time = " + end);

        if (mAggregationMap == null) {
            DKLog.E(TAG, "[findHourAggregationData] No aggregation data, return");
            return null;
        } else if (mAggregationMap.size() == 0) {
            DKLog.E(TAG, "[findHourAggregationData] No aggregation data, return");
            return null;
        }

        if (mAggregationMap.containsKey(peripheralMacAddress)) {
            Statistics statistics = mAggregationMap.get(peripheralMacAddress);
            Statistics targetMonth = null;
            Statistics currentDay = null;

            long monthStart = getSpecificMonthStartTime(start * MILLISECOND);

            DKLog.D(TAG, "base.mDetailedList = " + statistics.mDetailedList.size());
            targetMonth = (Statistics) searchStatisticsByTimeStamp(monthStart, statistics.mDetailedList);
            if (targetMonth == null) {
                DKLog.E(TAG, "[findHourAggregationData] No month aggregation data, return");
                return null;
            }

            if (targetMonth.mDetailedList == null) {
                DKLog.E(TAG, "[findHourAggregationData] No month aggregation data, return");
                return null;
            }

            long dayStart = getSpecificDayStartTime(start * MILLISECOND);
            currentDay = (Statistics) searchStatisticsByTimeStamp(dayStart, targetMonth.mDetailedList);
            if (currentDay == null) {
                DKLog.E(TAG, "[findHourAggregationData] No day aggregation data, return");
                return null;
            }

            int upperBound = getAggregationDataIndex(start, currentDay.mAggregationList);

            if (upperBound == -1) {
                DKLog.E(TAG, "[findHourAggregationData] Can't find the start point, start = " + upperBound);
                return null;
            }

            // compare the start point to end point
            // if difference of time between start point and end point is greater than current day remain data size == the end point is in other day of month.
            long difference = (end - start) / ONE_HOUR_SECOND;
            DKLog.D(TAG, "[findHourAggregationData] difference = " + difference);
            long restRange = currentDay.mAggregationList.size() - upperBound;

            List<DKAggregation> list = new ArrayList<>();
            int lowerBound = -1;
            // same day check the end point
            if (difference < restRange) {
                lowerBound = getAggregationDataIndex(end, currentDay.mAggregationList);

                if (lowerBound == -1) {
                    DKLog.E(TAG, "[findHourAggregationData] Can't find the end point  in same list = " + lowerBound);
                    return null;
                }

                // This is a copy of part of the stored day list, taken under the lock like the
                // month and day lookups.
                synchronized (STATISTIC_LOCK) {
                    list = new ArrayList<>(currentDay.mAggregationList.subList(upperBound, lowerBound + 1));
                }
            } else {
                // the end point is in a later day
                Statistics lastDay = (Statistics) searchStatisticsByTimeStamp(getSpecificDayStartTime(end * MILLISECOND), targetMonth.mDetailedList);
                if (lastDay == null) {
                    DKLog.E(TAG, "[findHourAggregationData] No end day aggregation data, return");
                    return null;
                }

                lowerBound = getAggregationDataIndex(end, lastDay.mAggregationList);

                if (lowerBound == -1) {
                    DKLog.E(TAG, "[findHourAggregationData] Can't find the end point  in other list = " + lowerBound);
                    return null;
                }

                list.addAll(currentDay.mAggregationList.subList(upperBound, currentDay.mAggregationList.size()));

                long count = currentDay.mAggregationList.size() - upperBound;

                // append the middle day aggregation hour data
                count = difference - count - (lowerBound + 1);
                // Each whole day in between adds all its entries and reduces count by that number;
                // a missing day ends the search for middle days.
                while (count > 0) {
                    dayStart += 86400;
                    Statistics day = searchStatisticsByTimeStamp(dayStart, targetMonth.mDetailedList);
                    if (day == null) {
                        DKLog.D(TAG, "can't find day = " + dayStart);
                        printDate(dayStart);
                        break;
                    }

                    list.addAll(day.mAggregationList);

                    count -= day.mAggregationList.size();
                }

                List<DKAggregation> middleList = lastDay.mAggregationList.subList(0, lowerBound + 1);

                list.addAll(middleList);
            }

            DKLog.D(TAG, "[findHourAggregationData] find the rang, return. size = " + list.size());
            return list;
        }

        DKLog.E(TAG, "[findHourAggregationData] No aggregation data, return");
        return null;
    }

    /**
     * Runs the callback on a new thread after a 100 ms sleep, so a cache hit is answered after the
     * calling method has returned and on a thread of its own. The listener is read when the thread
     * runs.
     */
    private void sendAggregationDataNotify(final String peripheralMacAddress, final AggregationCategory category, final int result, final List<DKAggregation> list) {
        Thread notifyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10 * 10);
                } catch (InterruptedException e) {
                    ErrorLogger.log(e);
                }

                if (mHistoryListener != null) {
                    switch (category) {
                        case MONTHLY:
                            DKLog.D(TAG, "[sendAggregationDataNotify] Monthly");
                            mHistoryListener.onMonthlyAverageOfPeripheralAggregationData(result, peripheralMacAddress, list);
                            break;
                        case DAILY:
                            DKLog.D(TAG, "[sendAggregationDataNotify] Daily");
                            mHistoryListener.onDailyAverageOfPeripheralAggregationData(result, peripheralMacAddress, list);
                            return;
                        case HOURLY:
                            DKLog.D(TAG, "[sendAggregationDataNotify] Hourly");
                            mHistoryListener.onHourlyAverageOfPeripheralAggregationData(result, peripheralMacAddress, list);
                            return;
                        default:
                            DKLog.E(TAG, "[sendAggregationDataNotify] Undefined type = " + category);
                            break;
                    }
                }
            }
        });

        notifyThread.start();
    }

    private void writeAggregationDataToFile() {
        DKLog.D(TAG, "[writeAggregationDataToFile] Entry");
        Thread notifyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DKLog.D(TAG, "[writeAggregationDataToFile] start");
                // Remove invalid mac or mac not exist anymore
                revalidateAggregationDataBeforeSave();

                Gson parser = new Gson();

                Context context = InformationManager.getInstance().getContext();
                // Without a context nothing is written, and the file is left as it was.
                if (context == null) {
                    return;
                }

                SharedPreferences pref = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.clear();
                editor.apply();

                // The map is serialized under the lock, so no save method can change a tree while
                // it is turned into JSON.
                synchronized (STATISTIC_LOCK) {
                    if (mAggregationMap == null) {
                        return;
                    }
                    for (Map.Entry<String, Statistics> entry : mAggregationMap.entrySet()) {
                        String jsonStr = parser.toJson(entry.getValue());
                        editor.putString(entry.getKey(), jsonStr);
                    } // for
                } // synchronized

                editor.commit();
                DKLog.D(TAG, "[writeAggregationDataToFile] end");
            }

        });

        notifyThread.start();
        DKLog.D(TAG, "[writeAggregationDataToFile] Leave");
    }

    private void debug() {
    }

    /**
     * Drops entries whose key is null or empty, or whose MAC address DKDeviceManager no longer
     * knows. Iterator.remove is the only way to delete during this loop without
     * ConcurrentModificationException, and the nested synchronized blocks re-enter the monitor
     * this thread already holds.
     */
    private void revalidateAggregationDataBeforeSave() {
        DKLog.W(TAG, "[revalidateAggregationDataBeforeSave] entry");
        if (mAggregationMap == null) {
            return;
        }

        if (mAggregationMap.isEmpty()) {
            return;
        }

        synchronized (STATISTIC_LOCK) {
            for(Iterator<String> it = mAggregationMap.keySet().iterator(); it.hasNext();) {
                String mac = it.next();
                if (mac == null || mac.isEmpty()) {
                    synchronized (STATISTIC_LOCK) {
                        DKLog.W(TAG, "[revalidateAggregationDataBeforeSave] remove empty mac");
                        it.remove();
                    }
                    continue;
                }

                DKPeripheralInfo info = DKDeviceManager.getInstance().getPeripheralByMacAddress(mac);
                if (info == null) {
                    synchronized (STATISTIC_LOCK) {
                        DKLog.W(TAG, "[revalidateAggregationDataBeforeSave] remove mac " + mac + " not exist anymore");
                        it.remove();
                    }
                }
            }
        }

        DKLog.W(TAG, "[revalidateAggregationDataBeforeSave] leave");
    }

    /**
     * Runs on a new thread: it makes sure the map exists, then loads the stored tree of each power
     * plug, motion sensor and TAISEIA air conditioner of each gateway. A loaded tree replaces any
     * in-memory tree for the same MAC address.
     */
    private void readAllPeripheralAggregationData() {
        DKLog.D(TAG, "[readAllPeripheralAggregationData] Entry");
        Thread readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (STATISTIC_LOCK) {
                    if (mAggregationMap == null) {
                        mAggregationMap = new HashMap<>();
                    }
                }

                List<DKGatewayInfo> list = DKDeviceManager.getInstance().getGatewayList();
                if (list == null) {
                    DKLog.W(TAG, "[readAllPeripheralAggregationData] No Gateway, return");
                    return;
                } else if (list.size() == 0) {
                    DKLog.W(TAG, "[readAllPeripheralAggregationData] No Gateway, return");
                    return;
                }

                for (DKGatewayInfo gateway : list) {
                    List<DKPeripheralInfo> peripherals = DKDeviceManager.getInstance().getPeripheralListByGatewayId(gateway.getGatewayId());
                    if (peripherals == null) {
                        continue;
                    }

                    for (DKPeripheralInfo p : peripherals) {
                        switch (p.getPeripheralType()) {
                            case POWER_PLUG:
                            case MOTION_SENSOR:
                            case TAISEIA_AIR_CON:
                                Statistics check = readAggregationDataFromFile(p);
                                if (check != null) {
                                    synchronized (STATISTIC_LOCK) {
                                        mAggregationMap.put(p.getMacAddress(), check);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                DKLog.D(TAG, "[readAllPeripheralAggregationData] Read Aggregation data size = " + mAggregationMap.size());
                debug();
            }
        });

        readThread.start();
        DKLog.D(TAG, "[readAllPeripheralAggregationData] Leave");
    }

    /**
     * Reads the JSON stored under the peripheral's MAC address; a missing context, peripheral or
     * entry gives null.
     */
    private Statistics readAggregationDataFromFile(DKPeripheralInfo peripheral) {
        DKLog.D(TAG, "[readAggregationDataFromFile] Entry");

        Context context = InformationManager.getInstance().getContext();

        if (peripheral == null) {
            return null;
        }

        if (context == null) {
            return null;
        }

        SharedPreferences pref = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE);
        String jsonValue = pref.getString(peripheral.getMacAddress(), null);
        if (jsonValue == null) {
            return null;
        }

        DKLog.D(TAG, "[readAggregationDataFromFile] Leave");
        return parse(peripheral.getPeripheralType(), jsonValue);
    }

    /**
     * Parses in two passes: first as Statistics for the tree shape and update times, then as the
     * typed class of the peripheral. Gson builds objects from declared field types, so the first
     * pass gives base DKAggregation objects, and the typed values are copied over them node by
     * node.
     */
    private Statistics parse (DKPeripheralType type, String data) {
        Gson parser = new Gson();
        Statistics base = parser.fromJson(data, Statistics.class);
        if (base == null) {
            return base;
        }

        switch (type) {
            case POWER_PLUG:
                PowerPlugStatistics powerPlug = parser.fromJson(data, PowerPlugStatistics.class);
                parse(base, powerPlug);
                break;
            case MOTION_SENSOR:
                MotionSensorStatistics motion = parser.fromJson(data, MotionSensorStatistics.class);
                parse(base, motion);
                break;
            case TAISEIA_AIR_CON:
                TaiSEIAACStatistics air = parser.fromJson(data, TaiSEIAACStatistics.class);
                parse(base, air);
                break;
        }

        return base;
    }

    /**
     * Replaces the amount and entry list with the typed power plug objects and descends into the
     * children by index; both passes read the same JSON, so the child lists have the same order
     * and length.
     */
    private Statistics parse(Statistics base, PowerPlugStatistics data) {
        base.mAmount = data.mAmount;

        List<DKAggregation> baseList = new ArrayList<>();
        if (data.mAggregationList != null) {
            for (DKPowerPlugAggregation stat : data.mAggregationList) {
                baseList.add(stat);
            }
        }
        base.mAggregationList = baseList;

        if (data.mDetailedList != null) {
            int size = data.mDetailedList.size();

            for (int i = 0; i < size; ++i) {
                parse(base.mDetailedList.get(i), data.mDetailedList.get(i));
            }
        }

        return base;
    }

    /**
     * Same copy of typed values as for power plugs, with motion sensor entries.
     */
    private Statistics parse(Statistics base, MotionSensorStatistics data) {
        base.mAmount = data.mAmount;

        List<DKAggregation> baseList = new ArrayList<>();
        if (data.mAggregationList != null) {
            for (DKMotionSensorAggregation stat : data.mAggregationList) {
                baseList.add(stat);
            }
        }
        base.mAggregationList = baseList;

        if (data.mDetailedList != null) {
            int size = data.mDetailedList.size();

            for (int i = 0; i < size; ++i) {
                parse(base.mDetailedList.get(i), data.mDetailedList.get(i));
            }
        }

        return base;
    }

    /**
     * Same copy of typed values as for power plugs, with TAISEIA air conditioner entries.
     */
    private Statistics parse(Statistics base, TaiSEIAACStatistics data) {
        base.mAmount = data.mAmount;

        List<DKAggregation> baseList = new ArrayList<>();
        if (data.mAggregationList != null) {
            for (DKTaiSEIAACAggregation stat : data.mAggregationList) {
                baseList.add(stat);
            }
        }
        base.mAggregationList = baseList;

        if (data.mDetailedList != null) {
            int size = data.mDetailedList.size();

            for (int i = 0; i < size; ++i) {
                parse(base.mDetailedList.get(i), data.mDetailedList.get(i));
            }
        }

        return base;
    }

    /**
     * Delivers the failed peripheral-history request again with the same settings; a null or empty
     * list sends nothing, and delivery errors are only logged.
     */
    private void retryGetPeripheralHistory(List<HistorySetting> list) {
        if (list == null) {
            return;
        } else if (list.size() == 0) {
            return;
        }

        try {
            DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_PERIPHERAL_HISTORY, HttpCommandListener.getInstance(), list);
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Delivers the failed all-history request again with the same setting; delivery errors are
     * only logged.
     */
    private void retryGetAllHistory(HistorySetting info) {
        if (info == null) {
            return;
        }

        try {
            DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_ALL_HISTORY, HttpCommandListener.getInstance(), info);
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Returns true when there is no map, the map is empty, the MAC address has no tree, or more
     * seconds than the threshold have passed since the last save. A power plug saved at t is
     * reused at t+1000 (1000 <= 1800) and refreshed at t+2000.
     */
    private boolean isNeedUpdateMonthlyAggregationData(String peripheralMacAddress) {
        DKLog.D(TAG, "[isNeedUpdateMonthlyAggregationData] Entry");
        if (mAggregationMap == null) {
            DKLog.E(TAG, "[isNeedUpdateMonthlyAggregationData] No aggregation data, return");
            return true;
        } else if (mAggregationMap.size() == 0) {
            DKLog.E(TAG, "[isNeedUpdateMonthlyAggregationData] No aggregation data, return");
            return true;
        }

        if (mAggregationMap.containsKey(peripheralMacAddress)) {
            Statistics statistics = mAggregationMap.get(peripheralMacAddress);

            long current = getSystemTime();
            long lastUpdateTime = statistics.mLastUpdateTime;

            if (current - lastUpdateTime <= getThresholdOfMac(peripheralMacAddress)) {
                DKLog.D(TAG, "[isNeedUpdateMonthlyAggregationData] Don't need to update");
                return false;
            }
            DKLog.D(TAG, "[isNeedUpdateMonthlyAggregationData] need to update");
            return true;
        }

        DKLog.E(TAG, "[isNeedUpdateMonthlyAggregationData] No aggregation data, return");
        return true;
    }

    /**
     * TAISEIA_AIR_CON gets its own threshold; every other type, and an unknown MAC address, falls
     * through to the power plug value.
     */
    private long getThresholdOfMac(String peripheralMacAddress) {
        DKPeripheralInfo info = DKDeviceManager.getInstance().getPeripheralByMacAddress(peripheralMacAddress);

        if (info != null) {
            switch (info.getPeripheralType()) {
            case TAISEIA_AIR_CON:
                return AGGREGATION_DATA_UPDATE_THREASHOLD_TAISEIA_AIR_CON;
            case POWER_PLUG:
            case MOTION_SENSOR:
            default:
                break;
            }
        }

        return AGGREGATION_DATA_UPDATE_THREASHOLD_POWERPLUG;
    }

    // region [Utility function]
    private long getSystemTime() {
        // The clock of InformationManager, in whole seconds, is used for update times so the
        // freshness checks compare like with like.
        return InformationManager.getInstance().getSystemTimeMillis() / MILLISECOND;
    }

    private void printAggregation(List<DKAggregation> list) {
        DKLog.D(TAG, "[printAggregation] DKAggregation +++++++++++++++++++++++++++++++++++++++++++");
        DKLog.D(TAG, "[printAggregation] list size = " + list.size());

        for (DKAggregation aggregation : list) {
            switch (aggregation.getPeripheralType()) {
                case POWER_PLUG:
                    printDate(aggregation.getTimeStamp());
                    DKPowerPlugAggregation power = (DKPowerPlugAggregation) aggregation;

                    DKLog.D(TAG, "[printAggregation] duration : " + power.getDuration() + " Joules: " + power.getJoules());
                    break;
                case MOTION_SENSOR:
                    printDate(aggregation.getTimeStamp());
                    DKMotionSensorAggregation motion = (DKMotionSensorAggregation) aggregation;
                    DKLog.D(TAG, "[printAggregation] activity duration: " + motion.getActivityDuration() + " detect duration: " + motion.getDetectionDuration());
                    break;
                case TAISEIA_AIR_CON:
                    printDate(aggregation.getTimeStamp());
                    DKTaiSEIAACAggregation taiSEIA = (DKTaiSEIAACAggregation) aggregation;
                    DKLog.D(TAG, "[printAggregation] duration : " + taiSEIA.getDuration() + " Joules: " + taiSEIA.getJoules());
                    break;
                default:
                    break;
            }
        }

        DKLog.D(TAG, "[printAggregation] DKAggregation -------------------------------------------");
    }

    /**
     * Logs a list of nodes and recurses into their children, so a whole tree can be traced level
     * by level.
     */
    private void print(List<Statistics> list) {
        DKLog.D(TAG, "[print] Statistics Entry");

        for (Statistics base : list){
            DKLog.D(TAG, "[print] last update time = " + base.mLastUpdateTime);
            DKLog.D(TAG, "[print] Amount peripheral type = " + base.mAmount.getPeripheralType());
            DKLog.D(TAG, "[print] Amount = " + String.valueOf(base.mAmount));
            printDate(base.mAmount.getTimeStamp());

            if (base.mAggregationList != null) {
                printAggregation(base.mAggregationList);
            } else {
                DKLog.W(TAG, "No Aggregation data *******************************");
            }

            if (base.mDetailedList != null) {
                DKLog.D(TAG, "[print] Next start ==========================================");
                print(base.mDetailedList);
                DKLog.D(TAG, "[print] Next end ============================================");
            }
        }

        DKLog.D(TAG, "[print] Statistics Leave");
    }

    /**
     * Formats Unix seconds as a GMT date and time for the debug log.
     */
    private void printDate(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        DKLog.D(TAG, "[printDate] date : " + sdf.format(new Date(timeStamp * 1000)));
    }
    // endregion

    /*************************************** Structure of aggregation data ***************************************/
    class Statistics {
        /**
         * Set from the system time in seconds when a node is built; for the root it is refreshed
         * by each monthly save and compared with the threshold in
         * isNeedUpdateMonthlyAggregationData.
         */
        @SerializedName("LastUpdateTime")
        private long mLastUpdateTime;

        /**
         * The node's total, whose time stamp identifies it: 0 for a root built from day data, the
         * GMT month start for a month node, the GMT day start for a day node.
         */
        @SerializedName("Amount")
        private DKAggregation mAmount;
        /**
         * Entries of the next finer level: months under a root, days under a month, hours under a
         * day; these are the lists the find* lookups slice.
         */
        private List<DKAggregation> mAggregationList;
        /**
         * Child nodes, one per entry when complete, keyed by the same time stamps as the entries;
         * leaves keep it null.
         */
        private List<Statistics> mDetailedList;

        /**
         * The child list starts out null, and each caller decides whether to build it.
         */
        Statistics(long updateTime, DKAggregation amount, List<DKAggregation> rawData) {
            mLastUpdateTime = updateTime;
            mAmount = amount;
            mAggregationList = rawData;
        }

        @Override
        public String toString() {
            return "Statistics{" +
                    "mLastUpdateTime=" + mLastUpdateTime +
                    ", mAmount=" + mAmount +
                    ", mAggregationList=" + mAggregationList +
                    ", mDetailedList=" + mDetailedList +
                    '}';
        }
    }

    // For json parse
    class PowerPlugStatistics {
        /**
         * JSON view of a power plug tree. The names match the Statistics fields, "Amount",
         * mAggregationList and mDetailedList, so the same stored string fills both; LastUpdateTime
         * is not declared and is ignored.
         */
        @SerializedName("Amount")
        DKPowerPlugAggregation mAmount;
        List<DKPowerPlugAggregation> mAggregationList;
        List<PowerPlugStatistics> mDetailedList;

        @Override
        public String toString() {
            return "PowerPlugStatistics{" +
                    "mAmount=" + mAmount +
                    ", mAggregationList=" + mAggregationList +
                    ", mDetailedList=" + mDetailedList +
                    '}';
        }
    }

    /**
     * JSON view of a motion sensor tree, matching the stored Statistics field names so the typed
     * pass of parse can read the same string.
     */
    class MotionSensorStatistics {
        @SerializedName("Amount")
        DKMotionSensorAggregation mAmount;
        List<DKMotionSensorAggregation> mAggregationList;
        List<MotionSensorStatistics> mDetailedList;

        @Override
        public String toString() {
            return "MotionSensorStatistics{" +
                    "mAmount=" + mAmount +
                    ", mAggregationList=" + mAggregationList +
                    ", mDetailedList=" + mDetailedList +
                    '}';
        }
    }

    /**
     * JSON view of a TAISEIA air conditioner tree, matching the stored Statistics field names so
     * the typed pass of parse can read the same string.
     */
    class TaiSEIAACStatistics {
        @SerializedName("Amount")
        DKTaiSEIAACAggregation mAmount;
        List<DKTaiSEIAACAggregation> mAggregationList;
        List<TaiSEIAACStatistics> mDetailedList;

        @Override
        public String toString() {
            return "TaiSEIAACStatistics{" +
                    "mAmount=" + mAmount +
                    ", mAggregationList=" + mAggregationList +
                    ", mDetailedList=" + mDetailedList +
                    '}';
        }
    }

    // Comparator class
    class StatisticsCompareByTimeStamp implements Comparator<Statistics> {

        /**
         * Orders nodes by ascending amount time stamp and returns 0 for equal ones; comparing
         * instead of subtracting avoids overflow of long differences cast to int.
         */
        @Override
        public int compare(Statistics s1, Statistics s2) {
            if (s1.mAmount.getTimeStamp() > s2.mAmount.getTimeStamp()) {
                return 1;
            } else if (s1.mAmount.getTimeStamp() < s2.mAmount.getTimeStamp()) {
                return -1;
            }

            return 0;
        }
    }

    class DKAggregationDataCompareByTimeStamp implements Comparator<DKAggregation> {

        /**
         * Orders entries by ascending time stamp; the find* lookups depend on lists being sorted
         * this way.
         */
        @Override
        public int compare(DKAggregation d1, DKAggregation d2) {
            if (d1.getTimeStamp() > d2.getTimeStamp()) {
                return 1;
            } else if (d1.getTimeStamp() < d2.getTimeStamp()) {
                return -1;
            }

            return 0;
        }
    }
    /***************************************************************************************************/
}
