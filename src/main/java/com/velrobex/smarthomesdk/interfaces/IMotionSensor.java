package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;

/**
 * Interface that offering Motion sensor peripheral operation
 *
 */

public interface IMotionSensor {

    /**
     * Set mobile device detect the self motion and notify server do a cloud schedule job
     *
     * @param jobInfo          The job info
     * @param timeInterval  The time interval to check mobile device location
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void setMotionSensorSelfMotionNotifyOn(DKJobInfo jobInfo, String timeInterval, DKScheduleListener listener ) throws InvalidParameterException,NotInitializedException;

    /**
     * Set mobile device turn on cloud schedule job to detect the remote motion sensor peripheral and get motion status
     *
     * @param jobInfo          The job info
     * @param timeInterval  The time interval to check motion sensor motion status
     * @param timeoutInterval  The time interval to turn off the cloud schedule job
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void setMotionSensorDetectMotionNotifyOn(DKJobInfo jobInfo, String timeInterval, int timeoutInterval, DKScheduleListener listener ) throws InvalidParameterException,NotInitializedException;

    /**
     * Set mobile device turn off cloud schedule job to detect the remote motion sensor peripheral
     *
     * @param jobInfo          The job info
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void setMotionSensorDetectMotionNotifyOff(DKJobInfo jobInfo, DKScheduleListener listener ) throws InvalidParameterException,NotInitializedException;

    /**
     * Register to be notified when the specify event occurs
     *
     * @param jobInfo         The job info
     * @param eventType       The event type
     * @param listener        The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void registerMotionSensorEventNotify(DKJobInfo jobInfo, int eventType, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;
}
