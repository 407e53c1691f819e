/*
 * Declares read access to a thermostat's temperature range, current state and weekly schedule,
 * with a list of entries for each day.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKThermostatState;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.info.DKDuringExecution;

import java.util.List;
import java.util.Map;

public interface ThermostatSettings {
  double getMinTemperature();

  double getMaxTemperature();

  DKThermostatState getThermostatState();

  Map<DKWeek, List<DKDuringExecution>> getWeeklySchedule();
}
