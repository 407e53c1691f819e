/*
 * Zone condition list fixed to the SABOTAGE alarm zone. Its getEntries and addPeripheralsById
 * overrides only call the base versions, so it behaves like the base class.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmZone;

import java.util.List;

public class SabotageAlarmZoneList extends ZoneConditionBase {

    public SabotageAlarmZoneList(int peripheralId) {
        super(peripheralId, DKAlarmZone.SABOTAGE);
    }

    @Override
    public List<PeripheralSelectionEntry> getEntries() {
        return super.getEntries();
    }

    @Override
    public void addPeripheralsById(List<Integer> peripheralIds) {
        super.addPeripheralsById(peripheralIds);
    }
}
