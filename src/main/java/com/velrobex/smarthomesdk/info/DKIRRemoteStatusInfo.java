/*
 * Status of an IR remote peripheral; the constructor sets the base status type string and
 * peripheral type so the object identifies itself as an IR remote.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

import java.util.List;

/**
 * This class could be used to deliver the status of IR remote which peripheral type is
 * {@link DKPeripheralType#IR_REMOTE}
 */
public class DKIRRemoteStatusInfo extends DKBaseStatus {
    /**
     * Kept apart from mControllerList; nothing here keeps it equal to the list size.
     */
    private int mTotalController;
    /**
     * Held by reference and null until set; callers changing the returned list change this status.
     */
    private List<DKRemoteController> mControllerList;

    public DKIRRemoteStatusInfo() {
        this.type = "IRRemote";
        setDKPeripheralType(DKPeripheralType.IR_REMOTE);
    }

    public int getTotalController() {
        return mTotalController;
    }

    public void setTotalController(int totalController) {
        mTotalController = totalController;
    }

    public List<DKRemoteController> getControllerList() {
        return mControllerList;
    }

    public void setControllerList(List<DKRemoteController> controllerList) {
        mControllerList = controllerList;
    }

    @Override
    public String toString() {
        return "DKIRRemoteStatusInfo{" +
                "mTotalController=" + mTotalController +
                ", mControllerList=" + mControllerList +
                '}';
    }
}
