/*
 * Registers motion sensor notifications and the event reporting interval as schedule jobs. Each
 * register method derives a sequence number from the peripheral id and a fixed unique id for that
 * kind of job. It then builds the native command and passes both to
 * ScheduleController.addScheduleJob. Unlike the bulb schedule, no id is produced from a range. The
 * single off method deletes the detect-notification job by its fixed id.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.ScheduleController;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.IMotionSensor;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKLog;

public class MotionSensor implements IMotionSensor {
    private final String TAG = MotionSensor.class.getSimpleName();
    /**
     * Volatile for the double-checked locking in getInstance, so an unsynchronized read never sees
     * a half-built instance.
     */
    private static volatile IMotionSensor mInstance;

    private MotionSensor() {
    }

    /**
     * The second null check inside the lock keeps concurrent first callers from creating two
     * instances.
     */
    public static IMotionSensor getInstance() {
        if (mInstance == null) {
            synchronized (MotionSensor.class) {
                if (mInstance == null) {
                    mInstance = new MotionSensor();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void setMotionSensorDetectMotionNotifyOn(DKJobInfo jobInfo, String userIdOrToken, int notifyCoolTime, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setMotionSensorDetectMotionNotifyOn] Entry");
        // The fixed MOTION_SENSOR_DETECT_NOTIFICATION id ties this job to the one removed by
        // setMotionSensorDetectMotionNotifyOff.
        String scheduleJobSeqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.MOTION_SENSOR_DETECT_NOTIFICATION.getValue());
        // notifyCoolTime and userIdOrToken are passed to the native wrapper as given, with no
        // checks in this method.
        byte[] cmd = SmartHomeJni.wrapCommandMotionSensorMotionDetectedNotification(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), userIdOrToken, jobInfo.getPeripheralId(), notifyCoolTime);
        ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleJobSeqNumber, cmd, listener);
        DKLog.D(TAG, "[setMotionSensorDetectMotionNotifyOn] Leave");
    }

    @Override
    public void setMotionSensorDetectMotionNotifyOff(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        // Deletion is keyed by the same unique id used when the job was added, not by a sequence
        // number built here.
        ScheduleController.getInstance().deleteScheduleJob(jobInfo, DKScheduleJobUniqueID.MOTION_SENSOR_DETECT_NOTIFICATION, listener);
    }

    @Override
    public void setMotionSensorSelfMotionNotifyOn(DKJobInfo jobInfo, String userIdOrToken, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setMotionSensorSelfMotionNotifyOn] Entry");
        // This job uses the MOTION_SENSOR_TEMPER_NOTIFICATION id, so it is separate from the
        // detect notification and is not removed by the off method above.
        String scheduleJobSeqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.MOTION_SENSOR_TEMPER_NOTIFICATION.getValue());
        byte[] cmd = SmartHomeJni.wrapCommandMotionSensorTemperDetectedNotification(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), userIdOrToken, jobInfo.getPeripheralId());
        ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleJobSeqNumber, cmd, listener);
        DKLog.D(TAG, "[setMotionSensorSelfMotionNotifyOn] Leave");
    }

    @Override
    public void registerMotionSensorEventNotify(DKJobInfo jobInfo, int intervalSec, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[registerMotionSensorEventNotify] Entry");
        // The interval update has its own fixed id, MOTION_SENSOR_AGGREGATE_INTERVAL_UPDATE, kept
        // apart from both notification jobs.
        String scheduleJobSeqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.MOTION_SENSOR_AGGREGATE_INTERVAL_UPDATE.getValue());
        // intervalSec goes to the native wrapper unchanged, together with the gateway MAC,
        // peripheral MAC and peripheral id.
        byte[] cmd = SmartHomeJni.wrapCommandMotionSensorAggregationUpdateInterval(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), intervalSec);
        ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleJobSeqNumber, cmd, listener);
        DKLog.D(TAG, "[registerMotionSensorEventNotify] Leave");
    }
}
