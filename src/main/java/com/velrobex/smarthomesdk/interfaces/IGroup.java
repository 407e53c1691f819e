package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.DuplicateNameException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NoGroupException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.StringTooLongException;
import com.velrobex.smarthomesdk.info.DKGroupInfo;

import java.util.List;

/**
 * Named device groups, addressed by ID or by name. Names are unique, because creating a duplicate
 * throws DuplicateNameException. Only creation declares DuplicateNameException and
 * StringTooLongException; editGroupName declares neither. removeGroup comes in name, ID and
 * DKGroupInfo forms. Only the DKGroupInfo form does not declare NoGroupException. removeAllGroup
 * throws NoGroupException when there are no groups, so code that clears unconditionally must catch
 * it. Passing null to an overloaded name-or-ID method picks the String form, because int cannot be
 * null. editGroupName takes the group ID first and the new name second. getAllGroupList returns an
 * empty list when there are no groups. getGroupByPeripheralAddress returns null when no group
 * holds the address, so only the latter needs a null check. Devices are passed as plain strings in
 * lists, for both adding and removing.
 */
public interface IGroup {

    /**
     * Create new group name and add devices into the group.
     *
     * @param groupName the new group name.
     * @param deviceList the devices to be added in group.
     * @throws DuplicateNameException the new group name is duplicate.
     * @throws InvalidParameterException the new group name is NULL.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     * @throws StringTooLongException the length of group name is too long
     */
    void createNewGroup(String groupName, List<String> deviceList) throws DuplicateNameException, InvalidParameterException, NotInitializedException, StringTooLongException;

    /**
     * Create new empty group.
     *
     * @param groupName the new empty group name. The name cannot have the same group name in group list.
     * @throws DuplicateNameException the new group name is duplicate.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     * @throws InvalidParameterException the new group name is NULL.
     * @throws StringTooLongException the length of group name is too long
     */
    void createNewGroup(String groupName) throws DuplicateNameException, InvalidParameterException, NotInitializedException, StringTooLongException;

    /**
     * Remove the group from group list by group name.
     *
     * @param groupName the group name to be removed.
     * @throws InvalidParameterException the group name is illegal.
     * @throws NoGroupException the group name does not exist in the group list.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     */
    void removeGroup(String groupName) throws InvalidParameterException, NoGroupException, NotInitializedException;

    /**
     * Remove the group from group list by group ID.
     *
     * @param groupId the group id to be removed.
     * @throws InvalidParameterException the group id is illegal.
     * @throws NoGroupException the group id does not exist in the group list.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     */
    void removeGroup(int groupId) throws InvalidParameterException, NoGroupException, NotInitializedException;

    /**
     * Remove all groups.
     *
     * @throws InvalidParameterException the length of list is zero.
     * @throws NoGroupException the group list is empty.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     */
    void removeAllGroup() throws InvalidParameterException, NoGroupException, NotInitializedException;

    /**
     * Remove the group from group list by specific group.
     *
     * @param deviceGroup the group to be removed.
     * @throws InvalidParameterException the group information is illegal.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     */
    void removeGroup(DKGroupInfo deviceGroup) throws InvalidParameterException, NotInitializedException;

    /**
     * Add devices into a specific group by group ID.
     *
     * @param groupId the specific group ID.
     * @param deviceList the devices to be added into the group.
     * @throws InvalidParameterException due to one of parameters illegal.
     * @throws NoGroupException the group ID does not exist.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     */
    void addDeviceToGroup(int groupId, List<String> deviceList) throws InvalidParameterException, NoGroupException, NotInitializedException;

    /**
     * Add devices into a specific group by group name.
     *
     * @param groupName the specific group name.
     * @param deviceList the devices to be added into the group.
     * @throws InvalidParameterException due to one of parameters illegal.
     * @throws NoGroupException the group name does not exist.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     */
    void addDeviceToGroup(String groupName, List<String> deviceList) throws InvalidParameterException, NoGroupException, NotInitializedException;

    /**
     * Remove devices from a specific group by group ID.
     *
     * @param groupId the specific group ID.
     * @param deviceList the devices to be removed from the group.
     * @throws InvalidParameterException due to one of parameters illegal.
     * @throws NoGroupException the group ID does not exist.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     */
    void removeDeviceFromGroup(int groupId, List<String> deviceList) throws InvalidParameterException, NoGroupException, NotInitializedException;

    /**
     * Remove devices from a specific group by group name.
     *
     * @param groupName the specific group name.
     * @param deviceList the devices to be removed from the group.
     * @throws InvalidParameterException due to one of parameters illegal.
     * @throws NoGroupException the group name does not exist.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     */
    void removeDeviceFromGroup(String groupName, List<String> deviceList) throws InvalidParameterException, NoGroupException, NotInitializedException;

    /**
     * Edit the specific group name to the new group name.
     * If the original group name does not exist in the group list,
     * it will throw NoGroupException.
     *
     * @param newGroupName the new group name you want to edit.
     * @param originalGroupId the original group ID you want to edit.
     * @throws InvalidParameterException due to one of parameters illegal.
     * @throws NoGroupException the original group ID does not in the group list.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     */
    void editGroupName(int originalGroupId, String newGroupName) throws InvalidParameterException, NoGroupException, NotInitializedException;

    /**
     * Set DeviceGroupListener.
     *
     * @param deviceGroupListener the DKDeviceGroupListener you want to set.
     * @throws NotInitializedException DKVelrobexControlCenter is not initialized.
     */
    void setGroupListener(DKGroupListener deviceGroupListener) throws NotInitializedException;

    /**
     * Check assigned group ID exists or not.
     *
     * @param groupId the specific group ID you want to check.
     * @return whether the group ID exists or not via boolean value.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     */
    boolean isGroupExist(int groupId) throws NotInitializedException;

    /**
     * Check assigned group name exists or not.
     *
     * @param groupName the specific group name you want to check.
     * @return whether the group name exists or not via boolean value.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     */
    boolean isGroupExist(String groupName) throws NotInitializedException;

    /**
     * Get the all the group list you have created.
     *
     * @return the all the device group list you have created. If empty, return an empty list.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     */
    List<DKGroupInfo> getAllGroupList() throws NotInitializedException;

    /**
     * Get the specific group by given MAC address.
     *
     * @param MacAddress the MAC address of the peripheral.
     * @return the group info which contains the device MAC address. If not found, return null.
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     */
    DKGroupInfo getGroupByPeripheralAddress(String MacAddress) throws NotInitializedException;

    /**
     * Get the group amount of group list.
     *
     * @throws NotInitializedException DKUserManageCenter is not initialized.
     * @return the group amount of group list via int value.
     */
    int getGroupAmount() throws NotInitializedException;
}
