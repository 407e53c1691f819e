/*
 * Formats a set of repeat days as a display label from the app's string resources, and moves such
 * a set one day forward or back according to the day difference TimeZoneHelper reports for a date.
 * formatWeekDays first tests the whole set against fixed groups (every day, Monday to Friday,
 * Saturday and Sunday) and only otherwise joins per-day names. The two adjust methods map each day
 * to its neighbour in the reported direction, and since that map is one to one over the seven days
 * the set keeps its size. The other methods build or compare full-week sets.
 */
package unnamed;

import android.content.res.Resources;

import com.velrobex.smarthomesdk.def.DKWeek;

import java.util.Date;
import java.util.EnumSet;

public enum WeekUtils {
    INSTANCE;

    public String formatWeekDays(EnumSet<DKWeek> weeks) {
        String label = "";
        Resources resources = AppContext.getContext().getResources();
        // A null or empty set gives the same every-day label as all seven days. The group checks
        // need exact matches, so Monday to Friday plus Saturday falls through to the per-day list.
        if (weeks == null || weeks.isEmpty()) {
            label = resources.getString(R.string.every_day);
        }else if (isEveryDay(weeks)) {
            label = resources.getString(R.string.every_day);
        }else if (isWeekdaysOnly(weeks)) {
            label = resources.getString(R.string.work_day);
        }else if (isWeekendOnly(weeks)) {
            label = resources.getString(R.string.weekend);
        }else {
            // EnumSet iterates in DKWeek's declaration order, not insertion order. Each name is
            // prefixed with a space, so the label starts with one. Example: Monday and Wednesday
            // give a space, the Monday name, a space and the Wednesday name, in declared order.
            for (DKWeek day : weeks) {
                StringBuilder builder;
                switch (day) {
                    case Sunday:
                        builder = new StringBuilder();
                        builder.append(label);
                        builder.append(" ");
                        builder.append(resources.getString(R.string.repeat_sunday));
                        label = builder.toString();
                        break;
                    case Monday:
                        builder = new StringBuilder();
                        builder.append(label);
                        builder.append(" ");
                        builder.append(resources.getString(R.string.repeat_monday));
                        label = builder.toString();
                        break;
                    case Tuesday:
                        builder = new StringBuilder();
                        builder.append(label);
                        builder.append(" ");
                        builder.append(resources.getString(R.string.repeat_tuesday));
                        label = builder.toString();
                        break;
                    case Wednesday:
                        builder = new StringBuilder();
                        builder.append(label);
                        builder.append(" ");
                        builder.append(resources.getString(R.string.repeat_wednesday));
                        label = builder.toString();
                        break;
                    case Thursday:
                        builder = new StringBuilder();
                        builder.append(label);
                        builder.append(" ");
                        builder.append(resources.getString(R.string.repeat_thursday));
                        label = builder.toString();
                        break;
                    case Friday:
                        builder = new StringBuilder();
                        builder.append(label);
                        builder.append(" ");
                        builder.append(resources.getString(R.string.repeat_friday));
                        label = builder.toString();
                        break;
                    case Saturday:
                        builder = new StringBuilder();
                        builder.append(label);
                        builder.append(" ");
                        builder.append(resources.getString(R.string.repeat_saturday));
                        label = builder.toString();
                        break;
                    // Any constant not listed adds nothing to the label.
                    default:
                        break;
                }
            }
        }
        return label;
    }

    public EnumSet<DKWeek> adjustWeekDays(EnumSet<DKWeek> enumSet, Date date) {
        // The shifted cases fill this new set; the NORMAL case returns the caller's set itself, so
        // changes to that result change the argument.
        EnumSet<DKWeek> shifted = EnumSet.noneOf(DKWeek.class);
        // A result matching none of the three cases leaves the returned set empty.
        switch (TimeZoneHelper.INSTANCE.getDayDifferenceToLocal(date.getTime())) {
            case MORE_THEN_ONE_DAY:
                // Each day moves forward one, Saturday wrapping to Sunday. Example: Saturday and
                // Monday become Sunday and Tuesday.
                for (DKWeek day : enumSet) {
                    DKWeek nextDay;
                    switch (day) {
                        case Sunday:
                            nextDay = DKWeek.Monday;
                            break;
                        case Monday:
                            nextDay = DKWeek.Tuesday;
                            break;
                        case Tuesday:
                            nextDay = DKWeek.Wednesday;
                            break;
                        case Wednesday:
                            nextDay = DKWeek.Thursday;
                            break;
                        case Thursday:
                            nextDay = DKWeek.Friday;
                            break;
                        case Friday:
                            nextDay = DKWeek.Saturday;
                            break;
                        case Saturday:
                            nextDay = DKWeek.Sunday;
                            break;
                        default:
                            continue;
                    }
                    shifted.add(nextDay);
                }
                break;
            case NORMAL:
                return enumSet;
            case LESS_THEN_ONE_DAY:
                // Each day moves back one, Sunday wrapping to Saturday. Example: Sunday and
                // Thursday become Saturday and Wednesday.
                for (DKWeek day : enumSet) {
                    DKWeek previousDay;
                    switch (day) {
                        case Sunday:
                            previousDay = DKWeek.Saturday;
                            break;
                        case Monday:
                            previousDay = DKWeek.Sunday;
                            break;
                        case Tuesday:
                            previousDay = DKWeek.Monday;
                            break;
                        case Wednesday:
                            previousDay = DKWeek.Tuesday;
                            break;
                        case Thursday:
                            previousDay = DKWeek.Wednesday;
                            break;
                        case Friday:
                            previousDay = DKWeek.Thursday;
                            break;
                        case Saturday:
                            previousDay = DKWeek.Friday;
                            break;
                        default:
                            continue;
                    }
                    shifted.add(previousDay);
                }
                break;
        }
        return shifted;
    }

    /**
     * Shifts the same way as adjustWeekDays, with the same day maps, but the direction comes from
     * getDayDifferenceToUtc.
     */
    public EnumSet<DKWeek> adjustWeekDaysAlt(EnumSet<DKWeek> dKWeeks, Date date) {
        EnumSet<DKWeek> shifted = EnumSet.noneOf(DKWeek.class);
        // As above, NORMAL hands back the argument itself, and a result matching no case gives an
        // empty set. Example: LESS_THEN_ONE_DAY turns Monday into Sunday.
        switch (TimeZoneHelper.INSTANCE.getDayDifferenceToUtc(date.getTime())) {
            case MORE_THEN_ONE_DAY:
                for (DKWeek day : dKWeeks) {
                    DKWeek nextDay;
                    switch (day) {
                        case Sunday:
                            nextDay = DKWeek.Monday;
                            break;
                        case Monday:
                            nextDay = DKWeek.Tuesday;
                            break;
                        case Tuesday:
                            nextDay = DKWeek.Wednesday;
                            break;
                        case Wednesday:
                            nextDay = DKWeek.Thursday;
                            break;
                        case Thursday:
                            nextDay = DKWeek.Friday;
                            break;
                        case Friday:
                            nextDay = DKWeek.Saturday;
                            break;
                        case Saturday:
                            nextDay = DKWeek.Sunday;
                            break;
                        default:
                            continue;
                    }
                    shifted.add(nextDay);
                }
                break;
            case NORMAL:
                return dKWeeks;
            case LESS_THEN_ONE_DAY:
                for (DKWeek day : dKWeeks) {
                    DKWeek previousDay;
                    switch (day) {
                        case Sunday:
                            previousDay = DKWeek.Saturday;
                            break;
                        case Monday:
                            previousDay = DKWeek.Sunday;
                            break;
                        case Tuesday:
                            previousDay = DKWeek.Monday;
                            break;
                        case Wednesday:
                            previousDay = DKWeek.Tuesday;
                            break;
                        case Thursday:
                            previousDay = DKWeek.Wednesday;
                            break;
                        case Friday:
                            previousDay = DKWeek.Thursday;
                            break;
                        case Saturday:
                            previousDay = DKWeek.Friday;
                            break;
                        default:
                            continue;
                    }
                    shifted.add(previousDay);
                }
                break;
        }
        return shifted;
    }

    /**
     * containsAll plus equal size means exactly these days. Example: Saturday, Sunday and Monday
     * has size 3 and fails. A null set throws.
     */
    public boolean isWeekendOnly(EnumSet<DKWeek> weeks) {
        EnumSet of = EnumSet.of(DKWeek.Sunday, DKWeek.Saturday);
        return weeks.containsAll(of) && weeks.size() == of.size();
    }

    /**
     * True only for exactly the five days Monday to Friday, with no weekend day added.
     */
    public boolean isWeekdaysOnly(EnumSet<DKWeek> weeks) {
        EnumSet of = EnumSet.of(DKWeek.Monday, DKWeek.Tuesday, DKWeek.Wednesday, DKWeek.Thursday, DKWeek.Friday);
        return weeks.containsAll(of) && weeks.size() == of.size();
    }

    /**
     * True only when all seven listed days are present and nothing else.
     */
    public boolean isEveryDay(EnumSet<DKWeek> weeks) {
        EnumSet of = EnumSet.of(DKWeek.Sunday, DKWeek.Monday, DKWeek.Tuesday, DKWeek.Wednesday, DKWeek.Thursday, DKWeek.Friday, DKWeek.Saturday);
        return weeks.containsAll(of) && weeks.size() == of.size();
    }

    /**
     * Builds a new set on each call, so changing it affects no other caller.
     */
    public EnumSet<DKWeek> allWeekDays() {
        return EnumSet.of(DKWeek.Sunday, DKWeek.Monday, DKWeek.Tuesday, DKWeek.Wednesday, DKWeek.Thursday, DKWeek.Friday, DKWeek.Saturday);
    }
}
