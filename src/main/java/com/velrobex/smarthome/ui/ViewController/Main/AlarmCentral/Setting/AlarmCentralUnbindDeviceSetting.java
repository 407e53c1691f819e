/*
 * Edits one peripheral chosen by PERIPHERAL_ID: its name, its alarm zone (normal, home or all-day)
 * and three delay switches. It saves through four presenters created in onCreate. Save runs
 * saveChanges, then confirmSave, which asks for confirmation only for the all-day zone, then
 * applyNameChange. An empty or unchanged name goes straight to showDialog; a changed one goes to
 * the device presenter instead. showDialog branches on peripheral type: motion, shock and door
 * sensors are linked into the picked zone after their delay flags are sent, while a siren or
 * remote key gets a find-me request. dismissDialog flashes the find-me indicator.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.percent.PercentRelativeLayout;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.SwitchWidget;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.AlarmSettingsJob;
import unnamed.Logger;
import unnamed.ArmingDelayContract;
import unnamed.ArmingDelayPresenter;
import unnamed.DeviceSetting;
import unnamed.DeviceSettingBinding;
import unnamed.DialogContracts;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.PeripheralConnectPresenter;
import unnamed.PeripheralJob;
import unnamed.SmartHomeHolder;
import unnamed.AlarmSystemManager;
import unnamed.PeripheralTypes;
import unnamed.RemoteKeyJob;
import unnamed.SirenAlarmController;
import unnamed.SirenPasswordContract;
import unnamed.SirenPasswordPresenter;
import unnamed.ViewStyler;
import unnamed.ZoneLinkContract2;
import unnamed.ZoneLinkPresenter;
import unnamed.DataBindingUtil;

/**
 * Implements four view contracts, so this one fragment receives progress, error, dialog and
 * selected-id callbacks from every presenter it creates.
 */
@SuppressWarnings("ConstantConditions")
public class AlarmCentralUnbindDeviceSetting extends LoadTrackingFragmentCompat
    implements ArmingDelayContract.View2, ZoneLinkContract2.View2, DialogContracts.ActionController, SirenPasswordContract.SirenPasswordView {

	@BindView(R.id.etDeviceName) EditText etDeviceName;

	@BindView(R.id.tvZone) AutofitTextView tvZone;
	@BindView(R.id.npZonePicker) NumberPicker npZonePicker;

	@BindView(R.id.chkSetArmDelayTime) SwitchWidget mSwSetArmDelayTime;
	@BindView(R.id.chkSetDisarmDelayTime) SwitchWidget mSwSetDisarmDelayTime;
    @BindView(R.id.chkSetHomeDelayTime) SwitchWidget mSwSetHomeDelayTime;

	@BindView(R.id.ivFindMe) ImageView ivFindMe;
	@BindView(R.id.tvFindMe) TextView tvFindMe;
	@BindView(R.id.rlContainerMain) PercentRelativeLayout mRlContainerMain;

	private Unbinder binder;

	private int peripheralId; // the item to setup, not a gateway
	/**
	 * Peripheral id of the gateway's own peripheral record, found through the gateway's MAC
	 * address in onCreateView. Zone links, delay flags and the siren request are all sent with it.
	 */
	private int gatewayId;
	/**
	 * Stays null until onCreateView finds a valid peripheral; saveChanges uses that null to ignore
	 * Save. The picker listener writes its zone and updateDelaySwitches reads it.
	 */
	private DeviceSetting zoneSetting;
	/**
	 * Zones in picker order: index 0 NORMAL, 1 HOME, 2 ALL_DAY, matching the labels in
	 * setupZonePicker, so linkSensor can map the picker value straight to a zone.
	 */
	private final List<DKAlarmZone> zoneOptions = new ArrayList<>();

	private ArmingDelayContract.Presenter devicePresenter;
	private ZoneLinkContract2.Presenter linkPresenter;
	private SirenPasswordContract.SirenPasswordListener sirenPresenter;
	private DialogContracts.TextCallback remoteKeyPresenter;

	/**
	 * Set by linkSensor to the single sensor being linked; until then getSelectedIds returns null.
	 */
	private List<Integer> selectedIds;

	@OnClick(R.id.zone)
	void clickZone() {
		if(npZonePicker.getVisibility() == View.VISIBLE) {
			npZonePicker.setVisibility(View.GONE);
		} else {
			npZonePicker.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@OnClick(R.id.bCancel)
	public void cancel() {
		pressBack();
	}

	@OnClick(R.id.bAdd)
	public void add() {
		saveChanges();
	}

	@OnClick(R.id.ivFindMe)
	public void findMe() {
		devicePresenter.onPeripheralSelected(peripheralId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The created objects are not kept here. The four presenter fields are filled only when
		// the setPresenter overloads are called, and onDestroy detaches whichever ones were set.
		new ArmingDelayPresenter(
                new PeripheralJob(SmartHomeHolder.getCentralController()),
                new AlarmSettingsJob(SmartHomeHolder.getCentralController()),
                this);
		new ZoneLinkPresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
		new SirenPasswordPresenter(new SirenAlarmController(SmartHomeHolder.getCentralController()), this);
		new PeripheralConnectPresenter(new RemoteKeyJob(SmartHomeHolder.getCentralController()), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated through data binding so that setSetting can bind zoneSetting into the layout;
		// ButterKnife then binds the same root for the view fields.
		DeviceSettingBinding binding = DataBindingUtil.inflate(inflater, R.layout.alarm_central_unbind_device_setting, container, false);
		View v = binding.getRoot();

		binder = ButterKnife.bind(this, v);

		final Bundle bundle = getArguments();
		if (bundle == null) return v;

		peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
		if (peripheralId == -1) {
			pressBack();
			return v;
		}

		// Each failed lookup closes the screen and returns without creating zoneSetting, so Save
		// then does nothing.
		DKPeripheralInfo thisPeripheralInfo = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
		if (thisPeripheralInfo == null){
			pressBack();
			return v;
		}

		// the gateway, which this peripheral belongs to
		DKGatewayInfo gatewayInfo = SmartHomeHolder.getDeviceManager().getGatewayById(thisPeripheralInfo.getGroupGatewayId());
		if (gatewayInfo == null) {
			pressBack();
			return v;
		}
		// Finds the peripheral record with the gateway's MAC address and keeps that record's
		// peripheral id.
		gatewayId = SmartHomeHolder.getDeviceManager().getPeripheralByMacAddress(gatewayInfo.getMacAddress()).getPeripheralId();

		zoneSetting = new DeviceSetting(peripheralId);
		binding.setSetting(zoneSetting);
		Logger.log(zoneSetting.toString());

		zoneOptions.add(DKAlarmZone.NORMAL);
		zoneOptions.add(DKAlarmZone.HOME);
		zoneOptions.add(DKAlarmZone.ALL_DAY);
		setupZonePicker();
		setupDelaySwitches();

		setupNameField();

		mRlContainerMain.setBackground(PeripheralTypes.getBackground());

		return v;
	}

	private void setupNameField() {
		// Returning "" rejects the typed text and returning null accepts it. The text the field
		// would hold after the edit is measured, in bytes of the default charset, so an edit is
		// rejected if that would exceed 64 bytes. LengthFilter also caps the field at 64 characters.
		InputFilter filter = (source, start, end, dest, dstart, dend) -> {
			try {
				// The candidate text is the part of the field before the replaced range, then the
				// inserted text, then the part after the range.
				String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
				// Example, where the default charset is UTF-8 as on Android: 21 three-byte
				// characters make 63 bytes and are accepted, but typing a 22nd makes 66 bytes and
				// that edit is dropped, far below the 64-character LengthFilter.
				return new String(result.getBytes("UTF-8"), "UTF-8").getBytes().length > 64 ? "" : null;
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this fallback, which accepts the
				// edit, is not expected to run.
				return null;
			}
		};
		etDeviceName.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(64) });

		etDeviceName.setOnFocusChangeListener((v, hasFocus) -> {
			if (!hasFocus) {
				InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
	}

	private void setupDelaySwitches() {
		ViewStyler.INSTANCE.applySwitchStyle(mSwSetArmDelayTime, activity);
		ViewStyler.INSTANCE.applySwitchStyle(mSwSetDisarmDelayTime, activity);
		ViewStyler.INSTANCE.applySwitchStyle(mSwSetHomeDelayTime, activity);

		// All three delays start enabled. updateDelaySwitches turns some of them off for the HOME
		// and ALL_DAY zones just before the links are saved.
		mSwSetArmDelayTime.setChecked(true, true);
		mSwSetDisarmDelayTime.setChecked(true, true);
		mSwSetHomeDelayTime.setChecked(true, true);
	}

	private void setupZonePicker() {
		ViewStyler.INSTANCE.clearPickerStyle(npZonePicker);
		ViewStyler.INSTANCE.applyPickerStyle(npZonePicker, -1);

		final List<String> zoneLabels = new ArrayList<>();
		zoneLabels.add(getString(R.string.option_zone_normal));
		zoneLabels.add(getString(R.string.option_zone_home));
		zoneLabels.add(getString(R.string.option_zone_all_day));

		npZonePicker.setMinValue(0);
		npZonePicker.setMaxValue(zoneLabels.size() - 1);
		npZonePicker.setDisplayedValues(zoneLabels.toArray(new String[zoneLabels.size()]));
		// The listener is attached after this call, so it does not run for the initial value.
		// zoneSetting keeps the zone DeviceSetting began with until the user moves the picker.
		npZonePicker.setValue(0);
		npZonePicker.setWrapSelectorWheel(false);
		npZonePicker.setOnValueChangedListener(
				(picker, oldVal, newVal) -> {
					tvZone.setText(zoneLabels.get(newVal));
					// Example: scrolling to 2 shows the all-day label and sets ALL_DAY; 1 sets
					// HOME; 0 sets NORMAL.
					if(newVal == 2) {
						zoneSetting.setZone(DKAlarmZone.ALL_DAY);
					} else if(newVal == 1) {
						zoneSetting.setZone(DKAlarmZone.HOME);
					} else {
						zoneSetting.setZone(DKAlarmZone.NORMAL);
					}
				});

		tvZone.setText(zoneLabels.get(0));
	}

	// Presenter Component Callbacks
    // ---------------------------------------------------------------------------
    @Override
	public void setPresenter(ZoneLinkContract2.Presenter presenter) {
		this.linkPresenter = presenter;
	}

	@Override
	public void setPresenter(SirenPasswordContract.SirenPasswordListener presenter) {
		this.sirenPresenter = presenter;
	}

	@Override
	public void setPresenter(DialogContracts.TextCallback presenter) {
		this.remoteKeyPresenter = presenter;
	}

	@Override
	public void setPresenter(ArmingDelayContract.Presenter presenter) {
		this.devicePresenter = presenter;
	}

	public void saveChanges() {
		// Without arguments there is no device setting, so Save does nothing.
		if (zoneSetting == null) {
			return;
		}
		confirmSave();
	}

	private void applyNameChange() {
		DKPeripheralInfo thisPeripheralInfo = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
		if(thisPeripheralInfo == null) return;

		if (etDeviceName == null) return;
		String newName = etDeviceName.getText().toString();
		// An empty or unchanged name skips the rename request and calls showDialog directly, so
		// the zone link or find-me still happens. A changed name does not reach showDialog from
		// here.
		if(newName.isEmpty() || newName.equals(thisPeripheralInfo.getPeripheralName())) {
			showDialog();
			return;
		}

		devicePresenter.onPeripheralSelectedWithName(peripheralId, newName);
	}

	private void confirmSave() {
		// Only the all-day zone asks first. The dialog has just a Yes button, so dismissing it
		// saves nothing. An exception while building or showing it is logged, and nothing is
		// saved.
		if (zoneSetting.getZone() == DKAlarmZone.ALL_DAY) {
			try {
				new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DexaAlarmDialog))
						.setTitle(R.string.title_confirm_all_day_zone)
						.setMessage(R.string.text_confirm_all_day_zone)
						.setPositiveButton(android.R.string.yes, (dialog, which) -> applyNameChange())
						.create()
						.show();
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		} else {
			applyNameChange();
		}
	}

	private void findMeRemoteKey(final String macAddress) {
		remoteKeyPresenter.onConfirm(macAddress);
	}

    private void findMeSiren(final String macAddress) {
        sirenPresenter.onConfirmEnable(gatewayId, macAddress);
    }

	private void linkSensor(DKPeripheralInfo sensor) {
		final String macAddress = sensor.getMacAddress();
		// The picker index maps through zoneOptions; for example, value 1 gives HOME.
		final DKAlarmZone zone = zoneOptions.get(npZonePicker.getValue());

		// (1) Get the zone's LinkInfoList without this sensor
		List<DKLinkInfo> links = AlarmSystemManager.INSTANCE.removeConditionFromZone(gatewayId, macAddress, zone);

		// (2) Add the SensorMacAddress to the LinkInfoList
		switch (sensor.getPeripheralType()) {
			case MOTION_SENSOR:
				links.add(new DKLinkInfo(DKSmartLinkAction.MOTION_SENSOR_MOTION_DETECTED, macAddress, null));
				break;
			case SHOCK_DETECTOR:
				links.add(new DKLinkInfo(DKSmartLinkAction.SHOCK_SENSOR_SHOCK_DETECTED, macAddress, null));
				break;
			case HOME_DOOR:
				links.add(new DKLinkInfo(DKSmartLinkAction.HOME_DOOR_OPEN, macAddress, null));
				break;
		}

		// (3) Send the LinkInfoList
        updateDelaySwitches();

        // A fresh one-element list, so getSelectedIds reports only this sensor from now on.
        selectedIds = new ArrayList<>();
        selectedIds.add(sensor.getPeripheralId());
		// The cast requires removeConditionFromZone to return an ArrayList.
		linkPresenter.saveLinks(gatewayId, zone , (ArrayList<DKLinkInfo>) links);
	}

    private void updateDelaySwitches() {
        // NORMAL leaves the switches as they are, HOME clears the home delay, and ALL_DAY clears
        // all three. Example: after setup with all three on, HOME sends arm true, disarm true,
        // home false.
        switch (zoneSetting.getZone()) {
            case HOME:
                mSwSetHomeDelayTime.setChecked(false);
                break;
            case ALL_DAY:
                mSwSetArmDelayTime.setChecked(false);
                mSwSetDisarmDelayTime.setChecked(false);
                mSwSetHomeDelayTime.setChecked(false);
                break;
        }
        devicePresenter.onWhiteListChanged(gatewayId, peripheralId, mSwSetArmDelayTime.isChecked(), mSwSetDisarmDelayTime.isChecked(), mSwSetHomeDelayTime.isChecked());
    }

    @Override
	public void showProgress() {
		// Uses the shared MessageDialogManager, which AlarmCentralUnbindDeviceList also checks to
		// hold back list refreshes while a dialog is showing.
		MessageDialogManager.INSTANCE.showLoading();
	}

	@Override
	public void hideProgress() {
		MessageDialogManager.INSTANCE.hideDialog();
	}

	@Override
	public List<Integer> getSelectedIds() {
		return selectedIds;
	}

	@Override
	public void showError(int errorCode) {
		String message;
		// Only codes 1 and 2 have a message; any other code shows nothing.
		switch (errorCode) {
			case 1:
				message = " FIND ME FAILED ";
				break;
            case 2:
                message = " CHANGE NAME FAILED ";
                break;
			default:
				return;
		}

		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}



	@SuppressWarnings("deprecation")
	@Override
	public void showDialog() {
		// Looked up again so the current type and MAC address are used. A missing peripheral, or a
		// type not listed below, does nothing.
		DKPeripheralInfo thisPeripheralInfo = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
		if(thisPeripheralInfo == null) return;

        switch (thisPeripheralInfo.getPeripheralType()) {
            case MOTION_SENSOR:
            case SHOCK_DETECTOR:
            case HOME_DOOR:
                linkSensor(thisPeripheralInfo);
                break;

            case SIREN:
				findMeSiren(thisPeripheralInfo.getMacAddress());
                break;

			case ALARM_REMOTE_KEY:
				findMeRemoteKey(thisPeripheralInfo.getMacAddress());
				break;

			default:
                break;
        }
	}

	@Override
	public void dismissDialog() {
        // Starts the find-me flash on the main looper: the runnable repaints every 400 ms for 5
        // seconds, then restores the normal icon and text color.
        Handler handler = new Handler(Looper.getMainLooper());
        TimedRunnable flashRunnable = new TimedRunnable(System.currentTimeMillis()) {
			// Stored in the anonymous instance, which reposts itself, so the value alternates
			// across runs. It starts false, so the first run shows the pressed look.
			boolean flashOn = false;

            @Override
            public void run() {
                // The flash stops for good, without touching views, once either view field is
                // null, as happens after the bindings are cleared.
                if(ivFindMe == null || tvFindMe == null) return;
                // flash the find-me indicator for five seconds
                if (System.currentTimeMillis() - startTime < 5000) {
                    // Rescheduled before repainting. new Handler() takes the current thread's
                    // looper, which is the main one because the first run is posted there. Runs at
                    // about 0, 400, … 4800 ms toggle 13 times, and the run near 5200 ms restores
                    // the normal look.
                    new Handler().postDelayed(this, 400);
                    if (flashOn) {
                        ivFindMe.setImageResource(R.drawable.ic_find_me_normal);
                        tvFindMe.setTextColor(getResources().getColor(R.color.text_color_white));
                    } else {
                        ivFindMe.setImageResource(R.drawable.ic_find_me_pressed);
                        tvFindMe.setTextColor(getResources().getColor(R.color.text_color_background_white));
                    }
                    flashOn = !flashOn;
                } else {
                    ivFindMe.setImageResource(R.drawable.ic_find_me_normal);
                    tvFindMe.setTextColor(getResources().getColor(R.color.text_color_white));
                }
            }
        };
        // Posting makes the first run wait for the main thread's queue, even when this is called
        // from another thread.
        handler.post(flashRunnable::run);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		try{
			if(binder != null) binder.unbind();
		} catch (IllegalStateException ignored) {

		}
	}

	@Override
	public void onDestroy() {
		// Each presenter is detached before super.onDestroy. A null field means that presenter was
		// never set through setPresenter.
		if (linkPresenter != null) linkPresenter.detach();
		if (remoteKeyPresenter != null) remoteKeyPresenter.detach();
		if (devicePresenter != null) devicePresenter.detach();
		if (sirenPresenter != null) sirenPresenter.detach();
		super.onDestroy();
	}

	/**
	 * Holds the start time that the flash measures elapsed time from. As a non-static inner class,
	 * each instance also refers to this fragment.
	 */
	public abstract class TimedRunnable implements Runnable {
		final long startTime;

		TimedRunnable(long startTime) {
			this.startTime = startTime;
		}
	}

}
