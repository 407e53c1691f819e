/*
 * Contract for the guest editor's view and presenter. The presenter registers itself through
 * setPresenter, and the view shows either the editor or a progress state while requests run.
 */
package unnamed;

public interface GuestEditContract {
	interface GuestEditView {
		void showEditor(GuestPermissionData permissionData, boolean allDisabled);
		void showProgress();
		void setPresenter(GuestEditPresenter presenter);
	}

	interface GuestEditPresenter {
    void openGuestEditor(int peripheralId, int sharedObjectId);
    void updateGuest(int peripheralId, int sharedObjectId, GuestPermissionData permissionData);
    void inviteGuest(GuestPermissionData permissionData);
    void deleteGuest(int peripheralId, int sharedObjectId, GuestPermissionData permissionData);
  }
}
