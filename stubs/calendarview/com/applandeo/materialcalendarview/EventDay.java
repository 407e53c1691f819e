// Stand-in for com.applandeo.materialcalendarview.EventDay (the calendar library build the app was made with, not served for this app): a day and the marks it shows.
package com.applandeo.materialcalendarview;

import java.util.Calendar;

/** A day of the calendar (midnight, in the calendar's zone) with up to two mark images. */
public class EventDay {
    private final Calendar calendar;
    private final int[] imageResources;

    public EventDay(Calendar day) {
        this(day, new int[0]);
    }

    public EventDay(Calendar day, int imageResource) {
        this(day, new int[]{imageResource});
    }

    public EventDay(Calendar day, int imageResource, int secondImageResource) {
        this(day, new int[]{imageResource, secondImageResource});
    }

    private EventDay(Calendar day, int[] imageResources) {
        this.calendar = day;
        this.imageResources = imageResources;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    int[] getImageResources() {
        return imageResources;
    }
}
