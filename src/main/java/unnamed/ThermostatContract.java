/*
 * Defines the two sides of the thermostat screen: the view the presenter drives through loading,
 * content, button and status calls, and the actions the screen calls on the presenter.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public interface ThermostatContract {
    interface ThermostatView {
        void disableThermostatButton();

        void showStatus(ThermostatState details);

        void showContent();

        void showLoading();

        DKPeripheralInfo getPeripheralInfo();

        void enableThermostatButton();
    }

    interface ThermostatActions {
        void setTargetTemperature(double temperature);
        void syncClock();

        /** Stops listening for job results. */
        void detach();
    }
}
