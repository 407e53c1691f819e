/*
 * Switches the view's peripheral on or off through PeripheralSwitching. sendToggle shows success
 * as soon as the job is accepted. The EventBus subscription compares events with the returned task
 * id on the main thread: it shows an error only for a matching SimpleResultEight and ignores
 * DataResultSix. detach releases the subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PowerTogglePresenter implements PowerToggleContract.PowerPresenter {
  private final PeripheralSwitching powerService;
  
  private final PowerToggleContract.PowerView view;
  
  private int taskId = -1;
  
  /** Subscription to the EventBus, released by detach(). */
  private final Disposable busSubscription;
  
  public PowerTogglePresenter(PeripheralSwitching powerService, PowerToggleContract.PowerView view) {
    this.view = view;
    this.powerService = powerService;
    
    busSubscription = EventBus.INSTANCE.toObservable().onBackpressureBuffer()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> {
          if (o instanceof DataResultSix) {
            Result event = (Result) o;
            if (taskId == event.getCode()) {
              // nothing to do on success
            }
            return;
          }
          
          if (o instanceof SimpleResultEight) {
            Result event = (Result) o;
            if (taskId == event.getCode()) {
              view.showError();
            }
          }
        }, e -> Logger.error("RxJava error"));
    
    attachToView();
  }
  
  private void attachToView() {
    view.setPresenter(this);
  }
  
  /** Stops listening for job results; the screen calls it when it is destroyed. */
  @Override
  public void detach() {
    busSubscription.dispose();
  }
  
  @Override
  public void turnOn() {
    sendToggle(true);
  }
  
  @Override
  public void turnOff() {
    sendToggle(false);
  }
  
  private void sendToggle(boolean isOn) {
    int peripheralId = view.getPeripheralId();
    DKPeripheralInfo info = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
    // Does nothing, and gives no feedback, when the peripheral id is unknown or PeripheralManager
    // reports its MAC address busy.
    if (info == null) return;
    String mac = info.getMacAddress();
    if (PeripheralManager.INSTANCE.isBusy(mac)) return;
    try {
      // The success shown here only means the job was submitted; a later failure event for this
      // taskId still shows an error.
      taskId = powerService.setState(peripheralId, isOn);
      view.showSuccess();
    } catch (JobFailedException e) {
      view.showError();
    }
  }
}
