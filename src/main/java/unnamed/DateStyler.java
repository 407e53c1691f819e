/*
 * Highlights one chosen day in a MaterialCalendarView by making its label bold and 1.4 times
 * larger. The day starts as today, and setDate replaces it.
 */
package unnamed;

import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.util.Date;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class DateStyler implements DayViewDecorator {
    private CalendarDay selection = CalendarDay.today();

    @Override
    public boolean shouldDecorate(CalendarDay item) {
        // Matches only the single stored day; with a null selection no day is decorated.
        return this.selection != null && item.equals(this.selection);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(1));
        view.addSpan(new RelativeSizeSpan(1.4f));
    }

    public void setDate(Date date) {
        this.selection = CalendarDay.from(date);
    }
}
