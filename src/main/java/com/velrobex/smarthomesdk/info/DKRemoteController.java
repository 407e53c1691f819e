/*
 * Describes one infrared remote controller: its id, name, remote type and the commands it carries.
 * The command count is stored separately from the command list and is not derived from it, so a
 * caller that changes one must also set the other to keep them matching.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKIRRemoteType;

import java.util.List;

public class DKRemoteController {
    private int mUniqueId;
    private String mName;
    private DKIRRemoteType mType;
    private int mTotalCommand;
    /**
     * Null until setCommandList is called; the setter keeps the caller's list object itself.
     */
    private List<DKIRCommand> mCommandList;

    public int getUniqueId() {
        return mUniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.mUniqueId = uniqueId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public DKIRRemoteType getType() {
        return mType;
    }

    public void setType(DKIRRemoteType type) {
        this.mType = type;
    }

    public List<DKIRCommand> getCommandList() {
        return mCommandList;
    }

    public void setCommandList(List<DKIRCommand> commandList) {
        this.mCommandList = commandList;
    }

    public int getTotalCommand() {
        return mTotalCommand;
    }

    public void setTotalCommand(int totalCommand) {
        this.mTotalCommand = totalCommand;
    }

    @Override
    public String toString() {
        return "DKRemoteController{" +
                "mUniqueId=" + mUniqueId +
                ", mName='" + mName + '\'' +
                ", mType=" + mType +
                ", mTotalCommand=" + mTotalCommand +
                ", mCommandList=" + mCommandList +
                '}';
    }
}
