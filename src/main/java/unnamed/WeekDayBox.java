/*
 * Holds a single DKWeek value, fixed at construction, and returns it through a getter.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKWeek;

public class WeekDayBox {
    private DKWeek weekDay;

    public WeekDayBox(DKWeek weekDay) {
        this.weekDay = weekDay;
    }

    public DKWeek getWeekDay() {
        return this.weekDay;
    }
}
