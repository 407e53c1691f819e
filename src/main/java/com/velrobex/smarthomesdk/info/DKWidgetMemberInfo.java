/*
 * Holds one member of a widget: a member type plus its region name and peripheral and group
 * details, all read and replaced through paired getters and setters. The copy constructor fills
 * each field from the source's getters. Those getters return the stored fields directly, so the
 * copy shares the same String and enum references as the source. toString renders every field for
 * logging.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.WidgetMemberType;

public class DKWidgetMemberInfo {
    private WidgetMemberType mType;
    private String mRegionName;
    private int mPeripheralId;
    private String mPeripheralMac;
    private String mPeripheralName;
    private DKPeripheralType mPeripheralType;
    private int mSubIndex;
    private int mGroupId;
    private String mGroupName;

    /**
     * Leaves every reference field null and mPeripheralId, mSubIndex and mGroupId at 0 until the
     * setters run. A caller can't tell an unset id from a real id of 0.
     */
    public DKWidgetMemberInfo() {

    }

    /**
    * @exclude
    */
    public DKWidgetMemberInfo(DKWidgetMemberInfo info) {
        // info must not be null, or the first getter call throws NullPointerException. Each field
        // is copied one by one, so a later setter on either object changes only that object. The
        // shared Strings are immutable and the enum values are singletons.
        this.mType = info.getType();
        this.mRegionName = info.getRegionName();
        this.mPeripheralId = info.getPeripheralId();
        this.mPeripheralMac = info.getPeripheralMac();
        this.mPeripheralName = info.getPeripheralName();
        this.mPeripheralType = info.getPeripheralType();
        this.mSubIndex = info.getSubIndex();
        this.mGroupId = info.getGroupId();
        this.mGroupName = info.getGroupName();
    }

    public WidgetMemberType getType() {
        return mType;
    }

    public void setType(WidgetMemberType type) {
        this.mType = type;
    }

    public String getRegionName() {
        return mRegionName;
    }

    public void setRegionName(String regionName) {
        this.mRegionName = regionName;
    }

    public int getPeripheralId() {
        return mPeripheralId;
    }

    public void setPeripheralId(int peripheralId) {
        this.mPeripheralId = peripheralId;
    }

    public String getPeripheralName() {
        return mPeripheralName;
    }

    public void setPeripheralName(String peripheralName) {
        this.mPeripheralName = peripheralName;
    }

    public DKPeripheralType getPeripheralType() {
        return mPeripheralType;
    }

    public void setPeripheralType(DKPeripheralType peripheralType) {
        this.mPeripheralType = peripheralType;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }
    /**
    * @exclude
    */
    public String getPeripheralMac() {
        return mPeripheralMac;
    }
    /**
    * @exclude
    */
    public void setPeripheralMac(String peripheralMac) {
        this.mPeripheralMac = peripheralMac;
    }
    /**
    * @exclude
    */
    public int getSubIndex() {
        return mSubIndex;
    }

    /**
    * @exclude
    */
    public void setSubIndex(int subIndex) {
        mSubIndex = subIndex;
    }

    @Override
    public String toString(){
        // Only the region name and group name are wrapped in single quotes. A null field prints as
        // null, for example mRegionName='null'. The two literals "mPeripheralMac" and "=" join to
        // the same label form as the others.
        return
             "DKWidgetMemberInfo{" +
             "mType=" + this.mType + ", " +
             "mRegionName=" + "\'" + this.mRegionName + "\'" + ", " +
             "mPeripheralId=" + this.mPeripheralId + ", " +
             "mPeripheralMac" + "=" + this.mPeripheralMac + ", " +
             "mPeripheralName=" + this.mPeripheralName + ", " +
             "mPeripheralType=" + this.mPeripheralType + ", " +
             "mSubIndex=" + this.mSubIndex + ", " +
             "mGroupId=" + this.mGroupId + ", " +
             "mGroupName=" + "\'" + this.mGroupName + "\'" + "}";

    }

}
