/*
 * Handles the guest-sharing entry on a peripheral screen. The presenter registers itself as the
 * view's listener when constructed. A click opens either the guest permission list or the guest
 * invite screen for the view's peripheral, and refresh requests go straight back to the view.
 */
package unnamed;

import android.os.Bundle;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public class GuestPermissionPresenter implements GuestContract.GuestListener {

    GuestContract.GuestView view;

    public GuestPermissionPresenter(GuestContract.GuestView guestView) {
        this.view = guestView;
        bindListener();
    }
    
    private void bindListener() {
        view.setListener(this);
    }

    @Override
    public void onGuestClick() {
        DKPeripheralInfo peripheralInfo = view.getPeripheral();
        if (peripheralInfo == null) return;
        // Only the administrator may share a device; otherwise the click is dropped.
        if (!ActionGuard.INSTANCE.isAdmin()) return;

        Bundle extra = new Bundle();
        // With an existing guest permission the list screen receives only the peripheral id;
        // otherwise the invite screen also receives a shared id of -1. Both screens slide in from
        // the right.
        if (GuestPermissionManager.INSTANCE.hasGuestPermission(peripheralInfo.getPeripheralId())) {
            extra.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.GUEST_MODE_GUEST_PERMISSION_LIST, extra, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        } else {
            extra.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
            extra.putInt(ExtraKeys.Key.SHARED_ID.name(), -1);
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.GUEST_MODE_GUEST_INVITE, extra, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        }
    }

    @Override
    public void onRefresh() {
        view.updateView();
    }
}
