/*
 * Builds and saves a smart-link job that drives one peripheral when the alarm central enters an
 * alarm, SOS or sabotage-alarm state. saveSimpleScenario gets a task id, sets a listener that
 * posts result events tagged with that id, and then takes one of two paths. For an enabled
 * scenario it assembles the job (all-day schedule, the three conditions, then the
 * peripheral-specific executions) and creates it. For a disabled scenario it deletes the job by
 * the scenario's own job id. SDK failures are logged and rethrown as JobFailedException.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.LocatePermissionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkConditionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkExecutionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKSmartLinkListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.sql.Time;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class SimpleScenarioManager extends AbstractJobController{

    public SimpleScenarioManager(SmartHomeAPI smartHomeApi) {
        super(smartHomeApi);
    }

    /**
     * Success posts DataResultThirteen and failure posts SimpleResultFifteen, both carrying the
     * captured task id; the action, error code and message are ignored. If the API is not
     * initialized, the error is logged and saving continues without a listener.
     */
    private void registerListener(final int jobId) {
        try {
            smartHomeApi.setSmartLinkListener(new DKSmartLinkListener() {
                @Override
                public void onSuccess(int action) {

                    Logger.log("SUCCESS");

                    EventBus.INSTANCE.post(new DataResultThirteen(jobId));
                }

                @Override
                public void onFailed(int action, int errorCode, String message) {

                    Logger.log("FAILED");

                    EventBus.INSTANCE.post(new SimpleResultFifteen((jobId)));
                }
            });
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * A job id of -1 leaves the job id unset; any other id is copied onto the job.
     */
    private DKSmartLinkJobInfo buildJobInfo(int peripheralId, SmartLinkScenarioHelper.SimpleScenarioInfo scenarioInfo) {

        DKSmartLinkJobInfo simpleScenarioJob = new DKSmartLinkJobInfo();
        if (scenarioInfo.getJobId() != -1)
            simpleScenarioJob.setSmartLinkJobId(scenarioInfo.getJobId());

        fillSchedule(simpleScenarioJob);
        fillConditionList(simpleScenarioJob);
        fillExecutionList(peripheralId, simpleScenarioJob, scenarioInfo);

        return simpleScenarioJob;
    }

    /**
     * If the peripheral lookup returns null or scenarioInfo is null, no execution list is set at
     * all. A peripheral type not handled by the switch still gets an empty list set.
     */
    private void fillExecutionList(int peripheralId, DKSmartLinkJobInfo simpleScenarioJob, SmartLinkScenarioHelper.SimpleScenarioInfo scenarioInfo) {

        List<DKSmartLinkExecutionInfo> executionInfoList = new ArrayList<>();

        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);

        if (peripheral != null && scenarioInfo != null) {
            DKPeripheralType type = peripheral.getPeripheralType();

            DKSmartLinkExecutionInfo executionInfo = new DKSmartLinkExecutionInfo();

            switch (type) {
                case POWER_PLUG:
                    executionInfo.setExecution(scenarioInfo.isSwitchOn() ? DKSmartLinkAction.POWER_PLUG_ON : DKSmartLinkAction.POWER_PLUG_OFF);
                    executionInfo.setPeripheralId(peripheralId);
                    executionInfo.setPeripheralType(type);
                    executionInfoList.add(executionInfo);
                    break;

                // A bulb gets brightness 100 when switched on and 0 when off, alongside the
                // matching action.
                case LIGHT_BULB:
                    if (scenarioInfo.isSwitchOn()) {
                        executionInfo.setExecution(DKSmartLinkAction.LIGHT_BULB_ON);
                        executionInfo.setExecutionValue(100f);
                    } else {
                        executionInfo.setExecution(DKSmartLinkAction.LIGHT_BULB_OFF);
                        executionInfo.setExecutionValue(0f);
                    }
                    executionInfo.setPeripheralId(peripheralId);
                    executionInfo.setPeripheralType(type);
                    executionInfoList.add(executionInfo);
                    break;

                case LED_ADAPTER:
                    executionInfo.setExecution(scenarioInfo.isSwitchOn() ? DKSmartLinkAction.LED_ADAPTER_ON : DKSmartLinkAction.LED_ADAPTER_OFF);
                    executionInfo.setPeripheralId(peripheralId);
                    executionInfo.setPeripheralType(type);
                    executionInfoList.add(executionInfo);
                    break;

                // Adds two executions: the on/off action, then an RGB control carrying
                // scenarioInfo.getValue() as a float.
                case RGB_LIGHT:
                    executionInfo.setExecution(scenarioInfo.isSwitchOn() ? DKSmartLinkAction.RGB_LIGHT_ON : DKSmartLinkAction.RGB_LIGHT_OFF);
                    executionInfo.setPeripheralId(peripheralId);
                    executionInfo.setPeripheralType(type);
                    executionInfoList.add(executionInfo);

                    DKSmartLinkExecutionInfo executionInfo2 = new DKSmartLinkExecutionInfo();
                    executionInfo2.setExecution(DKSmartLinkAction.RGB_LIGHT_RGB_CONTROL);
                    executionInfo2.setExecutionValue(scenarioInfo.getValue());
                    executionInfo2.setPeripheralId(peripheralId);
                    executionInfo2.setPeripheralType(type);
                    executionInfoList.add(executionInfo2);
                    break;

                // Adds three executions in this order: on/off, dimmer, then RGB control.
                case RGB_LIGHT_STRIP:
                    executionInfo.setExecution(scenarioInfo.isSwitchOn() ? DKSmartLinkAction.RGB_LIGHT_ON : DKSmartLinkAction.RGB_LIGHT_OFF);
                    executionInfo.setPeripheralId(peripheralId);
                    executionInfo.setPeripheralType(type);
                    executionInfoList.add(executionInfo);

                    DKSmartLinkExecutionInfo executionInfo1 = new DKSmartLinkExecutionInfo();
                    executionInfo1.setExecution(DKSmartLinkAction.RGB_LIGHT_DIMMER_CONTROL);

                    DKSmartLinkExecutionInfo executionInfo3 = new DKSmartLinkExecutionInfo();
                    executionInfo3.setExecution(DKSmartLinkAction.RGB_LIGHT_RGB_CONTROL);


                    // The dimmer value depends on the scenario value. For example, value 0 gives
                    // dimmer 100 and RGB 0; value 5 gives dimmer 0 and RGB 5.
                    if (scenarioInfo.getValue() == 0) {
                        executionInfo1.setExecutionValue(100f);
                    } else {
                        executionInfo1.setExecutionValue(0f);
                    }
                    executionInfo3.setExecutionValue(scenarioInfo.getValue());

                    executionInfo1.setPeripheralId(peripheralId);
                    executionInfo1.setPeripheralType(type);
                    executionInfoList.add(executionInfo1);

                    executionInfo3.setPeripheralId(peripheralId);
                    executionInfo3.setPeripheralType(type);
                    executionInfoList.add(executionInfo3);
                    break;

                // Always triggers the alarm action whatever isSwitchOn says, passing the scenario
                // value through.
                case SMOKE_DETECTOR:
                    executionInfo.setExecution(DKSmartLinkAction.SMOKE_DETECTOR_TRIGGER_ALARM);
                    executionInfo.setExecutionValue(scenarioInfo.getValue());
                    executionInfo.setPeripheralId(peripheralId);
                    executionInfo.setPeripheralType(type);
                    executionInfoList.add(executionInfo);
                    break;
            }

            Logger.log("[executionInfoList] " + executionInfoList.toString());
            simpleScenarioJob.setExecutionList(executionInfoList);
        }
    }

    /**
     * All three conditions point at the same alarm central id.
     */
    private void fillConditionList(DKSmartLinkJobInfo simpleScenarioJob) {

        List<DKSmartLinkConditionInfo> conditionList = new ArrayList<>();

        // The id is taken without a fallback, while a missing peripheral info for the type falls
        // back to ALARM_CENTRAL.
        int alarmCenterId = AlarmSystemManager.INSTANCE.getAlarmCentralId();
        DKPeripheralType dkPeripheralType;
        try {
            dkPeripheralType = AlarmSystemManager.INSTANCE.getAlarmCentralType();
        } catch (PeripheralInfoNotExistException exception) {
            dkPeripheralType = DKPeripheralType.ALARM_CENTRAL;
        }

        DKSmartLinkConditionInfo condition1 = new DKSmartLinkConditionInfo();
        condition1.setCondition(DKSmartLinkAction.ALARM_SYSTEM_STATE_ALARM);
        condition1.setPeripheralId(alarmCenterId);
        condition1.setPeripheralType(dkPeripheralType);
        conditionList.add(condition1);

        DKSmartLinkConditionInfo condition2 = new DKSmartLinkConditionInfo();
        condition2.setCondition(DKSmartLinkAction.ALARM_SYSTEM_STATE_SOS);
        condition2.setPeripheralId(alarmCenterId);
        condition2.setPeripheralType(dkPeripheralType);
        conditionList.add(condition2);

        DKSmartLinkConditionInfo condition3 = new DKSmartLinkConditionInfo();
        condition3.setCondition(DKSmartLinkAction.ALARM_SYSTEM_STATE_SABOTAGE_ALARM);
        condition3.setPeripheralId(alarmCenterId);
        condition3.setPeripheralType(dkPeripheralType);
        conditionList.add(condition3);

        Logger.log(conditionList.toString());
        simpleScenarioJob.setConditionList(conditionList);
    }

    /**
     * The job is active all day, every weekday. The time zone is stored in whole hours from the
     * raw offset, which excludes daylight saving. Integer division truncates toward zero: +5:30 is
     * 19,800,000 ms, which gives 5, and −3:30 gives −3.
     */
    private void fillSchedule(DKSmartLinkJobInfo simpleScenarioJob) {
        simpleScenarioJob.setTimeZone(TimeZoneHelper.INSTANCE.getDeviceTimeZone().getRawOffset() / 1000 / 60 / 60);
        simpleScenarioJob.setStartTime(new Time(0, 0, 0));
        simpleScenarioJob.setEndTime(new Time(23, 59, 59));
        simpleScenarioJob.setWeek(EnumSet.of(DKWeek.Sunday, DKWeek.Monday, DKWeek.Tuesday, DKWeek.Wednesday, DKWeek.Thursday, DKWeek.Friday, DKWeek.Saturday));
    }

    /**
     * Requires a non-null scenarioInfo, since isEnabled is called on it. The listener is set
     * before the create or delete call. The returned value is the task id that the result events
     * carry, not the smart-link job id.
     */
    public int saveSimpleScenario(int peripheralId, SmartLinkScenarioHelper.SimpleScenarioInfo scenarioInfo) throws JobFailedException {

        int jobId;
        try {
            jobId = createTaskId();

        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        registerListener(jobId);

        Logger.log("simple scenario " + scenarioInfo);

        // A disabled scenario deletes the job whose id it carries rather than building anything.
        if (scenarioInfo.isEnabled()) {
            DKSmartLinkJobInfo simpleScenarioJob = buildJobInfo(peripheralId, scenarioInfo);
            try {
                smartHomeApi.createSmartLinkJob(simpleScenarioJob);
                Logger.log("save SimpleScenarioJob " + simpleScenarioJob);
            } catch (InvalidParameterException | NotInitializedException | LocatePermissionException e) {
                ErrorLogger.log(e);
                throw new JobFailedException();
            }
        } else {

            try {
                smartHomeApi.deleteSmartLinkJob(scenarioInfo.getJobId());
                Logger.log("delete SimpleScenarioJob");
            } catch (InvalidParameterException | NotInitializedException e) {
                ErrorLogger.log(e);
                throw new JobFailedException();
            }
        }
        return jobId;
    }
}
