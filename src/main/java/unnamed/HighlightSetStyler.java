package unnamed;

import java.util.Collection;
import java.util.HashSet;

public class HighlightSetStyler implements CalendarDecorator {
    private int color;
    private HashSet<CalendarDate> items;

    public HighlightSetStyler(int color, Collection<CalendarDate> items) {
        this.color = color;
        // Copied, so later changes to the passed collection are not seen; membership relies on
        // CalendarDate equality.
        this.items = new HashSet<>(items);
    }

    @Override
    public boolean appliesTo(CalendarDate item) {
        return this.items.contains(item);
    }

    @Override
    public void decorate(DecoratedDayView view) {
        view.addSpan(new DotMarkSpan(5.0f, this.color));
    }
}
