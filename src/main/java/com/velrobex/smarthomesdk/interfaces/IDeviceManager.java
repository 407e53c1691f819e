package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.List;
import java.util.Map;

/**
 * Store of the user's gateways and peripherals, which keeps gateway peripherals, standalone
 * peripherals and shared peripherals in separate lists. Add methods report success as a boolean,
 * except addSharedPeripheral, which returns nothing. addPeripheralMap takes a raw Map, so the
 * compiler checks neither key nor value types. In getPeripheralById(int, int) and
 * removePeripheral(int, int) the gateway ID comes first and the peripheral ID second. Both are
 * int, so swapping them still compiles and looks up the wrong entry. Gateways can be fetched by
 * list index as well as by ID. An index of 0 is a position in the list, not gateway ID 0.
 */
public interface IDeviceManager {

    /**
     * Add gateway object to user.
     *
     * @param gatewayInfo The information of gateway object.
     * @return Success or failure
     */
    boolean addGateway(DKGatewayInfo gatewayInfo);

    /**
     * Add gateway list to user. If there are the same controllers in list, the latter one will
     * override the previous one.
     *
     * @param list Multiple DKGatewayInfo object.
     * @return Success or failure
     */
    boolean addGatewayList(List<DKGatewayInfo> list);

    /**
     * Add peripheral object to user. If there is the same controller, the latter one will override
     * the previous one.
     *
     * @param peripheralInfo The information of peripheral object.
     * @return Success or failure
     */
    boolean addPeripheral(DKPeripheralInfo peripheralInfo);

    /**
     * Add peripheral list to user. If there are the same controllers in list, the latter one will
     * override the previous one.
     *
     * @param peripheralList Multiple DKPeripheralInfo object.
     * @return Success or failure
     */
    boolean addPeripheralList(int gwId, List<DKPeripheralInfo> peripheralList);

    /**
     * Add peripheral key,value map to user. If there are the same controllers, the latter one will
     * override the previous one.
     *
     * @param peripheralMap Multiple DKPeripheralInfo object.
     * @return Success or false
     */
    boolean addPeripheralMap(Map peripheralMap);

    /**
     * Add a standalone peripheral to the specific standalone peripheral list.
     *
     * @param peripheralInfo The information of peripheral object.
     * @return Success or failure
     */
    boolean addStandAlonePeripheral(DKPeripheralInfo peripheralInfo);

    /**
     * Add a shared peripheral to the specific shared peripheral list.
     *
     * @param peripheralInfo The information of peripheral object.
     */
    void addSharedPeripheral(DKPeripheralInfo peripheralInfo);

    /**
     * Get the gateway object.
     *
     * @param index The gateway index.
     * @return The DKGatewayInfo object.
     */
    DKGatewayInfo getGatewayByIndex(int index);

    /**
     * Get the gateway object.
     *
     * @return The DKGatewayInfo object.
     */
    DKGatewayInfo getGatewayById(int id);

    /**
     * Get the gateway object.
     *
     * @param macAddress The gateway mac address.
     * @return The DKGatewayInfo object.
     */
    DKGatewayInfo getGatewayByMacAddress(String macAddress);
    /**
     * Get the peripheral object.
     *
     * @param peripheralId The peripheral ID for DKPeripheralInfo object.
     * @return The DKPeripheralInfo object.
     */
    DKPeripheralInfo getPeripheralById(int peripheralId);

    /**
     * Get the peripheral object.
     *
     * @param peripheralId The peripheral ID for DKPeripheralInfo object.
     * @param gatewayId    The gateway ID for DKGatewayInfo object.
     * @return The DKPeripheralInfo object.
     */
    DKPeripheralInfo getPeripheralById(int gatewayId, int peripheralId);

    /**
     * Get the peripheral object.
     *
     * @param macAddress The peripheral MAC address.
     * @return The DKPeripheralInfo object.
     */
    DKPeripheralInfo getPeripheralByMacAddress(String macAddress);

    /**
     * Get the gateway list.
     *
     * @return List of DKGatewayInfo object.
     */
    List<DKGatewayInfo> getGatewayList();

    /**
     * Get the gateway total quantity.
     *
     * @return The total of DKGatewayInfo object.
     */
    int getGatewayQuantity();

    /**
     * Get the shared peripheral list.
     *
     * @return Peripheral list
     */
    List<DKPeripheralInfo> getSharedPeripheralList();

    /**
     * Get the peripheral list through gateway ID.
     *
     * @param gatewayId The gateway ID for DKGatewayInfo object.
     * @return Peripheral list
     */
    List<DKPeripheralInfo> getPeripheralListByGatewayId(int gatewayId);

    /**
     * Get the standalone peripheral list.
     *
     * @return DKPeripheralInfo list
     */
    List<DKPeripheralInfo> getStandAlonePeripheralList();

    /**
     * Obtain gateway MAC address by checking if gateway with certain gateway Id exists.
     *
     * @param gatewayId The gateway ID for DKGatewayInfo object.
     * @return MAC address
     */
    String getGatewayAddressById(int gatewayId);

    /**
     * Obtain peripheral MAC address by checking if peripheral with certain peripheral Id exists.
     *
     * @param peripheralId The peripheral ID for DKPeripheralInfo object.
     * @return MAC address
     */
    String getPeripheralAddressById(int peripheralId);

    /**
     * remove gateway through gateway ID.
     *
     * @param gatewayId The gateway ID for removing.
     */
    boolean removeGateway(int gatewayId);

    /**
     * remove peripheral through peripheral ID.
     *
     * @param peripheralId The peripheral ID for removing.
     */
    boolean removePeripheral(int peripheralId);

    /**
     * Removes an entry from the standalone list filled by addStandAlonePeripheral, selected by
     * peripheral ID.
     */
    boolean removeStandAlonePeripheral(int peripheralId);

    /**
     * Same standalone removal keyed by MAC address. The overload is chosen by the argument's
     * static type, int or String.
     */
    boolean removeStandAlonePeripheral(String macAddress);

    /**
     * remove peripheral through gateway ID and peripheral ID.
     *
     * @param peripheralId The peripheral ID.
     * @param gatewayId    The gateway ID.
     */
    boolean removePeripheral(int gatewayId, int peripheralId);

    /**
     * remove shared peripheral through peripheral ID.
     *
     * @param peripheralId The peripheral ID.
     */
    boolean removeSharedPeripheral(int peripheralId);

    /**
     * remove all gateways.
     */
    void removeAllGateway();

    /**
     * remove all peripherals.
     */
    void removeAllPeripheral();

    /**
     * Check whether certain gateway object exists.
     *
     * @param gatewayId The gateway ID for checking.
     * @return boolean whether the gateway exists
     */
    boolean isGatewayExist(int gatewayId);

    /**
     * Check whether any gateway object exists.
     *
     * @return boolean whether the gateway exists
     */
    boolean isAnyGatewayExist();

    /**
     * Check whether certain peripheral object exists.
     *
     * @param peripheralId The peripheral ID for checking.
     * @return boolean whether the peripheral exists
     */
    boolean isPeripheralExist(int peripheralId);

    /**
     * Check whether certain peripheral object exists.
     *
     * @param macAddress The peripheral MAC address for checking.
     * @return boolean whether the peripheral exists
     */
    boolean isPeripheralExist(String macAddress);

}
