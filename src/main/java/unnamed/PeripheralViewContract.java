/*
 * Pairs a peripheral view, which supplies the peripheral info and shows loading, content or
 * settings, with a listener for turn-on, turn-off and settings actions.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public interface PeripheralViewContract {
	interface PeripheralView {
		void setListener(ToggleListener listener);

		void showContent();

		void showLoading();

		DKPeripheralInfo getCameraId();

		void showSettingPage();

		void refreshView();
	}

	interface ToggleListener {
		/** Stops listening for job results. */
		void detach();

		void onTurnOn(boolean isLong);

		void onTurnOff(boolean isLong);

		void onSettingsRequested();
	}
}
