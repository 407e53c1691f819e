/*
 * Drives sign-in against the smart home SDK as a process-wide singleton. The login entry points
 * set shared flags and hand one listener to the SDK. That listener, or tryFinishLogin on the
 * offline path, loads settings, supported types and language, marks the user logged in and
 * announces success on the EventBus. A subscription made in the constructor watches DeviceEvent
 * posts so that the success announcement can be tied to a device event arriving near the end of
 * login. Failures and version notices are posted as events too, and showErrorMessage turns a
 * result code into a dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import com.velrobex.smarthome.BuildConfig;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.control.AccountController;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;
import android.support.v7.app.AlertDialog;
import com.google.gson.Gson;

public enum LoginManager {
    INSTANCE;

    /**
     * Set when a device event arrives during login, or by the eql flavor when it defers the
     * success event; cleared whenever a success event is posted at once.
     */
    private boolean welcomePending;
    /**
     * Counts delayed retries of tryFinishLogin while the user data region is missing; zeroed at
     * the start of each offline completion.
     */
    private int retryCount = 0;
    /**
     * Decides at UPDATE_USER_DATA_COMPLETED whether credentials are saved or cleared; only login()
     * and reset() change it.
     */
    private boolean rememberMe = false;

    private boolean loginInProgress;
    private boolean loggedIn;

    LoginManager() {
        // onBackpressureBuffer queues events instead of dropping them if this subscriber falls
        // behind. A DeviceEvent after login has finished with a pending welcome releases it at
        // once; one arriving while login is still running only marks the welcome pending, so the
        // completion code can post success without waiting.
        EventBus.INSTANCE.toObservable().onBackpressureBuffer().subscribe(o -> {
            if (o instanceof DeviceEvent) {
                if (welcomePending && loggedIn) {
                    welcomePending = false;
                    EventBus.INSTANCE.post(new LoginSuccessEvent());
                    return;
                }
                if (loginInProgress) {
                    welcomePending = true;
                }
            }
        }, throwable -> Logger.logError("RxJava error"));
    }

    /**
     * Returns every flag to its initial value, including rememberMe and the retry counter.
     */
    public void reset() {
        loginInProgress = false;
        loggedIn = false;
        welcomePending = false;
        retryCount = 0;
        rememberMe = false;
    }

    /**
     * Stores the email and password of the SDK's current user and turns REMEMBER_ME on; if
     * getCurrentUser throws NotInitializedException, it is logged and nothing is written.
     */
    private void saveCredentials() {
        try {
            DKUserInfo currentUser = smartHomeApi.getCurrentUser();
            PreferenceHelper.INSTANCE.putString(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.PASSWORD, currentUser.getPassword());
            PreferenceHelper.INSTANCE.putString(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.USERNAME, currentUser.getEmail());
            PreferenceHelper.INSTANCE.putBoolean(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.REMEMBER_ME, true);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Turning REMEMBER_ME off also stops autoLogin and loginFromRestart from copying credentials
     * back into preferences.
     */
    private void clearCredentials() {
        PreferenceHelper.INSTANCE.removePref(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.PASSWORD);
        PreferenceHelper.INSTANCE.removePref(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.USERNAME);
        PreferenceHelper.INSTANCE.putBoolean(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.REMEMBER_ME, false);
    }

    /**
     * Offline completion. On a missing user data region it retries once a second on the main
     * thread, but only while the user has no shared peripherals; with shared peripherals it goes
     * on without the region. Because retryCount starts at 0, the region load runs at most six
     * times over about five seconds before the failure is posted.
     */
    private void tryFinishLogin() {
        loggedIn = false;
        try {
            RegionManager.INSTANCE.loadUserDataRegion();
        } catch (UserDataRegionNotExistException e) {
            // give up after five retries while the user data region is missing
            if (retryCount == 5) {
                loginInProgress = false;
                EventBus.INSTANCE.post(new StatusMessage(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(), ""));
                EventBus.INSTANCE.post(new LoadingState().setLoading(false));
                return;
            }
            if (!GuestPermissionManager.INSTANCE.hasSharedPeripherals()) {
                retryCount++;
                new Handler(Looper.getMainLooper()).postDelayed(this::tryFinishLogin, 1000);
                return;
            }
        }

        // A missing region here is ignored, so login still completes.
        try {
            RegionManager.INSTANCE.refreshUserDataRegion();
        } catch (UserDataRegionNotExistException e) {
        }

        // Same completion steps as UPDATE_USER_DATA_COMPLETED plus a peripheral reload, but
        // success is posted at once, with no flavor delay and no saving or clearing of
        // credentials.
        loginInProgress = false;
        HomeSettings.INSTANCE.loadSettings();
        PeripheralResources.INSTANCE.reloadSupportedTypes();
        LocaleManager.INSTANCE.syncPreferredLanguage();
        PeripheralManager.INSTANCE.reload();
        loggedIn = true;
        welcomePending = false;
        EventBus.INSTANCE.post(new LoginSuccessEvent());
    }

    /**
     * One callback shared by every login call; it is built in the instance initializer, which runs
     * before the constructor body subscribes to the EventBus.
     */
    private DKLoginUserListener loginListener;

    {
        loginListener = new DKLoginUserListener() {
            @Override
            public void onSuccess(int requestCode, DKUserInfo userInfo, String version) {
                // status codes reported by the SDK while logging in
                switch (requestCode) {
                    // Login accepted: shows a non-cancelable progress message and clears any
                    // welcome marked pending earlier, so only device events after this point
                    // count.
                    case LOGIN_SUCCESS:
                        EventBus.INSTANCE.post(new LoadingState().setLoading(true));
                        MessageDialogManager.INSTANCE.hideDialog();
                        MessageDialogManager.INSTANCE.showMessageNonCancelable(R.string.login_in_progress);

                        welcomePending = false;
                        break;
                    case UPDATE_USER_DATA_COMPLETED:
                        loginInProgress = false;
                        HomeSettings.INSTANCE.loadSettings();
                        PeripheralResources.INSTANCE.reloadSupportedTypes();
                        LocaleManager.INSTANCE.syncPreferredLanguage();
                        loggedIn = true;

                        // In the eql flavor, if no device event has arrived yet, success is
                        // deferred by ten seconds and marked pending, so a device event arriving
                        // sooner posts it early; if one already arrived, success is posted at
                        // once.
                        if ("eql".equals(BuildConfig.FLAVOR)) {
                            if (!welcomePending) {
                                welcomePending = true;
                                new Handler(Looper.getMainLooper()).postDelayed(() -> EventBus.INSTANCE.post(new LoginSuccessEvent()), 10000);
                            } else {
                                welcomePending = false;
                                EventBus.INSTANCE.post(new LoginSuccessEvent());
                            }
                        } else {
                            welcomePending = false;
                            EventBus.INSTANCE.post(new LoginSuccessEvent());
                        }

                        // rememberMe holds the value from the last login() call, because autoLogin
                        // and loginFromRestart leave it unchanged.
                        if (rememberMe) {
                            saveCredentials();
                        } else {
                            clearCredentials();
                        }
                        FileUtils.getInstance().removeStaleHistory();
                        AirQualityFormatter.INSTANCE.refresh();
                        break;
                    // Version notices end the login without marking the user logged in; a null
                    // version is posted as an empty string.
                    case MAJOR_VERSION_UPDATE:
                        loginInProgress = false;
                        EventBus.INSTANCE.post(new TokenHolder(version == null ? "" : version));
                        break;
                    case MINOR_VERSION_UPDATE:
                        loginInProgress = false;
                        EventBus.INSTANCE.post(new NameHolder(version == null ? "" : version));
                        break;
                    // The retry counter is zeroed here so each offline completion gets its full
                    // set of retries.
                    case LOGIN_SUCCEED_WITHOUT_NETWORK:
                        retryCount = 0;
                        tryFinishLogin();
                        break;
                }
            }

            // Any failure ends the login, posts the SDK's action code and message, and turns the
            // loading state off.
            @Override
            public void onFailed(int action, String message) {
                loginInProgress = false;
                EventBus.INSTANCE.post(new StatusMessage(action, message));
                EventBus.INSTANCE.post(new LoadingState().setLoading(false));
            }
        };
    }

    /**
     * Taken once when the enum constant is built; every SDK call below uses this reference.
     */
    private SmartHomeAPI smartHomeApi = SmartHomeHolder.getCentralController();

    /**
     * The flags are set before the SDK call so that callbacks see a login in progress; if the call
     * throws, the flag is undone and the error is only logged, with no event posted.
     */
    public void login(String userId, String password, boolean rememberMe) {
        Logger.log("Login");

        loggedIn = false;
        this.rememberMe = rememberMe;
        try {
            loginInProgress = true;
            smartHomeApi.loginUserByEmail(userId, password, loginListener);
        } catch (NotInitializedException | InvalidParameterException e) {
            loginInProgress = false;
            Logger.log(e.getMessage());
        }
    }

    /**
     * Signs in again with the SDK's current user, or, if there is none, with the user JSON the SDK
     * stored under the key UserInfo in preferences named after AccountController. A missing entry
     * makes Gson return null, and then nothing happens and no event is posted.
     */
    public void autoLogin() {
        loggedIn = false;
        try {
            DKUserInfo user = smartHomeApi.getCurrentUser();
            if (user == null) {
                final String USER_INFO = "UserInfo";
                SharedPreferences mSharePref = InformationManager.getInstance()
                        .getContext().getSharedPreferences(AccountController.class.getSimpleName(), Context.MODE_PRIVATE);
                if (mSharePref != null) {
                    String userInfoJson = mSharePref.getString(USER_INFO, null);
                    Gson jsonParser = new Gson();
                    user = jsonParser.fromJson(userInfoJson, DKUserInfo.class);
                }
            }

            if (user != null) {
                // REMEMBER_ME defaults to true when never set, so the stored user's credentials
                // are copied into the login preferences unless clearCredentials turned it off.
                if (PreferenceHelper.INSTANCE.getBoolean(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.REMEMBER_ME, true)) {
                    PreferenceHelper.INSTANCE.putString(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.USERNAME, user.getEmail());
                    PreferenceHelper.INSTANCE.putString(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.PASSWORD, user.getPassword());
                }

                loginInProgress = true;
                smartHomeApi.loginUserByEmail(user.getEmail(), user.getPassword(), loginListener);
            }
        } catch (NotInitializedException | InvalidParameterException e) {
            loginInProgress = false;
            Logger.log(e.getMessage());
        }
    }

    /**
     * Same flow as autoLogin, but it also logs and shows a non-cancelable loading message before
     * the SDK call.
     */
    public void loginFromRestart() {
        Logger.log("LoginFromRestart");

        loggedIn = false;
        try {
            DKUserInfo user = smartHomeApi.getCurrentUser();
            if (user == null) {
                final String USER_INFO = "UserInfo";
                SharedPreferences mSharePref = InformationManager.getInstance()
                        .getContext().getSharedPreferences(AccountController.class.getSimpleName(), Context.MODE_PRIVATE);
                if (mSharePref != null) {
                    String userInfoJson = mSharePref.getString(USER_INFO, null);
                    Gson jsonParser = new Gson();
                    user = jsonParser.fromJson(userInfoJson, DKUserInfo.class);
                }
            }

            if (user != null) {
                if (PreferenceHelper.INSTANCE.getBoolean(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.REMEMBER_ME, true)) {
                    PreferenceHelper.INSTANCE.putString(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.USERNAME, user.getEmail());
                    PreferenceHelper.INSTANCE.putString(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.PASSWORD, user.getPassword());
                }

                loginInProgress = true;
                MessageDialogManager.INSTANCE.showMessageNonCancelable(R.string.loading_data);
                smartHomeApi.loginUserByEmail(user.getEmail(), user.getPassword(), loginListener);
            }
        } catch (NotInitializedException | InvalidParameterException e) {
            loginInProgress = false;
            Logger.log(e.getMessage());
        }
    }

    public boolean isLoggingIn() {
        return loginInProgress;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setIgnoreVersion(String version, boolean isIgnored) {
        try {
            smartHomeApi.ignoreVersionInspection(version, isIgnored);
        } catch (NotInitializedException e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * A null activity shows nothing. SERVER_IS_BUSY gets its own themed dialog and returns early;
     * every other code is mapped to a message, with several codes sharing one, and shown through
     * AlertDialogHelper.
     */
    public void showErrorMessage(Activity activity, int errorCode, String message) {
        if (activity == null) {
            return;
        }

        String displayMessage;
        DKResultCode resultCode = DKResultCode.valueOf(errorCode);
        switch(resultCode) {
            case SERVER_MISSING_PARAMS:
                displayMessage = activity.getString(R.string.error_server_missing_params);
                break;
            case SERVER_INVALID_PARAMS:
                displayMessage = activity.getString(R.string.error_server_invalid_params);
                break;
            case SERVER_INVALID_API_KEY:
                displayMessage = activity.getString(R.string.error_unknown);
                break;
            case SERVER_UNAUTHORIZED_LOGIN:
                displayMessage = activity.getString(R.string.error_server_unauthorized_login_please_contact_our_support);
                break;
            case TRANSFER_INVALID_PARAMETER:
                displayMessage = activity.getString(R.string.error_server_invalid_params);
                break;
            case TRANSFER_TIMEOUT:
            case TRANSFER_UNKNOWN_FAILED:
                displayMessage = activity.getString(R.string.error_transfer_something_went_wrong_please_try_again);
                break;
            case SERVER_IS_BUSY:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(
                        activity, R.style.LightDialogTheme))
                        .setMessage(activity.getResources().getString(R.string.over_sharing_in_short_period_warn))
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                        .setOnCancelListener(DialogInterface::dismiss);
                alertDialog.create().show();
                return;
            default:
                displayMessage = activity.getString(R.string.error_unknown);
        }

        AlertDialogHelper.showAlertMessage(activity, displayMessage);
    }
}
