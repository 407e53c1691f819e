package com.velrobex.smarthomesdk.control.datacontainer;

import android.util.SparseArray;

import com.velrobex.smarthomesdk.def.DKAttributeType;

import java.util.List;

/**
 * Stores peripheral data in two levels: peripheral id, then major type, with attributes under each
 * major info.
 */
public interface IDataContainerManager {
    /**
     * Add methods store under the key taken from the item's own type or object id, so an existing
     * entry with that key is replaced.
     */
    boolean addPeripheralMajorInfo(DKPeripheralMajorInfo majorInfo);

    boolean addPeripheralMajorList(int peripheralId, List<DKPeripheralMajorInfo> majorList);

    boolean addPeripheralMajorList(int peripheralId, SparseArray<DKPeripheralMajorInfo> majorList);

    boolean addPeripheralAttributeInfo(int peripheralId, int majorType, DKPeripheralAttribute attribute);

    boolean addPeripheralAttributeList(int peripheralId, int majorType, List<DKPeripheralAttribute> attribute);

    /**
     * Remove methods accept ids that are not present.
     */
    boolean removePeripheralAttributeById(int peripheralId, int majorType, int attributeId);

    boolean removePeripheralMajorInfo(int peripheralId, int majorType);

    boolean removePeripheralMajorInfo(int peripheralId);

    boolean removeAllPeripheralMajorInfo();

    /**
     * Clears the attributes of one major info but keeps the major info itself.
     */
    boolean removeAllPeripheralAttribute(int peripheralId, int majorType);

    /**
     * @param peripheralId id of device to look for
     * @param majorType    Major type are defined by {@link ContainerMasterType}
     * @return if no data, return null.
     */
    DKPeripheralMajorInfo getPeripheralMajorInfoByType(int peripheralId, ContainerMasterType majorType);

    /**
     * @param peripheralId id of device to look for
     * @return if no data, return null.
     */
    List<DKPeripheralMajorInfo> getPeripheralMajorList(int peripheralId);

    /**
     * @param peripheralId id of device to look for
     * @param majorType    Major type are defined by {@link ContainerMasterType}
     * @param attributeId  id of attribute to look for
     * @return if no data, return null.
     */
    DKPeripheralAttribute getPeripheralAttributeById(int peripheralId, int majorType, int attributeId);

    /**
     * @param peripheralId  id of device to look for
     * @param majorType     Major type are defined by {@link ContainerMasterType}
     * @param attributeType eg. DKAttributeTypeAlarmSystem#ALARM_SYSTEM_POWER_STATE
     * @return if no data, return null.
     */
    DKPeripheralAttribute getPeripheralAttributeByType(int peripheralId, int majorType,
                                                       DKAttributeType attributeType);

    /**
     * @param peripheralId id of device to look for
     * @param majorType    Major type are defined by {@link ContainerMasterType}
     * @return an empty list if the peripheral or major info is missing,
     * null if the major info has no attributes.
     */
    List<DKPeripheralAttribute> getPeripheralAttributeList(int peripheralId, int majorType);
}
