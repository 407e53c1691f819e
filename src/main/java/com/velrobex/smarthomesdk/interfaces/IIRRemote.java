package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKRemoveIRRemoteControlSetting;
import com.velrobex.smarthomesdk.info.UpdateIRRemoteControlNameSetting;

/**
 * Interface that offering IR remote controller related operation
 */
public interface IIRRemote {

    /**
     * Create a new IR remote controller
     *
     * @param jobInfo          The job info
     * @param irRemoteType     The type of the new IR remote controller
     * @param irRemoteName     The name of the new IR remote controller
     * @param firPower         The power data of the IR remote controller
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void createNewIRRemoteControl(DKJobInfo jobInfo, DKIRRemoteType irRemoteType, String irRemoteName, DKIRLearningKey firPower) throws InvalidParameterException, NotInitializedException;

    /**
     * Insert a new key in to a specify IR remote controller
     *
     * @param jobInfo          The job info
     * @param irRemoteId       The ID of the IR remote controller
     * @param learningKey      The new IR learning key
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void insertNewKeyToIRRemoteControl(DKJobInfo jobInfo, int irRemoteId, DKIRLearningKey learningKey) throws InvalidParameterException, NotInitializedException;

    /**
     * Update a key in to a specify IR remote controller
     *
     * @param jobInfo          The job info
     * @param irRemoteId       The ID of the IR remote controller
     * @param keyIndex         Index of the IR learning key
     * @param learningKey      The new IR learning key
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void updateExistKeyToIRRemoteControl(DKJobInfo jobInfo, int irRemoteId, int keyIndex, DKIRLearningKey learningKey) throws InvalidParameterException, NotInitializedException;

    /**
     * Remove a key from the IR remote controller
     *
     * @param jobInfo          The job info
     * @param irRemoteId       The ID of the IR remote control
     * @param keyIndex         Index of the IR learning key
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void removeExistKeyFromIRRemoteControl(DKJobInfo jobInfo, int irRemoteId, int keyIndex) throws InvalidParameterException, NotInitializedException;

    /**
     * Update the name of a specify IR remote controller
     *
     * @param setting          The update setting
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void updateRemoteControllerName(UpdateIRRemoteControlNameSetting setting) throws InvalidParameterException, NotInitializedException;

    /**
     * Send IR remote controller command
     *
     * @param jobInfo          The job info
     * @param irRemoteId       The ID of the IR remote control
     * @param keyIndex         Index of the IR learning key
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void sendIRRemoteControl(DKJobInfo jobInfo, int irRemoteId, int keyIndex) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Remove IR remote controller
     *
     * @param setting         The remove setting
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void removeIRRemoteControl(DKRemoveIRRemoteControlSetting setting) throws InvalidParameterException, NotInitializedException;
}
