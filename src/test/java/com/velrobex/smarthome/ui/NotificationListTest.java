package com.velrobex.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Notification.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.NotificationCenter;

/**
 * The notification list, as far as the first commit reaches: nothing in it adds to NotificationCenter or posts a notification, so the
 * list opens empty and "clear all" keeps it so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotificationListTest {

    @Test
    public void theListShowsNotificationCenterAndClearAllEmptiesIt() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_notification);
        assertEquals(NotificationCenter.getInstance().getItems().size(), list.getAdapter().getItemCount());
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.clear_all)));
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(NotificationCenter.getInstance().getItems().isEmpty());
    }
}
