package com.velrobex.smarthomesdk.interfaces;

import android.location.Location;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NoRegionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.StringTooLongException;
import com.velrobex.smarthomesdk.info.DKRegionInfo;

import java.util.List;

/**
 * Interface that offering region related operation
 */
public interface IRegion {

    /**
     * Set the specify region as current region
     *
     * @param regionId          The ID of a specify region
     * @throws InvalidParameterException The parameter is invalid
     * @throws NoRegionException The specify region does not exist
     * @throws NotInitializedException Currently, the RegionController is not yet initialized
     */
    void setCurrentRegion(int regionId) throws InvalidParameterException, NoRegionException, NotInitializedException;

    /**
     * Set the specify region as current region
     *
     * @param regionName       The name of a specify region
     * @throws InvalidParameterException The parameter is invalid
     * @throws NoRegionException The specify region does not exist
     * @throws NotInitializedException Currently, the RegionController is not yet initialized
     */
    void setCurrentRegion(String regionName) throws InvalidParameterException, NoRegionException, NotInitializedException;

    /**
     * Set the specify region as current region
     *
     * @param regionInfo       The information of a specify region
     * @throws InvalidParameterException The parameter is invalid
     * @throws NoRegionException The specify region does not exist
     * @throws NotInitializedException Currently, the RegionController is not yet initialized
     */
    void setCurrentRegion(DKRegionInfo regionInfo) throws InvalidParameterException, NoRegionException, NotInitializedException;

    /**
     * Get the name of current region
     *
     * @return                           The name of current region
     * @throws NotInitializedException   The RegionController is not yet initialized
     */
    String getCurrentRegionName() throws NotInitializedException;

    /**
     * Get the location of current region
     *
     * @return                           The location of current region
     * @throws NotInitializedException   The RegionController is not yet initialized
     */
    Location getCurrentRegionLocation() throws NotInitializedException;

    /**
     * Get all of the current region information
     *
     * @return                           The all of the current region information
     * @throws NotInitializedException   The RegionController is not yet initialized
     */
    DKRegionInfo getCurrentRegion() throws NotInitializedException;

    /**
     * Get the amount of all region
     *
     * @return                           The amount of all region
     * @throws NotInitializedException   The RegionController is not yet initialized
     */
    int getRegionAmount() throws NotInitializedException;

    /**
     * To check that the specify region is exist
     *
     * @param regionId                   The ID of a specify region
     * @return                           True: Exist; False: Not exist
     * @throws NotInitializedException   The RegionController is not yet initialized
     */
    boolean isRegionExist(int regionId) throws NotInitializedException;

    /**
     * To check that the specify region is exist
     *
     * @param regionName                 The name of the specify region
     * @return                           True: Exist; False: Not exist
     * @throws NotInitializedException   The RegionController is not yet initialized
     */
    boolean isRegionExist(String regionName) throws NotInitializedException;

    /**
     * Create a new region and set to current region value
     *
     * @param regionName                    The name of the new region
     * @param location                      The location of the new region
     * @param deviceList                    The device peripheral ID list, which will be included in to the new region
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NotInitializedException      The RegionController is not yet initialized
     * @throws StringTooLongException       The length of the new region name size is too long
     */
    void createNewRegion(String regionName, Location location, List<String> deviceList) throws InvalidParameterException, NotInitializedException, StringTooLongException;

    /**
     * Edit a specify region
     * @param regionId                      The ID of the specify region
     * @param regionName                    The new name of the specify region
     * @param location                      The new location of the specify region
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NotInitializedException      The RegionController is not yet initialized
     * @throws StringTooLongException       The length of the new region name size is too long
     */
    void editRegion(int regionId, String regionName, Location location) throws InvalidParameterException, NotInitializedException, StringTooLongException;

    /**
     * Edit the new name of the specify region
     * @param regionId                      The ID of the specify region
     * @param regionName                    The new name of the specify region
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NoRegionException            The specify region does not exist
     * @throws NotInitializedException      The RegionController is not yet initialized
     * @throws StringTooLongException       The length of the new region name size is too long
     */
    void editRegionName(int regionId, String regionName) throws InvalidParameterException, NoRegionException, NotInitializedException, StringTooLongException;

    /**
     * Edit a new location of the specify region
     * @param regionId                      The ID of the specify region
     * @param location                      The new location of the specify region
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NoRegionException            The specify region does not exist
     * @throws NotInitializedException      The RegionController is not yet initialized
     * @throws StringTooLongException       The length of the new region name size is too long
     */
    void editRegionLocation(int regionId, Location location) throws InvalidParameterException, NoRegionException, NotInitializedException, StringTooLongException;

    /**
     * Remove region information
     *
     * @param regionId                   The ID of a specify region
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   Currently, the RegionController is not yet initialized
     */
    void removeRegion(int regionId) throws InvalidParameterException, NotInitializedException;

    /**
     * Remove region information
     *
     * @param regionName                 The name of the specify region
     * @throws InvalidParameterException The parameter is invalid
     * @throws NoRegionException The specify region does not exist
     * @throws NotInitializedException   Currently, the RegionController is not yet initialized
     */
    void removeRegion(String regionName) throws InvalidParameterException, NoRegionException, NotInitializedException;

    /**
     * Remove region information
     *
     * @param regionInfo                 The information of a specify region
     * @throws InvalidParameterException The parameter is invalid
     * @throws NoRegionException The specify region does not exist
     * @throws NotInitializedException   Currently, the RegionController is not yet initialized
     */
    void removeRegion(DKRegionInfo regionInfo) throws InvalidParameterException, NoRegionException, NotInitializedException;

    /**
     * Add device peripheral to a specify region
     *
     * @param regionName                    The name of the specify region
     * @param deviceList                    The device peripheral ID list, which will be included in to the new region
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NoRegionException            The specify region does not exist
     * @throws NotInitializedException      The RegionController is not yet initialized
     */
    void addDeviceToRegion(String regionName, List<String> deviceList) throws InvalidParameterException, NoRegionException, NotInitializedException;

    /**
     * Add device peripheral to a specify region
     *
     * @param regionId                      The ID of a specify region
     * @param deviceList                    The device peripheral ID list, which will be included in to the new region
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NoRegionException            The specify region does not exist
     * @throws NotInitializedException      The RegionController is not yet initialized
     */
    void addDeviceToRegion(int regionId, List<String> deviceList) throws InvalidParameterException, NoRegionException, NotInitializedException;

    /**
     * Remove device peripheral from a specify region
     *
     * @param regionName                    The name of a specify region
     * @param deviceList                    The device peripheral ID list, which will be removed from the region
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NoRegionException            The specify region does not exist
     * @throws NotInitializedException      The RegionController is not yet initialized
     */
    void removeDeviceFromRegion(String regionName, List<String> deviceList) throws InvalidParameterException, NoRegionException, NotInitializedException;

    /**
     * Remove device peripheral from a specify region
     *
     * @param regionId                      The ID of a specify region
     * @param deviceList                    The device peripheral ID list, which will be removed from the region
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NoRegionException            The specify region does not exist
     * @throws NotInitializedException      The RegionController is not yet initialized
     */
    void removeDeviceFromRegion(int regionId, List<String> deviceList) throws InvalidParameterException, NoRegionException, NotInitializedException;

    /**
     * Get all of the region's list
     *
     * @return The list of all the region
     * @throws NotInitializedException   The RegionController is not yet initialized
     */
    List<DKRegionInfo> getAllRegionList() throws NotInitializedException;

    /**
     * Get all of the region information via a specify region ID
     *
     * @param regionId                    The ID of a specify region
     * @return                            The information of a specify region
     * @throws NotInitializedException    The RegionController is not yet initialized
     */
    DKRegionInfo getRegionById(int regionId) throws NotInitializedException;

    /**
     * Get all of the region information via a specify region name
     *
     * @param regionName                  The name of a specify region
     * @return                            The information of a specify region
     * @throws NotInitializedException    The RegionController is not yet initialized
     */
    DKRegionInfo getRegionByName(String regionName) throws NotInitializedException;

    /**
     * Remove all of the regions
     *
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NoRegionException            The specify region does not exist
     * @throws NotInitializedException      The RegionController is not yet initialized
     */
    void removeAllRegion() throws InvalidParameterException, NoRegionException, NotInitializedException;

    /**
     * Set a listener to listen to all of the region events
     *
     * @param regionListener The DKRegionListener
     * @throws NotInitializedException The RegionController is not yet initialized
     */
    void setRegionListener(DKRegionListener regionListener) throws NotInitializedException;
}
