/*
 * Pairs a light screen with its presenter: the presenter sets the brightness or turns the light
 * off, and the view shows the state, an error or a pending mark.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public interface LightContract {
  interface LightView {
    void setPresenter(LightPresenter presenter);
    
    void showLightState(LightState state);
    
    void showError();
    
    void showPending();

    DKPeripheralInfo getPeripheral();
  }
  
  interface LightPresenter {
    /** Stops listening for job results. */
    void detach();
    
    void turnOff();
    
    void setBrightness(int progress);
  }
}
