/*
 * Defines the one interface an application calls into: it merges eleven feature interfaces and
 * adds event listener registration by name, widget control settings, network and clock queries,
 * and schedule job lookup and deletion. Methods that declare NotInitializedException can fail with
 * it; the widget, network and clock methods declare none.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;

import java.util.List;

/**
 * The SmartHomeAPI is the interface exposed to developers who want the use of our SDK into their
 * android application.
 * <p/>
 */
public interface SmartHomeAPI extends IAccount, IDevice, IGroup, IHistory, IJob, IPreference, IRegion, ISetup,
        ISharePermission, ISmartLink, IUser {
    void registerEventListener(String eventName, DKEventListener eventListener) throws NotInitializedException;
    /**
     * Takes only the event name, so a listener is removed by its name rather than by passing the
     * listener instance.
     */
    void unregisterEventListener(String eventName) throws NotInitializedException;

    void saveWidgetControlList(boolean isWidgetControlEnabled, List<DKWidgetMemberInfo> widgetMemberList);
    List<DKWidgetMemberInfo> readWidgetControlList();
    boolean isEnableWidgetControl();

    boolean isNetworkConnected();
    long getSystemTimeMillis();
    int getSequenceTaskId();
    /**
     * Schedule lookups identify a job by a peripheral id together with a DKScheduleJobUniqueID.
     */
    boolean isScheduleExist(int peripheralId, DKScheduleJobUniqueID scheduleJobUniqueID) throws NotInitializedException;
    DKScheduleJobInfo getScheduleJob(int peripheralId, DKScheduleJobUniqueID scheduleJobUniqueID) throws NotInitializedException;
    List<DKScheduleJobInfo> getAllScheduleJob() throws NotInitializedException;
    void deleteScheduleJob(DKScheduleJobInfo scheduleJobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException;
}
