/*
 * Pairs a smart-link action used as a condition with a description string resource id; toString
 * prints both on two labelled lines.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKSmartLinkAction;

public class SmartLinkConditionItem {
    public DKSmartLinkAction conditionType;
    public int descResId;

    public SmartLinkConditionItem(DKSmartLinkAction conditionType, int descResId) {
        this.conditionType = conditionType;
        this.descResId = descResId;
    }

    @Override
    public String toString() {
        return "DKConditionType : " + conditionType + "\n" +
                "descResId : " + descResId;
    }
}
