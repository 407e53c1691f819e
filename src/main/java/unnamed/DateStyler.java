package unnamed;

import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.util.Date;

public class DateStyler implements CalendarDecorator {
    /**
     * Starts on today's date until setDate is called.
     */
    private CalendarDate selection = CalendarDate.today();

    @Override
    public boolean appliesTo(CalendarDate item) {
        return this.selection != null && item.equals(this.selection);
    }

    @Override
    public void decorate(DecoratedDayView view) {
        // Style 1 is Typeface.BOLD; the size span makes the text 40 percent larger.
        view.addSpan(new StyleSpan(1));
        view.addSpan(new RelativeSizeSpan(1.4f));
    }

    public void setDate(Date date) {
        this.selection = CalendarDate.from(date);
    }
}
