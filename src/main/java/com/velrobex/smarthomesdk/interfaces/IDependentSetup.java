package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NoGatewayException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKLaunchPeripheralInfo;

import java.util.List;

/**
 * Discovery and pairing of peripherals that depend on a gateway. Search results are not returned
 * but go to the DKSetupListener, so set the listener before starting a search. The no-argument
 * search fails with NoGatewayException when the App has no gateway. The list variant instead
 * rejects gateways that are not in the App.
 */
public interface IDependentSetup {

    /**
     * Search peripheral which dependent on gateway.
     * It will search all exist Gateway.
     * You can register DKSetupListener to get the result.
     *
     * @throws InvalidParameterException Occurs when default gateway be assigned.
     * @throws NoGatewayException        Occurs when no gateway in App.
     */
    void searchUnpairPeripheral() throws InvalidParameterException, NoGatewayException;

    /**
     * Search peripheral which dependent on gateway.
     * It will search the given gateways.
     * You can register DKSetupListener to get the result.
     *
     * @param list The list of DKGatewayInfo which will search.
     * @throws InvalidParameterException Occurs when assigned gateway is not in App.
     */
    void searchUnpairPeripheral(List<DKGatewayInfo> list) throws InvalidParameterException;

    /**
     * Stop to search peripheral which dependent on gateway.
     */
    void stopSearchUnpairPeripheral();

    /**
     * Add peripheral to Gateway.
     *
     * @param peripheral The peripheral info. for adding.
     * @throws InvalidParameterException Occurs when peripheral is not exist.
     * @throws NotInitializedException        Occurs when DKVelrobexControlCenter is not initialized.
     */
    void addPeripheralToGateway(DKLaunchPeripheralInfo peripheral) throws InvalidParameterException, NotInitializedException;

    /**
     * Set SetupListener for callback.
     */
    void setSetupListener(DKSetupListener setupListener);
}
