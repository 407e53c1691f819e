/*
 * Widget lifecycle hooks start WidgetUpdateService when widgets update or the first one is placed,
 * and they request a redraw through a REFRESH_VIEW broadcast. WidgetController is released when
 * the last widget is removed.
 */
package com.velrobex.smarthome.ui.HomeScreenWidget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velrobex.smarthomesdk.utils.DKLog;

import unnamed.WidgetController;

public class DKWidgetProvider extends AppWidgetProvider {
    private static final String TAG = DKWidgetProvider.class.getSimpleName();

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        DKLog.D(TAG, "[onUpdate]");
        final Intent intent = new Intent(context, WidgetUpdateService.class);
        // From Android O, background service starts are restricted, so startForegroundService is
        // used there; older releases use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

        // This implicit broadcast is handled by the running service's registered receiver, which
        // redraws every widget instance.
        final Intent refreshUI = new Intent("com.velrobex.smarthome.ui.HomeScreenWidget.REFRESH_VIEW");
        context.sendBroadcast(refreshUI);
    }

	/**
	 * Called when the first instance is placed; it starts the service the same way as onUpdate but
	 * sends no refresh broadcast.
	 */
	@SuppressLint("NewApi")
	@Override
    public void onEnabled(final Context context) {
        DKLog.D(TAG, "[onEnabled]");
        Intent intent = new Intent(context, WidgetUpdateService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        DKLog.D(TAG, "[onDisabled]");
        // Called after the last instance is removed; it releases the shared controller that the
        // service initializes and starts.
        WidgetController.INSTANCE.release();
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
}
