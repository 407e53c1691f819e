package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmMode;

/**
 * The central's arming-delay white list for DISARM mode.
 */
public class DisarmWhiteList extends WhiteListBase {

    public DisarmWhiteList(int centralId) {
        super(centralId, DKAlarmMode.DISARM);
    }
}
