// Stand-in for com.applandeo.materialcalendarview.listeners.OnDayClickListener (calendar library, not served for this app): hears a tapped day.
package com.applandeo.materialcalendarview.listeners;

import com.applandeo.materialcalendarview.EventDay;

public interface OnDayClickListener {
    void onDayClick(EventDay eventDay);
}
