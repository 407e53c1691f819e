package unnamed;

import java.text.DateFormat;
import java.util.Date;

/** Times shown in lists: date and time in the phone's short style. */
public final class DateFormats {
    private DateFormats() {
    }

    public static String formatTimestamp(long millis) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(millis));
    }
}
