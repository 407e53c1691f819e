/*
 * Passes a peripheral id to AlarmConditionAdapter with the zone fixed to HOME.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmZone;

public class HomeZoneEntry extends AlarmConditionAdapter {

    public HomeZoneEntry(int peripheralId) {
        super(peripheralId, DKAlarmZone.HOME);
    }
}
