/*
 * Pairs a guest-invite presenter with its view: the view supplies the peripheral id and shows
 * permission rows, while the presenter opens the invite or edit screen and loads the rows.
 */
package unnamed;

import java.util.List;

public interface GuestInviteContract {
    interface GuestInvitePresenter {
        /** Stops listening for permission changes. */
        void detach();

        void inviteGuest(int peripheralId);

        void editGuest(int peripheralId, int sharedId);

        void loadPermissions(int peripheralId);
    }

    interface GuestInviteView {
        int getPeripheralId();

        void showPermissions(List<GuestPermissionItem> permissionItems);

        void setPresenter(GuestInvitePresenter presenter);
    }
}
