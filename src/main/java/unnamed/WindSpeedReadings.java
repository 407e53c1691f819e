/*
 * Exposes the wind speed as an SDK control value and as an integer level.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSpeedControl;

public interface WindSpeedReadings {
    WindSpeedControl getWindSpeedControl();
    int getWindSpeedLevel();

}
