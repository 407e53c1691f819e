package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.transmission.info.CreateContainerMData.CreateContainerMDataSetting;
import com.velrobex.smarthomesdk.transmission.info.DeleteContainerMDataSetting;
import com.velrobex.smarthomesdk.transmission.info.GetContainerByIdSetting;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData.UpdateContainerDDataSetting;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerMDataSetting;

/**
 * Metadata (MData) and data (DData) operations on data containers, each driven by one setting
 * object. Every method returns void, including getContainerById, so no result is handed back
 * through the return value. Every method declares the same two failures: invalid parameters and an
 * uninitialized DKUserManageCenter.
 */
public interface IDataContainer {

    /**
     * Create the data container metadata for specific user.
     *
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when parameters are invalid.
     * @see CreateContainerMDataSetting
     */
    void createContainerMData(CreateContainerMDataSetting setting) throws InvalidParameterException, NotInitializedException;

    /**
     * Delete the specific data container metadata.
     *
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when parameters are invalid.
     * @see DeleteContainerMDataSetting
     */
    void deleteContainerMData(DeleteContainerMDataSetting setting) throws InvalidParameterException, NotInitializedException;

    /**
     * Retrieve the data container metadata.
     *
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when parameters are invalid.
     * @see GetContainerByIdSetting
     */
    void getContainerById(GetContainerByIdSetting setting) throws InvalidParameterException, NotInitializedException;

    /**
     * Update the data container metadata.
     *
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when parameters are invalid.
     * @see UpdateContainerMDataSetting
     */
    void updateContainerMData(UpdateContainerMDataSetting setting) throws InvalidParameterException, NotInitializedException;

    /**
     * Update the data container data for specific user.
     *
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when parameters are invalid.
     * @see UpdateContainerDDataSetting
     */
    void updateContainerDData(UpdateContainerDDataSetting setting) throws InvalidParameterException, NotInitializedException;
}
