/*
 * Reads smart link jobs from the central controller and turns the one bound to a peripheral into a
 * simple scenario record: job id, enabled flag, on/off state and a numeric value. A job qualifies
 * for a peripheral when one of its executions targets it and exactly three of its conditions are
 * of alarm-central type. findSmartLinkJob picks that job, getScenarioInfo reads its action, and
 * refreshSmartLinkScenarios runs both for each supported peripheral and saves the result through a
 * SimpleScenarioManager. The singleton keeps no state of its own between calls.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkConditionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkExecutionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;

import java.util.Iterator;
import java.util.List;

public enum SmartLinkScenarioHelper {
    INSTANCE;

    // Finds the smart link job that executes on the given peripheral and has exactly three alarm central conditions
    private DKSmartLinkJobInfo findSmartLinkJob(int peripheralId) {
        // Returns the first qualifying job in the controller's order. Null jobs and jobs with no
        // executions are skipped, and an uninitialized controller is logged and gives null.
        try {
            for (DKSmartLinkJobInfo jobInfo : SmartHomeHolder.getCentralController().getAllSmartLinkJob()) {
                if (jobInfo == null) {
                    continue;
                }
                List<DKSmartLinkExecutionInfo> executionList = jobInfo.getExecutionList();
                if (executionList == null) {
                    continue;
                }
                if (executionList.size() == 0) {
                    continue;
                }
                boolean found = false;
                for (DKSmartLinkExecutionInfo executionInfo : executionList) {
                    if (executionInfo == null) {
                        continue;
                    }
                    if (executionInfo.getPeripheralId() == peripheralId) {
                        // The count runs over all of the job's conditions, not per execution.
                        // Example: three alarm-central conditions plus one other type give 3 and
                        // match; two or four alarm-central conditions do not.
                        int alarmConditionCount = 0;
                        Iterator it = jobInfo.getConditionList().iterator();
                        while (it.hasNext()) {
                            DKSmartLinkConditionInfo conditionInfo = (DKSmartLinkConditionInfo) it.next();
                            if (conditionInfo == null) {
                                continue;
                            }
                            if (AlarmSystemManager.INSTANCE.isAlarmCentralType(conditionInfo.getPeripheralType())) {
                                alarmConditionCount++;
                            }
                        }
                        if (alarmConditionCount != 3) {
                            continue;
                        }
                        found = true;
                        continue;
                    }
                }
                if (found) {
                    return jobInfo;
                }
            }
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    /**
     * Never returns null. With no qualifying job, or a peripheral the device manager no longer
     * knows, the result is disabled, off, job id 0. Otherwise it starts enabled and off and each
     * execution on the peripheral fills it by type; when several match, later ones overwrite
     * earlier ones.
     */
    public SimpleScenarioInfo getScenarioInfo(int peripheralId) {
        SimpleScenarioInfo simpleScenarioInfo;
        DKSmartLinkJobInfo jobInfo = findSmartLinkJob(peripheralId);
        if (jobInfo == null) {
            simpleScenarioInfo = new SimpleScenarioInfo(false, false);
        }else if (SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId) == null) {
            simpleScenarioInfo = new SimpleScenarioInfo(false, false);
        }else {
            simpleScenarioInfo = new SimpleScenarioInfo(true, false);
            for (DKSmartLinkExecutionInfo executionInfo : jobInfo.getExecutionList()) {
                if (executionInfo != null) {
                    if (executionInfo.getPeripheralId() == peripheralId) {
                        DKSmartLinkAction execution = executionInfo.getExecution();
                        // For switchable types, ON actions set the switch on and OFF actions set
                        // it off; any other action still sets job id and enabled but leaves the
                        // switch off.
                        switch (executionInfo.getPeripheralType()) {
                            case POWER_PLUG:
                                simpleScenarioInfo.setJobId( jobInfo.getSmartLinkJobId());
                                simpleScenarioInfo.setEnabled(true);
                                if (execution == DKSmartLinkAction.POWER_PLUG_ON) {
                                    simpleScenarioInfo.setSwitchOn(true);
                                    break;
                                }else if (execution == DKSmartLinkAction.POWER_PLUG_OFF) {
                                    simpleScenarioInfo.setSwitchOn(false);
                                    break;
                                }else {
                                    break;
                                }
                            case LIGHT_BULB:
                                simpleScenarioInfo.setJobId(jobInfo.getSmartLinkJobId());
                                simpleScenarioInfo.setEnabled(true);
                                if (execution == DKSmartLinkAction.LIGHT_BULB_ON) {
                                    simpleScenarioInfo.setSwitchOn(true);
                                    break;
                                }else if (execution == DKSmartLinkAction.LIGHT_BULB_OFF) {
                                    simpleScenarioInfo.setSwitchOn(false);
                                    break;
                                }else {
                                    break;
                                }
                            case RGB_LIGHT:
                                simpleScenarioInfo.setJobId(jobInfo.getSmartLinkJobId());
                                simpleScenarioInfo.setEnabled(true);
                                if (execution == DKSmartLinkAction.RGB_LIGHT_ON) {
                                    simpleScenarioInfo.setSwitchOn(true);
                                    break;
                                }else if (execution == DKSmartLinkAction.RGB_LIGHT_OFF) {
                                    simpleScenarioInfo.setSwitchOn(false);
                                    break;
                                }else if (execution != DKSmartLinkAction.RGB_LIGHT_DIMMER_CONTROL && execution == DKSmartLinkAction.RGB_LIGHT_RGB_CONTROL) {
                                    simpleScenarioInfo.setValue((int) executionInfo.getExecutionValue());
                                    break;
                                }else {
                                    break;
                                }
                            case LED_ADAPTER:
                                simpleScenarioInfo.setJobId(jobInfo.getSmartLinkJobId());
                                simpleScenarioInfo.setEnabled(true);
                                if (execution == DKSmartLinkAction.LED_ADAPTER_ON) {
                                    simpleScenarioInfo.setSwitchOn(true);
                                    break;
                                }else if (execution == DKSmartLinkAction.LED_ADAPTER_OFF) {
                                    simpleScenarioInfo.setSwitchOn(false);
                                    break;
                                }else {
                                    break;
                                }
                            // Smoke detectors get no on/off state here; the execution value is
                            // stored whatever the action.
                            case SMOKE_DETECTOR:
                                Logger.debug("SMART LINK IS " + jobInfo);
                                simpleScenarioInfo.setJobId(jobInfo.getSmartLinkJobId());
                                simpleScenarioInfo.setEnabled(true);
                                simpleScenarioInfo.setValue((int) executionInfo.getExecutionValue());
                                Logger.debug("value is " + executionInfo.getExecutionValue());
                                break;
                            // The strip is read with the RGB light's action constants.
                            case RGB_LIGHT_STRIP:
                                simpleScenarioInfo.setJobId(jobInfo.getSmartLinkJobId());
                                simpleScenarioInfo.setEnabled(true);
                                Logger.debug("Light Strip Job is " + simpleScenarioInfo);
                                if (execution == DKSmartLinkAction.RGB_LIGHT_ON) {
                                    simpleScenarioInfo.setSwitchOn(true);
                                    break;
                                }else if (execution == DKSmartLinkAction.RGB_LIGHT_OFF) {
                                    simpleScenarioInfo.setSwitchOn(false);
                                    break;
                                }else if (execution != DKSmartLinkAction.RGB_LIGHT_DIMMER_CONTROL && execution == DKSmartLinkAction.RGB_LIGHT_RGB_CONTROL) {
                                    simpleScenarioInfo.setValue((int) executionInfo.getExecutionValue());
                                    break;
                                }else {
                                    break;
                                }
                            // Other types leave the record enabled and off with job id 0.
                            default:
                                break;
                        }
                    }
                }
            }
        }
        return simpleScenarioInfo;
    }

    /**
     * Saves a scenario for each supported peripheral that has a qualifying job, except jobs whose
     * conditions are all job-superior.
     */
    public void refreshSmartLinkScenarios() {
        List<DKPeripheralInfo> peripherals = PeripheralManager.INSTANCE.getAllPeripherals();
        Iterator it = peripherals.iterator();
        while (it.hasNext()) {
            // The six listed types fall through to the break and stay; any other peripheral is
            // removed from the returned list through the iterator, which avoids a
            // ConcurrentModificationException.
            switch (((DKPeripheralInfo) it.next()).getPeripheralType()) {
                case POWER_PLUG:
                    case LIGHT_BULB:
                    case RGB_LIGHT:
                    case LED_ADAPTER:
                    case SMOKE_DETECTOR:
                    case RGB_LIGHT_STRIP:
                    break;
                default:
                    it.remove();
                    break;
            }
        }
        SimpleScenarioManager simpleScenarioManager = new SimpleScenarioManager(SmartHomeHolder.getCentralController());
        for (DKPeripheralInfo peripheralInfo : peripherals) {
            if (peripheralInfo == null) {
                continue;
            }
            int peripheralId = peripheralInfo.getPeripheralId();
            DKSmartLinkJobInfo jobInfo = findSmartLinkJob(peripheralId);
            if (jobInfo == null) {
                continue;
            }
            // Null conditions are not counted but still count in the list size, so a list holding
            // a null never counts as all superior. Example: three superior conditions out of three
            // skip the peripheral; three out of four save it.
            int superiorCount = 0;
            List conditionList = jobInfo.getConditionList();
            for (Iterator it2 = conditionList.iterator(); it2.hasNext(); ) {
                DKSmartLinkConditionInfo conditionInfo = (DKSmartLinkConditionInfo) it2.next();
                if (conditionInfo != null) {
                    if (conditionInfo.isJobSuperior()) {
                        superiorCount++;
                    }
                }
            }
            if (superiorCount == conditionList.size()) {
                continue;
            }
            SimpleScenarioInfo scenarioInfo = getScenarioInfo(peripheralId);
            if (scenarioInfo == null) {
                continue;
            }
            try {
                // A failed save is logged and the loop goes on to the next peripheral.
                simpleScenarioManager.saveSimpleScenario(peripheralId, scenarioInfo);
            } catch (JobFailedException e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Holds one peripheral's scenario; job id stays 0 when getScenarioInfo found no job or does
     * not handle the peripheral type.
     */
    public class SimpleScenarioInfo {
        private int mJobId = 0;
        private boolean mIsEnabled;
        private boolean mIsSwitchOn;
        /**
         * Execution value for smoke detectors and RGB control actions; 0 when none was read.
         */
        private int mValue;

        /**
         * Job id starts at 0 and value at its default 0.
         */
        public SimpleScenarioInfo(boolean enabled, boolean switchOn) {
            this.mIsEnabled = enabled;
            this.mIsSwitchOn = switchOn;
            this.mJobId = 0;
        }

        /**
         * Same as the two-argument form, then binds the given job id.
         */
        public SimpleScenarioInfo(boolean enabled, boolean switchOn, int jobId) {
            this(enabled, switchOn);
            this.mJobId = jobId;
        }

        public int getValue() {
            return this.mValue;
        }

        public void setValue(int value) {
            this.mValue = value;
        }

        public int getJobId() {
            return this.mJobId;
        }

        public void setJobId(int jobId) {
            this.mJobId = jobId;
        }

        public boolean isEnabled() {
            return this.mIsEnabled;
        }

        public void setEnabled(boolean enabled) {
            this.mIsEnabled = enabled;
        }

        public boolean isSwitchOn() {
            return this.mIsSwitchOn;
        }

        public void setSwitchOn(boolean switchOn) {
            this.mIsSwitchOn = switchOn;
        }

        @Override
        public String toString() {
            return "SimpleScenarioInfo{mJobId=" + this.mJobId + ", mIsEnabled=" + this.mIsEnabled + ", mIsSwitchOn=" + this.mIsSwitchOn + ", mValue=" + this.mValue + '}';
        }
    }
}
