package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKUserRole;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

import java.lang.ref.WeakReference;
import java.util.Collections;

/**
 * What the logged-in user may do, from the role the SDK reports: the host (administrator) manages
 * the family and the account; host and family members (sub-users) may change device settings.
 * Guests, sharers and a missing user may do neither. Also runs the account actions that need a
 * confirmation on the attached activity.
 */
public enum ActionGuard {
    INSTANCE;

    private WeakReference<Activity> activity = new WeakReference<>(null);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** Host only: may invite members, add devices, share devices with guests and delete the home. */
    public boolean isAdmin() {
        return isAdmin(currentRole());
    }

    public boolean check() {
        return isAdmin();
    }

    /** Host or family member: may rename, remove and set up devices, schedules and notifications. */
    public boolean isAllowed() {
        return isFamilyMember(currentRole());
    }

    public boolean isEditAllowed() {
        return isAllowed();
    }

    public boolean canProceed() {
        return isAllowed();
    }

    public boolean isEnabled() {
        return isAllowed();
    }

    static boolean isAdmin(DKUserRole role) {
        return role == DKUserRole.HOST_USER;
    }

    static boolean isFamilyMember(DKUserRole role) {
        return role == DKUserRole.HOST_USER || role == DKUserRole.SUB_USER;
    }

    private static DKUserRole currentRole() {
        DKUserInfo user = currentUser();
        return user == null || user.getUserRole() == null ? DKUserRole.UNKNOWN : user.getUserRole();
    }

    private static DKUserInfo currentUser() {
        try {
            return DKCentralController.getInstance().getCurrentUser();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Host only: invites the e-mail address as a family member. InviteSentEvent follows when the
     * server accepts it; otherwise an error is shown. The caller shows the progress dialog.
     */
    public void sendInvitation(String email) {
        if (!isAdmin()) {
            MessageDialogManager.INSTANCE.hideDialog();
            showMessage(R.string.managers_not_allowed);
            return;
        }
        try {
            DKCentralController.getInstance().addSubUser(email, new DKSimpleResultListener() {
                @Override
                public void onSuccess() {
                    MessageDialogManager.INSTANCE.hideDialog();
                    EventBus.INSTANCE.post(new InviteSentEvent());
                }

                @Override
                public void onFailed(int action, String message) {
                    MessageDialogManager.INSTANCE.hideDialog();
                    showMessage(R.string.managers_invitation_failed);
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
            MessageDialogManager.INSTANCE.hideDialog();
            showMessage(R.string.managers_invitation_failed);
        }
    }

    /** Asks for confirmation, then deletes the account and its data and ends the session. */
    public void deleteAccount() {
        confirm(R.string.managers_delete_account_confirm, () -> {
            try {
                DKCentralController.getInstance().deleteUserAccount(0, true, endSessionOnSuccess(R.string.managers_delete_account_failed));
            } catch (Exception e) {
                ErrorLogger.log(e);
                MessageDialogManager.INSTANCE.hideDialog();
                showMessage(R.string.managers_delete_account_failed);
            }
        });
    }

    public void requestDeleteAccount() {
        deleteAccount();
    }

    /** A family member asks for confirmation, then leaves the host's family and ends the session. */
    public void leaveFamily() {
        final DKUserInfo user = currentUser();
        if (user == null || user.getUserRole() != DKUserRole.SUB_USER) {
            showMessage(R.string.managers_not_allowed);
            return;
        }
        confirm(R.string.managers_leave_family_confirm, () -> {
            try {
                DKCentralController.getInstance().removeSubUser(Collections.singletonList(user.getUserId()),
                        endSessionOnSuccess(R.string.managers_leave_family_failed));
            } catch (Exception e) {
                ErrorLogger.log(e);
                MessageDialogManager.INSTANCE.hideDialog();
                showMessage(R.string.managers_leave_family_failed);
            }
        });
    }

    private DKSimpleResultListener endSessionOnSuccess(final int failureMessage) {
        return new DKSimpleResultListener() {
            @Override
            public void onSuccess() {
                MessageDialogManager.INSTANCE.hideDialog();
                SessionManager.INSTANCE.endSession();
            }

            @Override
            public void onFailed(int action, String message) {
                MessageDialogManager.INSTANCE.hideDialog();
                showMessage(failureMessage);
            }
        };
    }

    /** Runs the action with the loading dialog up once the user confirms; nothing happens without an attached activity. */
    private void confirm(final int messageResId, final Runnable action) {
        final Activity host = activity.get();
        if (host == null) {
            return;
        }
        mainHandler.post(() -> new AlertDialog.Builder(host)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    MessageDialogManager.INSTANCE.showLoading();
                    action.run();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create()
                .show());
    }

    private void showMessage(final int messageResId) {
        final Activity host = activity.get();
        mainHandler.post(() -> AlertDialogHelper.showAlertMessageRes(host, messageResId));
    }
}
