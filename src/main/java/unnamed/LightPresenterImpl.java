/*
 * Sends brightness changes for the view's light through PeripheralQueryJob and watches EventBus
 * results for the returned task id on the main thread. A matching DataResultSeven is only logged.
 * A matching SimpleResultNine shows an error and redraws the view from the peripheral's current
 * status, which undoes the requested change on screen. detach releases the subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKLightBulbStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class LightPresenterImpl implements LightContract.LightPresenter {
  private PeripheralQueryJob lightService;
  private LightContract.LightView view;
  /**
   * Stays -1 until the first job is submitted.
   */
  private int taskId = -1;
  /** Subscription to the EventBus, released by detach(). */
  private final Disposable busSubscription;
  
  public LightPresenterImpl(PeripheralQueryJob lightService, LightContract.LightView view) {
    this.lightService = lightService;
    this.view = view;
    
    view.setPresenter(this);

    busSubscription = EventBus.INSTANCE.toObservable().onBackpressureBuffer()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> {
          if (o instanceof DataResultSeven) {
            Logger.info("LightJobSuccessEvent");
            Result event = (Result) o;
            if (taskId == event.getCode()) {
              Logger.info("LightJobSuccessEvent got same taskId");
            }
          } else if (o instanceof SimpleResultNine) {
            Logger.info("LightJobFailedEvent");
            Result event = (Result) o;
            if (taskId == event.getCode()) {
              Logger.info("LightJobFailedEvent got same taskId");
              view.showError();
              DKPeripheralInfo info = view.getPeripheral();
              view.showLightState(new LightSnapshot(info, (DKLightBulbStatusInfo) info.getCurrentStatus()));
            }
          }
        }, e -> Logger.error("RxJava error"));
  }
  
  @Override
  public void detach() {
    busSubscription.dispose();
  }
  
  @Override
  public void setBrightness(int progress) {
    // Returns without any feedback when there is no view, no peripheral, or PeripheralManager
    // reports its MAC address busy. The pending state is shown only after all three checks pass.
    if (view == null) return;
    DKPeripheralInfo info = view.getPeripheral();
    if (info == null) return;
    String mac = info.getMacAddress();
    if (PeripheralManager.INSTANCE.isBusy(mac)) return;

    view.showPending();
    try {
      taskId = lightService.turnOn(info, progress);
    } catch (JobFailedException jfe) {
      ErrorLogger.log(jfe);
      view.showError();
      view.showLightState(new LightSnapshot(info, (DKLightBulbStatusInfo) info.getCurrentStatus()));
    }
  }
  
  @Override
  public void turnOff() {
    // Off means brightness 0: setBrightness(0) passes 0 to lightService.turnOn, with the same
    // checks and error handling.
    setBrightness(0);
  }
}
