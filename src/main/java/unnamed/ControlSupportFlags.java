/*
 * Reports whether wind swing, air purify, mold prevent, key lock and sound are currently on.
 */
package unnamed;

public interface ControlSupportFlags {
    boolean isWindSwingOn();
    boolean isAirPurifyOn();
    boolean isMoldPreventOn();
    boolean isKeyLockOn();
    boolean isSoundOn();
}
