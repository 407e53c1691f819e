/*
 * Boolean queries for defrost, SAA voice support, timer and power state.
 */
package unnamed;

public interface AlarmFlags {
    boolean isDefrosting();
    boolean isSaaVoiceEnableSupported();
    boolean isSaaVoiceDisableSupported();
    boolean isTimerSet();
    boolean isPowerOn();
}
