/*
 * Base fragment for one peripheral card: it resolves the peripheral and its gateway, inflates the
 * matching card layout and keeps it in step with controller events. peripheralType and
 * peripheralIndex are not assigned in this class, so they must be set before onCreateView. That
 * method looks the peripheral up by index, adds it to or removes it from the manager's pool
 * depending on the gateway connection, then either builds a forbidden-mode view or binds the card
 * layout and calls refreshView. Between onResume and onPause an event listener posts updates to
 * the main thread, which reload the peripheral and call refresh. The connection helpers classify
 * the gateway or BLE signal and set the shared disconnected flag that showSettingPage checks.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralTypeNotExistException;
import com.velrobex.smarthome.ui.SmartHomeUI;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.GatewayState;
import com.velrobex.smarthomesdk.def.PeripheralMode;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.lang.reflect.Field;

public abstract class PeripheralFragment2 extends Fragment implements PeripheralFragment {
	/**
	 * Gateway of the peripheral's group; may be null, and every connection check treats null as
	 * disconnected.
	 */
	protected DKGatewayInfo gatewayInfo;
	protected DKPeripheralInfo peripheralInfo;
	/**
	 * Set in onAttach; refresh does nothing while it is null, and the status helpers use it to
	 * create a placeholder click mask.
	 */
	protected Activity activity;
	protected Unbinder unbinder;
	/** Whether onCreateView built the forbidden-mode view (a peripheral not in its normal mode). */
	private boolean forbiddenModeView;
	/**
	 * Copied from peripheralInfo in onCreateView.
	 */
	protected int peripheralId;
	/**
	 * Position among peripherals of peripheralType; a negative value, or one at or beyond the
	 * manager's count, makes onCreateView return no view.
	 */
	protected int peripheralIndex;
	/**
	 * The parent passed to onCreateView, kept for subclasses.
	 */
	protected ViewGroup container;
	protected DKPeripheralType peripheralType;
	/**
	 * Written by each connection helper; showSettingPage does nothing while it is true.
	 */
	protected boolean disconnected = false;
	/**
	 * Set in onCreateView from the type's toString, an underscore and the peripheral id;
	 * registerListener and unregisterListener must use the same key.
	 */
	private String listenerKey = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void refresh() {
		// Without an attached activity that is still running there is nothing to redraw.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Only a visible card is redrawn, and only while the main activity is active; otherwise
		// the call does nothing.
		if (this.isVisible() && SmartHomeUI.isMainActivityActive()) {
			// The forbidden-mode view has none of the card's bound views: it, and a peripheral leaving
			// the normal mode, are built anew. From API 26 a detach and attach in one transaction keep
			// the old view, so each runs in its own.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O /* 26 */ && !forbiddenModeView
					&& peripheralInfo != null && peripheralInfo.getPeripheralMode() == PeripheralMode.NORMAL) {
				refreshView();
			} else {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				// commitNow runs each transaction synchronously, so the detach destroys the old
				// view before the attach calls onCreateView again.
				ft.detach(this).commitNow();
				getFragmentManager().beginTransaction().attach(this).commitNow();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no parent to host the card, no view is created.
		if (container == null) {
			return null;
		}

		View view = null;
		// The index must lie in 0 to count-1 for this type; for example, with 3 peripherals index
		// 3 returns null.
		if (peripheralIndex >= 0) {
			if (peripheralIndex >= PeripheralManager.INSTANCE.getPeripheralCount(peripheralType)) {
				return null;
			}
		} else {
			return null;
		}

		try {
			peripheralInfo = PeripheralManager.INSTANCE.getPeripheralInfo(peripheralIndex, peripheralType);
		} catch (PeripheralInfoNotExistException e) {
			Logger.error(e.getMessage());
			return null;
		}

		// Cached for subclasses.
		peripheralId = peripheralInfo.getPeripheralId();
		this.container = container;
		// May be null; the connection checks below and later treat a null gateway as disconnected.
		gatewayInfo = DKDeviceManager.getInstance().getGatewayById(peripheralInfo.getGroupGatewayId());
		listenerKey = peripheralType.toString() + "_" + peripheralInfo.getPeripheralId();

		// Pool membership is updated each time the view is built, following the gateway connection
		// at that moment.
		if (isGatewayConnected()) {
			addPeripheralToPool();
		} else {
			removePeripheralFromPool();
		}

		// A reachable peripheral in a non-normal mode shows the forbidden-mode view instead of its own layout
		forbiddenModeView = ConnectionState.DISCONNECT != getConnectionState()
				&& peripheralInfo.getPeripheralMode() != PeripheralMode.NORMAL
				&& ((gatewayInfo != null && gatewayInfo.getGatewayState() == GatewayState.READY)
				|| isGatewayConnected());
		if (forbiddenModeView) {
			view = inflater.inflate(R.layout.peripheral_forbidden_mode, container, false);
			// Only NO_SECURITY and UNKNOWN_DATA set a message; any other mode keeps the layout's
			// defaults.
			switch (peripheralInfo.getPeripheralMode()) {
				case NO_SECURITY:
					TextView mode = view.findViewById(R.id.tv_forbidden_mode_message);
					mode.setText(getResources().getString(R.string.peripheral_mode_no_security));
					TextView resetButton = view.findViewById(R.id.tv_forbidden_mode_reset_pin);
					resetButton.setVisibility(View.VISIBLE);
					resetButton.setClickable(true);
					// Opens the reset-pin screen for this peripheral, with a flag to go back to
					// the main screen.
					resetButton.setOnClickListener(view1 -> {
						Bundle bundle = new Bundle();
						bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
						bundle.putBoolean(ExtraKeys.Key.BACK_TO_MAIN.name(), true);
						ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.RESET_PINCODE,
								bundle,
								ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
					});
					break;
				case UNKNOWN_DATA:
					TextView button = view.findViewById(R.id.tv_forbidden_mode_reset_pin);
					button.setVisibility(View.GONE);
					TextView text = view.findViewById(R.id.tv_forbidden_mode_message);
					text.setText(getResources().getString(R.string.peripheral_mode_unknown_data));
					break;
			}
		} else {
			try {
				// getLayoutId throws for a type with no card layout, and the fragment then shows
				// nothing.
				view = inflater.inflate(getLayoutId(), container, false);
			} catch (PeripheralTypeNotExistException e) {
				return null;
			}

			// unbinder is only set on this path, so it stays null for the forbidden-mode view.
			unbinder = ButterKnife.bind(this, view);

			// Runs right after binding, so refreshView can rely on the bound views.
			refreshView();
		}

		return view;
	}

	/**
	 * Maps each supported type to its card layout; 0 is left for any other type and turned into
	 * PeripheralTypeNotExistException.
	 */
	private int getLayoutId() throws PeripheralTypeNotExistException {
		int layoutResourceId = 0;
		switch (peripheralType) {
			case WEATHER:
				layoutResourceId = R.layout.card_weather;
				break;
			case SMOKE_DETECTOR:
				layoutResourceId = R.layout.card_smoke_detector;
				break;
			case INLET_SWITCH:
				layoutResourceId = R.layout.card_inlet_switch;
				break;
			case MOTION_SENSOR:
				layoutResourceId = R.layout.card_motion_sensor;
				break;
			case THERMOSTAT:
				layoutResourceId = R.layout.card_thermostat;
				break;
			case AIR_DETECTOR:
				layoutResourceId = R.layout.card_air_detector;
				break;
			case POWER_PLUG:
				layoutResourceId = R.layout.card_power_plug;
				break;
			case POWER_SOCKET:
				layoutResourceId = R.layout.card_power_socket;
				break;
			case SHOCK_DETECTOR:
				layoutResourceId = R.layout.card_shock_detector;
				break;
			case DOOR_LOCK:
				layoutResourceId = R.layout.card_door_lock;
				break;
			case SIREN:
				layoutResourceId = R.layout.card_siren;
				break;
			case HOME_DOOR:
				layoutResourceId = R.layout.card_home_door;
				break;
			case IP_CAM:
				layoutResourceId = R.layout.card_ip_cam;
				break;
			case IR_REMOTE:
				layoutResourceId = R.layout.card_ir_remote;
				break;
			case RGB_LIGHT:
				layoutResourceId = R.layout.card_rgb_light;
				break;
			case LED_ADAPTER:
				layoutResourceId = R.layout.card_led_adapter;
				break;
			case LIGHT_BULB:
				layoutResourceId = R.layout.card_light_bulb;
				break;
			// ALARM_LITE shares the alarm central card.
			case ALARM_LITE:
			case ALARM_CENTRAL:
				layoutResourceId = R.layout.card_alarm_central;
				break;
			case ALARM_REMOTE_KEY:
				layoutResourceId = R.layout.card_alarm_remote_key;
				break;
			case TAISEIA_AIR_CON:
				layoutResourceId = R.layout.card_air_con;
				break;
			case RGB_LIGHT_STRIP:
				layoutResourceId = R.layout.card_light_strip;
				break;
			case TAISEIA_DEHUMIDIFIER:
				layoutResourceId = R.layout.card_dehumidifier;
				break;
		}

		if (layoutResourceId == 0) {
			throw new PeripheralTypeNotExistException();
		}
		return layoutResourceId;
	}

	private void registerListener() {
		try {
			// Work is posted to the main looper so that reloads and view updates run on the UI
			// thread, whatever thread the controller calls back on.
			DKCentralController.getInstance().registerEventListener(listenerKey, (eventType, peripheralId, message) -> {
				switch (eventType) {
					case PERIPHERAL_UPDATE:
						if (peripheralInfo != null) {
							// The lambda's peripheralId parameter shadows the field; events for
							// other peripherals are ignored.
							if (peripheralId == peripheralInfo.getPeripheralId()) {
								(new Handler(Looper.getMainLooper())).post(() -> {
									try {
										// Reloaded by index and type, so the info and gateway
										// reflect the manager's current data before the redraw.
										peripheralInfo = PeripheralManager.INSTANCE.getPeripheralInfo(peripheralIndex, peripheralType);
										gatewayInfo = DKDeviceManager.getInstance().getGatewayById(peripheralInfo.getGroupGatewayId());
										refresh();
										// Announces the update on the event bus with the
										// peripheral's id and MAC address.
										EventBus.INSTANCE.post(new PeripheralIdentity(peripheralInfo.getPeripheralId(), peripheralInfo.getMacAddress()));
									} catch (Exception e) {
									}
								});
							}
						}
						break;
					case PERIPHERAL_CONTAINER_UPDATE:
						if (peripheralInfo != null) {
							if (peripheralId == peripheralInfo.getPeripheralId()) {
								(new Handler(Looper.getMainLooper())).post(() -> {
									try {
										// A no-op unless a subclass overrides it.
										onContainerUpdated();
									} catch (Exception e) {
									}
								});
							}
						}
						break;
				}
			});
		} catch (NotInitializedException e) {
			// If the controller is not initialized, the error is logged and no listener is
			// registered.
			Log.e(listenerKey, e.getMessage());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause, so events are only received while the fragment is resumed.
		registerListener();
	}

	private void unregisterListener() {
		try {
			DKCentralController.getInstance().unregisterEventListener(listenerKey);
		} catch (NotInitializedException e) {
			Log.e(listenerKey, e.getMessage());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterListener();
	}

	/**
	 * DISCONNECT, WEAK and NORMAL come from the gateway path; the BLE_ values come from the scan
	 * signal of BLE-generated peripherals.
	 */
	public enum ConnectionState {
		DISCONNECT,
		WEAK,
		NORMAL,
		BLE_WEAK,
		BLE_NORMAL
	}

	/**
	 * BLE-generated peripherals are judged by their scan signal and leave disconnected unchanged;
	 * all others need a gateway, an available connection and an online login before the gateway
	 * state and signal strength decide.
	 */
	protected ConnectionState getConnectionState() {
		ConnectionState connectionState = ConnectionState.DISCONNECT;

		if (peripheralInfo.isGeneratedFromBle()) {
			return getBleConnectionState();
		}

		if (gatewayInfo == null
				|| !BleLocationStateProvider.INSTANCE.isConnectionAvailable()
				|| HomeUtils.INSTANCE.isOfflineLogin()) {
			disconnected = true;
			return ConnectionState.DISCONNECT;
		}

		try {
			switch (gatewayInfo.getGatewayState()) {
				case READY:
					// Example: a READY gateway with a VERY_WEAK signal gives WEAK and clears
					// disconnected; a NONE signal gives DISCONNECT.
					switch (peripheralInfo.getSignalStrength()) {
						case NONE:
							disconnected = true;
							connectionState = ConnectionState.DISCONNECT;
							break;
						case VERY_WEAK:
						case WEAK:
							disconnected = false;
							connectionState = ConnectionState.WEAK;
							break;
						case NORMAL:
						case STRONG:
						case VERY_STRONG:
							disconnected = false;
							connectionState = ConnectionState.NORMAL;
							break;
					}
					break;
				case FIRMWARE_UPDATE:
				case OFFLINE:
					disconnected = true;
					connectionState = ConnectionState.DISCONNECT;
					break;
			}

		} catch (Exception ignored) {
		}

		// A gateway state outside these cases, or an exception from the lookups, leaves the
		// DISCONNECT default.
		return connectionState;
	}

	protected void setStatusIcon(ImageView statusIcon, View statusMask, ImageView switchView) {
		setStatusIconWithClickable(statusIcon, statusMask, switchView, null);
	}

	/**
	 * Calls getConnectionState, then sets the icon, mask visibility, switch enablement and
	 * clickability from it. A null clickmask is replaced by a new detached View so each case can
	 * set it unconditionally.
	 */
	protected void setStatusIconWithClickable(ImageView statusIcon, View statusMask, ImageView switchView, View clickmask) {
		if (clickmask == null) {
			clickmask = new View(activity);
		}

		switch (getConnectionState()) {
			case DISCONNECT:
				statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_connect_state_disconnected));
				statusMask.setVisibility(View.VISIBLE);
				switchView.setEnabled(false);
				clickmask.setClickable(false);
				disconnected = true;
				break;
			case WEAK:
				statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_connect_state_weak));
				statusMask.setVisibility(View.GONE);
				clickmask.setClickable(true);
				disconnected = false;
				switchView.setEnabled(true);
				break;
			case NORMAL:
				statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_connect_state_normal));
				statusMask.setVisibility(View.GONE);
				clickmask.setClickable(true);
				disconnected = false;
				switchView.setEnabled(true);
				break;
			case BLE_WEAK:
				statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_connect_state_ble_weak));
				statusMask.setVisibility(View.GONE);
				clickmask.setClickable(true);
				disconnected = false;
				switchView.setEnabled(true);
				break;
			case BLE_NORMAL:
				statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_connect_state_ble_normal));
				statusMask.setVisibility(View.GONE);
				clickmask.setClickable(true);
				disconnected = false;
				switchView.setEnabled(true);
				break;
		}
	}

	/**
	 * Same mapping as setStatusIconWithClickable, but the icon is drawn as the left compound
	 * drawable of statusText.
	 */
	protected void setStatusTextDrawable(TextView statusText, View statusMask, ImageView switchView, View clickmask) {
		if (clickmask == null) {
			clickmask = new View(activity);
		}

		switch (getConnectionState()) {
			case DISCONNECT:
				statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_disconnected, 0, 0, 0);
				statusMask.setVisibility(View.VISIBLE);
				switchView.setEnabled(false);
				clickmask.setClickable(false);
				disconnected = true;
				break;
			case WEAK:
				statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_weak, 0, 0, 0);
				statusMask.setVisibility(View.GONE);
				clickmask.setClickable(true);
				disconnected = false;
				switchView.setEnabled(true);
				break;
			case NORMAL:
				statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_normal, 0, 0, 0);
				statusMask.setVisibility(View.GONE);
				clickmask.setClickable(true);
				disconnected = false;
				switchView.setEnabled(true);
				break;
			case BLE_WEAK:
				statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_ble_weak, 0, 0, 0);
				statusMask.setVisibility(View.GONE);
				clickmask.setClickable(true);
				disconnected = false;
				switchView.setEnabled(true);
				break;
			case BLE_NORMAL:
				statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_ble_normal, 0, 0, 0);
				statusMask.setVisibility(View.GONE);
				clickmask.setClickable(true);
				disconnected = false;
				switchView.setEnabled(true);
				break;
		}
	}

	protected void setStatusText(TextView statusText, View statusMask, ImageView switchView) {
		setGatewayStatusText(statusText, statusMask, switchView, null);
	}

	/**
	 * Judges only the gateway, ignoring the peripheral's signal strength and BLE origin.
	 */
	protected void setGatewayStatusText(TextView statusText, View statusMask, ImageView switchView, View clickmask) {
		if (clickmask == null) {
			clickmask = new View(activity);
		}

		if (gatewayInfo == null || !BleLocationStateProvider.INSTANCE.isConnectionAvailable() || HomeUtils.INSTANCE.isOfflineLogin()) {
			statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_disconnected, 0, 0, 0);
			statusMask.setVisibility(View.VISIBLE);
			switchView.setEnabled(false);
			clickmask.setClickable(false);
			disconnected = true;
			return;
		}

		switch (gatewayInfo.getGatewayState()) {
			case READY:
				statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_normal, 0, 0, 0);
				statusMask.setVisibility(View.GONE);
				clickmask.setClickable(true);
				switchView.setEnabled(true);
				disconnected = false;
				break;
			// Masks and disables the controls but leaves disconnected false, so showSettingPage
			// can still open; getConnectionState reports this gateway state as DISCONNECT.
			case FIRMWARE_UPDATE:
				statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_weak, 0, 0, 0);
				statusMask.setVisibility(View.VISIBLE);
				switchView.setEnabled(false);
				clickmask.setClickable(false);
				disconnected = false;
				break;
			case OFFLINE:
				statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_connect_state_disconnected, 0, 0, 0);
				statusMask.setVisibility(View.VISIBLE);
				switchView.setEnabled(false);
				clickmask.setClickable(false);
				disconnected = true;
				break;
		}
	}

	/**
	 * With BLE unavailable it reports DISCONNECT; otherwise VERY_WEAK and WEAK become BLE_WEAK,
	 * and NORMAL and stronger become BLE_NORMAL.
	 */
	private ConnectionState getBleConnectionState() {
		ConnectionState connectionState = ConnectionState.DISCONNECT;

		if (!BleLocationStateProvider.INSTANCE.isBleAvailable()) {
			return ConnectionState.DISCONNECT;
		}

		try {
			switch (peripheralInfo.getSignalStrengthOfScanning()) {
				case NONE:
					connectionState = ConnectionState.DISCONNECT;
					break;
				case VERY_WEAK:
				case WEAK:
					connectionState = ConnectionState.BLE_WEAK;
					break;
				case NORMAL:
				case STRONG:
				case VERY_STRONG:
					connectionState = ConnectionState.BLE_NORMAL;
					break;
			}
		} catch (Exception ignored) {
		}

		return connectionState;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the framework's child fragment manager through reflection
		try {
			// The field name is private to the platform Fragment class; if the lookup or the write
			// fails, the exception is only logged.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Both pool calls pass the current peripheralInfo, so they are only meaningful after
	 * onCreateView has set it.
	 */
	public void addPeripheralToPool() {
		PeripheralManager.INSTANCE.addToPool(peripheralInfo);
	}

	public void removePeripheralFromPool() {
		PeripheralManager.INSTANCE.removeFromPool(peripheralInfo);
	}

	public void showSettingPage() {
		if (peripheralInfo != null) {
			// Relies on the flag from the last connection check, not on a fresh one.
			if (disconnected) {
				return;
			}

			Bundle bundle = new Bundle();
			bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
			ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SCHEDULE_MAIN,
					bundle,
					ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
		}
	}

	public boolean isGatewayConnected() {
		return PeripheralManager.INSTANCE.isGatewayConnected(gatewayInfo, peripheralInfo);
	}

	/**
	 * Called after binding in onCreateView, and from refresh on API 26 and above for normal-mode
	 * cards; subclasses redraw their bound views here.
	 */
	protected abstract void refreshView();

	/**
	 * Hook run on the main thread for container-update events of this peripheral; empty by
	 * default.
	 */
	protected void onContainerUpdated() {

	}
}
