/*
 * Boolean queries for eco, turbo, silent, child lock and SAA voice indicators.
 */
package unnamed;

public interface IndicatorFlags {
    boolean isEcoMode();
    boolean isTurboMode();
    boolean isSilentMode();
    boolean isChildLock();
    boolean isSaaVoiceOn();
}
