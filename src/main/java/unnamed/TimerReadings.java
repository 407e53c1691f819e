/*
 * Exposes the timer setting split into integer hours and minutes.
 */
package unnamed;

public interface TimerReadings {
    int getTimerHours();
    int getTimerMinutes();
}
