package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * Gateway deletion, reset, blink and naming, in two styles. deleteGateway and updateGatewayName
 * take a gateway ID and a DKSimpleResultListener, and they do not declare
 * NetworkConnectionException. softResetGateway, triggerGatewayBlink and
 * informGatewayUpdatePeripheralName take job or info objects, have no listener, and do declare it.
 * The name limit is 32 bytes, not 32 characters. Eleven characters of three bytes each in UTF-8
 * come to 33 bytes, which is over the limit.
 */
public interface IGateway {

    /**
     * Delete gateway.
     *
     * @param gatewayId    The gateway ID.
     * @param isAdmin      Whether the remove user is admin or not.
     * @param listener     A DKSimpleResultListener object that calls when job is done.
     * @see DKSimpleResultListener
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when gatewayId is invalid.
     */
    void deleteGateway(int gatewayId, boolean isAdmin, final DKSimpleResultListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Soft reset gateway.
     * It is used to soft reset to gateway.
     *
     * @param jobInfo The information of job.
     * @throws InvalidParameterException      Occurs when gateway MAC address is null.
     * @throws NetworkConnectionException     Occurs when no internet connection.
     * @throws NotInitializedException        Occurs when DKUserManageCenter is not initialized.
     * @see DKJobInfo
     */
    void softResetGateway(DKJobInfo jobInfo) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Trigger gateway blink.
     * If you want to find the gateway LED signal flash.
     *
     * @param jobInfo The information of job.
     * @throws InvalidParameterException      Occurs when gateway MAC address is null.
     * @throws NetworkConnectionException     Occurs when no internet connection.
     * @throws NotInitializedException        Occurs when DKUserManageCenter is not initialized.
     * @see DKJobInfo
     */
    void triggerGatewayBlink(DKJobInfo jobInfo) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Update the gateway name.
     *
     * @param gatewayId The gateway ID.
     * @param name      The gateway name.
     * @param listener  A DKSimpleResultListener object that calls when job is done.
     * @throws InvalidParameterException Occurs when gatewayId is invalid or name is null or exceed 32 bytes.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @see DKSimpleResultListener
     */
    void updateGatewayName(int gatewayId, String name, DKSimpleResultListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Inform gateway update which peripheral name.
     *
     * @param gatewayInfo      The gateway information.
     * @param peripheralInfo   The peripheral information.
     * @param peripheralName   The peripheral name.
     * @throws InvalidParameterException      Occurs when gateway MAC address is null.
     * @throws NetworkConnectionException     Occurs when no internet connection.
     * @throws NotInitializedException        Occurs when DKUserManageCenter is not initialized.
     * @see DKPeripheralInfo
     * @see DKGatewayInfo
     */
    void informGatewayUpdatePeripheralName(DKGatewayInfo gatewayInfo, DKPeripheralInfo peripheralInfo, String peripheralName) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;
}
