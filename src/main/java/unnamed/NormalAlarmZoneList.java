/*
 * Zone condition list for one peripheral, fixed to the NORMAL alarm zone.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmZone;

public class NormalAlarmZoneList extends ZoneConditionBase {

    public NormalAlarmZoneList(int peripheralId) {
        super(peripheralId, DKAlarmZone.NORMAL);
    }
}
