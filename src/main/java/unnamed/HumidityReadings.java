/*
 * Exposes the current and target humidity as integers.
 */
package unnamed;

public interface HumidityReadings {
    int getCurrentHumidity();
    int getTargetHumidity();
}
