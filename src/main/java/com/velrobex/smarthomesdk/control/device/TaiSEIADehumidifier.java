/*
 * Controls a dehumidifier peripheral through its gateway, using one lazily created shared
 * instance. The read methods return attribute values cached by DataContainerManager under the
 * TAISEIA master type. When nothing is stored, they return an empty built model instead. Each
 * setter checks its arguments, asks SmartHomeJni to wrap a command for the gateway MAC address,
 * and hands the bytes to DKDeviceControlUtils together with DeviceController. Event notifications,
 * periodic schedules and water-full warnings work differently: they build schedule jobs keyed by a
 * sequence string from SmartHomeJni.getScheduleSeqNumber and register them with
 * ScheduleController.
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
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierCurrentState;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierCurrentStateModel;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.AirPurifyLevelControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.KeyLockControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.ModeControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.MoldPreventControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.PowerControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SAAVoiceControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SoundControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSpeedControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSwingableControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportList;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportListModel;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.ITaiSEIADehumidifier;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

/**
 * Keeps no per-device fields; every method takes the peripheral or job info as an argument, so the
 * one instance serves every peripheral.
 */
public class TaiSEIADehumidifier implements ITaiSEIADehumidifier {
	private static final String TAG = TaiSEIADehumidifier.class.getSimpleName();
	/**
	 * Volatile is required by the double-checked locking in getInstance, so a thread that skips
	 * the lock still sees a fully constructed object.
	 */
	private volatile static ITaiSEIADehumidifier mInstance;

	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private TaiSEIADehumidifier() {
	}

	/**
	 * The outer null check avoids taking the class lock on every call once the instance exists.
	 * The inner check stops two threads that both saw null from each creating their own instance.
	 */
	public static ITaiSEIADehumidifier getInstance() {
		if (mInstance == null) {
			synchronized (TaiSEIADehumidifier.class) {
				if (mInstance == null) {
					mInstance = new TaiSEIADehumidifier();
				}
			}
		}

		return mInstance;
	}

	@Override
	public DKTaiSEIADehumidifierSupportList getTaiSEIADehumidifierSupportList(int peripheralId) {
		// The attribute is found by peripheral id, the TAISEIA master type and the
		// registration-complete-info attribute type.
		DKPeripheralAttribute peripheralAttribute = DataContainerManager.getInstance().getPeripheralAttributeByType(peripheralId, ContainerMasterType.TAISEIA.getValue(),
			DKAttributeTypeTaiSEIA.TAISEIA_REGISTRATION_OF_COMPLETE_INFO);
		// A missing attribute and an attribute with a null value are treated alike and fall
		// through to the empty model. The cast relies on this attribute type holding a
		// DKTaiSEIADehumidifierSupportList.
		if (peripheralAttribute != null && peripheralAttribute.getValue() != null) {
			return (DKTaiSEIADehumidifierSupportList) peripheralAttribute.getValue();
		}

		// Never returns null, so callers can read the result without checking; an unknown
		// peripheral yields a default-built model.
		return new DKTaiSEIADehumidifierSupportListModel.Builder().build();
	}

	@Override
	public DKTaiSEIADehumidifierCurrentState getTaiSEIADehumidifierCurrentState(int peripheralId) {
		// Uses the all-current-service-status attribute type, the one that holds the live state
		// rather than the capability list.
		DKPeripheralAttribute peripheralAttribute = DataContainerManager.getInstance().getPeripheralAttributeByType(peripheralId, ContainerMasterType.TAISEIA.getValue(),
			DKAttributeTypeTaiSEIA.TAISEIA_ALL_CURRENT_SERVICE_STATUS);
		if (peripheralAttribute != null && peripheralAttribute.getValue() != null) {
			return (DKTaiSEIADehumidifierCurrentState) peripheralAttribute.getValue();
		}

		// Like the support list, this falls back to a default-built model so the result is never
		// null.
		return new DKTaiSEIADehumidifierCurrentStateModel.Builder().build();
	}

	@Override
	public void setTaiSEIADHPowerControl(DKJobInfo jobInfo, PowerControl powerControl)
		throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
		DKLog.D(TAG, "[setPowerControl] Entry");
		// Both arguments are checked before anything is dereferenced, so a null gives
		// InvalidParameterException instead of a NullPointerException.
		if (jobInfo == null || powerControl == null) {
			throw new InvalidParameterException();
		}

		// Only the gateway MAC address and the enum's numeric value go into the command; the
		// peripheral is identified later through jobInfo in the send call.
		byte[] request = SmartHomeJni.wrapCommandSetTaiSEIADHPowerControl(jobInfo.getGatewayMacAddress(), powerControl.getValue());
		// A null result from the native wrapper is reported as InvalidParameterException, so
		// nothing is sent for an encoding that failed.
		if (request == null) {
			throw new InvalidParameterException();
		}

		// The built bytes and the original jobInfo go together to the shared send path, with
		// DeviceController as the controller argument and true as the final flag.
		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, request, DeviceController.getInstance(), true);
		DKLog.D(TAG, "[setPowerControl] Leave");
	}

	/**
	 * Follows the same check, wrap and send sequence as the power setter; only the native wrapper
	 * differs.
	 */
	@Override
	public void setTaiSEIADHModeControl(DKJobInfo jobInfo, ModeControl modeControl)
		throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
		DKLog.D(TAG, "[setModeControl] Entry");
		if (jobInfo == null || modeControl == null) {
			throw new InvalidParameterException();
		}

		byte[] request = SmartHomeJni.wrapCommandSetTaiSEIADHModeControl(jobInfo.getGatewayMacAddress(), modeControl.getValue());
		if (request == null) {
			throw new InvalidParameterException();
		}

		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, request, DeviceController.getInstance(), true);
		DKLog.D(TAG, "[setModeControl] Leave");
	}

	/**
	 * Same sequence as the power setter, using the fan-speed wrapper.
	 */
	@Override
	public void setTaiSEIADHWindSpeedControl(DKJobInfo jobInfo, WindSpeedControl windSpeedControl)
		throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
		DKLog.D(TAG, "[setWindSpeedControl] Entry");
		if (jobInfo == null || windSpeedControl == null) {
			throw new InvalidParameterException();
		}

		byte[] request = SmartHomeJni.wrapCommandSetTaiSEIADHWindSpeedControl(jobInfo.getGatewayMacAddress(), windSpeedControl.getValue());
		if (request == null) {
			throw new InvalidParameterException();
		}

		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, request, DeviceController.getInstance(), true);
		DKLog.D(TAG, "[setWindSpeedControl] Leave");
	}

	/**
	 * The humidity is a plain int that this method does not range-check. Only jobInfo is
	 * null-checked here, so any limit on the value can only show up as the wrapper returning null.
	 */
	@Override
	public void setTaiSEIADHRelativeHumidity(DKJobInfo jobInfo, int relativeHumidity)
		throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
		DKLog.D(TAG, "[setRelativeHumidity] Entry");
		if (jobInfo == null) {
			throw new InvalidParameterException();
		}

		// The raw integer goes straight to the wrapper; a rejected value surfaces as
		// InvalidParameterException from the null check that follows.
		byte[] request = SmartHomeJni.wrapCommandSetTaiSEIADHRelativeHumidity(jobInfo.getGatewayMacAddress(), relativeHumidity);
		if (request == null) {
			throw new InvalidParameterException();
		}

		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, request, DeviceController.getInstance(), true);
		DKLog.D(TAG, "[setRelativeHumidity] Leave");
	}

	/**
	 * Same check, wrap and send sequence, passing the swing enum's value.
	 */
	@Override
	public void setTaiSEIADHWindSwingableControl(DKJobInfo jobInfo, WindSwingableControl windSwingableControl)
		throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
		DKLog.D(TAG, "[setWindSwingableControl] Entry");
		if (jobInfo == null || windSwingableControl == null) {
			throw new InvalidParameterException();
		}

		byte[] request = SmartHomeJni.wrapCommandSetTaiSEIADHWindSwingableControl(jobInfo.getGatewayMacAddress(), windSwingableControl.getValue());
		if (request == null) {
			throw new InvalidParameterException();
		}

		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, request, DeviceController.getInstance(), true);
		DKLog.D(TAG, "[setWindSwingableControl] Leave");
	}

	/**
	 * Same sequence, passing the air-purify level enum's value.
	 */
	@Override
	public void setTaiSEIADHAirPurifyLevelControl(DKJobInfo jobInfo, AirPurifyLevelControl airPurifyLevelControl)
		throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
		DKLog.D(TAG, "[setAirPurifyLevelControl] Entry");
		if (jobInfo == null || airPurifyLevelControl == null) {
			throw new InvalidParameterException();
		}

		byte[] request = SmartHomeJni.wrapCommandSetTaiSEIADHAirPurifyLevelControl(jobInfo.getGatewayMacAddress(), airPurifyLevelControl.getValue());
		if (request == null) {
			throw new InvalidParameterException();
		}

		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, request, DeviceController.getInstance(), true);
		DKLog.D(TAG, "[setAirPurifyLevelControl] Leave");
	}

	/**
	 * Same sequence, passing the mold-prevent enum's value.
	 */
	@Override
	public void setTaiSEIADHMoldPreventControl(DKJobInfo jobInfo, MoldPreventControl moldPreventControl)
		throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
		DKLog.D(TAG, "[setMoldPreventControl] Entry");
		if (jobInfo == null || moldPreventControl == null) {
			throw new InvalidParameterException();
		}

		byte[] request = SmartHomeJni.wrapCommandSetTaiSEIADHMoldPreventControl(jobInfo.getGatewayMacAddress(), moldPreventControl.getValue());
		if (request == null) {
			throw new InvalidParameterException();
		}

		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, request, DeviceController.getInstance(), true);
		DKLog.D(TAG, "[setMoldPreventControl] Leave");
	}

	/**
	 * Same sequence, passing the key-lock enum's value.
	 */
	@Override
	public void setTaiSEIADHKeyLockControl(DKJobInfo jobInfo, KeyLockControl keyLockControl)
		throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
		DKLog.D(TAG, "[setKeyLockControl] Entry");
		if (jobInfo == null || keyLockControl == null) {
			throw new InvalidParameterException();
		}

		byte[] request = SmartHomeJni.wrapCommandSetTaiSEIADHKeyLockControl(jobInfo.getGatewayMacAddress(), keyLockControl.getValue());
		if (request == null) {
			throw new InvalidParameterException();
		}

		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, request, DeviceController.getInstance(), true);
		DKLog.D(TAG, "[setKeyLockControl] Leave");
	}

	/**
	 * Same sequence, passing the sound enum's value.
	 */
	@Override
	public void setTaiSEIADHSoundControl(DKJobInfo jobInfo, SoundControl soundControl)
		throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
		DKLog.D(TAG, "[setSoundControl] Entry");
		if (jobInfo == null || soundControl == null) {
			throw new InvalidParameterException();
		}

		byte[] request = SmartHomeJni.wrapCommandSetTaiSEIADHSoundControl(jobInfo.getGatewayMacAddress(), soundControl.getValue());
		if (request == null) {
			throw new InvalidParameterException();
		}

		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, request, DeviceController.getInstance(), true);
		DKLog.D(TAG, "[setSoundControl] Leave");
	}

	/**
	 * Same sequence, passing the voice enum's value.
	 */
	@Override
	public void setTaiSEIADHSaaVoiceControl(DKJobInfo jobInfo, SAAVoiceControl saaVoiceControl)
		throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
		DKLog.D(TAG, "[setSaaVoiceControl] Entry");
		if (jobInfo == null || saaVoiceControl == null) {
			throw new InvalidParameterException();
		}

		byte[] request = SmartHomeJni.wrapCommandSetTaiSEIADHSaaVoiceControl(jobInfo.getGatewayMacAddress(), saaVoiceControl.getValue());
		if (request == null) {
			throw new InvalidParameterException();
		}

		DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, request, DeviceController.getInstance(), true);
		DKLog.D(TAG, "[setSaaVoiceControl] Leave");
	}

	/**
	 * jobInfo is dereferenced without a null check, so a null argument surfaces as
	 * NullPointerException rather than InvalidParameterException.
	 */
	@Override
	public void registerTaiSEIADHOnEventNotify(DKJobInfo jobInfo, DKScheduleListener dkScheduleListener)
		throws InvalidParameterException, NotInitializedException {
		DKLog.D(TAG, "[registerTaiSEIADHOnEventNotify] Entry");

		// The key combines the peripheral id with the fixed on-event constant, so every
		// registration for one peripheral produces the same key string.
		String scheduleUniqueId = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.DEHUMIDIFIER_ON_HISTORIC_EVENT_UPDATE.getValue());
		// The final true selects the on-event variant; the off counterpart passes false. Unlike
		// the setters, the wrapped bytes are not null-checked before being scheduled.
		byte[] scheduleJob = SmartHomeJni.wrapCommandTaiSEIADHHistoricEvent(jobInfo.getGatewayMacAddress(),
			jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), true);
		ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleUniqueId, scheduleJob, dkScheduleListener);

		DKLog.D(TAG, "[registerTaiSEIADHOnEventNotify] Leave");
	}

	@Override
	public void registerTaiSEIADHOffEventNotify(DKJobInfo jobInfo, DKScheduleListener dkScheduleListener)
		throws InvalidParameterException, NotInitializedException {
		DKLog.D(TAG, "[registerTaiSEIADHOffEventNotify] Entry");

		// Differs from the on-event registration only in the constant used for the key and the
		// false flag passed to the wrapper.
		String scheduleUniqueId = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.DEHUMIDIFIER_OFF_HISTORIC_EVENT_UPDATE.getValue());
		byte[] scheduleJob = SmartHomeJni.wrapCommandTaiSEIADHHistoricEvent(jobInfo.getGatewayMacAddress(),
			jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), false);
		ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleUniqueId, scheduleJob, dkScheduleListener);

		DKLog.D(TAG, "[registerTaiSEIADHOffEventNotify] Leave");
	}

	@Override
	public void setTaiSEIADHScheduleJob(DKPeriodicScheduleJobInfo dkPeriodicScheduleJobInfo, DKScheduleListener dkScheduleListener)
		throws InvalidParameterException, NotInitializedException {
		DKLog.W(TAG, "[setTaiSEIADHScheduleJob] Entry");

		// Checked before any field is read, because the peripheral id is needed right away to
		// allocate a job id.
		if (dkPeriodicScheduleJobInfo == null) {
			throw new InvalidParameterException();
		}

		// Asks for a free id for this peripheral between the dehumidifier schedule minimum and
		// maximum constants. A negative result is treated as no usable id.
		int jobId = ScheduleController.getInstance().produceScheduleUniqueId(dkPeriodicScheduleJobInfo.getPeripheralId(),
			DKScheduleJobUniqueID.DEHUMIDIFIER_SCHEDULE_JOB_MIN.getValue(),
			DKScheduleJobUniqueID.DEHUMIDIFIER_SCHEDULE_JOB_MAX.getValue());
		if (jobId < 0) {
			throw new InvalidParameterException();
		}

		// Unlike the event registrations, this key is built from the allocated jobId, so several
		// periodic schedules for one peripheral get distinct keys.
		String scheduleUniqueId = SmartHomeJni.getScheduleSeqNumber(dkPeriodicScheduleJobInfo.getPeripheralId(), jobId);

		DKLog.W(TAG, "[setTaiSEIADHScheduleJob] Schedule Job = " + dkPeriodicScheduleJobInfo.toString());
		// The native wrapper takes the day of week as an int, so the enum is converted first.
		int dayOfWeek = DKConverter.convertWeekEnumToInt(dkPeriodicScheduleJobInfo.getDayOfWeek());
		// jobId is also embedded in the command itself, matching the key computed above, along
		// with hour, minute, day and the target state.
		byte[] scheduleJob = SmartHomeJni.wrapCommandTaiSEIADHPeriodicSchedule(dkPeriodicScheduleJobInfo.getGatewayMacAddress(),
			dkPeriodicScheduleJobInfo.getPeripheralMacAddress(), dkPeriodicScheduleJobInfo.getPeripheralId(), dkPeriodicScheduleJobInfo.getHour(), dkPeriodicScheduleJobInfo.getMinute(),
			dayOfWeek, jobId, dkPeriodicScheduleJobInfo.getState());
		if (scheduleJob == null) {
			throw new InvalidParameterException();
		}

		// Registration happens only after both the id allocation and the command encoding have
		// succeeded.
		ScheduleController.getInstance().addScheduleJob(dkPeriodicScheduleJobInfo, scheduleUniqueId, scheduleJob, dkScheduleListener);
		DKLog.W(TAG, "[setTaiSEIADHScheduleJob] Leave");
	}

	@Override
	public void setTaiSEIADHWaterFullNotifyOff(DKJobInfo jobInfo, DKScheduleListener dkScheduleListener)
		throws InvalidParameterException, NotInitializedException {
		// Deletes by the same water-full constant whose value forms the key in
		// setTaiSEIADHWaterFullNotifyOn, so this undoes that registration for the peripheral.
		ScheduleController.getInstance().deleteScheduleJob(jobInfo, DKScheduleJobUniqueID.DEHUMIDIFIER_INTANK_WATER_FULL_LEVEL, dkScheduleListener);
	}

	@Override
	public void setTaiSEIADHWaterFullNotifyOn(DKJobInfo jobInfo, DKScheduleListener dkScheduleListener)
		throws InvalidParameterException, NotInitializedException {
		DKLog.W(TAG, "[setTaiSEIADHWaterFullNotify] Entry");

		// Despite its name, jobId holds the peripheral id here and is used only to look up the
		// peripheral.
		int jobId = jobInfo.getPeripheralId();
		DKPeripheralInfo dkPeripheralInfo = DKDeviceManager.getInstance().getPeripheralById(jobId);
		// An unknown peripheral is rejected before any command is built, since its name is needed
		// for the job.
		if (dkPeripheralInfo == null) {
			throw new InvalidParameterException();
		}
		// The peripheral's stored name is embedded in the warning job along with both MAC
		// addresses and the id.
		String peripheralName = dkPeripheralInfo.getPeripheralName();

		// The key comes from the fixed water-full constant, so each peripheral has one such key,
		// shared with the delete in setTaiSEIADHWaterFullNotifyOff.
		String scheduleUniqueId = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.DEHUMIDIFIER_INTANK_WATER_FULL_LEVEL.getValue());
		byte[] scheduleJob = SmartHomeJni.wrapCommandSetupTaiSEIDHFullWaterWarningScheduleJob(jobInfo.getGatewayMacAddress(),
			jobInfo.getPeripheralMacAddress(), peripheralName, jobInfo.getPeripheralId());
		ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleUniqueId, scheduleJob, dkScheduleListener);

		DKLog.W(TAG, "[setTaiSEIADHWaterFullNotify] Leave");
	}
}
