/*
 * Callback receiving the intent of a notification the user tapped.
 */
package unnamed;

import android.app.PendingIntent;

public interface NotificationClickListener {
    void onNotificationClick(PendingIntent intent);
}
