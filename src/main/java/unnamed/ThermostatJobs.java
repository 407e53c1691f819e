/*
 * Declares thermostat jobs on a DKPeripheralInfo: state, target temperature, clock time and a
 * schedule, each returning an int or throwing JobFailedException.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKThermostatState;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKThermostatScheduleInfo;
import com.velrobex.smarthomesdk.info.DKTime;

import java.util.List;

/**
 * This interface defines tasks for thermostat devices.
 */

public interface ThermostatJobs {
    int setThermostatState(DKPeripheralInfo peripheralInfo, DKThermostatState state) throws JobFailedException ;
    int setTargetTemperature(DKPeripheralInfo peripheralInfo, double temperature) throws JobFailedException ;
    int setThermostatTime(DKPeripheralInfo peripheralInfo, DKTime thermostatTime) throws JobFailedException ;
    /**
     * The schedule call takes float lower and upper temperature limits alongside the list, while
     * setTargetTemperature takes a double.
     */
    int setSchedule(DKPeripheralInfo peripheralInfo, float temperatureLowerLimit, float temperatureUpperLimit, List<DKThermostatScheduleInfo> scheduleList) throws JobFailedException ;
}
