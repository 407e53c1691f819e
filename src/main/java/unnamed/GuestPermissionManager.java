/*
 * Single entry point between the app and the smart-home SDK for guest sharing. When the enum
 * constant is created, it registers an SDK share-permission listener and an event listener, and
 * both turn SDK callbacks into EventBus events. The invite, replace and remove requests return
 * nothing, so success and SDK-reported failures arrive only as events. Many read helpers fall back
 * to an empty list, null or false when the controller is not initialized or the device manager
 * returns null. A static list counts changes that checkSharedDevices announces later.
 */
package unnamed;

import android.util.Log;

import com.velrobex.smarthome.ui.Exceptions.LocationNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRegionInfo;
import com.velrobex.smarthomesdk.info.DKSharePermission;
import com.velrobex.smarthomesdk.info.DKSharePermissionInfo;
import com.velrobex.smarthomesdk.interfaces.DKSharePermissionListener;

import java.util.ArrayList;
import java.util.List;

public enum GuestPermissionManager {
  INSTANCE;

  /**
   * Only whether this list is empty matters. markChanged adds one entry per call, and
   * checkSharedDevices clears them all.
   */
  private static List<Integer> pendingRefreshes = new ArrayList<>();

  GuestPermissionManager() {
    // Both registrations run once, when INSTANCE is first initialized. If the controller is not
    // initialized at that moment, the failure is logged and neither registration is retried.
    registerSharePermissionListener();
    registerEventListeners();
  }

  public void markChanged() {
    if (pendingRefreshes == null) {
      pendingRefreshes = new ArrayList<>();
    }
    // Each call adds an entry, but any number of marks still leads to one event on the next check.
    pendingRefreshes.add(1);
  }

  /**
   * Shared-device changes marked while no screen was showing them are announced now, so the
   * region list shows (or drops) the shared devices' entry.
   */
  public void checkSharedDevices() {
    if (pendingRefreshes != null && !pendingRefreshes.isEmpty()) {
      // The list is emptied before posting, so the marks gathered since the last check produce
      // exactly one event.
      pendingRefreshes.clear();
      EventBus.INSTANCE.post(new GuestModeSharedPermissionEvent());
    }
  }

  private void registerSharePermissionListener(){
    try {
      DKCentralController.getInstance().setSharePermissionListener(new DKSharePermissionListener() {
        @Override
        public void onInviteGuestUser(DKResultCode resultCode, DKSharePermissionInfo sharePermissionInfo) {
          // Any result code other than RESULT_OK becomes the fail event. The returned permission
          // info is not forwarded.
          EventBus.INSTANCE.post(resultCode == DKResultCode.RESULT_OK? new GuestInviteSuccessEvent() : new GuestInviteFailEvent());
        }

        @Override
        public void onEditGuestUserPermission(DKResultCode resultCode, DKSharePermissionInfo dkSharePermissionInfo) {
          EventBus.INSTANCE.post(resultCode == DKResultCode.RESULT_OK? new GuestEditSuccessEvent() : new GuestEditFailEvent());
        }

        @Override
        public void onDeleteGuestUser(DKResultCode resultCode) {
          EventBus.INSTANCE.post(resultCode == DKResultCode.RESULT_OK? new GuestDeleteSuccessEvent() : new GuestDeleteFailEvent());
        }
      });
    } catch (NotInitializedException e) {
      // Only logged. No event is posted for this failure.
      ErrorLogger.log(e);

    }
  }

  public void inviteGuestUser(String guestEmail, int peripheralId, DKSharePermission sharePermission) {
    try {
      // Only the exceptions thrown synchronously become GuestInviteFailEvent here. Success and
      // SDK-reported failures arrive later through the registered listener.
      DKCentralController.getInstance().inviteGuestUser(guestEmail, peripheralId, sharePermission);
    } catch (NotInitializedException | InvalidParameterException e) {
      ErrorLogger.log(e);
      EventBus.INSTANCE.post(new GuestInviteFailEvent());
    }
  }

  public void replaceGuestPermission(DKSharePermissionInfo sharePermissionInfo) {
    try {
      DKCentralController.getInstance().replaceGuestUserPermission(sharePermissionInfo);
    } catch (NotInitializedException | InvalidParameterException e) {
      ErrorLogger.log(e);
      // As with invites, only synchronous exceptions post GuestEditFailEvent. Results reported by
      // the SDK come through onEditGuestUserPermission.
      EventBus.INSTANCE.post(new GuestEditFailEvent());
    }
  }

  public boolean hasGuestPermission(int peripheralId) {
    // Goes through getGuestPermissions, so an uninitialized controller yields false.
    return getGuestPermissions(peripheralId).size() > 0;
  }

  public List<DKSharePermissionInfo> getGuestPermissions(int peripheralId) {
    // This empty list is what callers get when the controller throws NotInitializedException.
    List<DKSharePermissionInfo> infos = new ArrayList<>();
    try {
      infos = DKCentralController.getInstance().getGuestPermissionByPeripheralId(peripheralId);
    } catch (NotInitializedException e) {
      ErrorLogger.log(e);
      Logger.log("FAILED");
    }
    return infos;
  }

  public DKSharePermissionInfo findGuestPermission(int peripheralId, int sharedObjectId) {
    try {
      // Linear search that returns the first grant whose shared-object id matches. It returns null
      // if none matches or the controller is not initialized.
      List<DKSharePermissionInfo> infos = DKCentralController.getInstance().getGuestPermissionByPeripheralId(peripheralId);
      for (DKSharePermissionInfo info : infos) {
        if (info.getSharedObjectId() == sharedObjectId) {
          return info;
        }
      }
    } catch (NotInitializedException e) {
      ErrorLogger.log(e);
    }
    return null;
  }

  /**
   * Collects the gateway MAC addresses of the shared peripherals, keeping each address once even
   * when several gateway ids report it. Gateway ids the device manager does not know are skipped.
   */
  public List<String> getGatewayMacs(){
    List<String> macs = new ArrayList<>();
    for (int gatewayId : getSharedGatewayIds()) {
      DKGatewayInfo gateway = DKDeviceManager.getInstance().getGatewayById(gatewayId);
      if (gateway != null && !macs.contains(gateway.getMacAddress())) {
        macs.add(gateway.getMacAddress());
      }
    }
    return macs;
  }

  /**
   * Distinct gateway ids in first-seen order, skipping null peripherals. For example, peripherals
   * on gateways 4, 4 and 7 give [4, 7].
   */
  public List<Integer> getSharedGatewayIds() {
    List<Integer> gatewayIds = new ArrayList<>();
    for (DKPeripheralInfo peripheral : getSharedPeripherals()) {
      if (peripheral != null && !gatewayIds.contains(peripheral.getGroupGatewayId())) {
        gatewayIds.add(peripheral.getGroupGatewayId());
      }
    }
    return gatewayIds;
  }

  public List<DKPeripheralInfo> getSharedPeripherals(){
      List<DKPeripheralInfo> sharedPeripherals = DKDeviceManager.getInstance().getSharedPeripheralList();
      // Null from the device manager becomes an empty list, so callers can iterate without a null
      // check.
      return sharedPeripherals == null? new ArrayList<DKPeripheralInfo>() : sharedPeripherals;
  }

  public List<DKSharePermissionInfo> getAllSharerPermissions(){
    try {
      // The SDK list is returned as given. The empty fallback applies only when the controller is
      // not initialized.
      return DKCentralController.getInstance().getAllSharerPermissionList();
    } catch (NotInitializedException e) {
      ErrorLogger.log(e);
    }
    return new ArrayList<>();
  }

  /**
   * Builds a guest-mode region named by the guestmode string, with region id -1 and the shared
   * gateways' MACs as its device list. If the location lookup throws, the exception is logged and
   * setLocation is skipped.
   */
  public CopiedRegionInfo buildRegionInfo() {
    DKRegionInfo regionInfo = new DKRegionInfo();
    regionInfo.setRegionName(AppContext.getContext().getString(R.string.guestmode));
    try {
      regionInfo.setLocation(LocationChecker.INSTANCE.getLocation());
    } catch (LocationNotExistException e) {
      ErrorLogger.log(e);
    }
    regionInfo.setRegionId(-1);
    regionInfo.setDeviceList(getGatewayMacs());
    return new CopiedRegionInfo(regionInfo);
  }

  /**
   * True if any shared peripheral has this id. An empty or null shared list gives false.
   */
  public boolean hasPeripheral(int peripheralId){
    List<DKPeripheralInfo> peripherals = getSharedPeripherals();
    if (peripherals.size() > 0) {
      for (DKPeripheralInfo peripheral : peripherals) {
        if (peripheral.getPeripheralId() == peripheralId) {
          return true;
        }
      }
    }
    return false;
  }

  public List<DKSharePermissionInfo> getPermissionsForPeripheral(int peripheralId){
    List<DKSharePermissionInfo> recentPermissions = new ArrayList<>();
    // Keeps the sharer permissions for one peripheral in SDK order, skipping null entries and
    // entries equal to one already kept.
    for (DKSharePermissionInfo permissionInfo : getAllSharerPermissions()) {
      if (permissionInfo != null && permissionInfo.getPeripheralId() == peripheralId) {
        if (!recentPermissions.contains(permissionInfo)) {
          recentPermissions.add(permissionInfo);
        }
      }
    }
    return recentPermissions;
  }

  public boolean canShareGuest() {
    // Guest sharing is offered only when RegionManager reports zero regions and at least one
    // shared peripheral exists.
    if (RegionManager.INSTANCE.getRegionCount() > 0) {
      return false;
    }
    return hasSharedPeripherals();
  }

  public void removeGuestUser(DKSharePermissionInfo sharePermissionInfo) {
    try {
      DKCentralController.getInstance().removeGuestUser(sharePermissionInfo);
    } catch (InvalidParameterException | NotInitializedException e) {
      // Here a synchronous failure is only logged; unlike invite and replace, no fail event is
      // posted.
      ErrorLogger.log(e);
    }
  }

  public boolean hasSharedPeripherals(){
    List<DKPeripheralInfo> peripherals = DKDeviceManager.getInstance().getSharedPeripheralList();
    return peripherals != null && peripherals.size() != 0;
  }

  private void registerEventListeners() {
    try {
      // Registered under the tag "GuestModeHelper". Only SHARED_PERMISSION_UPDATE is forwarded, as
      // GuestModeSharedPermissionEvent, and the id and data are ignored.
      DKCentralController.getInstance().registerEventListener("GuestModeHelper", (type, id, data) -> {
        switch (type) {
          case SHARED_PERMISSION_UPDATE:
            EventBus.INSTANCE.post(new GuestModeSharedPermissionEvent());
            break;
          default:
            break;

        }
      });
    } catch (NotInitializedException e) {
      Log.e("GuestModeHelper", e.getMessage());
    }
  }
}
