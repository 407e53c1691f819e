/*
 * Alarm condition list fixed to the normal zone of the given central unit.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmZone;

public class NormalZoneConditionAdapter extends AlarmConditionAdapter {

    public NormalZoneConditionAdapter(int centralId) {
        super(centralId, DKAlarmZone.NORMAL);
    }
}
