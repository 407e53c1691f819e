/*
 * Merges thirteen reading, flag and controller interfaces into one type that declares nothing
 * itself.
 */
package unnamed;

public interface DehumidifierState
        extends StatusFlagsProvider, HumidityReadings, FanSpeedReading, CapabilityFlags,
        ModeSettings, ControlSupportFlags, StatusReport, TimerReadings, AlarmFlags, IndicatorFlags,
        DehumidifierController, WindSpeedReadings, FeatureFlags {

}
