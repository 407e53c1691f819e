/*
 * Pairs a power switch screen with its presenter, which turns the view's peripheral on or off and
 * reports success or an error.
 */
package unnamed;

public interface PowerToggleContract {
  interface PowerView {
    void setPresenter(PowerPresenter presenter);
    
    void showError();
    
    void showSuccess();
    
    int getPeripheralId();
  }
  
  interface PowerPresenter {
    /** Stops listening for job results. */
    void detach();
    
    void turnOn();
    
    void turnOff();
  }
}
