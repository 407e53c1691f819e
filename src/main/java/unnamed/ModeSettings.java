/*
 * Exposes the SDK mode value plus integer temperature and humidity limit readings.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.ModeControl;

public interface ModeSettings {
    ModeControl getMode();
    int getTargetTemperature();
    int getRoomTemperature();
    int getMaxHumidity();
    int getMinHumidity();
}
