/*
 * Lists the guest share permissions of a peripheral and opens the guest invite screen. The
 * constructor subscribes to EventBus on the main thread, reloading permissions for the view's
 * peripheral whenever a GuestModeSharedPermissionEvent arrives, and then registers itself with the
 * view. detach disposes that subscription. Inviting and editing open the same screen and differ
 * only in the shared id they pass.
 */
package unnamed;

import android.os.Bundle;

import com.velrobex.smarthomesdk.info.DKSharePermissionInfo;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class GuestInvitePresenterImpl implements GuestInviteContract.GuestInvitePresenter {
    GuestInviteContract.GuestInviteView view;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public GuestInvitePresenterImpl(GuestInviteContract.GuestInviteView view) {
        this.view = view;
        // Stream errors are only logged.
        busSubscription = EventBus.INSTANCE.toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(o -> {
                    if (o instanceof GuestModeSharedPermissionEvent && this.view != null) {
                        loadPermissions(this.view.getPeripheralId());
                    }
                }, e -> Logger.e("RxJava error"));

        bindView();
    }

    private void bindView() {
        view.setPresenter(this);
    }

    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void inviteGuest(int peripheralId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        // Passes -1 where editGuest passes an existing shared id.
        bundle.putInt(ExtraKeys.Key.SHARED_ID.name(), -1);

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.GUEST_MODE_GUEST_INVITE,
                bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void editGuest(int peripheralId, int sharedId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        bundle.putInt(ExtraKeys.Key.SHARED_ID.name(), sharedId);

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.GUEST_MODE_GUEST_INVITE,
                bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void loadPermissions(int peripheralId) {
        List<GuestPermissionItem> items = new ArrayList<>();
        for (DKSharePermissionInfo info : GuestPermissionManager.INSTANCE.getGuestPermissions(peripheralId)) {
            // Null entries are skipped, so the list shown can be shorter than the source.
            if (info == null) {
                continue;
            }

            GuestPermissionItem item = toPermissionItem(info);
            items.add(item);
        }

        // showPermissions is called even when the list is empty.
        view.showPermissions(items);
    }


    /**
     * The name is first and last joined by one space, so "Ann" and "Lee" give "Ann Lee". All time
     * formatting is left to DateTimeFormatter, and the expired flag is computed from the end date,
     * the end time of day and the time zone.
     */
    private GuestPermissionItem toPermissionItem(DKSharePermissionInfo info) {
        return new GuestPermissionItem(
                info.getPeripheralId(),
                info.getSharedObjectId(),
                info.getUser().getFirstName() + " " + info.getUser().getLastName(),
                DateTimeFormatter.INSTANCE.formatTimeRange(info.getPermission().getStartDate(),
                        info.getPermission().getEndDate(), info.getPermission().getTimeZoneId()),
                DateTimeFormatter.INSTANCE.formatWeekDays(info.getPermission().getWorkDay()),
                DateTimeFormatter.INSTANCE.formatSecondsRange(
                        info.getPermission().getSpecifiedStartTimeOfDay(),
                        info.getPermission().getSpecifiedEndTimeOfDay()),
                DateTimeFormatter.INSTANCE.isExpired(info.getPermission().getEndDate(),
                        info.getPermission().getSpecifiedEndTimeOfDay(),
                        info.getPermission().getTimeZoneId()));
    }
}
