/*
 * View and presenter pair for one peripheral's permission list. The view supplies the peripheral
 * id that the presenter reloads when permissions change.
 */
package unnamed;

public interface PermissionListContract {
	interface PermissionListView {
		void showPermissions(SharedPermissionInfo permissions);
		int getPeripheralId();
		void setPresenter(PermissionListPresenter presenter);
	}

	interface PermissionListPresenter {
    void loadPermissions(int peripheralId);

    /** Stops listening for permission changes. */
    void detach();
	}
}
