/*
 * Wraps the SDK calls for a peripheral's server-side jobs and turns their asynchronous callbacks
 * into bus events that the setting screens listen for. Most setters pass send a JobRequest lambda.
 * send builds a DKJobInfo through jobInfo, hands it to the lambda with a listener, and that
 * listener posts the outcome under the setter's own code. The query methods use exists or
 * getScheduleJob and answer synchronously from the controller's stored jobs. Saving an edited
 * schedule chains a delete and then an add, so the new schedule is created only after the server
 * drops the old one. The enum keeps no mutable state; each call fetches the controller with
 * getInstance.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.ScheduleJobNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKNotifyIntervalTime;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.TemperatureType;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.List;

/**
 * The server-side jobs of the user's devices: device data refresh, history reporting,
 * notifications and periodic schedules, over the SDK. Each notification or history change posts
 * IntValue(code) when the server accepts it and ErrorEvent(code) when it does not; the codes below
 * are the ones the setting screens switch on.
 */
public enum HomeDataLoader {
    INSTANCE;

    /**
     * Each setter passes its own code to send, so a listener on IntValue or ErrorEvent can tell
     * which request answered. The ON and OFF codes of one setting are adjacent, for example 302
     * and 303 for the door notification.
     */
    static final int POWER_PLUG_HISTORY_ON = 300;
    static final int POWER_PLUG_HISTORY_OFF = 301;
    static final int DOOR_NOTIFICATION_ON = 302;
    static final int DOOR_NOTIFICATION_OFF = 303;
    static final int WEATHER_HISTORY_ON = 304;
    static final int WEATHER_HISTORY_OFF = 305;
    static final int SHOCK_NOTIFICATION_ON = 306;
    static final int SHOCK_NOTIFICATION_OFF = 307;
    static final int SMOKE_ALERT_ON = 308;
    static final int SMOKE_ALERT_OFF = 309;
    static final int SMOKE_WARNING_ON = 310;
    static final int SMOKE_WARNING_OFF = 311;
    static final int MOTION_NOTIFICATION_ON = 318;
    static final int MOTION_NOTIFICATION_OFF = 319;
    /**
     * Posted by setNotifyInterval. It sends the same motion ON request as
     * enableMotionNotification, but under its own code so the screen can tell an interval change
     * from switching notifications on.
     */
    static final int MOTION_NOTIFICATION_INTERVAL = 320;
    static final int TEMPERATURE_GREATER_THAN = 323;
    static final int TEMPERATURE_LESS_THAN = 324;
    static final int TEMPERATURE_NOTIFY_OFF = 325;
    static final int HUMIDITY_GREATER_THAN = 326;
    static final int HUMIDITY_LESS_THAN = 327;
    static final int HUMIDITY_NOTIFY_OFF = 328;
    /**
     * In this file it is only ever carried by ErrorEvent; a successful schedule save posts
     * CancelEvent instead of IntValue(329).
     */
    static final int SCHEDULE_SAVE = 329;

    /** Reporting interval of power plug and weather cube history, in hours. */
    private static final int HISTORY_INTERVAL_HOURS = 1;

    /** Refreshes every device's information from the server. */
    public void loadData() {
        // An exception from getInstance or from the request itself is only logged. No event is
        // posted, so callers of loadData get no signal in either case.
        try {
            DKCentralController.getInstance().refreshAllDeviceInformation(new DKSimpleResultListener() {
                @Override
                public void onSuccess() {
                    // Both callbacks only log, so nothing tells a caller when the refresh has
                    // finished.
                    Logger.log("device information refreshed");
                }

                @Override
                public void onFailed(int action, String message) {
                    Logger.log("device information refresh failed: " + message);
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void refresh() {
        // Identical to loadData.
        loadData();
    }

    /** After a rename, the peripheral's data is read again from the server. */
    public void reloadPeripheral(DKPeripheralInfo peripheral) {
        // Goes through loadData, so every device is refreshed, not just the renamed one.
        loadData();
    }

    /** Sends the peripheral's (new) name to the server. */
    public void updatePeripheral(DKPeripheralInfo peripheral) {
        // A null peripheral is dropped silently, with no log and no event.
        if (peripheral == null) {
            return;
        }
        try {
            // The success callback is empty and a failure is only logged, so the caller gets no
            // event for a rename.
            DKCentralController.getInstance().updatePeripheralName(peripheral.getPeripheralId(), peripheral.getPeripheralName(),
                    new DKSimpleResultListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailed(int action, String message) {
                            Logger.log("rename failed: " + message);
                        }
                    });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * A newly paired peripheral starts reporting its on/off (or mode) events to the history. Types
     * without such events are left alone.
     */
    public void loadPeripheral(DKPeripheralInfo peripheral) {
        // jobInfo returns null for a null peripheral or when building the job throws; in that case
        // nothing is registered.
        DKJobInfo job = jobInfo(peripheral);
        if (job == null) {
            return;
        }
        // One listener is shared by every registration of this peripheral, so each success or
        // failure logs under the same peripheral name.
        DKScheduleListener listener = logOnly("history events of " + peripheral.getPeripheralName());
        try {
            SmartHomeAPI api = DKCentralController.getInstance();
            // Nine types get history events here. Any other type falls to default and registers
            // nothing, though it has already used one task id when job was built above.
            switch (peripheral.getPeripheralType()) {
                case POWER_PLUG:
                    api.registerPowerPlugOnEventNotify(job, listener);
                    // Every registration after the first builds its own DKJobInfo through jobInfo.
                    // Each one therefore carries a fresh task id from getSequenceTaskId, and only
                    // the first registration reuses job.
                    api.registerPowerPlugOffEventNotify(jobInfo(peripheral), listener);
                    break;
                case POWER_SOCKET:
                    api.registerPowerSocketOnEventNotify(job, listener);
                    api.registerPowerSocketOffEventNotify(jobInfo(peripheral), listener);
                    break;
                case RGB_LIGHT:
                    api.registerRGBLightOnEventNotify(job, listener);
                    api.registerRGBLightOffEventNotify(jobInfo(peripheral), listener);
                    break;
                case RGB_LIGHT_STRIP:
                    api.registerRGBLightStripOnEventNotify(job, listener);
                    api.registerRGBLightStripOffEventNotify(jobInfo(peripheral), listener);
                    break;
                case TAISEIA_AIR_CON:
                    api.registerTaiSEIAACOnEventNotify(job, listener);
                    api.registerTaiSEIAACOffEventNotify(jobInfo(peripheral), listener);
                    break;
                case TAISEIA_DEHUMIDIFIER:
                    api.registerTaiSEIADHOnEventNotify(job, listener);
                    api.registerTaiSEIADHOffEventNotify(jobInfo(peripheral), listener);
                    break;
                // A thermostat registers three events, for manual, auto and shutdown, each with
                // its own job.
                case THERMOSTAT:
                    api.registerThermostatManualEventNotify(job, listener);
                    api.registerThermostatAutoEventNotify(jobInfo(peripheral), listener);
                    api.registerThermostatShutdownEventNotify(jobInfo(peripheral), listener);
                    break;
                // The shock detector and the door lock register a single event each, using job.
                case SHOCK_DETECTOR:
                    api.registerShockSensorEventNotify(job, listener);
                    break;
                case DOOR_LOCK:
                    api.registerDoorLockUpdateHistoryOn(job, listener);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // If one registration throws, the rest of its case is skipped. For example, a throwing
            // on-registration leaves the off-event unregistered, and the failure is only logged.
            ErrorLogger.log(e);
        }
    }

    public boolean isHistoryEnabled(int peripheralId) {
        // exists reads the SDK's stored schedule jobs; an exception there counts as not enabled.
        return exists(peripheralId, DKScheduleJobUniqueID.POWER_PLUG_AGGREGATED_INTERVAL_UPDATE);
    }

    public void enableHistory(DKPeripheralInfo peripheral) {
        // History is switched on with a one-hour reporting interval, from HISTORY_INTERVAL_HOURS.
        send(POWER_PLUG_HISTORY_ON, peripheral, (api, job, listener) -> api.setPowerPlugUpdateHistoryOn(job, HISTORY_INTERVAL_HOURS, listener));
    }

    public void disableHistory(DKPeripheralInfo peripheral) {
        send(POWER_PLUG_HISTORY_OFF, peripheral, (api, job, listener) -> api.setPowerPlugUpdateHistoryOff(job, listener));
    }

    public boolean isDoorNotificationEnabled(int peripheralId) {
        return exists(peripheralId, DKScheduleJobUniqueID.DOOR_NOTIFICATION);
    }

    public void enableDoorNotification(DKPeripheralInfo peripheral) {
        // notifyTarget runs inside the lambda, so a missing user throws within send's try block
        // and posts ErrorEvent(302).
        send(DOOR_NOTIFICATION_ON, peripheral, (api, job, listener) -> api.setDoorStatusChangeNotifyOn(job, notifyTarget(api), listener));
    }

    public void disableDoorNotification(DKPeripheralInfo peripheral) {
        send(DOOR_NOTIFICATION_OFF, peripheral, (api, job, listener) -> api.setDoorStatusChangeNotifyOff(job, listener));
    }

    public boolean isUpdateHistoryOn(int peripheralId) {
        return exists(peripheralId, DKScheduleJobUniqueID.WEATHER_CUBE_SAMPLE_INTERVAL_UPDATE);
    }

    public void enableUpdateHistory(DKPeripheralInfo peripheral) {
        // Weather cube history uses the same one-hour interval as the power plug.
        send(WEATHER_HISTORY_ON, peripheral, (api, job, listener) -> api.setWeatherCubeUpdateHistoryOn(job, HISTORY_INTERVAL_HOURS, listener));
    }

    public void disableUpdateHistory(DKPeripheralInfo peripheral) {
        send(WEATHER_HISTORY_OFF, peripheral, (api, job, listener) -> api.setWeatherCubeUpdateHistoryOff(job, listener));
    }

    public boolean hasTemperatureGreaterThanNotify(int peripheralId) {
        return exists(peripheralId, DKScheduleJobUniqueID.WEATHER_CUBE_TEMPERATURE_GREATER_THAN_NOTIFY);
    }

    public boolean hasTemperatureLessThanNotify(int peripheralId) {
        return exists(peripheralId, DKScheduleJobUniqueID.WEATHER_CUBE_TEMPERATURE_LESS_THAN_NOTIFY);
    }

    public boolean hasHumidityGreaterThanNotify(int peripheralId) {
        return exists(peripheralId, DKScheduleJobUniqueID.WEATHER_CUBE_HUMIDITY_GREATER_THAN_NOTIFY);
    }

    public boolean hasHumidityLessThanNotify(int peripheralId) {
        return exists(peripheralId, DKScheduleJobUniqueID.WEATHER_CUBE_HUMIDITY_LESS_THAN_NOTIFY);
    }

    public void setTemperatureGreaterThanNotify(DKPeripheralInfo peripheral, float degree, TemperatureType type) {
        // unit sends "F" only for FAHRENHEIT; any other type sends "C". degree is passed to the
        // SDK unchanged, so it must already be in that unit.
        send(TEMPERATURE_GREATER_THAN, peripheral, (api, job, listener) ->
                api.setWeatherCubeTemperatureGreatThanNotify(job, notifyTarget(api), unit(type), degree, listener));
    }

    public void setTemperatureLessThanNotify(DKPeripheralInfo peripheral, float degree, TemperatureType type) {
        send(TEMPERATURE_LESS_THAN, peripheral, (api, job, listener) ->
                api.setWeatherCubeTemperatureLessThanNotify(job, notifyTarget(api), unit(type), degree, listener));
    }

    public void turnOffTemperatureNotify(DKPeripheralInfo peripheral) {
        // The cancel call takes only the peripheral id. A job is still built first, so a
        // peripheral that jobInfo cannot handle ends in ErrorEvent(325) before the cancel is
        // tried.
        send(TEMPERATURE_NOTIFY_OFF, peripheral, (api, job, listener) -> api.cancelWeatherCubeTemperatureNotify(job.getPeripheralId(), listener));
    }

    public void setHumidityGreaterThanNotify(DKPeripheralInfo peripheral, float humidity) {
        // Humidity thresholds carry no unit; the float goes to the SDK as given.
        send(HUMIDITY_GREATER_THAN, peripheral, (api, job, listener) -> api.setWeatherCubeHumidityGreatThanNotify(job, notifyTarget(api), humidity, listener));
    }

    public void setHumidityLessThanNotify(DKPeripheralInfo peripheral, float humidity) {
        send(HUMIDITY_LESS_THAN, peripheral, (api, job, listener) -> api.setWeatherCubeHumidityLessThanNotify(job, notifyTarget(api), humidity, listener));
    }

    public void turnOffHumidityNotify(DKPeripheralInfo peripheral) {
        send(HUMIDITY_NOTIFY_OFF, peripheral, (api, job, listener) -> api.cancelWeatherCubeHumidityNotify(job.getPeripheralId(), listener));
    }

    public boolean isNotificationEnabled(int peripheralId) {
        // Despite the general name, this checks only the shock sensor's detect-alert job.
        return exists(peripheralId, DKScheduleJobUniqueID.SHOCK_SENSOR_DETECT_ALERT_NOTIFICATION);
    }

    public void enableNotification(DKPeripheralInfo peripheral) {
        send(SHOCK_NOTIFICATION_ON, peripheral, (api, job, listener) -> api.setShockSensorNotifyOn(job, notifyTarget(api), listener));
    }

    public void disableNotification(DKPeripheralInfo peripheral) {
        send(SHOCK_NOTIFICATION_OFF, peripheral, (api, job, listener) -> api.setShockSensorNotifyOff(job, listener));
    }

    public boolean isAlertEnabled(int peripheralId) {
        // Alert and warning are separate smoke detector jobs, each checked, enabled and disabled
        // on its own.
        return exists(peripheralId, DKScheduleJobUniqueID.SMOKE_DETECTOR_ALERT_NOTIFICATION);
    }

    public boolean isWarningEnabled(int peripheralId) {
        return exists(peripheralId, DKScheduleJobUniqueID.SMOKE_DETECTOR_WARNING_NOTIFICATION);
    }

    public void enableSmokeAlert(DKPeripheralInfo peripheral) {
        send(SMOKE_ALERT_ON, peripheral, (api, job, listener) -> api.setSmokeDetectorAlarmNotifyOn(job, notifyTarget(api), listener));
    }

    public void disableSmokeAlert(DKPeripheralInfo peripheral) {
        send(SMOKE_ALERT_OFF, peripheral, (api, job, listener) -> api.setSmokeDetectorAlarmNotifyOff(job, listener));
    }

    public void enableSmokeWarning(DKPeripheralInfo peripheral) {
        send(SMOKE_WARNING_ON, peripheral, (api, job, listener) -> api.setSmokeDetectorWarmingNotifyOn(job, notifyTarget(api), listener));
    }

    public void disableSmokeWarning(DKPeripheralInfo peripheral) {
        send(SMOKE_WARNING_OFF, peripheral, (api, job, listener) -> api.setSmokeDetectorWarmingNotifyOff(job, listener));
    }

    public boolean isMotionNotificationEnabled(int peripheralId) {
        return exists(peripheralId, DKScheduleJobUniqueID.MOTION_SENSOR_DETECT_NOTIFICATION);
    }

    public boolean isNotificationSwitchOn(int peripheralId) {
        // Gives the same answer as isMotionNotificationEnabled.
        return isMotionNotificationEnabled(peripheralId);
    }

    /** The quiet time between two motion notifications, or null when notifications are off. */
    public DKNotifyIntervalTime getNotifyInterval(int peripheralId) {
        try {
            // getScheduleJob throws both when the job is absent and when the SDK fails; both cases
            // become null here. A stored job returns its interval as the server holds it.
            return getScheduleJob(peripheralId, DKScheduleJobUniqueID.MOTION_SENSOR_DETECT_NOTIFICATION).getNotifyIntervalTime();
        } catch (ScheduleJobNotExistException e) {
            return null;
        }
    }

    public void enableMotionNotification(DKPeripheralInfo peripheral, DKNotifyIntervalTime interval) {
        sendMotionNotification(MOTION_NOTIFICATION_ON, peripheral, interval);
    }

    public void disableMotionNotification(DKPeripheralInfo peripheral) {
        send(MOTION_NOTIFICATION_OFF, peripheral, (api, job, listener) -> api.setMotionSensorDetectMotionNotifyOff(job, listener));
    }

    /** The notification job is sent again with the new interval. */
    public void setNotifyInterval(DKPeripheralInfo peripheral, DKNotifyIntervalTime interval) {
        sendMotionNotification(MOTION_NOTIFICATION_INTERVAL, peripheral, interval);
    }

    private void sendMotionNotification(int code, DKPeripheralInfo peripheral, DKNotifyIntervalTime interval) {
        // A null interval falls back to ONE_HOUR, so enabling and changing the interval always
        // send a value. The SDK receives quietTime.getValue(), not the enum.
        final DKNotifyIntervalTime quietTime = interval == null ? DKNotifyIntervalTime.ONE_HOUR : interval;
        send(code, peripheral, (api, job, listener) -> api.setMotionSensorDetectMotionNotifyOn(job, notifyTarget(api), quietTime.getValue(), listener));
    }

    public DKScheduleJobInfo getScheduleJob(int peripheralId, DKScheduleJobUniqueID uniqueId) throws ScheduleJobNotExistException {
        // An SDK exception is logged and then treated like a missing job: callers only ever see
        // ScheduleJobNotExistException, never null.
        try {
            DKScheduleJobInfo job = DKCentralController.getInstance().getScheduleJob(peripheralId, uniqueId);
            if (job != null) {
                return job;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        throw new ScheduleJobNotExistException();
    }

    /** The periodic schedule of the peripheral with this unique id. */
    public DKPeriodicScheduleJobInfo getScheduleJob(int peripheralId, int scheduleUniqueId) throws ScheduleJobNotExistException {
        try {
            // Scans every stored job in order and returns the first match on all three tests:
            // periodic type, peripheral id and schedule unique id. For example, with two periodic
            // jobs of peripheral 5 holding unique ids 1 and 2, asking for (5, 2) returns the
            // second job. No match or a null list throws.
            List<DKScheduleJobInfo> jobs = DKCentralController.getInstance().getAllScheduleJob();
            if (jobs != null) {
                for (DKScheduleJobInfo job : jobs) {
                    if (job instanceof DKPeriodicScheduleJobInfo && job.getPeripheralId() == peripheralId
                            && job.getScheduleUniqueId() == scheduleUniqueId) {
                        return (DKPeriodicScheduleJobInfo) job;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        throw new ScheduleJobNotExistException();
    }

    public DKPeriodicScheduleJobInfo loadScheduleJob(int peripheralId, int scheduleUniqueId) throws ScheduleJobNotExistException {
        // Same lookup as getScheduleJob(int, int).
        return getScheduleJob(peripheralId, scheduleUniqueId);
    }

    /**
     * Creates a periodic schedule for its peripheral's type. CancelEvent follows when the server
     * accepts it (the schedule screen closes), ErrorEvent when it does not.
     */
    public void addPeriodicScheduleJob(DKPeriodicScheduleJobInfo job) {
        DKScheduleListener listener = new DKScheduleListener() {
            @Override
            public void onSuccess(int action) {
                // Success closes the schedule screen through CancelEvent rather than posting
                // IntValue(SCHEDULE_SAVE).
                EventBus.INSTANCE.post(new CancelEvent());
            }

            @Override
            public void onFailed(int action, int errorCode, String message) {
                EventBus.INSTANCE.post(new ErrorEvent(SCHEDULE_SAVE));
            }
        };
        // A null job or an unknown peripheral id leaves peripheral null. The check below then
        // throws inside the try, so the caller gets ErrorEvent(329) instead of an exception.
        DKPeripheralInfo peripheral = job == null ? null : DKDeviceManager.getInstance().getPeripheralById(job.getPeripheralId());
        try {
            if (peripheral == null) {
                throw new IllegalStateException("unknown peripheral");
            }
            SmartHomeAPI api = DKCentralController.getInstance();
            // Nine types accept schedules. Any other type, thermostat included, reaches default
            // and throws, which also ends in ErrorEvent(329).
            switch (peripheral.getPeripheralType()) {
                case POWER_PLUG:
                    api.setPowerPlugScheduleJob(job, listener);
                    break;
                case LIGHT_BULB:
                    api.setLightBulbScheduleJob(job, listener);
                    break;
                case INLET_SWITCH:
                    api.setInletSwitchScheduleJob(job, listener);
                    break;
                case POWER_SOCKET:
                    api.setPowerSocketScheduleJob(job, listener);
                    break;
                case LED_ADAPTER:
                    api.setLedAdapterScheduleJob(job, listener);
                    break;
                case RGB_LIGHT:
                    api.setRGBLightScheduleJob(job, listener);
                    break;
                case RGB_LIGHT_STRIP:
                    api.setRGBLightStripScheduleJob(job, listener);
                    break;
                case TAISEIA_AIR_CON:
                    api.setTaiSEIAACScheduleJob(job, listener);
                    break;
                case TAISEIA_DEHUMIDIFIER:
                    api.setTaiSEIADHScheduleJob(job, listener);
                    break;
                default:
                    throw new IllegalArgumentException("no schedules for " + peripheral.getPeripheralType());
            }
        } catch (Exception e) {
            // A synchronous exception and an asynchronous onFailed post the same ErrorEvent, so
            // the screen handles both alike.
            ErrorLogger.log(e);
            EventBus.INSTANCE.post(new ErrorEvent(SCHEDULE_SAVE));
        }
    }

    /** The stored schedule is deleted and the edited one created in its place. */
    public void saveScheduleJob(DKPeriodicScheduleJobInfo stored, DKPeriodicScheduleJobInfo edited) {
        // A null stored schedule means a new one, so nothing is deleted first.
        if (stored == null) {
            addPeriodicScheduleJob(edited);
            return;
        }
        try {
            // The add waits for the delete. If the delete fails, edited is never created and the
            // stored schedule stays. If the delete succeeds but the add then fails, only the add's
            // ErrorEvent is posted.
            DKCentralController.getInstance().deleteScheduleJob(stored, new DKScheduleListener() {
                @Override
                public void onSuccess(int action) {
                    // The outcome event, CancelEvent or ErrorEvent(329), comes from
                    // addPeriodicScheduleJob.
                    addPeriodicScheduleJob(edited);
                }

                @Override
                public void onFailed(int action, int errorCode, String message) {
                    EventBus.INSTANCE.post(new ErrorEvent(SCHEDULE_SAVE));
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
            EventBus.INSTANCE.post(new ErrorEvent(SCHEDULE_SAVE));
        }
    }

    /** ExitEvent follows when the server deletes it, LoadFailEvent when it does not. */
    public void deleteScheduleJob(DKPeriodicScheduleJobInfo job) {
        try {
            // Deleting reports through ExitEvent and LoadFailEvent, not through the SCHEDULE_SAVE
            // code used when saving.
            DKCentralController.getInstance().deleteScheduleJob(job, new DKScheduleListener() {
                @Override
                public void onSuccess(int action) {
                    EventBus.INSTANCE.post(new ExitEvent());
                }

                @Override
                public void onFailed(int action, int errorCode, String message) {
                    EventBus.INSTANCE.post(new LoadFailEvent());
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
            EventBus.INSTANCE.post(new LoadFailEvent());
        }
    }

    /**
     * Lets each setter supply only its one SDK call. The throws clause lets lambdas call
     * notifyTarget and SDK methods that may throw; send catches whatever they throw.
     */
    private interface JobRequest {
        void send(SmartHomeAPI api, DKJobInfo job, DKScheduleListener listener) throws Exception;
    }

    /** Sends one notification or history request; its outcome is posted as IntValue or ErrorEvent with the code. */
    private void send(final int code, DKPeripheralInfo peripheral, JobRequest request) {
        // The listener captures code, so each answer is posted under the code of the request that
        // produced it. For example, a failed enableSmokeAlert posts ErrorEvent(308).
        DKScheduleListener listener = new DKScheduleListener() {
            @Override
            public void onSuccess(int action) {
                EventBus.INSTANCE.post(new IntValue(code));
            }

            @Override
            public void onFailed(int action, int errorCode, String message) {
                EventBus.INSTANCE.post(new ErrorEvent(code));
            }
        };
        // jobInfo catches its own exceptions and returns null, so calling it outside the try is
        // covered by the null check below.
        DKJobInfo job = jobInfo(peripheral);
        try {
            if (job == null) {
                throw new IllegalStateException("unknown peripheral");
            }
            // Exceptions thrown while sending are logged and posted as ErrorEvent(code), the same
            // event an asynchronous onFailed produces.
            request.send(DKCentralController.getInstance(), job, listener);
        } catch (Exception e) {
            ErrorLogger.log(e);
            EventBus.INSTANCE.post(new ErrorEvent(code));
        }
    }

    /**
     * Used only for history-event registrations, whose outcome is logged and never posted to the
     * bus.
     */
    private static DKScheduleListener logOnly(final String what) {
        return new DKScheduleListener() {
            @Override
            public void onSuccess(int action) {
                Logger.log(what + " registered");
            }

            @Override
            public void onFailed(int action, int errorCode, String message) {
                Logger.log(what + " not registered: " + message);
            }
        };
    }

    private static boolean exists(int peripheralId, DKScheduleJobUniqueID uniqueId) {
        try {
            // A thrown exception is logged and answered as false, so a query never throws to the
            // screen.
            return DKCentralController.getInstance().isScheduleExist(peripheralId, uniqueId);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /** A job for the peripheral with a fresh task id, addressed through its gateway. */
    private static DKJobInfo jobInfo(DKPeripheralInfo peripheral) {
        // A null peripheral yields null, which send turns into ErrorEvent and loadPeripheral into
        // an early return.
        if (peripheral == null) {
            return null;
        }
        try {
            // getSequenceTaskId is called on every build, so each job gets its own task id. The
            // gateway address is looked up from the peripheral's group gateway id. Any exception
            // during the build gives null.
            return new DKJobInfo.Builder()
                    .setGatewayId(peripheral.getGroupGatewayId())
                    .setTaskId(DKCentralController.getInstance().getSequenceTaskId())
                    .setGatewayAddress(DKDeviceManager.getInstance().getGatewayAddressById(peripheral.getGroupGatewayId()))
                    .setPeripheralAddress(peripheral.getMacAddress())
                    .setPeripheralId(peripheral.getPeripheralId())
                    .build();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** Notifications go to the logged-in user, named by user id. */
    private static String notifyTarget(SmartHomeAPI api) throws Exception {
        // notifyTarget is only called inside JobRequest lambdas, so this exception is caught by
        // send and reported as ErrorEvent(code).
        DKUserInfo user = api.getCurrentUser();
        if (user == null) {
            throw new IllegalStateException("no user logged in");
        }
        // The numeric user id becomes decimal text; for example, user id 42 is sent as "42".
        return String.valueOf(user.getUserId());
    }

    private static String unit(TemperatureType type) {
        // Fahrenheit gives "F"; any other value, null included, gives "C".
        return type == TemperatureType.FAHRENHEIT ? "F" : "C";
    }
}
