/*
 * Controls a TaiSEIA air conditioner through a lazily created singleton that reads cached device
 * data and sends native-built command buffers. The two getters look up attributes that
 * DataContainerManager keeps under the TAISEIA master type, and return an empty built model when
 * nothing is cached. Each setter follows the same steps: check its arguments, ask a SmartHomeJni
 * wrapper for a command buffer keyed by the gateway MAC, treat a null buffer as an invalid
 * parameter, and hand the buffer to DKDeviceControlUtils with DeviceController. The notification
 * and schedule methods instead build a sequence number from the peripheral id and a schedule
 * unique ID, and register or delete jobs through ScheduleController.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.ScheduleController;
import com.velrobex.smarthomesdk.control.datacontainer.ContainerMasterType;
import com.velrobex.smarthomesdk.control.datacontainer.DKPeripheralAttribute;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerManager;
import com.velrobex.smarthomesdk.def.DKAttributeTypeTaiSEIA;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACCurrentState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACCurrentStateModel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.DisplayBrightnessLevel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.EnergySavingState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.FastOperationState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.HorizontalWindDirection;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.HumidifierLevel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.MoldPreventState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.OperationMode;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.PowerState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.SAAVoiceState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.VerticalWindSwingableState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.WindSpeedLevel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportList;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportListModel;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.ITaiSEIAAirCon;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.Arrays;

/**
 * Stateless apart from the shared instance, so every call depends only on its arguments and on the
 * singletons it reaches (DataContainerManager, DKDeviceManager, ScheduleController,
 * DKDeviceControlUtils).
 */
public class TaiSEIAAirCon implements ITaiSEIAAirCon {
	private static final String TAG = TaiSEIAAirCon.class.getSimpleName();
	/**
	 * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
	 * object to threads that skip the synchronized block.
	 */
	private static volatile ITaiSEIAAirCon mInstance;
	@SuppressWarnings("unused")
	private final int OPERATOR_GREATER_THAN = 0x02;
	/**
	 * Private so getInstance is the only way to obtain an instance.
	 */
	private TaiSEIAAirCon() {};
	
	public static ITaiSEIAAirCon getInstance() {
		// This first check lets calls after initialization return without taking the class lock.
		if (mInstance == null) {
			synchronized(TaiSEIAAirCon.class) {
				// Checked again under the lock because another thread may have created the
				// instance between the outer check and acquiring the lock; without this a second
				// instance could replace the first.
				if (mInstance == null) {
					mInstance = new TaiSEIAAirCon();
				}
			}
		}
		return mInstance;
	}
	
	@Override
	public DKTaiSEIAACSupportList getTaiSEIAACSupportListModel(int peripheralId) {
		
		// The support list comes from the cached registration-of-complete-info attribute, so this
		// reflects whatever DataContainerManager last stored for the peripheral and sends nothing
		// to the device.
		DKPeripheralAttribute attribute = DataContainerManager.getInstance().getPeripheralAttributeByType(peripheralId, ContainerMasterType.TAISEIA.getValue(), DKAttributeTypeTaiSEIA.TAISEIA_REGISTRATION_OF_COMPLETE_INFO);
		// A missing attribute or a null value both yield an empty built model, so callers never
		// receive null from this method.
		if (attribute == null || attribute.getValue() == null) {
			return new DKTaiSEIAACSupportListModel.Builder().build();
		}
		// The cast assumes the value stored under this attribute type is a
		// DKTaiSEIAACSupportListModel; any other stored type would raise ClassCastException here.
		return (DKTaiSEIAACSupportListModel) attribute.getValue();
	}
	
	@Override
	public DKTaiSEIAACCurrentState getTaiSEIAACCurrentState(int peripheralId) {
		// Same lookup pattern as the support list, but for the all-current-service-status
		// attribute; the returned state is only as fresh as the last update the container
		// received.
		DKPeripheralAttribute attribute = DataContainerManager.getInstance().getPeripheralAttributeByType(peripheralId, ContainerMasterType.TAISEIA.getValue(), DKAttributeTypeTaiSEIA.TAISEIA_ALL_CURRENT_SERVICE_STATUS);
		// Returns an empty DKTaiSEIAACCurrentStateModel instead of null when no status has been
		// cached yet.
		if (attribute == null || attribute.getValue() == null) {
			return new DKTaiSEIAACCurrentStateModel.Builder().build();
		}
		return (DKTaiSEIAACCurrentStateModel) attribute.getValue();
	}
	
	@Override
	public void setTaiSEIAACPowerState(DKJobInfo jobInfo, PowerState powerState)
			throws InvalidParameterException, NetworkConnectionException,
			NotInitializedException {
		
		DKLog.D(TAG, "[setPowerState] Entry");
		// Arguments are checked before the native call so a null enum never reaches getValue.
		if (jobInfo == null || powerState == null) {
			throw new InvalidParameterException();
		}
		// Only the gateway MAC and the enum's numeric value go into the buffer; jobInfo itself is
		// passed separately to the send call below.
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetPowerState(jobInfo.getGatewayMacAddress(), powerState.getValue());
		// A null buffer from the native wrapper is reported the same way as a null argument, so
		// callers cannot tell the two failures apart.
		if (buff == null) {
			throw new InvalidParameterException();
		}
		
		// Among the setters, only the power setter logs the raw command bytes.
		DKLog.D(TAG, Arrays.toString(buff));
		// Sending is synchronous from the caller's view: any NetworkConnectionException or
		// NotInitializedException from the send propagates out of this method.
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
		
		DKLog.D(TAG, "[setPowerState] Leave");
		
	}
	
	@Override
	public void setTaiSEIAACOperation(DKJobInfo jobInfo, OperationMode operationMode)
			throws InvalidParameterException, NetworkConnectionException,
			NotInitializedException {
		DKLog.D(TAG, "[SetOperation] Entry");
		// Same validate, wrap and send sequence as setTaiSEIAACPowerState, using the operation
		// mode value.
		if (jobInfo == null || operationMode == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetOperation(jobInfo.getGatewayMacAddress(), operationMode.getValue());
		if (buff == null) {
			throw new InvalidParameterException();
		}
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
		DKLog.D(TAG, "[SetOperation] Leave");
	}
	
	@Override
	public void setTaiSEIAACWindSpeedLevel(DKJobInfo jobInfo,
			WindSpeedLevel windSpeedLevel) throws InvalidParameterException,
			NetworkConnectionException, NotInitializedException {
		
		// Wind speed follows the same validate, wrap and send sequence, with the level's numeric
		// value placed in the buffer.
		if (jobInfo == null || windSpeedLevel == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetWindSpeedLevel(jobInfo.getGatewayMacAddress(), windSpeedLevel.getValue());
		if (buff == null) {
			throw new InvalidParameterException();
		}
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
		
	}
	
	@Override
	public void setTaiSEIAACTargetTemperature(DKJobInfo jobInfo,
			int temperature) throws InvalidParameterException,
			NetworkConnectionException, NotInitializedException {
		
		// The temperature is a plain int and is not range-checked in Java; only a null buffer from
		// the native wrapper turns a bad value into InvalidParameterException.
		if (jobInfo == null) {
			throw new InvalidParameterException();
		}
		
		// The integer is passed through unchanged, so its unit and scale are whatever the native
		// wrapper expects.
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetTargetTemperature(jobInfo.getGatewayMacAddress(), temperature);
		if (buff == null) {
			throw new InvalidParameterException();
		}
		
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
	}
	
	@Override
	public void setTaiSEIAACSleepModeCountDownTimer(DKJobInfo jobInfo,
			int timer) throws InvalidParameterException,
			NetworkConnectionException, NotInitializedException {
		// The timer value is passed to the native wrapper as given; zero or negative values are
		// rejected only if the wrapper returns null.
		if (jobInfo == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetSleepModeCountDownTimer(jobInfo.getGatewayMacAddress(), timer);
		if (buff == null) {
			throw new InvalidParameterException();
		}
		
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
	}
	
	@Override
	public void setTaiSEIAACBootHostCountdownTimer(DKJobInfo jobInfo, int timer)
			throws InvalidParameterException, NetworkConnectionException,
			NotInitializedException {
		
		// Boot countdown uses the same pass-through handling of the timer as the sleep-mode timer.
		if (jobInfo == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetBootHostCountdownTimer(jobInfo.getGatewayMacAddress(), timer);
		if (buff == null) {
			throw new InvalidParameterException();
		}
		
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
	}
	
	@Override
	public void setTaiSEIAACShutdownHostCountdownTimer(DKJobInfo jobInfo,
			int timer) throws InvalidParameterException,
			NetworkConnectionException, NotInitializedException {
		
		// Shutdown countdown mirrors the boot countdown, differing only in the native wrapper
		// called.
		if (jobInfo == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetShutdownHostCountdownTimer(jobInfo.getGatewayMacAddress(), timer);
		if (buff == null) {
			throw new InvalidParameterException();
		}
		
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
	}
	
	@Override
	public void setTaiSEIAACVerticalSwingable(DKJobInfo jobInfo,
			VerticalWindSwingableState swingState)
			throws InvalidParameterException, NetworkConnectionException,
			NotInitializedException {
		// Both the job and the swing state must be non-null before getValue is called on the enum.
		if (jobInfo == null || swingState == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetVerticalSwingable(jobInfo.getGatewayMacAddress(), swingState.getValue());
		if (buff == null) {
			throw new InvalidParameterException();
		}
		
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
		
	}
	
	@Override
	public void setTaiSEIAACHorizontalWindDirection(DKJobInfo jobInfo,
			HorizontalWindDirection windDirection)
			throws InvalidParameterException, NetworkConnectionException,
			NotInitializedException {
		// Horizontal direction uses the same null checks and send path as the vertical swing
		// setter.
		if (jobInfo == null || windDirection == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetHorizontalWindDirection(jobInfo.getGatewayMacAddress(), windDirection.getValue());
		if (buff == null) {
			throw new InvalidParameterException();
		}
		
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
		
	}
	
	@Override
	public void setTaiSEIAACMoldPreventState(DKJobInfo jobInfo,
			MoldPreventState moldPreventState) throws InvalidParameterException,
			NetworkConnectionException, NotInitializedException {
		// Mold prevention follows the common setter sequence with its enum value.
		if (jobInfo == null || moldPreventState == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetMoldPreventState(jobInfo.getGatewayMacAddress(), moldPreventState.getValue());
		if (buff == null) {
			throw new InvalidParameterException();
		}
		
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
		
	}
	
	@Override
	public void setTaiSEIAACFastOperationState(DKJobInfo jobInfo,
			FastOperationState fastOperationState)
			throws InvalidParameterException, NetworkConnectionException,
			NotInitializedException {
		// Fast operation follows the common setter sequence with its enum value.
		if (jobInfo == null || fastOperationState == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetFastOperationState(jobInfo.getGatewayMacAddress(), fastOperationState.getValue());
		if (buff == null) {
			throw new InvalidParameterException();
		}
		
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
	}
	
	@Override
	public void setTaiSEIAACEnergySavingState(DKJobInfo jobInfo,
			EnergySavingState savingState) throws InvalidParameterException,
			NetworkConnectionException, NotInitializedException {
		// Energy saving follows the common setter sequence with its enum value.
		if (jobInfo == null || savingState == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetEnergySavingState(jobInfo.getGatewayMacAddress(), savingState.getValue());
		if (buff == null) {
			throw new InvalidParameterException();
		}
		
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
		
	}
	
	@Override
	public void setTaiSEIAACSAAVoiceState(DKJobInfo jobInfo,
			SAAVoiceState voiceState) throws InvalidParameterException,
			NetworkConnectionException, NotInitializedException {
		// Voice state follows the common setter sequence with its enum value.
		if (jobInfo == null || voiceState == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetSAAVoiceState(jobInfo.getGatewayMacAddress(), voiceState.getValue());
		if (buff == null) {
			throw new InvalidParameterException();
		}
		
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
		
	}
	
	@Override
	public void setTaiSEIAACDisplayBrightnessLevel(DKJobInfo jobInfo,
			DisplayBrightnessLevel level) throws InvalidParameterException,
			NetworkConnectionException, NotInitializedException {
		// Display brightness follows the common setter sequence with its level value.
		if (jobInfo == null || level == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetDisplayBrightnessLevel(jobInfo.getGatewayMacAddress(), level.getValue());
		if (buff == null) {
			throw new InvalidParameterException();
		}
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
		
	}
	
	@Override
	public void setTaiSEIAACHumidifierLevel(DKJobInfo jobInfo,
			HumidifierLevel level) throws InvalidParameterException,
			NetworkConnectionException, NotInitializedException {
		// Humidifier level follows the common setter sequence with its level value.
		if (jobInfo == null || level == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetHumidifierLevel(jobInfo.getGatewayMacAddress(), level.getValue());
		if (buff == null) {
			throw new InvalidParameterException();
		}
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
		
	}
	
	@Override
	public void resetTaiSEIAACAccumulationkWhAfterMaintance(DKJobInfo jobInfo)
			throws InvalidParameterException, NetworkConnectionException,
			NotInitializedException {
		
		// The reset commands carry no value; only the gateway MAC goes into the buffer.
		if (jobInfo == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetAccumulationkWhResetAfterMaintance(jobInfo.getGatewayMacAddress());
		if (buff == null) {
			throw new InvalidParameterException();
		}
		
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
		
	}
	
	@Override
	public void resetTaiSEIAACAUsedHourAfterMaintance(DKJobInfo jobInfo)
			throws InvalidParameterException, NetworkConnectionException,
			NotInitializedException {
		
		// Used-hour reset after maintenance uses the same no-argument buffer pattern as the kWh
		// reset.
		if (jobInfo == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetUsedHourResetAfterMaintance(jobInfo.getGatewayMacAddress());
		if (buff == null) {
			throw new InvalidParameterException();
		}
		
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
		
	}
	
	@Override
	public void resetTaiSEIAACAUsedHourAfterCleanFilter(DKJobInfo jobInfo)
			throws InvalidParameterException, NetworkConnectionException,
			NotInitializedException {
		
		// Used-hour reset after filter cleaning uses the same no-argument buffer pattern.
		if (jobInfo == null) {
			throw new InvalidParameterException();
		}
		
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACSetUsedHourResetAfterCleanFilter(jobInfo.getGatewayMacAddress());
		if (buff == null) {
			throw new InvalidParameterException();
		}
		
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, buff, DeviceController.getInstance(), true);
		
	}
	
	@Override
	public void registerTaiSEIAACOnEventNotify(DKJobInfo jobInfo,
			final DKScheduleListener listener) throws InvalidParameterException,
			NotInitializedException {
		DKLog.D(TAG, "[registerTaiSEIAACOnEventNotify] Entry");
		// The sequence number combines the peripheral id with the fixed on-event unique ID, so
		// each peripheral has one on-event job identity.
		String seqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.AIRCONDITION_ON_HISTORIC_EVENT_UPDATE.getValue());
		// The same historic-event wrapper serves both on and off notifications; the trailing true
		// selects the on variant.
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACHistoricEvent(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), true);
		
		// The buffer is handed to ScheduleController under the sequence number and listener;
		// unlike the setters, nothing is sent through DKDeviceControlUtils here.
		ScheduleController.getInstance().addScheduleJob(jobInfo, seqNumber, buff , listener);
		DKLog.D(TAG, "[registerTaiSEIAACOnEventNotify] Leave");
	}
	
	@Override
	public void registerTaiSEIAACOffEventNotify(DKJobInfo jobInfo,
			final DKScheduleListener listener) throws InvalidParameterException,
			NotInitializedException {
		DKLog.D(TAG, "[registerTaiSEIAACOffEventNotify] Entry");
		// The off-event job uses its own unique ID, so it gets a sequence number separate from the
		// on-event job for the same peripheral.
		String seqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.AIRCONDITION_OFF_HISTORIC_EVENT_UPDATE.getValue());
		// The false flag selects the off variant of the historic-event command.
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACHistoricEvent(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), false);
		
		ScheduleController.getInstance().addScheduleJob(jobInfo, seqNumber, buff , listener);
		DKLog.D(TAG, "[registerTaiSEIAACOffEventNotify] Leave");
	}
	
	
	@Override
	public void setTaiSEIAACCleanFilterNotifyOff(DKJobInfo jobInfo, DKScheduleListener listener)
			throws InvalidParameterException, NotInitializedException {
		// Deletion is keyed by the filter-cleaning unique ID rather than a sequence number,
		// matching the ID setTaiSEIAACCleanFilterNotifyOn uses when it registers the job.
		ScheduleController.getInstance().deleteScheduleJob(jobInfo, DKScheduleJobUniqueID.AIRCONDITION_FILTER_CLEANING_NOTIFICATION, listener);
		
		
	}
	
	@Override
	public void setTaiSEIAACCleanFilterNotifyOn(DKJobInfo jobInfo, int timer, final DKScheduleListener listener)
			throws InvalidParameterException, NotInitializedException {
		DKLog.D(TAG, "[setTaiSEIAACCleanFilterNotify] Entry");
		
		int peripheralId = jobInfo.getPeripheralId();
		// The peripheral must be known to DKDeviceManager because its name is embedded in the
		// command; an unknown id fails with InvalidParameterException before any schedule job is
		// added.
		DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
		if (peripheralInfo == null) {
			throw new InvalidParameterException();
		}
		String deviceName = peripheralInfo.getPeripheralName();
		// The filter-cleaning unique ID gives one job identity per peripheral, the same one the
		// Off method deletes.
		String seqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.AIRCONDITION_FILTER_CLEANING_NOTIFICATION.getValue());
		// The timer is passed through unchanged together with the gateway MAC, the peripheral MAC,
		// the device name and the peripheral id.
		byte[] buff = SmartHomeJni.wrapCommandSetupTaiSEIACleanFilterScheduleJob(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), deviceName, jobInfo.getPeripheralId(), timer);
		
		ScheduleController.getInstance().addScheduleJob(jobInfo, seqNumber, buff , listener);
		
		DKLog.D(TAG, "[setTaiSEIAACCleanFilterNotify] Leave");
		
	}

	@Override
	public void setTaiSEIAACScheduleJob(DKPeriodicScheduleJobInfo scheduleJob,final DKScheduleListener listener)
			throws InvalidParameterException, NotInitializedException {
		DKLog.D(TAG, "[setTaiSEIAACScheduleJob] Entry");
		// Only a null job is rejected up front; fields such as hour and minute are not
		// range-checked in Java.
		if (scheduleJob == null) {
			throw new InvalidParameterException();
		}
		// The unique ID is chosen by ScheduleController from the air-conditioner schedule range
		// between the MIN and MAX IDs for this peripheral, so several periodic jobs can exist side
		// by side.
		int scheduleUniqueId = ScheduleController.getInstance().produceScheduleUniqueId(scheduleJob.getPeripheralId(), DKScheduleJobUniqueID.AIRCONDITION_SCHEDULE_JOB_MIN.getValue(), DKScheduleJobUniqueID.AIRCONDITION_SCHEDULE_JOB_MAX.getValue());
		// A negative result means no ID was produced, and the job is not created.
		if (scheduleUniqueId < 0) {
			throw new InvalidParameterException();
		}
		// The sequence number is built from the same unique ID that goes into the command buffer,
		// which keeps the registered job and the device command paired.
		String seqNumber = SmartHomeJni.getScheduleSeqNumber(scheduleJob.getPeripheralId(), scheduleUniqueId);
		DKLog.D(TAG, "[setTaiSEIAACScheduleJob] Schedule Job = " + scheduleJob.toString());
		
		// The day-of-week enum value is converted to an int by DKConverter before it is placed in
		// the buffer.
		int dayOfWeekValue = DKConverter.convertWeekEnumToInt(scheduleJob.getDayOfWeek());
		byte[] buff = SmartHomeJni.wrapCommandTaiSEIAACPeriodicSchedule(scheduleJob.getGatewayMacAddress(), 
				scheduleJob.getPeripheralMacAddress(), 
				scheduleJob.getPeripheralId(), 
				scheduleJob.getHour(),
				scheduleJob.getMinute(), 
				dayOfWeekValue, 
				scheduleUniqueId, 
				scheduleJob.getState());	
		
		// This check runs after a unique ID has been produced, so a rejected buffer still leaves
		// the job unregistered.
		if (buff == null) {
			throw new InvalidParameterException();
		}

		// The periodic job object is passed as the job info, so its gateway, peripheral and
		// schedule fields all come from one source.
		ScheduleController.getInstance().addScheduleJob(scheduleJob, seqNumber, buff , listener);
		
		DKLog.D(TAG, "[setTaiSEIAACScheduleJob] Leave");
	}

}
