package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmMode;

/**
 * The central's arming-delay white list for HOME mode.
 */
public class HomeWhiteList extends WhiteListBase {

    public HomeWhiteList(int centralId) {
        super(centralId, DKAlarmMode.HOME);
    }
}
