/*
 * Turns guest editor actions into share-permission requests on GuestPermissionManager. Each action
 * that sends a request shows progress first. Update and delete look up the stored grant by
 * peripheral and shared-object id, and do nothing when no grant matches. buildPermission converts
 * the editor's form data into an SDK permission. Outcomes arrive later as events posted by the
 * manager, not as return values.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKSharePermission;
import com.velrobex.smarthomesdk.info.DKSharePermissionInfo;

import java.util.Locale;

public class GuestEditPresenterImpl implements GuestEditContract.GuestEditPresenter {
	GuestEditContract.GuestEditView view;
	public GuestEditPresenterImpl(GuestEditContract.GuestEditView view) {
		this.view = view;
		// The view is handed this presenter from inside the constructor, so it receives the
		// reference before construction finishes.
		attachView();
	}

	private void attachView() {
		view.setPresenter(this);
	}

	@Override
	public void inviteGuest(GuestPermissionData permissionData) {
		view.showProgress();
    DKSharePermission sharePermission = buildPermission(permissionData);
    // Lowercasing with Locale.ROOT keeps the address independent of the device locale, where for
    // example a Turkish locale would change how "I" is lowercased.
    GuestPermissionManager.INSTANCE.inviteGuestUser(permissionData.getEmail().toLowerCase(Locale.ROOT), permissionData.getPeripheralId(), sharePermission);
	}

  @Override
  public void updateGuest(int peripheralId, int sharedObjectId, GuestPermissionData permissionData) {
    DKSharePermissionInfo sharePermissionInfo = GuestPermissionManager.INSTANCE.findGuestPermission(peripheralId, sharedObjectId);
    if (sharePermissionInfo != null) {
      view.showProgress();
			DKSharePermission sharePermission = buildPermission(permissionData);
			// Ids, peripheral and user are copied from the stored grant and only the schedule is
			// taken from the form, so the replace request points at the same grant.
			DKSharePermissionInfo newInfo = new DKSharePermissionInfo.Builder()
					.setSharedObjectId(sharePermissionInfo.getSharedObjectId())
					.setSharedPermissionObjectId(sharePermissionInfo.getSharedPermissionObjectId())
					.setPeripheralId(sharePermissionInfo.getPeripheralId())
					.setUser(sharePermissionInfo.getUser())
					.setPermission(sharePermission)
					.build();
			GuestPermissionManager.INSTANCE.replaceGuestPermission(newInfo);
    }
  }

	@Override
	public void openGuestEditor(int peripheralId, int sharedObjectId) {
		// findGuestPermission returns null both when no grant matches and when the SDK controller
		// is not initialized, so in either case no editor is shown.
		DKSharePermissionInfo sharePermissionInfo = GuestPermissionManager.INSTANCE.findGuestPermission(peripheralId, sharedObjectId);
		if (sharePermissionInfo != null) {
			GuestPermissionData permissionData = new GuestPermissionData(sharePermissionInfo);
			view.showEditor(permissionData, false);
		}
	}

	@Override
	public void deleteGuest(final int peripheralId, final int sharedObjectId, final GuestPermissionData permissionData) {
		DKSharePermissionInfo sharePermissionInfo = GuestPermissionManager.INSTANCE.findGuestPermission(peripheralId, sharedObjectId);
		if (sharePermissionInfo != null) {
			view.showProgress();
			DKSharePermission sharePermission = buildPermission(permissionData);
			// The grant is rebuilt with the form's schedule in the same way as in updateGuest,
			// then passed to the manager for removal.
			DKSharePermissionInfo newInfo = new DKSharePermissionInfo.Builder()
					.setSharedObjectId(sharePermissionInfo.getSharedObjectId())
					.setSharedPermissionObjectId(sharePermissionInfo.getSharedPermissionObjectId())
					.setPeripheralId(sharePermissionInfo.getPeripheralId())
					.setUser(sharePermissionInfo.getUser())
					.setPermission(sharePermission)
					.build();
			GuestPermissionManager.INSTANCE.removeGuestUser(newInfo);
		}
	}

	/**
	 * Every schedule field of the form goes onto the SDK builder. Form fields that were never set
	 * arrive as -1 or null, which are GuestPermissionData's defaults.
	 */
	private DKSharePermission buildPermission(GuestPermissionData permissionData) {
		return new DKSharePermission.Builder()
				.setStartDate(permissionData.getStartDate())
				.setEndDate(permissionData.getEndDate())
				.setAllDay(permissionData.isAllDay())
				.setSpecifiedStartTimeOfDay(permissionData.getStartTimeOfDay())
				.setSpecifiedEndTimeOfDay(permissionData.getEndTimeOfDay())
				.setAllWeek(permissionData.isAllWeek())
        .setTimeZoneId(permissionData.getTimeZoneId())
				.setWorkDay(permissionData.getWorkDays())
				.build();
	}
}
