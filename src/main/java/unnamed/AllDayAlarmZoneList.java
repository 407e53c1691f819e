/*
 * Zone condition list for one peripheral, fixed to the ALL_DAY alarm zone.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmZone;

public class AllDayAlarmZoneList extends ZoneConditionBase {

    public AllDayAlarmZoneList(int peripheralId) {
        super(peripheralId, DKAlarmZone.ALL_DAY);
    }
}
