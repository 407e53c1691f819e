/*
 * Exposes a single integer fan speed reading.
 */
package unnamed;

public interface FanSpeedReading {
    int getFanSpeed();
}
