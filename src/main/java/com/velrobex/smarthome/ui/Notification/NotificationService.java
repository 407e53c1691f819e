/*
 * Listens for removed notifications. On Android 7.0 (API 24) and later, when a removed
 * notification was posted by this app, it deletes the file named by its "filename" extra through
 * FileUtils.deleteUri, using the application context.
 */
package com.velrobex.smarthome.ui.Notification;

import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import unnamed.FileUtils;

public class NotificationService extends NotificationListenerService {
    public static final String TAG = "NotificationService";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);

    }

    @Override
    public void onNotificationRemoved(final StatusBarNotification sbn) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Notifications from other packages are left alone.
            if(sbn.getPackageName().equals(getPackageName())) {
                String uriPath = sbn.getNotification().extras.getString("filename");
                if(uriPath != null) {
                    FileUtils.deleteUri(getApplicationContext(), uriPath);

                }
            }
        }
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }
}
