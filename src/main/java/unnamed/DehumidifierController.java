/*
 * Declares read access to temperatures, fault, defrost, timer, wind and humidity settings, plus
 * setters for wind speed, target humidity and wind mode, along with the enums those use.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSpeedControl;

public interface DehumidifierController {
    enum TargetHumidity {
        /**
         * Each constant holds the percentage it names, which getHumidityValue returns; for example
         * V55 gives 55.
         */
        V40(40), V45(45), V50(50), V55(55), V60(60), V65(65), V70(70);
        private int humidityValue;
        TargetHumidity(int value) {
            humidityValue = value;
        }

        // unknown values fall back to V40
        public static TargetHumidity fromValue(int humidity) {
            // No case handles 40, so fromValue(40) reaches the default and still returns V40, just
            // as fromValue(47) does.
            switch (humidity) {
                case 45:
                    return V45;
                case 50:
                    return V50;
                case 55:
                    return V55;
                case 60:
                    return V60;
                case 65:
                    return V65;
                case 70:
                    return V70;
                default:
                    return V40;
            }
        }

        public int getHumidityValue() {
            return humidityValue;
        }
    };

    /**
     * WindMode and FaultState carry no values, and NONE is the first constant of each.
     */
    enum WindMode {NONE, WIND_SETTING, HUMIDITY_SETTING}
    enum FaultState { NONE, ERROR, WATER_FULL, DEFROST, SIDE_VENT}

    void clearFault();
    int getCurrentTemperature();
    int getSetTemperature();
    boolean isDefrostActive();
    boolean isSideVentOpen();
    boolean isHumidityAuto();
    DehumidifierController.WindMode getWindMode();
    DehumidifierController.FaultState getFaultState();
    WindSpeedControl getWindSpeedSetting();
    DehumidifierController.TargetHumidity getTargetHumidityLevel();
    boolean isTimerActive();
    boolean isTimerActiveWindSpeed();

    void setWindSpeedSetting(WindSpeedControl windSpeedSetting);
    void setTargetHumidity(TargetHumidity targetHumidity);
    void setWindMode(WindMode windMode);
}
