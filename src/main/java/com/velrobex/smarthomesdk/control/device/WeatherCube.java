/*
 * Singleton that turns weather-cube requests into scheduled jobs. Each setter takes the sequence
 * number and the command bytes from native code and passes both to
 * ScheduleController.addScheduleJob. The sequence number comes from the peripheral id and a
 * per-feature unique id, and the command bytes from the gateway and peripheral MAC addresses plus
 * the threshold or interval. Each cancel method reads the cached schedule list from
 * InformationManager and deletes a matching job for the peripheral. Instances share no state
 * beyond the lazily created singleton.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.control.ScheduleController;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKScheduleJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.IWeather;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.List;

public class WeatherCube implements IWeather {
    private final String TAG = WeatherCube.class.getSimpleName();

    /**
     * Volatile so that a thread seeing a non-null value outside the lock also sees a fully
     * constructed object, which the double-checked getInstance depends on.
     */
    private static volatile IWeather mInstance;

    private WeatherCube() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static IWeather getInstance() {
        if (mInstance == null) {
            synchronized (WeatherCube.class) {
                if (mInstance == null) {
                    mInstance = new WeatherCube();
                }
            }
        }

        return mInstance;
    }

    @Override
    public void setWeatherCubeUpdateHistoryOn(DKJobInfo jobInfo, int hours, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setWeatherCubeUpdateHistoryOn] Entry");
        // The sequence number is keyed on WEATHER_CUBE_SAMPLE_INTERVAL_UPDATE, the same unique id
        // that setWeatherCubeUpdateHistoryOff deletes by.
        String scheduleSeqNum = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.WEATHER_CUBE_SAMPLE_INTERVAL_UPDATE.getValue());
        // hours goes to the native wrapper unchecked; any range rule is left to that code or the
        // scheduler.
        byte[] command = SmartHomeJni.wrapCommandSetupWeatherScheduleJob(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), hours);
        ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleSeqNum, command, scheduleListener);
        DKLog.D(TAG, "[setWeatherCubeUpdateHistoryOn] Leave");
    }

    @Override
    public void setWeatherCubeUpdateHistoryOff(DKJobInfo jobInfo, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        // Deletes by the feature's unique id, so the caller needs no sequence number from the
        // earlier on-call.
        ScheduleController.getInstance().deleteScheduleJob(jobInfo, DKScheduleJobUniqueID.WEATHER_CUBE_SAMPLE_INTERVAL_UPDATE, scheduleListener);
    }

    /**
     * Comparison codes passed unchanged to both the temperature and humidity native wrappers.
     * Greater-than and less-than jobs differ only in this value and in the unique id used for the
     * sequence number.
     */
    private final int OPERATOR_GREATER_THAN = 2;
    private final int OPERATOR_LESS_THAN = 3;

    @Override
    public void setWeatherCubeTemperatureGreatThanNotify(DKJobInfo jobInfo, String message, String extraInfo, float degree, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setWeatherCubeTemperatureGreatThanNotify] Entry");
        String scheduleSeqNum = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.WEATHER_CUBE_TEMPERATURE_GREATER_THAN_NOTIFY.getValue());
        // Unlike the humidity wrapper, the temperature wrapper also carries extraInfo, passed as
        // its last argument.
        byte[] command = SmartHomeJni.wrapCommandWeatherTemperatureSchedule(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), message, jobInfo.getPeripheralId(), degree, OPERATOR_GREATER_THAN, extraInfo);
        ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleSeqNum, command, scheduleListener);
        DKLog.D(TAG, "[setWeatherCubeTemperatureGreatThanNotify] Leave");
    }

    @Override
    public void setWeatherCubeTemperatureLessThanNotify(DKJobInfo jobInfo, String message, String extraInfo, float degree, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setWeatherCubeTemperatureGreatThanNotify] Entry");
        String scheduleSeqNum = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.WEATHER_CUBE_TEMPERATURE_LESS_THAN_NOTIFY.getValue());
        // Same command as the greater-than variant apart from OPERATOR_LESS_THAN and the LESS_THAN
        // unique id, so both jobs can exist for one peripheral.
        byte[] command = SmartHomeJni.wrapCommandWeatherTemperatureSchedule(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), message, jobInfo.getPeripheralId(), degree, OPERATOR_LESS_THAN, extraInfo);
        ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleSeqNum, command, scheduleListener);
        DKLog.D(TAG, "[setWeatherCubeTemperatureGreatThanNotify] Leave");
    }

    @Override
    public void cancelWeatherCubeTemperatureNotify(int peripheralId, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[cancelWeatherCubeTemperatureNotify] Entry");
        // A null list means schedules were never loaded, reported as NotInitializedException
        // rather than as "nothing to cancel".
        List<DKScheduleJobInfo> scheduleList = InformationManager.getInstance().getScheduleList();

        if (scheduleList == null) {
            throw new NotInitializedException();
        }

        // Only the first job matching the peripheral and either temperature unique id is deleted,
        // because of the break. A peripheral with both a greater-than and a less-than job
        // therefore needs two calls to clear both. If nothing matches, nothing is deleted and the
        // listener is not called here.
        for (DKScheduleJobInfo scheduleJobInfo : scheduleList) {
            if (scheduleJobInfo.getPeripheralId() == peripheralId) {
                if (scheduleJobInfo.getScheduleUniqueId() == DKScheduleJobUniqueID.WEATHER_CUBE_TEMPERATURE_GREATER_THAN_NOTIFY.getValue()
                        || scheduleJobInfo.getScheduleUniqueId() == DKScheduleJobUniqueID.WEATHER_CUBE_TEMPERATURE_LESS_THAN_NOTIFY.getValue()) {
                    ScheduleController.getInstance().deleteScheduleJob(scheduleJobInfo, scheduleListener);
                    break;
                }
            }
        }
        DKLog.D(TAG, "[cancelWeatherCubeTemperatureNotify] Leave");
    }

    @Override
    public void setWeatherCubeHumidityGreatThanNotify(DKJobInfo jobInfo, String message, float humidity, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setWeatherCubeHumidityGreatThanNotify] Entry");
        String scheduleSeqNum = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.WEATHER_CUBE_HUMIDITY_GREATER_THAN_NOTIFY.getValue());
        // The humidity command takes no extraInfo, unlike the temperature one.
        byte[] command = SmartHomeJni.wrapCommandWeatherHumiditySchedule(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), message, jobInfo.getPeripheralId(), humidity, OPERATOR_GREATER_THAN);
        ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleSeqNum, command, scheduleListener);
        DKLog.D(TAG, "[setWeatherCubeHumidityGreatThanNotify] Leave");
    }

    @Override
    public void setWeatherCubeHumidityLessThanNotify(DKJobInfo jobInfo, String message, float humidity, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setWeatherCubeHumidityLessThanNotify] Entry");
        String scheduleSeqNum = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.WEATHER_CUBE_HUMIDITY_LESS_THAN_NOTIFY.getValue());
        byte[] command = SmartHomeJni.wrapCommandWeatherHumiditySchedule(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), message, jobInfo.getPeripheralId(), humidity, OPERATOR_LESS_THAN);
        ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleSeqNum, command, scheduleListener);
        DKLog.D(TAG, "[setWeatherCubeHumidityLessThanNotify] Leave");
    }

    @Override
    public void cancelWeatherCubeHumidityNotify(int peripheralId, DKScheduleListener scheduleListener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[cancelWeatherCubeHumidityNotify] Entry");
        List<DKScheduleJobInfo> scheduleList = InformationManager.getInstance().getScheduleList();

        if (scheduleList == null) {
            throw new NotInitializedException();
        }

        // Same lookup as the temperature cancel: the first job for this peripheral with either
        // humidity unique id is deleted, then the loop stops.
        for (DKScheduleJobInfo scheduleJobInfo : scheduleList) {
            if (scheduleJobInfo.getPeripheralId() == peripheralId) {
                if (scheduleJobInfo.getScheduleUniqueId() == DKScheduleJobUniqueID.WEATHER_CUBE_HUMIDITY_GREATER_THAN_NOTIFY.getValue()
                        || scheduleJobInfo.getScheduleUniqueId() == DKScheduleJobUniqueID.WEATHER_CUBE_HUMIDITY_LESS_THAN_NOTIFY.getValue()) {
                    ScheduleController.getInstance().deleteScheduleJob(scheduleJobInfo, scheduleListener);
                    break;
                }
            }
        }
        DKLog.D(TAG, "[cancelWeatherCubeHumidityNotify] Leave");
    }
}
