// Stand-in for com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException (calendar library, not served for this app).
package com.applandeo.materialcalendarview.exceptions;

/** A date outside the calendar's minimum and maximum dates was asked for. */
public class OutOfDateRangeException extends Exception {
    public OutOfDateRangeException(String message) {
        super(message);
    }
}
