/*
 * Boolean queries for SAA availability, humidity auto, filter reset, smart and night modes.
 */
package unnamed;

public interface FeatureFlags {
    boolean isSaaAvailable();
    boolean isHumidityAutoOn();
    boolean isFilterResetNeeded();
    boolean isSmartModeOn();
    boolean isNightModeOn();
}
