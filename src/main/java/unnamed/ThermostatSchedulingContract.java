package unnamed;

import com.velrobex.smarthomesdk.def.DKThermostatState;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKThermostatScheduleInfo;

import java.util.List;

/**
 * The thermostat's weekly schedule screen: the view names its thermostat and shows the settings
 * the presenter loads; the presenter saves the temperatures, mode and periods the view collected.
 */
public interface ThermostatSchedulingContract {
    interface View {
        /** Done with the screen: it is left. */
        void showContent();

        void showErrorMessage();

        void showRetryDialog();

        void showLoading();

        void hideLoading();

        DKPeripheralInfo getPeripheralInfo();

        void showThermostatSettings(ThermostatSettings settings);
    }

    interface Presenter {
        void loadSchedule();

        void saveSchedule(double highTemperature, double lowTemperature, DKThermostatState state,
                          List<DKThermostatScheduleInfo> schedules);

        /** Stops listening for job results. */
        void detach();
    }
}
