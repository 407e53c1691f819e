package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKSharePermission;
import com.velrobex.smarthomesdk.info.DKSharePermissionInfo;

import java.util.List;

/**
 * Interface that offering share permission control
 *
 */
public interface ISharePermission {

    /**
     * Invite a guest user to share a specify peripheral
     *
     * @param invitedInfo       The invited users information
     * @param peripheralId      The peripheral ID
     * @param permission        The DKSharePermission control value
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   Currently, the SharePermissionController is not yet initialized
     */
    void inviteGuestUser(String invitedInfo, int peripheralId, DKSharePermission permission) throws InvalidParameterException, NotInitializedException;

    /**
     * Append guest user permission
     *
     * @throws NotInitializedException   Currently, the SharePermissionController is not yet initialized
     */
    void appendGuestUserPermission() throws NotInitializedException;

    /**
     * Replacce the guest user permission
     *
     * @param sharePermissionInfo       The sharePermissionInfo
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   Currently, the SharePermissionController is not yet initialized
     */
    void replaceGuestUserPermission(DKSharePermissionInfo sharePermissionInfo) throws InvalidParameterException, NotInitializedException;

    /**
     * Remove a guest user from guest list
     *
     * @param sharePermissionInfo       The sharePermissionInfo
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   Currently, the SharePermissionController is not yet initialized
     */
    void removeGuestUser(DKSharePermissionInfo sharePermissionInfo) throws InvalidParameterException, NotInitializedException;

    /**
     * Get all of sharer permission list
     *
     * @return                           The List of DKSharePermissionInfo
     * @throws NotInitializedException   Currently, the SharePermissionController is not yet initialized
     */
    List<DKSharePermissionInfo> getAllSharerPermissionList() throws NotInitializedException;

    /**
     * Get all of guest permission list
     *
     * @return                           The List of DKSharePermissionInfo
     * @throws NotInitializedException   Currently, the SharePermissionController is not yet initialized
     */
    List<DKSharePermissionInfo> getAllGuestPermissionList() throws NotInitializedException;

    /**
     * Get guest permission list of a specify peripheral
     *
     * @param peripheralId               The peripheral ID
     * @return                           The List of DKSharePermissionInfo
     * @throws NotInitializedException   Currently, the SharePermissionController is not yet initialized
     */
    List<DKSharePermissionInfo> getGuestPermissionByPeripheralId(int peripheralId) throws NotInitializedException;

    /**
     * Get sharer permission list of a specify peripheral
     *
     * @param peripheralId               The peripheral ID
     * @return                           The List of DKSharePermissionInfo
     * @throws NotInitializedException   Currently, the SharePermissionController is not yet initialized
     */
    List<DKSharePermissionInfo> getSharerPermissionByPeripheral(int peripheralId) throws NotInitializedException;

    /**
     * Set a listener to listen to all of the share permission events
     *
     * @param sharePermissionListener The DKSharePermissionListener
     * @throws NotInitializedException   Currently, the SharePermissionController is not yet initialized
     */
    void setSharePermissionListener(DKSharePermissionListener sharePermissionListener) throws NotInitializedException;
}
