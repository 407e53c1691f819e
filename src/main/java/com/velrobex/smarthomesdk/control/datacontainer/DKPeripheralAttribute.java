package com.velrobex.smarthomesdk.control.datacontainer;

import com.velrobex.smarthomesdk.def.DKAttributeType;
import com.velrobex.smarthomesdk.utils.DKLog;

/**
 * One of property of peripheral.
 *
 */
public class DKPeripheralAttribute<T> implements Cloneable {
    /**
     * Peripheral id which this attribute belongs to.
     */
    private int mObjectId;
    /**
     * Enumeration value from DKAttributeType
     *
     * @see com.velrobex.smarthomesdk.def.DKAttributeType
     */
    private DKAttributeType mType;
    /**
     * CRC value
     */
    private int mCRCValue;
    /**
     * Value represented by Generic Type.
     */
    private T mValue;
    /**
     * Identification for whether data is empty
     */
    private boolean mIsEmpty;

    /**
     * Leaves the object id and CRC at 0, the type and value null, and the empty flag false.
     */
    public DKPeripheralAttribute() {

    }

    /**
     * mIsEmpty is not set here, so it stays false until setEmpty is called.
     */
    public DKPeripheralAttribute(int objectId, DKAttributeType type, int crcValue, T value) {
        mObjectId = objectId;
        mType = type;
        mCRCValue = crcValue;
        mValue = value;
    }

    /**
     * Get peripheral id which this attribute belongs to.
     *
     * @return object id
     */
    public int getObjectId() {
        return mObjectId;
    }

    /**
     * Set peripheral id which this attribute belongs to.
     *
     * @param objectId object id
     */
    public void setObjectId(int objectId) {
        this.mObjectId = objectId;
    }

    /**
     * Get attribute type from DKAttributeType
     *
     * @return {@link DKAttributeType}
     */
    public DKAttributeType getType() {
        return mType;
    }

    /**
     * Set attribute type from DKAttributeType
     *
     * @param type DKAttributeType
     */
    public void setType(DKAttributeType type) {
        this.mType = type;
    }

    /**
     * Get CRC value
     *
     * @return CRC value
     */
    public int getCRCValue() {
        return mCRCValue;
    }

    /**
     * Set CRC value
     *
     * @param crcValue CRC value
     */
    public void setCRCValue(int crcValue) {
        this.mCRCValue = crcValue;
    }

    /**
     * Get value represented by Generic Type.
     *
     * @return value
     */
    public T getValue() {
        return mValue;
    }

    /**
     * Set value represented by Generic Type.
     *
     * @param value value
     */
    public void setValue(T value) {
        this.mValue = value;
    }

    /**
     * Get identification for whether data is empty
     *
     * @return true: if data is empty, false: otherwise
     */
    public boolean isEmpty() {
        return mIsEmpty;
    }

    /**
     * Set identification for whether data is empty
     *
     * @param isEmpty true: if data is empty, false: otherwise
     */
    public void setEmpty(boolean isEmpty) {
        this.mIsEmpty = isEmpty;
    }

    /**
     * Shallow copy made by Object.clone. The copy refers to the same mType and mValue objects, so
     * changes to a mutable value made through one are seen through the other. Returns null only if
     * Object.clone refuses, which needs Cloneable to be dropped from the class declaration.
     */
    @Override
    protected DKPeripheralAttribute clone() {
        DKPeripheralAttribute dkPeripheralAttribute = null;
        try {
            dkPeripheralAttribute = (DKPeripheralAttribute) super.clone();
        } catch (CloneNotSupportedException e) {
            DKLog.E("DKPeripheralAttribute", "Clone failed");
        }
        return dkPeripheralAttribute;
    }

    @Override
    public String toString() {
        return "DKPeripheralAttribute{" +
                "mObjectId=" + mObjectId +
                ", mType=" + mType +
                ", mCRCValue=" + mCRCValue +
                ", mValue=" + mValue +
                ", mIsEmpty=" + mIsEmpty +
                '}';
    }
}
