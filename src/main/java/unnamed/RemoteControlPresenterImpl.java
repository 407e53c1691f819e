/*
 * Handles actions on a peripheral's IR remotes: renaming them, choosing a relearn screen by remote
 * type, and removing them. Rename and remove run through IrRemoteJobs with result listeners and
 * show loading while they wait. On success they post a JUST_REFRESH_PERIPHERAL event so views
 * reload the peripheral. Controllers are read from RemoteControllerRepository, which also decides
 * where to go after a removal.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.Exceptions.NoControllerDataExistException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

public class RemoteControlPresenterImpl implements RemoteControlContract.Presenter {
  private IrRemoteJobs remoteService;
  private RemoteControlContract.View view;
  
  public RemoteControlPresenterImpl(IrRemoteJobs remoteService, RemoteControlContract.View view) {
    this.remoteService = remoteService;
    this.view = view;
    
    bindView();
  }

  private void bindView() {
    view.setPresenter(this);
  }
  
  @Override
  public void renameController(final DKPeripheralInfo info, int remoteId, String remoteName) {
    // Loading is shown first, and every outcome hides it: listener success, listener failure, or a
    // thrown JobFailedException. Only the listener failure path puts the old name back. A thrown exception
    // is only logged.
    view.showLoading();
    try {
      remoteService.renameRemoteControl(info.getPeripheralId(), remoteId, remoteName, new DKSimpleResultListener() {
        @Override
        public void onSuccess() {
          view.hideLoading();
          // Posting the refresh lets screens that show this peripheral reload it with the new
          // name.
          EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.JUST_REFRESH_PERIPHERAL, info.getPeripheralId(), info.getPeripheralType()));
        }

        @Override
        public void onFailed(int code, String error) {
          view.hideLoading();
          view.refreshName();
        }
      });
    } catch (JobFailedException jfe) {
      ErrorLogger.log(jfe);
      view.hideLoading();
    }
  }

  @Override
  public void relearn(DKPeripheralInfo info, int index) {
    try {
      DKRemoteController controller = RemoteControllerRepository.INSTANCE.findController(info, index);
      // AIR_CONDITION opens the air-conditioner selection and GENERAL the general key selection.
      // UNKNOWN opens nothing, and a missing controller is only logged.
      switch (controller.getType()) {
        case AIR_CONDITION:
          view.navigateToAirConditionerSelect();
          break;
        case GENERAL:
          view.navigateToGeneralKeySelect();
          break;
        case UNKNOWN:
          break;
      }
    } catch (NoControllerDataExistException e) {
      ErrorLogger.log(e);
    }
  }

  @Override
  public void removeController(final DKPeripheralInfo info, int index) {
    // Loading is hidden on every path: listener success, listener failure, or a thrown
    // JobFailedException.
    view.showLoading();
    try {
      // Removes the remote at index. On success it refreshes the peripheral, then goes back to the
      // list, or to learning a new remote when no controller remains.
      remoteService.removeRemoteControl(info.getPeripheralId(), index, new DKSimpleResultListener() {
        @Override
        public void onSuccess() {
          view.hideLoading();
          if (info != null) {
            EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.JUST_REFRESH_PERIPHERAL, info.getPeripheralId(), info.getPeripheralType()));
          }
          if (RemoteControllerRepository.INSTANCE.hasControllers(info.getPeripheralId())) {
            view.goBack();
          } else {
            view.navigateToNewLearning();
          }
        }

        @Override
        public void onFailed(int action, String message) {
          // A failed removal only hides loading and leaves the view where it was.
          view.hideLoading();
        }
      });
    } catch (JobFailedException jfe) {
      ErrorLogger.log(jfe);
      view.hideLoading();
    }
  }
}
