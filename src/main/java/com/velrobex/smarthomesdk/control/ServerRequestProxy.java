/*
 * Refreshes data the SDK holds locally by asking the server for it again. Every method except
 * updateDevice sends one or more HTTP commands through DKTransmissionController, with the shared
 * HttpCommandListener instance as the receiver of each response, so results reach memory through
 * that listener rather than as return values. updateDevice instead queues an UpdateDeviceTask on
 * DKThreadPool. The class keeps no state of its own, and MessageHandler calls every method here
 * except getAllPeripheralHistory when a subscribed event names the matching kind of data.
 */
package com.velrobex.smarthomesdk.control;

import com.velrobex.smarthomesdk.control.device.UpdateDeviceTask;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.UpdateDeviceListener;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.HistorySetting;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * This proxy class is for user to update the local memory information, if other user changes the
 * device state or create job when subscribed.
 */

@SuppressWarnings("ALL")
public class ServerRequestProxy {

    private static final String TAG = ServerRequestProxy.class.getSimpleName();

    /**
     * MessageHandler passes a null listener here; the task runs on the thread pool, so this method
     * returns as soon as the task is queued.
     */
    public static void updateDevice(UpdateDeviceListener listener) {
        DKLog.D(TAG, "[updateDevice] Entry ");
        DKThreadPool.getInstance().pushTask(new UpdateDeviceTask(listener));
        DKLog.D(TAG, "[updateDevice] Leave ");
    }

    public static void updateAdvancedJob() throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[updateAdvancedJob] Entry");
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_ADVANCED_JOB_BY_USER,
                HttpCommandListener.getInstance());
        DKLog.D(TAG, "[updateAdvancedJob] Leave");
    }

    public static void updateUserData() throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[updateUserData] Entry");
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_USER_DATA,
                HttpCommandListener.getInstance());
        DKLog.D(TAG, "[updateUserData] Leave");
    }

    public static void updateSchedule() throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[updateSchedule] Entry");
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_SCHEDULE_JOB_BY_USER,
                HttpCommandListener.getInstance());
        DKLog.D(TAG, "[updateSchedule] Leave");
    }

    public static void updateHistory() throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[updateHistory] Entry");
        // The setting asks for at most four events, stamped 30 seconds past the current system
        // time in seconds.
        HistorySetting setting = new HistorySetting();
        // Request up to four events.
        setting.setMaxEventNum(4);
        // Timestamp in seconds, 30 seconds ahead of the current time.
        setting.setTimeStamp((InformationManager.getInstance().getSystemTimeMillis() / 1000) + 30);
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_ALL_HISTORY, HttpCommandListener.getInstance(),
                setting);
        DKLog.D(TAG, "[updateHistory] Leave");
    }

    public static void getAllUser() throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[getAllUser] Entry");
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_ALL_USER, HttpCommandListener.getInstance());
        DKLog.D(TAG, "[getAllUser] Leave");
    }

    public static void getJobDoneReport() throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[getJobDoneReport] Entry");
        // The mobile ID from DKJobUtils is sent as the command argument.
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_JOB_DONE_REPORT, HttpCommandListener.getInstance(),
                DKJobUtils.getMobileID());
        DKLog.D(TAG, "[getJobDoneReport] Leave");
    }

    public static void getAllPeripheralHistory() throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[getAllPeripheralHistory] Entry");
        List<DKGatewayInfo> gatewayInfoList = DKDeviceManager.getInstance().getGatewayList();
        // With no gateways, no request is sent at all.
        if (gatewayInfoList == null || gatewayInfoList.size() == 0) {
            DKLog.W(TAG, "[getAllPeripheralHistory] The user hasn't gateway, return ");
            return;
        }
        // One timestamp, in seconds, is shared by every peripheral's setting, so all requests in
        // this call ask about the same moment.
        long timeStamp = InformationManager.getInstance().getSystemTimeMillis() / 1000;
        List<HistorySetting> historySettingList = new ArrayList<>();
        for (DKGatewayInfo gatewayInfo : gatewayInfoList) {
            List<DKPeripheralInfo> peripheralInfoList = DKDeviceManager.getInstance().getPeripheralListByGatewayId(gatewayInfo.getGatewayId());
            if (peripheralInfoList == null || peripheralInfoList.size() == 0) {
                DKLog.D(TAG, "[getAllPeripheralHistory] No peripheral in the gateway, continue");
                continue;
            }
            // Each peripheral gets its own setting for up to 20 events, addressed by its MAC
            // address.
            for (DKPeripheralInfo peripheralInfo : peripheralInfoList) {
                HistorySetting setting = new HistorySetting();
                setting.setMaxEventNum(20);
                setting.setTimeStamp(timeStamp);
                setting.setAddress(peripheralInfo.getMacAddress());
                historySettingList.add(setting);
            }
        }
        // Send the requests in chunks of at most 20 settings.
        int offset = 0;
        // The settings go out in chunks of at most 20 per command. For example, 45 settings give
        // chunks [0,20), [20,40) and [40,45); offset then reaches 60 and the loop stops after
        // three requests.
        int maxHistoryRequest = 20;
        // A do-while always sends at least one command. If every gateway had no peripherals, the
        // list is empty and one command is sent with an empty list.
        do {
            List<HistorySetting> settingList;
            // The strict comparison still covers an exact multiple: with 40 settings at offset 20,
            // the else branch takes subList(20, 40), which is the same range.
            if (offset + maxHistoryRequest < historySettingList.size()) {
                settingList = historySettingList.subList(offset, offset + maxHistoryRequest);
            } else {
                settingList = historySettingList.subList(offset, historySettingList.size());
            }
            // subList returns a view backed by historySettingList rather than a copy, so that list
            // must not change while the chunks are in use.
            DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_PERIPHERAL_HISTORY,
                    HttpCommandListener.getInstance(), settingList);
            offset += maxHistoryRequest;
        } while (offset < historySettingList.size());
        DKLog.D(TAG, "[getAllPeripheralHistory] Leave");
    }

    /**
     * Fetches all regions again, for a Region event.
     */
    public static void updateRegion() throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[updateRegion] Entry");
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_ALL_REGION, HttpCommandListener.getInstance());
        DKLog.D(TAG, "[updateRegion] Leave");
    }

    /**
     * Fetches all groups again, for a Group event.
     */
    public static void updateGroup() throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[updateGroup] Entry");
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_ALL_GROUP, HttpCommandListener.getInstance());
        DKLog.D(TAG, "[updateGroup] Leave");
    }

}
