/*
 * Runs IR key learning for one peripheral and reports the result to a LearningView. startLearning
 * submits a job through IrRemoteJobs and stores the returned task id. The EventBus subscription
 * made in the constructor then compares result events with that id on the main thread. A matching
 * DataResultFour shows success and posts a peripheral refresh, and a matching SimpleResultSix
 * shows failure. detach must be called to release the subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.Exceptions.NoControllerDataExistException;
import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.info.DKIRCommand;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class IrLearningPresenter implements IrLearningContract.LearningPresenter {
  
  private IrRemoteJobs learnService;
  private IrLearningContract.LearningView view;
  /**
   * Stays -1 until a job is started, so result events that arrive before startLearning are
   * compared against -1.
   */
  private int taskId = -1;
  private DKPeripheralInfo peripheral;
  /** Subscription to the EventBus, released by detach(). */
  private final Disposable busSubscription;
  
  public IrLearningPresenter(IrRemoteJobs learnService, IrLearningContract.LearningView view) {
    this.learnService = learnService;
    this.view = view;
    
    busSubscription = EventBus.INSTANCE.toObservable().onBackpressureBuffer()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> {
          if (o instanceof DataResultFour) {
            Result event = (Result) o;
            if (taskId == event.getCode()) {
              view.showLearnSuccess();
              EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.JUST_REFRESH_PERIPHERAL, peripheral.getPeripheralId(), peripheral.getPeripheralType()));
            }
          } else if (o instanceof SimpleResultSix) {
            Result event = (Result) o;
            if (taskId == event.getCode()) {
              view.showLearnFailed();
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
  public void startLearning(DKPeripheralInfo peripheral, int remoteId, String remoteName, DKIRLearningKey irKey) {
    // Stored before the job is submitted because the success handler reads its id and type for the
    // refresh event.
    this.peripheral = peripheral;
    
    // A remoteId of -1 creates a new air-conditioner remote. Any other id replaces the command at
    // index 0 of that controller's command list, using that command's unique id.
    if (remoteId == -1) {
      try {
        taskId = learnService.createRemoteControl(peripheral, DKIRRemoteType.AIR_CONDITION, remoteName, irKey);
      } catch (JobFailedException jfe) {
        ErrorLogger.log(jfe);
        view.showLearnFailed();
      }
    } else {
      try {
        DKRemoteController controller = RemoteControllerRepository.INSTANCE.findController(peripheral, remoteId);
        taskId = learnService.updateRemoteKey(peripheral, remoteId, ((DKIRCommand) controller.getCommandList().get(0)).getUniqueId(), irKey);
      } catch (JobFailedException | NoControllerDataExistException e) {
        ErrorLogger.log(e);
        view.showLearnFailed();
      }
    }
  }
}
