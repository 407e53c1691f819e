/*
 * Contract for a permission editor, in which the presenter receives its view through setView, not
 * a constructor.
 */
package unnamed;

public interface PermissionEditContract {
	interface PermissionEditView {
		void showUser(String firstName, String lastName, boolean owner);

		void reset();
	}

	interface PermissionEditPresenter {
		void load();

		void setView(PermissionEditView view);
	}
}
