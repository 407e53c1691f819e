/*
 * Zone condition list for one peripheral, fixed to the HOME alarm zone.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmZone;

public class HomeAlarmZoneList extends ZoneConditionBase {

    public HomeAlarmZoneList(int peripheralId) {
        super(peripheralId, DKAlarmZone.HOME);
    }
}
