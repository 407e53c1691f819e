// Stand-in for com.applandeo.materialcalendarview.CalendarView (the calendar library build the app was made with, not served for this app): a month calendar paged by month.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.applandeo.materialcalendarview.utils.CalendarProperties;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A header with the month's name over a pager of month pages (six rows of seven days, Sunday
 * first). Page n shows the month n months after the first page's. A day shows the marks of its
 * EventDay; tapping a day inside the minimum..maximum range reports it (midnight, in the range's
 * zone) to the day listener. Moving to a page by code (showCurrentMonthPage) marks that page
 * change as the original page's, so the page listener can tell it from the user's.
 */
public class CalendarView extends LinearLayout {
    private static final int WEEKS = 6;

    private final CalendarProperties properties = new CalendarProperties();
    private final TextView header;
    private final ViewPager pager;
    private final MonthAdapter adapter = new MonthAdapter();
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnDayClickListener onDayClickListener;
    private List<EventDay> events = new ArrayList<>();
    private boolean originalPage;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        // Of the AttributeSet this stub passes on only what LinearLayout itself reads; the
        // calendar's own XML attributes (header colour, calendar type and the like) are never
        // read. The library's CalendarView applies them from the attributes in this constructor.
        super(context, attrs);
        setOrientation(VERTICAL);
        // In this stub the header is only a centred month name with no buttons, unlike the
        // library, whose header also has previous and next arrows that page the calendar.
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 24, 0, 24);
        header.setTextColor(Color.BLACK);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        pager.setAdapter(adapter);
    }

    public CalendarProperties getCalendarProperties() {
        return properties;
    }

    public void setMinimumDate(Calendar minimumDate) {
        properties.setMinimumDate(minimumDate);
        adapter.notifyDataSetChanged();
    }

    public void setMaximumDate(Calendar maximumDate) {
        properties.setMaximumDate(maximumDate);
        adapter.notifyDataSetChanged();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        onDayClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (listener != null) {
            pager.addOnPageChangeListener(listener);
        }
    }

    public boolean isOriginalPage() {
        return originalPage;
    }

    public void setIsOriginalPage(boolean originalPage) {
        this.originalPage = originalPage;
    }

    /** Shows the current month's page. */
    public void showCurrentMonthPage() {
        Calendar today = properties.today();
        int page = clamp(properties.pageOf(today));
        originalPage = page != pager.getCurrentItem();
        pager.setCurrentItem(page, false);
        setHeaderName(monthOfPage(page), page);
    }

    /** Shows the page of this date; a date outside the minimum..maximum range is refused. */
    public void setDate(Date date) throws OutOfDateRangeException {
        Calendar day = properties.today();
        day.setTime(date);
        if (outOfRange(day)) {
            throw new OutOfDateRangeException("date out of range: " + date);
        }
        int page = clamp(properties.pageOf(day));
        pager.setCurrentItem(page, false);
        setHeaderName(monthOfPage(page), page);
    }

    /** True (and the pager steps back in range) when the page's month lies outside the range. */
    public boolean isScrollingLimited(Calendar calendar, int position) {
        Calendar min = properties.getMinimumDate();
        Calendar max = properties.getMaximumDate();
        if (min != null && CalendarProperties.monthsBetween(min, calendar) < 0) {
            pager.setCurrentItem(position + 1);
            return true;
        }
        if (max != null && CalendarProperties.monthsBetween(calendar, max) < 0) {
            pager.setCurrentItem(position - 1);
            return true;
        }
        return false;
    }

    public void setHeaderName(Calendar calendar, int position) {
        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        format.setTimeZone(properties.getTimeZone());
        header.setText(format.format(calendar.getTime()));
    }

    public void setEvents(List<EventDay> eventDays) {
        events = eventDays == null ? new ArrayList<EventDay>() : new ArrayList<>(eventDays);
        adapter.notifyDataSetChanged();
    }

    private int clamp(int page) {
        return Math.max(0, Math.min(properties.getPageCount() - 1, page));
    }

    private Calendar monthOfPage(int page) {
        Calendar month = properties.getFirstPageCalendarDate();
        month.add(Calendar.MONTH, page);
        return month;
    }

    private boolean outOfRange(Calendar day) {
        Calendar min = properties.getMinimumDate();
        Calendar max = properties.getMaximumDate();
        return (min != null && day.before(startOfDay(min))) || (max != null && day.after(max));
    }

    private static Calendar startOfDay(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d;
    }

    private EventDay eventOf(Calendar day) {
        for (EventDay e : events) {
            Calendar c = e.getCalendar();
            if (c != null && c.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return e;
            }
        }
        return null;
    }

    private View monthPage(int page) {
        Context context = getContext();
        LinearLayout month = new LinearLayout(context);
        month.setOrientation(VERTICAL);
        Calendar first = monthOfPage(page);
        Calendar day = (Calendar) first.clone();
        day.add(Calendar.DATE, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        dayFormat.setTimeZone(properties.getTimeZone());
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int d = 0; d < 7; d++) {
                row.addView(dayCell(context, (Calendar) day.clone(), day.get(Calendar.MONTH) == first.get(Calendar.MONTH)),
                        new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                day.add(Calendar.DATE, 1);
            }
            month.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return month;
    }

    private View dayCell(Context context, Calendar day, boolean inMonth) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        cell.setContentDescription(dayFormat.format(day.getTime()));
        boolean enabled = inMonth && !outOfRange(day);
        cell.setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
        EventDay event = eventOf(day);
        if (event != null && inMonth) {
            int[] images = event.getImageResources();
            cell.setCompoundDrawablesWithIntrinsicBounds(images.length > 1 ? images[1] : 0, 0, 0,
                    images.length > 0 ? images[0] : 0);
        }
        if (enabled) {
            cell.setOnClickListener(v -> {
                if (onDayClickListener != null) {
                    onDayClickListener.onDayClick(new EventDay(startOfDay(day)));
                }
            });
        }
        return cell;
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return properties.getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = monthPage(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
