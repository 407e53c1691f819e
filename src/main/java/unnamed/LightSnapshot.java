/*
 * Fixes a light's name and illumination at construction into a LightState; it does not follow
 * later status changes.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKLightBulbStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public class LightSnapshot implements LightState {
  private int brightness;
  private String name;
  
  public LightSnapshot(DKPeripheralInfo info, DKLightBulbStatusInfo status) {
    name = info.getPeripheralName();
    brightness = status.getIllumination();
  }
  
  @Override
  public int getBrightness() {
    return brightness;
  }
  
  @Override
  public String getName() {
    return name;
  }
}
