/*
 * Manages the signed-in user's profile and related server requests. A single lazily created
 * instance registers with HttpCommandListener for the command IDs in mHttpCommandList. Each public
 * request method checks its input, hands a command to DKTransmissionController and records the
 * caller's listener under the same command ID. onReceive later routes the response to a handler
 * that looks up that listener and reports success or failure, sometimes refreshing cached state
 * first. The current user lives in a static field that response handlers rebuild, and
 * initUserInformationController must run before getInstance succeeds.
 */
package com.velrobex.smarthomesdk.control;

import android.text.TextUtils;

import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.DKUserRole;
import com.velrobex.smarthomesdk.def.DeviceType;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.IUser;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetCurrentUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetUserDataInfo;
import com.velrobex.smarthomesdk.transmission.info.SetUserDataInfo;
import com.velrobex.smarthomesdk.transmission.info.UpdateUserCredentialInfo;
import com.velrobex.smarthomesdk.transmission.info.UserInfo;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorLogger;

/**
 * Acts both as the IUser entry point for callers and as the receiver of asynchronous HTTP results
 * for its own commands.
 */
public class UserInformationController extends BaseController implements DKHttpResultReceiver, IUser {
    
    /**
     * Used as the log tag and also as the key under which this receiver is registered and later
     * unregistered, so both calls must use the same value.
     */
    private static final String TAG = "UserInformationController";
    /**
     * Commands whose results this controller receives; handleTransmissionFailResult also uses it
     * to ignore failures of other commands, so a new command needs an entry here and a case in
     * onReceive.
     */
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {{
        add(CommandID.COMMAND_ID_GET_CURRENT_USER);
        add(CommandID.COMMAND_ID_SET_USER_DATA);
        add(CommandID.COMMAND_ID_GET_USER_DATA);
        add(CommandID.COMMAND_ID_UPDATE_USER_CREDENTIAL);
        add(CommandID.COMMAND_ID_RESET_PASSWORD);
        add(CommandID.COMMAND_ID_UPDATE_USER_INFO);
        add(CommandID.COMMAND_ID_REGISTER_MOBILE_DEVICE);
    }};
    
    /**
     * Static, so releaseUserInformationController does not clear it and a later re-init sees the
     * same user.
     */
    private static DKUserInfo mCurrentUser;
    /**
     * Volatile so the double-checked locking in initUserInformationController never publishes a
     * partly built instance to another thread.
     */
    private volatile static UserInformationController mInstance;
    
    /**
     * Registration happens in the constructor, so results only start arriving once
     * initUserInformationController has created the instance.
     */
    private UserInformationController() {
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
    }
    
    /**
     * Double-checked locking: the unsynchronized test skips the lock once created, and the second
     * test stops two racing threads from both constructing and registering. Repeated calls do
     * nothing.
     */
    public static void initUserInformationController() {
        DKLog.D(TAG, "[initUserInformationController] Entry");
        
        if (mInstance == null) {
            synchronized (UserInformationController.class) {
                if (mInstance == null) {
                    mInstance = new UserInformationController();
                }
            }
        }
        
        DKLog.D(TAG, "[initUserInformationController] Leave");
    }
    
    /**
     * Unregisters by TAG before dropping the instance, after which getInstance throws until the
     * next init; the cached user is kept.
     */
    public static void releaseUserInformationController() {
        DKLog.D(TAG, "[releaseUserInformationController] Entry");

        if (mInstance != null) {
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
            mInstance = null;
        }
        
        DKLog.D(TAG, "[releaseUserInformationController] Leave");
    }
    
    public static UserInformationController getInstance() throws NotInitializedException {
        if (null == mInstance) {
            throw new NotInitializedException("UserInformationController");
        }
        return mInstance;
    }
    
    /**
     * For each result command args[0] is the parsed response object of the matching type; a
     * different type would fail the cast with ClassCastException.
     */
    @Override
    public void onReceive(CommandID command, Object... args) {
        switch(command) {
            case COMMAND_ID_GET_CURRENT_USER:
                handleGetCurrentUserResult((GetCurrentUserInfo) args[0]);
                break;
            case COMMAND_ID_SET_USER_DATA:
                handleSetUserDataResult((SetUserDataInfo) args[0]);
                break;
            case COMMAND_ID_GET_USER_DATA:
                handleGetUserData((GetUserDataInfo) args[0]);
                break;
            case COMMAND_ID_UPDATE_USER_CREDENTIAL:
                handleUpdateUserCredentialResult((UpdateUserCredentialInfo) args[0]);
                break;
            case COMMAND_ID_RESET_PASSWORD:
                handleResetPasswordResult((BaseResponseInfo) args[0]);
                break;
            case COMMAND_ID_UPDATE_USER_INFO:
                handleUpdateUserInfo((GeneralResponseInfo) args[0]);
                break;
            case COMMAND_ID_REGISTER_MOBILE_DEVICE:
                handleRegisterMobileDevice((GeneralResponseInfo) args[0]);
                break;
            // For failed transmissions args holds the original command, an Integer error code and
            // a third value, in that order.
            case COMMAND_ID_FAILED:
                handleTransmissionFailResult((CommandID) args[0], (Integer) args[1], args[2]);
                break;
            default:
                DKLog.W(TAG, "Undefined command id = " + command);
                break;
        }
    }
    
    @Override
    public DKUserInfo getCurrentUser() {
        DKLog.D(TAG, "[getCurrentUser] mCurrentUser info : " + mCurrentUser);
        try {
            return mCurrentUser != null ? (DKUserInfo) mCurrentUser.clone() : null;
        } catch (CloneNotSupportedException e) {
            ErrorLogger.logException(e);
        }
        return null;
    }
    
    @Override
    public void setCurrentUser(DKUserInfo userInfo) {
        mCurrentUser = userInfo;
        DKLog.D(TAG, "[setCurrentUser] mCurrentUser = " + mCurrentUser);
    }
    
    /**
     * Only null is rejected, so an empty string is still sent. The JSON travels as the request
     * parameter and is written into InformationManager only when handleSetUserDataResult sees
     * success.
     */
    @Override
    public void setUserData(String jsonStr, DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setUserData] Entry");

        if (null == jsonStr) {
            throw new InvalidParameterException();
        }

        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_SET_USER_DATA, HttpCommandListener.getInstance(), jsonStr);

        // Register user callback
        addRegisterListener(CommandID.COMMAND_ID_SET_USER_DATA, listener);
        
        DKLog.D(TAG, "[setUserData] Leave");
    }
    
    /**
     * Reads the locally cached user data without contacting the server; the value is whatever
     * handleSetUserDataResult or handleGetUserData last stored.
     */
    @Override
    public String getUserData() {
        DKLog.D(TAG, "[getUserData] Entry");
        
        if (null == InformationManager.getInstance()) {
            DKLog.E(TAG, "[getUserData] Information Manager is null, return");
            return null;
        }
        
        DKLog.D(TAG, "[getUserData] Leave");
        return InformationManager.getInstance().getUserData();
    }
    
    /**
     * Starts from the cached user's profile, so fields not passed here are resent unchanged. With
     * no cached user, only the two names are filled.
     */
    @Override
    public void updateUserName(String firstName, String lastName, DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[updateUserName] Entry");

        UserInfo userInfo = cloneUserInfo(mCurrentUser);
        userInfo.setFirstName(firstName);
        userInfo.setLastName(lastName);
        sendUpdateUserInfoCommand(userInfo, listener);

        DKLog.D(TAG, "[updateUserName] Leave");
    }

    /**
     * The names come from the cached user, so with no cached user they are empty and
     * sendUpdateUserInfoCommand throws InvalidParameterException before anything is sent.
     */
    @Override
    public void updateEmail(String email, DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[updateUserName] Entry");

        UserInfo userInfo = cloneUserInfo(mCurrentUser);
        userInfo.setEmail(email);
        sendUpdateUserInfoCommand(userInfo, listener);

        DKLog.D(TAG, "[updateUserName] Leave");
    }

    /**
     * Same pattern as updateEmail: only the language changes, and the cached names must be
     * non-empty.
     */
    @Override
    public void updatePreferLanguage(String language, DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[updatePreferLanguage] Entry");

        UserInfo userInfo = cloneUserInfo(mCurrentUser);
        userInfo.setPreferLang(language);
        sendUpdateUserInfoCommand(userInfo, listener);

        DKLog.D(TAG, "[updatePreferLanguage] Leave");
    }

    /**
     * Same pattern: only the phone number changes, and the cached names must be non-empty.
     */
    @Override
    public void updatePhoneNumber(String phoneNumber, DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[updatePhoneNumber] Entry");

        UserInfo userInfo = cloneUserInfo(mCurrentUser);
        userInfo.setPhoneNumber(phoneNumber);
        sendUpdateUserInfoCommand(userInfo, listener);

        DKLog.D(TAG, "[updatePhoneNumber] Leave");
    }

    /**
     * Converts through cloneUserInfo, so role, password, hash code and Facebook id in the argument
     * are not sent. A null argument yields empty names and therefore InvalidParameterException.
     */
    @Override
    public void updateUserInfo(DKUserInfo userInfo, DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[updateUserInfo] Entry");

        sendUpdateUserInfoCommand(cloneUserInfo(userInfo), listener);

        DKLog.D(TAG, "[updateUserInfo] Leave");
    }

    /**
     * Sends MD5 hashes rather than plain credentials. Example: email "a@b", old password "p1", new
     * password "p2" and no old email gives old hash MD5("a@bp1") and new hash MD5("a@bp2"). With
     * old email "x@y" also filled, the old hash is MD5("x@yp1").
     */
    @Override
    public void updateUserCredential(final DKUserInfo userInfo, final DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[updateUserCredential] Entry");

        checkUpdateUserCredentialParameter(userInfo);

        // Old hash is built from the current email when only the password changes, else from the old email
        String oldHashCode = DKConverter.convertToMD5(isOnlyUpdatePassword(userInfo) ?
                userInfo.getEmail() + userInfo.getOldPassword() : userInfo.getOldEmail() + userInfo.getOldPassword());
        // The builder copies every other field of the caller's object; this built object is the
        // request parameter that handleUpdateUserCredentialResult reads back.
        DKUserInfo processedUserInfo = new DKUserInfo.Builder(userInfo)
                .setOldHashCode(oldHashCode)
                .setHashCode(DKConverter.convertToMD5(userInfo.getEmail() + userInfo.getPassword()))
                .build();

        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_UPDATE_USER_CREDENTIAL, HttpCommandListener.getInstance(), processedUserInfo);

        // Register user callback
        addRegisterListener(CommandID.COMMAND_ID_UPDATE_USER_CREDENTIAL, listener);
        
        DKLog.D(TAG, "[updateUserCredential] Leave");
    }
    
    /**
     * TextUtils.isEmpty rejects both null and "". On success no local state changes; only the
     * listener is told.
     */
    @Override
    public void resetPassword(String email, DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[resetPassword] Entry");
        
        if (TextUtils.isEmpty(email)) {
            throw new InvalidParameterException();
        }
        
        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_RESET_PASSWORD, HttpCommandListener.getInstance(), email);

        // Register user callback
        addRegisterListener(CommandID.COMMAND_ID_RESET_PASSWORD, listener);
        
        DKLog.D(TAG, "[resetPassword] Leave");
    }
    
    /**
     * False when no user is cached.
     */
    @Override
    public boolean isHostUser() {
        return mCurrentUser != null && mCurrentUser.getUserRole() == DKUserRole.HOST_USER;
    }
    
    /**
     * The device type is always DEVICE_ANDROID. Only null is rejected, so an empty token is still
     * sent.
     */
    @Override
    public void registerMobileDeviceToServer(String deviceToken, DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[registerMobileDeviceToServer] Entry");
        
        if (null == deviceToken) {
            throw new InvalidParameterException();
        }
        
        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_REGISTER_MOBILE_DEVICE, HttpCommandListener.getInstance(), DeviceType.DEVICE_ANDROID, deviceToken);
        
        // Register user callback
        addRegisterListener(CommandID.COMMAND_ID_REGISTER_MOBILE_DEVICE, listener);
        
        DKLog.D(TAG, "[registerMobileDeviceToServer] Leave");
    }

    /**
     * Returns false only when all four fields are non-empty. checkUpdateUserCredentialParameter
     * has already required email and password, so in practice the result depends on the old email
     * and old password. Example: old email "" gives true, so the old hash uses the current email.
     */
    private boolean isOnlyUpdatePassword(DKUserInfo newUserInfo) {
        DKLog.D(TAG, "[isOnlyUpdatePassword] Entry");
        
        // Old and new email and old and new password all filled means the email changes too
        String currentEmail = newUserInfo.getEmail();
        String oldEmail = newUserInfo.getOldEmail();
        String newPassword = newUserInfo.getPassword();
        String oldPassword = newUserInfo.getOldPassword();
        if (!TextUtils.isEmpty(currentEmail)
                && !TextUtils.isEmpty(oldEmail)
                && !TextUtils.isEmpty(newPassword)
                && !TextUtils.isEmpty(oldPassword)) {
            return false;
        }
        
        DKLog.D(TAG, "[isOnlyUpdatePassword] Leave");
        return true;
    }
    
    // http command receiver section
    private void handleUpdateUserInfo(GeneralResponseInfo info) {
        DKLog.D(TAG, "[handleUpdateUserInfo] Entry");
        
        DKSimpleResultListener listener = (DKSimpleResultListener) getRegisterListener(
                CommandID.COMMAND_ID_UPDATE_USER_INFO);

        // Execute failed
        if (DKHttpUtils.isExecuteFailed(info)) {
            listener.onFailed(info.getStatus().getResponseCode(),
                    info.getStatus().getErrorMessage());
        }
        else {
            // Update current user info
            setCurrentUserInfo((UserInfo) info.getRequestParameter());

            listener.onSuccess();
        }

        DKLog.D(TAG, "[handleUpdateUserInfo] Leave");
    }

    /**
     * UserInfo has no role, password or hash code, so these are carried over from the previous
     * cached user. With no previous user they keep whatever the builder leaves unset.
     */
    private void setCurrentUserInfo(UserInfo userInfo) {
        DKUserInfo builderInfo = new DKUserInfo.Builder()
                .setUserId(userInfo.getObjectID())
                .setFirstName(userInfo.getFirstName())
                .setLastName(userInfo.getLastName())
                .setRelationship(userInfo.getRelationShip())
                .setYear(userInfo.getBirthdayYear())
                .setMonth(userInfo.getBirthdayMonth())
                .setDay(userInfo.getBirthdayDay())
                .setGender(userInfo.getGender())
                .setInterest(userInfo.getInterestedIn())
                .setCountryCode(userInfo.getCountryCode())
                .setPhone(userInfo.getPhoneNumber())
                .setEducation(userInfo.getEducation())
                .setPreferLang(userInfo.getPreferLang())
                .setFacebookId(userInfo.getFBObjectID())
                .setEmail(userInfo.getEmail())
                .build();

        mCurrentUser = mCurrentUser != null ? new DKUserInfo.Builder(builderInfo)
                .setUserRole(mCurrentUser.getUserRole())
                .setPassword(mCurrentUser.getPassword())
                .setHashCode(mCurrentUser.getHashCode())
                .build() : builderInfo;

        DKLog.D(TAG, "[setCurrentUserInfo] private info = " + userInfo);
        DKLog.D(TAG, "[setCurrentUserInfo] private mCurrentUser = " + mCurrentUser);
    }

    /**
     * Only reports to the listener; no cached state depends on a reset.
     */
    private void handleResetPasswordResult(BaseResponseInfo resetPasswordResult) {
        DKLog.D(TAG, "[handleResetPasswordResult] Entry");
        
        DKSimpleResultListener listener = (DKSimpleResultListener) getRegisterListener(CommandID.COMMAND_ID_RESET_PASSWORD);
        
        // Execute failed
        if (DKHttpUtils.isExecuteFailed(resetPasswordResult)) {
            listener.onFailed(resetPasswordResult.getStatus().getResponseCode(),
                    resetPasswordResult.getStatus().getErrorMessage());
        }
        // Execute successful
        else {
            listener.onSuccess();
        }
        
        DKLog.D(TAG, "[handleResetPasswordResult] Leave");
    }
    
    /**
     * A transport-level success can still carry a server login error, and only RESULT_OK updates
     * the cached user.
     */
    private void handleUpdateUserCredentialResult(UpdateUserCredentialInfo updateUserCredentialResult) {
        DKLog.D(TAG, "[handleUpdateUserCredentialResult] Entry");
        
        DKSimpleResultListener listener = (DKSimpleResultListener) getRegisterListener(CommandID.COMMAND_ID_UPDATE_USER_CREDENTIAL);
        
        // Execute failed
        if (DKHttpUtils.isExecuteFailed(updateUserCredentialResult)) {
            listener.onFailed(updateUserCredentialResult.getStatus().getResponseCode(),
                    updateUserCredentialResult.getStatus().getErrorMessage());
        }
        // Execute successful
        else {
            if (updateUserCredentialResult.getResult().getServerLoginError() == DKResultCode.RESULT_OK.getValue()) {
                
                // Setup current DKUserInfo; the request carried MD5(email + password), the login
                // hash that session renewal and MQTT read is email + MD5(email + password)
                DKUserInfo sent = (DKUserInfo) updateUserCredentialResult.getRequestParameter();
                // The whole cached user is replaced, so profile fields such as names now come from
                // the object the caller passed to updateUserCredential. Example: email "a@b" and
                // request hash h become hash code "a@b" followed by h.
                setCurrentUser(new DKUserInfo.Builder(sent).setHashCode(sent.getEmail() + sent.getHashCode()).build());
                
                listener.onSuccess();
            }
            else {
                // Reports the server login error code itself, with an empty message.
                listener.onFailed(updateUserCredentialResult.getResult().getServerLoginError(), "");
            }
        }
        
        DKLog.D(TAG, "[handleUpdateUserCredentialResult] Leave");
    }
    
    /**
     * On success the JSON stored is the exact string the caller sent in setUserData, not data
     * echoed in the response.
     */
    private void handleSetUserDataResult(SetUserDataInfo setUserDataResult) {
        DKLog.D(TAG, "[handleSetUserDataResult] Entry");
        
        DKSimpleResultListener listener = (DKSimpleResultListener) getRegisterListener(CommandID.COMMAND_ID_SET_USER_DATA);
        
        // Execute failed
        if (DKHttpUtils.isExecuteFailed(setUserDataResult)) {
            listener.onFailed(setUserDataResult.getStatus().getResponseCode(),
                    setUserDataResult.getStatus().getErrorMessage());
        }
        // Execute successful
        else {
            // Json data that was sent with the request
            String jsonMessage = (String) setUserDataResult.getRequestParameter();
            
            // Update json data in information manager
            InformationManager.getInstance().setUserData(jsonMessage);
            
            listener.onSuccess();
        }
        
        
        DKLog.D(TAG, "[handleSetUserDataResult] Leave");
    }
    
    /**
     * No method here sends this command or registers a listener for it, so results go to the event
     * queue as USER_DATA_UPDATE instead. Failures and missing data are only logged.
     */
    private void handleGetUserData(GetUserDataInfo userDataInfo) {
        DKLog.D(TAG, "[handleGetUserData] Entry");
        
        if (DKHttpUtils.isExecuteFailed(userDataInfo)) {
            DKLog.E(TAG, "[handleGetUserData] Get User Data failed.");
            return;
        }
        // Execute successful
        else {
            // Checks both the result and its user data, since either can be absent in a successful
            // response.
            if (null == userDataInfo.getResult() || null == userDataInfo.getResult().getUserData()) {
                DKLog.E(TAG, "[handleGetUserData] Can't get user data result, return");
                return;
            }
            else {
                DKLog.D(TAG, "[handleGetUserData] User Data = " + userDataInfo.getResult().getUserData());
                try {
                    // Update to information manager
                    InformationManager.getInstance().setUserData(userDataInfo.getResult().getUserData().getData());

                    // Notify top layer user data update done
                    EventHandler.getInstance().pushEventQueue(EventType.USER_DATA_UPDATE, 0, null);
                } catch (NotInitializedException e) {
                    ErrorLogger.logException(e);
                }
            }
        }
        
        DKLog.D(TAG, "[handleGetUserData] Leave");
    }
    
    /**
     * Failure is dropped silently; on success the cached user's profile is replaced while role,
     * password and hash code are kept.
     */
    private void handleGetCurrentUserResult(GetCurrentUserInfo getCurrentUserResult) {
        DKLog.D(TAG, "[handleGetCurrentUserResult] Entry");
        
        // Execute failed
        if (DKHttpUtils.isExecuteFailed(getCurrentUserResult)) {
            return;
        }
        // Execute successful
        else {
            setCurrentUserInfo(getCurrentUserResult.getResult());
        }
        
        DKLog.D(TAG, "[handleGetCurrentUserResult] Leave");
    }
    
    /**
     * Only reports to the listener; nothing is cached from the response.
     */
    private void handleRegisterMobileDevice(GeneralResponseInfo registerMobileDeviceResult) {
        DKLog.D(TAG, "[handleRegisterMobileDevice] Entry");
        
        DKSimpleResultListener listener = (DKSimpleResultListener) getRegisterListener(CommandID.COMMAND_ID_REGISTER_MOBILE_DEVICE);
        
        // Execute failed
        if (DKHttpUtils.isExecuteFailed(registerMobileDeviceResult)) {
            listener.onFailed(registerMobileDeviceResult.getStatus().getResponseCode(), registerMobileDeviceResult.getStatus().getErrorMessage());
        }
        // Execute successful
        else {
            listener.onSuccess();
        }
        
        DKLog.D(TAG, "[handleRegisterMobileDevice] Leave");
    }

    /**
     * Failures arrive tagged with the original command; only commands in mHttpCommandList reach a
     * listener, and each gets the error code with an empty message.
     */
    private void handleTransmissionFailResult(CommandID command, int errorCode, Object retryObjectInfo) {
        DKLog.D(TAG, "[handleTransmissionFailResult] Entry");

        if (!DKHttpUtils.isNeedHandleCommand(command, mHttpCommandList)) {
            return;
        }

        getRegisterListener(command).onFailed(errorCode, "");
        DKLog.D(TAG, "[handleTransmissionFailResult] Leave");
    }
    
    /**
     * Net effect of the checks: info must be non-null and both the new email and new password
     * non-empty; the old email and old password are optional.
     */
    private void checkUpdateUserCredentialParameter(DKUserInfo info) throws InvalidParameterException {
        if (null == info) {
            throw new InvalidParameterException();
        }
        
        // Old Email or current email must fill one of them
        if (TextUtils.isEmpty(info.getEmail()) && TextUtils.isEmpty(info.getOldEmail())) {
            throw new InvalidParameterException();
        }
        
        // Old Password or current password must fill one of them
        if (TextUtils.isEmpty(info.getPassword()) && TextUtils.isEmpty(info.getOldPassword())) {
            throw new InvalidParameterException();
        }
        
        // Email and Password fill with pairs
        if (TextUtils.isEmpty(info.getEmail()) || TextUtils.isEmpty(info.getPassword())) {
            throw new InvalidParameterException();
        }
    }

    /**
     * Copies profile fields into the transmission type. Null yields an empty UserInfo rather than
     * null, so callers can set fields on it without a check. Facebook id, role, password and hash
     * code are not copied.
     */
    private UserInfo cloneUserInfo(DKUserInfo userInfo) {
        UserInfo info = new UserInfo();
        if (userInfo == null) {
            return info;
        }

        info.setObjectID(userInfo.getUserId());
        info.setFirstName(userInfo.getFirstName());
        info.setLastName(userInfo.getLastName());
        info.setBirthdayYear(userInfo.getYear());
        info.setBirthdayMonth(userInfo.getMonth());
        info.setBirthdayDay(userInfo.getDay());
        info.setCountryCode(userInfo.getCountryCode());
        info.setEmail(userInfo.getEmail());
        info.setEducation(userInfo.getEducation());
        info.setGender(userInfo.getGender());
        info.setPhoneNumber(userInfo.getPhone());
        info.setPreferLang(userInfo.getPreferLang());
        info.setInterestedIn(userInfo.getInterest());
        info.setRelationShip(userInfo.getRelationship());

        return info;
    }

    private void sendUpdateUserInfoCommand(UserInfo userInfo, DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        // Both names must be non-null and non-empty; if not, nothing is sent and no listener is
        // stored.
        if ((userInfo.getFirstName() == null || userInfo.getFirstName().length() == 0) ||
                (userInfo.getLastName() == null || userInfo.getLastName().length() == 0)) {
            throw new InvalidParameterException();
        }

        // If getInstance throws NotInitializedException here, the listener below is never
        // registered.
        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_UPDATE_USER_INFO, HttpCommandListener.getInstance(), userInfo);

        // All five update methods use this one command ID, so every response comes back through
        // handleUpdateUserInfo.
        addRegisterListener(CommandID.COMMAND_ID_UPDATE_USER_INFO, listener);
    }
}
