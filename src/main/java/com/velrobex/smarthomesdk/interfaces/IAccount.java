/*
 * Defines the account API: login, logout, account creation and deletion, and lookups of users,
 * sub-users, guests and sharers. Lookups return their answer directly, while each operation that
 * takes a listener reports back through a DKResultListener subtype, so listener failures arrive as
 * onFailed(action, message). Each method declares NotInitializedException, and each method that
 * takes a listener also declares InvalidParameterException.
 */
package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.DKLoginStatus;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;

import java.util.List;

public interface IAccount {

    String getCurrentAccount() throws NotInitializedException;

    void loginUserByEmail(String email, String password, DKLoginUserListener  listener) throws InvalidParameterException, NotInitializedException;

    void loginUserFromWidget(String email, String password, DKLoginUserListener  listener) throws InvalidParameterException, NotInitializedException;

    void logoutUser(String email, DKSimpleResultListener listener) throws InvalidParameterException, NotInitializedException;

    List<DKUserInfo> getAllUser() throws NotInitializedException;

    DKLoginStatus getLoginStatus() throws NotInitializedException;

    boolean isUserLogin() throws NotInitializedException;

    void createNewUserAccount(DKUserInfo userInfo, DKCreateNewUserListener listener)throws InvalidParameterException, NotInitializedException;
    void deleteUserAccount(int userId, boolean deleteUserData, DKSimpleResultListener listener) throws InvalidParameterException, NotInitializedException;
    /**
     * Takes a version and a flag but reports nothing back and declares only
     * NotInitializedException, unlike the other methods that take parameters.
     */
    void ignoreVersionInspection(String version, boolean needToUpdate) throws NotInitializedException;

    List<DKUserInfo> getAllSubUser() throws NotInitializedException;
    void addSubUser(String subUserEmail, DKSimpleResultListener listener) throws InvalidParameterException, NotInitializedException;
    /**
     * Removal takes a list of integer IDs, whereas adding a sub-user takes a single email address.
     */
    void removeSubUser(List<Integer> subUserIds, DKSimpleResultListener listener) throws InvalidParameterException, NotInitializedException;

    List<DKUserInfo> getAllGuest() throws NotInitializedException;
    List<DKUserInfo> getAllSharer() throws NotInitializedException;
}
