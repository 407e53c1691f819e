/*
 * Builds and shows simple alert dialogs in a light AppCompat-themed context, from plain strings,
 * from string resource ids, or from a list of AccountErrorType values joined into one message.
 * Every entry point returns silently on a null Activity. Any exception raised while building or
 * showing a dialog is caught and logged under the "auj" tag instead of reaching the caller. Each
 * dialog gets one positive button and a cancel listener, and both of them only dismiss it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;

import java.util.List;

public class AlertDialogHelper {

    private final static String LOG_TAG = "auj";

    /**
     * Delegates with a null button, so the button text falls back to the alert_ok string.
     */
    public static void showAlert(final Activity activity, String title, String message) {
        showAlertWithButton(activity, title, message, null);
    }

    /**
     * A null title or message is not set, which leaves that part of the dialog empty; a non-null
     * button string replaces the default alert_ok label.
     */
    public static void showAlertWithButton(final Activity activity, String title, String message, String button) {

        if (activity == null)
            return;

        try {

            // Wrapping the Activity in a ContextThemeWrapper applies the
            // AlertDialog_AppCompat_Light style to this dialog without changing the Activity's own
            // theme.
            AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog_AppCompat_Light));

            if (title != null) {
                b.setTitle(title);
            }
            if (message != null) {
                b.setMessage(message);
            }

            if (button != null)
                b.setPositiveButton(button, (dialog, which) -> dialog.dismiss());
            else
                b.setPositiveButton(R.string.alert_ok, (dialog, which) -> dialog.dismiss());
            b.setOnCancelListener(dialog -> dialog.dismiss());
            b.create().show();
        } catch (Exception e) {
            Log.e(LOG_TAG, " AlertDialogDelegator popupAlert error 1" + e.getMessage());
        }
    }

    /**
     * Passes 0 as the button id, which the next method treats as "use alert_ok".
     */
    public static void showAlertResId(final Activity activity, int titleResId, int messageResId) {
        showAlertResIdWithButton(activity, titleResId, messageResId, 0);
    }

    /**
     * Resource id 0 means absent for every argument here: a 0 title or message is left unset, and
     * a 0 button becomes alert_ok.
     */
    public static void showAlertResIdWithButton(final Activity activity, int titleResId, int messageResId, int button) {

        if (activity == null)
            return;

        try {
            AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog_AppCompat_Light));
            if (titleResId != 0) {
                b.setTitle(titleResId);
            }
            if (messageResId != 0) {
                b.setMessage(messageResId);
            }
            if (button != 0) {
                b.setPositiveButton(button, (dialog, which) -> dialog.dismiss());
            } else {
                b.setPositiveButton(R.string.alert_ok, (dialog, which) -> dialog.dismiss());
            }
            b.setOnCancelListener(dialog -> dialog.dismiss());
            b.create().show();
        } catch (Exception e) {
            Log.e(LOG_TAG, " AlertDialogDelegator popupAlert error 1" + e.getMessage());
        }
    }

    /**
     * Always uses the dialog_title title; the message id is resolved through the Activity's
     * resources, so an unknown id throws inside the try and is only logged.
     */
    public static void showAlertMessageRes(final Activity activity, int message) {

        if (activity == null)
            return;

        try {
            new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog_AppCompat_Light))
                    .setTitle(R.string.dialog_title)
                    .setMessage(activity.getResources().getString(message))
                    .setPositiveButton(activity.getString(R.string.alert_ok), (dialog, which) -> dialog.dismiss())
                    .setOnCancelListener(dialog -> dialog.dismiss())
                    .create().show();
        } catch (Exception e) {
            Log.e(LOG_TAG, " AlertDialogDelegator popupAlert error 2" + e.getMessage());
        }
    }

    public static void showAlertMessage(final Activity activity, String message) {

        if (activity == null)
            return;

        try {
            // A null message becomes an empty string, so the dialog still appears with only its
            // title and button.
            if (message == null)
                message = "";
            new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog_AppCompat_Light))
                    .setTitle(R.string.dialog_title)
                    .setMessage(message)
                    .setPositiveButton(activity.getString(R.string.alert_ok), (dialog, which) -> dialog.dismiss())
                    .setOnCancelListener(dialog -> dialog.dismiss())
                    .create().show();
        } catch (Exception e) {
            Log.e(LOG_TAG, " AlertDialogDelegator popupAlert error 2" + e.getMessage());
        }
    }

    /**
     * Turns each error into one line of a single alert titled dialog_title; a null or empty list
     * shows nothing.
     */
    public static void showSignupErrors(final Activity activity, List<AccountErrorType> errors) {

        if (activity == null)
            return;

        if (errors != null) {

            if (errors.size() == 0)
                return;

            StringBuilder errorMsg = new StringBuilder();

            // Duplicates are not removed, so the same error listed twice produces the same line
            // twice.
            for (AccountErrorType t : errors) {
                // The newline goes before each entry, so the message starts with a blank line; for
                // [SignupError_MissingFirstName, SignupError_MissingPassword] it reads
                // "\n<missing_first_name>\n<missing_password>".
                errorMsg.append("\n");
                int resId = 0;
                switch (t) {
                    case SignupError_IllegalAgree:
                        resId = R.string.require_agree;
                        break;
                    case SignupError_MissingFirstName:
                        resId = R.string.missing_first_name;
                        break;
                    case SignupError_MissingLastName:
                        resId = R.string.missing_last_name;
                        break;
                    case SignupError_MissingEmailAccount:
                        resId = R.string.msg_email_account_mandatory;
                        break;
                    case SignupError_EmailAccountUnmatched:
                        resId = R.string.msg_email_not_match;
                        break;
                    case SignupError_MissingPassword:
                        resId = R.string.missing_password;
                        break;
                    case SignupError_PasswordUnmatched:
                        resId = R.string.non_strong_password;
                        break;
                    case LoginError_EmailFiledIncomplete:
                        resId = R.string.msg_email_account_mandatory_rule;
                        break;
                    case LoginError_PasswordIncomplete:
                        resId = R.string.msg_password_mandatory_rule;
                        break;
                    case ChangePassword_Missing_OldPassword:
                        resId = R.string.missing_current_password;
                        break;
                    case ChangePassword_Missing_NewPassword:
                        resId = R.string.missing_new_password;
                        break;
                    case ChangePassword_Missing_Unmatched:
                        resId = R.string.password_rule;
                        break;
                    case No_Network:
                        resId = R.string.dialog_common_no_network;
                        break;
                    case SignUpError_InvalidEmailAddress:
                        resId = R.string.warning_invalid_email_address;
                        break;
                }
                // Every current constant has a case; a constant without one keeps resId 0 and
                // contributes only its newline.
                if (resId != 0)
                    errorMsg.append(activity.getString(resId));

            }
            showAlertMessage(activity, errorMsg.toString());
        }
    }

}
