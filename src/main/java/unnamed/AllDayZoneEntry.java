/*
 * Passes a peripheral id to AlarmConditionAdapter with the zone fixed to ALL_DAY.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmZone;

public class AllDayZoneEntry extends AlarmConditionAdapter {

    public AllDayZoneEntry(int peripheralId) {
        super(peripheralId, DKAlarmZone.ALL_DAY);
    }
}
