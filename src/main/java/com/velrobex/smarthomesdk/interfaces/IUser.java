package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;

/**
 * Current user and account data. getCurrentUser may return null before login or after a failed
 * login; the app then asks for credentials and passes them to setCurrentUser, which declares no
 * checked exception. The update and reset calls complete through a DKSimpleResultListener and
 * declare InvalidParameterException along with NotInitializedException. isHostUser returns true
 * for a host user and false for a guest. getUserData returns a JSON string and setUserData takes
 * one, and registerMobileDeviceToServer sends a device token string.
 */
public interface IUser {

    /**
     * Get user's information.
     *
     * @return A DKUserInfo instance, may be null if user login fail or it haven't login yet.
     */
    DKUserInfo getCurrentUser() throws NotInitializedException;

    /**
     * Assign current logging user. App need to call {@link #getCurrentUser()} to get the information of user,
     * if DKUserInfo return null value, app need to present the login UI to ask user to provide login info.
     * If the login fail signal is received, user need to provide new login info.
     *
     * @param userInfo The user login information which contains user name and password.
     */
    void setCurrentUser(DKUserInfo userInfo);


    /**
     * Save user Data.
     *
     * @param  jsonData
     * @param listener Execute result listener
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void setUserData(String jsonData,DKSimpleResultListener listener) throws NotInitializedException,InvalidParameterException;

    /**
     * Get user Json Data.
     *
     * @return  Json Data
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    String getUserData() throws NotInitializedException;

    /**
     * Update user's credential.
     *
     * @param dkUserInfo user information which contains the new credential
     * @param listener Execute result listener
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void updateUserCredential(DKUserInfo dkUserInfo, DKSimpleResultListener listener) throws NotInitializedException,InvalidParameterException;


    /**
     * Request reset password procedure.
     *
     * @param  mail
     * @param listener Execute result listener
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void resetPassword(String mail,DKSimpleResultListener listener) throws NotInitializedException,InvalidParameterException;


    /**
     * Update user E-mail
     *
     * @param email user e-mail
     * @param listener Execute result listener
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void updateEmail(String email, DKSimpleResultListener listener) throws NotInitializedException,InvalidParameterException;

    /**
     * Update user name
     *
     * @param firstName user first name
     * @param lastName  user last name
     * @param listener Execute result listener
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void updateUserName(String firstName, String lastName, DKSimpleResultListener listener) throws NotInitializedException,InvalidParameterException;

    /**
     * Update user prefer language
     *
     * @param preferLanguage user prefer language
     * @param listener Execute result listener
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void updatePreferLanguage(String preferLanguage, DKSimpleResultListener listener) throws NotInitializedException,InvalidParameterException;

    /**
     * Update use cell Phone number
     *
     * @param cellPhoneNumber cell phone number
     * @param listener Execute result listener
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void updatePhoneNumber(String cellPhoneNumber, DKSimpleResultListener listener) throws NotInitializedException,InvalidParameterException;

    /**
     * Update information for user.
     *
     * @param  userInfo the information of user
     * @param listener execute result listener
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void updateUserInfo(DKUserInfo userInfo, DKSimpleResultListener listener) throws NotInitializedException,InvalidParameterException;

    /**
     * Check that the user is host user or guest user.
     *
     * @return host user(true) or guest user(false)
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    boolean isHostUser() throws NotInitializedException;

    /**
     * Send device token to server
     *
     * @param deviceToken device token
     * @param listener Execute result listener
     */
    void registerMobileDeviceToServer(String deviceToken, DKSimpleResultListener listener) throws NotInitializedException,InvalidParameterException;
}
