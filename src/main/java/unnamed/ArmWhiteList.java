package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmMode;

/**
 * The central's arming-delay white list for ARM mode.
 */
public class ArmWhiteList extends WhiteListBase {

    public ArmWhiteList(int centralId) {
        super(centralId, DKAlarmMode.ARM);
    }
}
