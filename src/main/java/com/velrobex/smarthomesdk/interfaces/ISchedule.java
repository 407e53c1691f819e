package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKScheduleJobInfo;

import java.util.List;

/**
 * Schedule jobs kept by the SDK. A stored job is looked up by the pair of job ID and
 * DKScheduleJobUniqueID, so isScheduleExist and getScheduleJob need both values. Adding and
 * deleting take a DKScheduleListener and declare NotInitializedException. The lookups,
 * getAllScheduleJob and produceScheduleUniqueId declare no checked exception, so calls to them
 * need no try block. produceScheduleUniqueId returns a plain int built from schedule type,
 * peripheral ID and instance index, while the delete and lookup methods take a
 * DKScheduleJobUniqueID.
 */
public interface ISchedule {

    /**
     * Add a job with notation to the schedule list
     *
     * @param jobInfo          The job information
     * @param jobNotation      The job notation name
     * @param scheduleData     The data of schedule structure that can be used by SDK
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void addScheduleJob(DKJobInfo jobInfo, String jobNotation, byte[] scheduleData, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Delete a job to the schedule list
     *
     * @param jobInfo          The job information
     * @param uniqueId         The unique ID of the specify job
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void deleteScheduleJob(DKJobInfo jobInfo, DKScheduleJobUniqueID uniqueId, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Delete a job to the schedule list
     *
     * @param scheduleJobInfo  The DKScheduleJobInfo
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void deleteScheduleJob(DKScheduleJobInfo scheduleJobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Check the specify job is exist or not by job ID and schedule unique ID
     *
     * @param jobId    The ID of the job
     * @param uniqueId The unique ID of the specify job
     * @return True(Exist), False(NotExist)
     */
    boolean isScheduleExist(int jobId, DKScheduleJobUniqueID uniqueId);

    /**
     * Get the ScheduleJob information by job ID and schedule unique ID
     *
     * @param jobId    The ID of the job
     * @param uniqueId The unique ID of the specify job
     * @return The information of the specify schedule job
     */
    DKScheduleJobInfo getScheduleJob(int jobId, DKScheduleJobUniqueID uniqueId);

    /**
     * Get the all of the schedule job information
     *
     * @return All of the schedule job information saved at SDK
     */
    List<DKScheduleJobInfo> getAllScheduleJob();

    /**
     * Produce a schedule unique ID value by specify schedule type, peripheral ID and process index value.
     *
     * @param scheduleType    The specify schedule type
     * @param peripheralId    The specify peripheral ID
     * @param instanceIndex   The single instantce counter of the specify schedule type
     * @return                The schedule unique ID
     */
    int produceScheduleUniqueId(int scheduleType, int peripheralId, int instanceIndex);
}
