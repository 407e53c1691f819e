/*
 * Combines a name, an on/off state and an icon resource for switch devices.
 */
package unnamed;

public interface SwitchItem extends IconProvider, DeviceStateListener {
  int getIconRes();
  boolean isSwitchOn();
}
