package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.LocatePermissionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;

import java.util.List;

/**
 * SmartLink jobs pair a condition with an execution, and both create methods reject a job whose
 * condition or execution is empty with InvalidParameterException and a missing location permission
 * with LocatePermissionException. No job method takes its own listener; notifications go to the
 * single DKSmartLinkListener given to setSmartLinkListener, so set it before creating or deleting
 * jobs. Jobs are addressed by int ID. deleteSmartLinkJob rejects an invalid ID with
 * InvalidParameterException, but getSmartLinkJobById declares no such exception, so looking up an
 * unknown ID is not reported as a checked exception. The two create methods have the same
 * parameter and the same exceptions. The two ByPeripheralType getters list the DKSmartLinkAction
 * values a peripheral type offers as a condition or as an execution.
 */
public interface ISmartLink {

    /**
     * Assign SmartLinkListener callback to get the notification.
     *
     * @param listener callback
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void setSmartLinkListener(DKSmartLinkListener listener) throws NotInitializedException;

    /**
     * Create one SmartLink Job.
     *
     * @param info DKSmartLinkJobInfo which contain all information about this SmartLinkJob.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException Either condition or execution is empty.
     * @exception LocatePermissionException GPS Permission is needed.
     */
    void createSmartLinkJob(DKSmartLinkJobInfo info) throws NotInitializedException, LocatePermissionException, InvalidParameterException;

    /**
     * Create one SmartLink Job.
     *
     * @param info DKSmartLinkJobInfo which contain all information about this SmartLinkJob.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException Either condition or execution is empty.
     * @exception LocatePermissionException GPS Permission is needed.
     */
    void createSmartLinkJobWithSetFirstRun(DKSmartLinkJobInfo info) throws NotInitializedException, LocatePermissionException, InvalidParameterException;

    /**
     * Delete one SmartLink Job.
     *
     * @param jobID ID of SmartLink Job
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException Given SmartLink Job ID is not valid.
     */
    void deleteSmartLinkJob(int jobID) throws NotInitializedException, InvalidParameterException;

    /**
     * Get the list of all configurated SmartLink Job
     *
     * @return The list of SmartLink Job.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    List<DKSmartLinkJobInfo> getAllSmartLinkJob() throws NotInitializedException;

    /**
     * Get the SmartLink Job according to given ID.
     *
     * @param jobID ID of SmartLink Job
     * @return The specific SmartLink Job.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    DKSmartLinkJobInfo getSmartLinkJobById(int jobID) throws NotInitializedException;

    /**
     * get SmartLink condition by peripheral type
     *
     * @param peripheralType peripheral type
     * @return The result SmartLink condition.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    List<DKSmartLinkAction> getSmartLinkConditionByPeripheralType(DKPeripheralType peripheralType) throws NotInitializedException;

    /**
     * get SmartLink execution by peripheral type
     *
     * @param peripheralType peripheral type
     * @return The result SmartLink execution.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    List<DKSmartLinkAction> getSmartLinkExecutionByPeripheralType(DKPeripheralType peripheralType) throws NotInitializedException;
}
