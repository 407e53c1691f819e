/*
 * Holds the on/off state and smart-plug icon of one peripheral, read once from its LED adapter
 * status at construction.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKLEDAdapterStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public class LedSwitchItem extends BasePeripheralModel implements SwitchItem {
  private boolean switchOn;
  private int iconRes;

  public LedSwitchItem(int peripheralId) {
    super(peripheralId);
    
    DKPeripheralInfo info = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
    // With no peripheral or no status, switchOn stays false and iconRes stays 0.
    if (info == null) return;
    DKLEDAdapterStatusInfo status = (DKLEDAdapterStatusInfo) info.getCurrentStatus();
    if (status == null) return;
    this.switchOn = status.isSwitchOn();
    updateIcon(switchOn);
  }

  /**
   * Only the constructor calls this, so the icon does not follow later state changes.
   */
  private void updateIcon(boolean isOn) {
    iconRes = isOn ? R.drawable.btn_smart_plug : R.drawable.btn_smart_plug_off;
  }

  @Override
  public int getIconRes() {
    return iconRes;
  }

  @Override
  public boolean isSwitchOn() {
    return switchOn;
  }
}
