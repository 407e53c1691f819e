/*
 * Display state of a lock: icon, status text resource and whether it is locked.
 */
package unnamed;

public interface LockStatus extends IconProvider, DeviceStateListener {
    int getIconRes();
    int getStatusTextRes();
    boolean isLocked();
}
