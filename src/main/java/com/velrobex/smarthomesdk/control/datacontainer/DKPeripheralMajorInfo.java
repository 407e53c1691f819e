package com.velrobex.smarthomesdk.control.datacontainer;

import android.util.SparseArray;
import com.google.gson.annotations.SerializedName;

import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;


/**
 * Peripheral data structure.
 *
 */
public class DKPeripheralMajorInfo implements Cloneable {
    /**
     * Object id
     */
    @SerializedName("ObjectId")
    private int mObjectId;

    /**
     * Peripheral id
     */
    @SerializedName("PeripheralId")
    private int mPeripheralId;

    /**
     * Type
     */
    @SerializedName("Type")
    private ContainerMasterType mType;

    /**
     * Name
     */
    @SerializedName("Name")
    private String mName;

    /**
     * Map of attribute
     * <p>value: {@link DKPeripheralAttribute}</p>
     */
    @SerializedName("AttributeMap")
    private Map<Integer, DKPeripheralAttribute> mAttributeMap;

    /**
     * Starts with an empty, non-null attribute map, so the getter and setter work before any
     * attribute is added.
     */
    public DKPeripheralMajorInfo() {
        mAttributeMap = new HashMap<>();
    }

    /**
     * Copies the array's entries into a new HashMap under the same int keys. The attribute objects
     * themselves are shared, not copied. A null map throws NullPointerException at map.size().
     */
    public DKPeripheralMajorInfo(int objectId, int peripheralId, ContainerMasterType type, String name, SparseArray<DKPeripheralAttribute> map) {
        mObjectId = objectId;
        mPeripheralId = peripheralId;
        mType = type;
        mName = name;
        mAttributeMap = new HashMap<>();
        int size = map.size();
        for (int i = 0; i < size; ++i) {
            mAttributeMap.put(map.keyAt(i), map.valueAt(i));
        }
    }

    /**
     * Get object id of peripheral
     *
     * @return object id
     */
    public int getObjectId() {
        return mObjectId;
    }

    /**
     * Set object id of peripheral
     *
     * @param objectId object id
     */
    public void setObjectId(int objectId) {
        this.mObjectId = objectId;
    }

    /**
     * Get peripheral id
     *
     * @return peripheral id
     */
    public int getPeripheralId() {
        return mPeripheralId;
    }

    /**
     * Set peripheral id
     *
     * @param peripheralId peripheral id
     */
    public void setPeripheralId(int peripheralId) {
        this.mPeripheralId = peripheralId;
    }

    /**
     * Get peripheral type
     *
     * @return type
     */
    public ContainerMasterType getType() {
        return mType;
    }

    /**
     * Set peripheral type
     *
     * @param type {@link ContainerMasterType}
     */
    public void setType(ContainerMasterType type) {
        this.mType = type;
    }

    /**
     * Get peripheral name
     *
     * @return peripheral name
     */
    public String getName() {
        return mName;
    }

    /**
     * Set peripheral name
     *
     * @param name peripheral name
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Map of attribute
     *
     * @return SparseArray
     */
    public SparseArray<DKPeripheralAttribute> getAttributeMap() {
        // Builds a new SparseArray on every call, so adding or removing entries in the result
        // leaves this object's map unchanged. The attribute objects are still shared. SparseArray
        // keeps its keys sorted, so the result iterates in ascending key order whatever the
        // HashMap order was.
        SparseArray<DKPeripheralAttribute> map = new SparseArray<>();
        Iterator iterator = mAttributeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            map.put(((Integer) entry.getKey()), (DKPeripheralAttribute) entry.getValue());
        }
        return map;
    }

    /**
     * Put all attributes of the given array into the map of attribute.
     *
     * @param attributeMap attributes to add
     */
    public synchronized void setAttributeMap(SparseArray<DKPeripheralAttribute> attributeMap) {
        // Merges instead of replacing. Keys missing from the argument keep their current
        // attribute, and a key in both takes the argument's attribute. An empty array changes
        // nothing.
        int size = attributeMap.size();
        for (int i = 0; i < size; ++i) {
            mAttributeMap.put(attributeMap.keyAt(i), attributeMap.valueAt(i));
        }
    }

    /**
     * The attribute objects are not cloned: the result refers to the same DKPeripheralAttribute
     * instances as this object. Returns null if Object.clone refuses.
     */
    @Override
    protected DKPeripheralMajorInfo clone() {
        DKPeripheralMajorInfo peripheralMajorInfo = null;
        try {
            peripheralMajorInfo = (DKPeripheralMajorInfo) super.clone();
            peripheralMajorInfo.mAttributeMap = new HashMap<>();
            SparseArray<DKPeripheralAttribute> attributeSparseArray = new SparseArray<>();
            Iterator iterator = mAttributeMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry != null) {
                    attributeSparseArray.put(((Integer) entry.getKey()), (DKPeripheralAttribute) entry.getValue());
                }
            }
            peripheralMajorInfo.setAttributeMap(attributeSparseArray);
        } catch (CloneNotSupportedException e) {
            DKLog.E("DKPeripheralMajorInfo", "Clone failed");
        }

        return peripheralMajorInfo;
    }

    @Override
    public String toString() {
        return "DKPeripheralMajorInfo{" +
                "mObjectId=" + mObjectId +
                ", mPeripheralId=" + mPeripheralId +
                ", mType=" + mType +
                ", mName='" + mName + '\'' +
                ", mAttributeMap=" + mAttributeMap +
                '}';
    }
}
