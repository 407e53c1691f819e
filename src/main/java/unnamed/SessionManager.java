package unnamed;

import android.app.Activity;

import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

/**
 * The logged-in user's session: started when login (or sign-up) leads to MAIN, ended by logging
 * out. While it runs, a change of the user's role (the host removed or promoted the user) reloads
 * the regions so the screens show what the new role sees.
 */
public enum SessionManager {
    INSTANCE;

    private static final String LISTENER_KEY = "SessionManager";

    public void start(Activity activity) throws NotInitializedException, InvalidParameterException {
        if (activity == null) {
            throw new InvalidParameterException();
        }
        ActionGuard.INSTANCE.attach(activity);
        DKCentralController.getInstance().registerEventListener(LISTENER_KEY, (type, id, data) -> {
            if (type == EventType.CURRENT_USER_ROLE_CHANGE) {
                try {
                    RegionManager.INSTANCE.refreshUserDataRegion();
                } catch (UserDataRegionNotExistException e) {
                    ErrorLogger.log(e);
                }
                PeripheralManager.INSTANCE.refreshGatewayCache();
                EventBus.INSTANCE.post(new RegionReloadEvent());
            }
        });
    }

    /** The same start, reached from sign-up. */
    public void initialize(Activity activity) throws NotInitializedException, InvalidParameterException {
        start(activity);
    }

    /**
     * Logs the user out of the SDK; LogoutEvent follows when the server answers, whatever the
     * answer, and MainActivity then shows LOGIN. Without a logged-in user nothing is sent, so a
     * screen that answers LogoutEvent by ending the session again does not loop; the loading
     * dialog it showed for that is hidden here.
     */
    public void endSession() {
        try {
            SmartHomeAPI api = DKCentralController.getInstance();
            api.unregisterEventListener(LISTENER_KEY);
            DKUserInfo user = api.getCurrentUser();
            if (!api.isUserLogin() || user == null) {
                MessageDialogManager.INSTANCE.hideDialog();
                return;
            }
            api.logoutUser(user.getEmail(), new DKSimpleResultListener() {
                @Override
                public void onSuccess() {
                    EventBus.INSTANCE.post(new LogoutEvent());
                }

                @Override
                public void onFailed(int action, String message) {
                    Logger.log("logout answered with an error: " + message);
                    EventBus.INSTANCE.post(new LogoutEvent());
                }
            });
        } catch (NotInitializedException | InvalidParameterException e) {
            ErrorLogger.log(e);
        }
    }
}
