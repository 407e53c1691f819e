/*
 * Pairs a smart-link action used as an execution with a description string resource id; toString
 * needs a non-null action, as it calls its toString.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKSmartLinkAction;

public class SmartLinkExecutionItem {
    public DKSmartLinkAction executionType;
    public int descResId;

    public SmartLinkExecutionItem(DKSmartLinkAction executionType, int descResId) {
        this.executionType = executionType;
        this.descResId = descResId;
    }

    @Override
    public String toString() {
        return "DKExecutionType : " + executionType.toString() + "\n" +
                "descResId " + descResId;
    }
}
