/*
 * Sets up one IR key on a general remote and reports the result to a LearnView. startSetup picks
 * one of three jobs from the request and stores the returned task id, and the EventBus
 * subscription compares result events with that id on the main thread. A matching DataResultFour
 * is success. A matching SimpleResultSix is not taken as final: sendSetup refreshes the remote
 * devices and counts the key as set up if a command for it can then be found. detach releases the
 * subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.Exceptions.NoControllerKeyDataExistException;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class LearnPresenterImpl implements LearnContract.LearnPresenter {
  private IrRemoteJobs setupService;
  private LearnContract.LearnView view;
  private DKPeripheralInfo peripheral;
  private int taskId = -1;
  /**
   * Kept from startSetup so sendSetup can look up the peripheral and key again after a failed job.
   */
  private LearnRequest request;
  /** Subscription to the EventBus, released by detach(). */
  private final Disposable busSubscription;
  
  public LearnPresenterImpl(IrRemoteJobs setupService, LearnContract.LearnView view) {
    this.setupService = setupService;
    this.view = view;
    
    busSubscription = EventBus.INSTANCE.toObservable().onBackpressureBuffer()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> {
          if (o instanceof DataResultFour) {
            Result event = (Result) o;
            if (taskId == event.getCode()) {
              view.showSetupSuccess();
              EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.JUST_REFRESH_PERIPHERAL, peripheral.getPeripheralId(), peripheral.getPeripheralType()));
            }
          } else if (o instanceof SimpleResultSix) {
            Result event = (Result) o;
            if (taskId == event.getCode()) {
              sendSetup();
            }
          }
        }, e -> Logger.error("RxJava error"));
    
    attachToView();
  }
  
  /**
   * getCommandId's return value is not used. The call only decides the outcome, because it throws
   * NoControllerKeyDataExistException when the key has no command. The peripheral is fetched again
   * by id rather than taken from the field.
   */
  private void sendSetup() {
    try {
      setupService.refreshRemoteDevices(new DKSimpleResultListener() {
        @Override
        public void onSuccess() {
          try {
            DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralById(request.peripheralId);
            RemoteControllerRepository.INSTANCE.getCommandId(peripheral, request.remoteId, request.key);
            view.showSetupSuccess();
            EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.JUST_REFRESH_PERIPHERAL, peripheral.getPeripheralId(), peripheral.getPeripheralType()));
          } catch (NoControllerKeyDataExistException e) {
            view.showSetupFailed();
          }
        }
        
        @Override
        public void onFailed(int action, String message) {
          view.showSetupFailed();
        }
      });
    } catch (JobFailedException jfe) {
      view.showSetupFailed();
    }
  }
  
  private void attachToView() {
    view.setPresenter(this);
  }
  
  @Override
  public void detach() {
    busSubscription.dispose();
  }
  
  @Override
  public void startSetup(LearnRequest request) {
    if (request == null) {
      view.showSetupFailed();
      return;
    }
    
    this.request = request;
    // The peripheral is looked up by id, and an unknown id fails at once without starting a job.
    peripheral = DKDeviceManager.getInstance().getPeripheralById(request.peripheralId);
    
    if (peripheral == null) {
      view.showSetupFailed();
      return;
    } else if (request.remoteId == -1) {
      try {
        taskId = setupService.createRemoteControl(peripheral, DKIRRemoteType.GENERAL, request.name, request.key);
      } catch (JobFailedException jfe) {
        view.showSetupFailed();
      }
    } else if (RemoteControllerRepository.INSTANCE.hasCommand(peripheral, request.remoteId, request.key)) {
      try {
        taskId = setupService.updateRemoteKey(peripheral, request.remoteId, RemoteControllerRepository.INSTANCE.getCommandId(peripheral, request.remoteId, request.key), request.key);
      } catch (JobFailedException | NoControllerKeyDataExistException e) {
        view.showSetupFailed();
      }
    } else {
      try {
        taskId = setupService.insertRemoteKey(peripheral, request.remoteId, request.key);
      } catch (JobFailedException jfe) {
        view.showSetupFailed();
      }
    }
  }
}
