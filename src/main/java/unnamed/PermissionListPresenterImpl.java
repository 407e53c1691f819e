/*
 * Builds a peripheral's guest permission list for the view and rebuilds it whenever a
 * shared-permission change event arrives on the EventBus. The constructor subscribes before
 * registering with the view. Events are handled on the Android main thread, and detach ends the
 * subscription. Each load gathers the peripheral's grants from GuestPermissionManager, turns each
 * into a PermissionItem, and takes the guest's name from the last matching grant.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKSharePermissionInfo;
import com.velrobex.smarthomesdk.info.DKUserInfo;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PermissionListPresenterImpl implements PermissionListContract.PermissionListPresenter {
	PermissionListContract.PermissionListView view;
	/** Subscription to the EventBus, released by detach(). */
	private final Disposable busSubscription;
	public PermissionListPresenterImpl(PermissionListContract.PermissionListView view) {
		this.view = view;
    // onBackpressureBuffer queues events while the main thread is busy. observeOn moves handling
    // onto that thread because the view is updated directly. An error is logged and, as RxJava
    // does, ends the subscription.
    busSubscription = EventBus.INSTANCE.toObservable().onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(
    o -> {
      if (o instanceof GuestModeSharedPermissionEvent && this.view != null) {
        // Reloads with the id the view reports at event time, not one stored in the presenter.
        loadPermissions(this.view.getPeripheralId());
      }
    }, e -> Logger.logError("RxJava error"));
    attachView();
	}

	private void attachView() {
		view.setPresenter(this);
	}

	/** Stops listening for permission changes; the screen calls it when it is destroyed. */
	@Override
	public void detach() {
		busSubscription.dispose();
	}

	@Override
  public void loadPermissions(int peripheralId) {
    List<PermissionItem> items = new ArrayList<>();
		DKSharePermissionInfo lastInfo = null;
    for (DKSharePermissionInfo permissionInfo : GuestPermissionManager.INSTANCE.getPermissionsForPeripheral(peripheralId)) {
			// Repeats the manager's peripheral filter and also skips null entries, so every item
			// belongs to the requested peripheral.
			if (permissionInfo != null && permissionInfo.getPeripheralId() == peripheralId) {
				items.add(toPermissionItem(permissionInfo));
				// When several grants match, the name shown comes from the last one in list order.
				lastInfo = permissionInfo;
			}
		}
		// No matching permission leaves the user name empty
		DKUserInfo user = lastInfo == null ? null : lastInfo.getUser();
		if (user == null) {
      view.showPermissions(new SharedPermissionInfo("", "", items));
    } else {
      view.showPermissions(new SharedPermissionInfo(user.getFirstName(), user.getLastName(), items));
    }
	}

	private PermissionItem toPermissionItem(DKSharePermissionInfo permissionInfo) {
		// Each field pair is formatted by DateTimeFormatter. Whether a grant counts as expired
		// depends on its end date, end time of day and time zone together.
		return new PermissionItem(
				permissionInfo.getPeripheralId(),
				DateTimeFormatter.INSTANCE.formatTimeRange(permissionInfo.getPermission().getStartDate(), permissionInfo.getPermission().getEndDate(), permissionInfo.getPermission().getTimeZoneId()),
				DateTimeFormatter.INSTANCE.formatWeekDays(permissionInfo.getPermission().getWorkDay()),
				DateTimeFormatter.INSTANCE.formatSecondsRange(permissionInfo.getPermission().getSpecifiedStartTimeOfDay(), permissionInfo.getPermission().getSpecifiedEndTimeOfDay()),
				DateTimeFormatter.INSTANCE.isExpired(permissionInfo.getPermission().getEndDate(), permissionInfo.getPermission().getSpecifiedEndTimeOfDay(), permissionInfo.getPermission().getTimeZoneId())
		);
	}
}
