/*
 * Holds an EnumSet of DKWeek days for passing as one object.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKWeek;

import java.util.EnumSet;

public class WeekdaySet {
    private EnumSet<DKWeek> weekdays;

    public WeekdaySet(EnumSet<DKWeek> weekdays) {
        // The caller's set is kept, not copied, so its later changes show here.
        this.weekdays = weekdays;
    }

    public EnumSet<DKWeek> getWeekdays(){
        return this.weekdays;
    }
}
