package unnamed;

/**
 * Warning and run-state flags such as defrosting and full tank.
 */
public interface AlarmFlags {
    boolean isDefrosting();
    boolean isTankFull();
    boolean isSleepMode();
    boolean isTimerSet();
    boolean isPowerOn();
}
