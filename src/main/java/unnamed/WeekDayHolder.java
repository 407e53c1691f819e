/*
 * Holds a single DKWeek day, set once in the constructor and returned unchanged.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKWeek;

public class WeekDayHolder {
    private DKWeek weekDay;

    public WeekDayHolder(DKWeek weekDay){
        this.weekDay = weekDay;
    }

    public DKWeek getWeekDay() {
        return this.weekDay;
    }
}
