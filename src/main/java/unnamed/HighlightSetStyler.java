/*
 * Puts a dot in one color under every calendar day that belongs to a set fixed at construction.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

public class HighlightSetStyler implements DayViewDecorator {
    private int color;
    private HashSet<CalendarDay> items;

    /**
     * A null collection makes the HashSet copy throw NullPointerException.
     */
    public HighlightSetStyler(int color, Collection<CalendarDay> items) {
        this.color = color;
        // Copied, so later changes to the passed collection are not seen; membership relies on
        // CalendarDay equality.
        this.items = new HashSet<>(items);
    }

    @Override
    public boolean shouldDecorate(CalendarDay item) {
        return this.items.contains(item);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The dot has radius 5 and uses the color given to the constructor, so every matching day
        // looks the same.
        view.addSpan(new DotSpan(5.0f, this.color));
    }
}
