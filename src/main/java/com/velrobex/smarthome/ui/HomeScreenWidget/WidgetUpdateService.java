/*
 * Drives the home-screen widget from WidgetController's network and login state, drawing one of
 * four RemoteViews layouts: loading, device list, login or empty, and no internet. Start commands
 * from DKWidgetProvider and from widget buttons arrive in onStartCommand. It initializes and
 * starts the controller when needed, begins a login, and then either redraws or forwards a
 * list-item click to controlDevice. A receiver registered between onCreate and onDestroy turns
 * REFRESH_VIEW broadcasts into refreshView calls. While login is in progress, a WaitLoginTask
 * thread polls the status so the view is redrawn once login settles.
 */
package com.velrobex.smarthome.ui.HomeScreenWidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.MainActivity;
import com.velrobex.smarthome.ui.ViewController.Setting.widget.WidgetManager;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKLoginStatus;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.VerifyPermissionFailedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.List;

import unnamed.Logger;
import unnamed.ErrorLogger;
import unnamed.WidgetController;

public class WidgetUpdateService extends Service {
    private static final String TAG = WidgetUpdateService.class.getSimpleName();

    /**
     * Set while a WaitLoginTask thread is polling and cleared by that task when it ends, so
     * refreshView does not start a second poller while one is set.
     */
    private WaitLoginTask loginWaitTask = null;
    /**
     * Only REFRESH_VIEW does work here; LIST_VIEW_ACTION is also registered in onCreate but falls
     * through with no effect, because device clicks arrive as start commands instead.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("com.velrobex.smarthome.ui.HomeScreenWidget.REFRESH_VIEW".equals(action)) {
                refreshView();
            }
        }
    };

    /**
     * Binding is not supported; the service is driven through start commands and broadcasts.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("[onBind]");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.d("[onUnbind]");
        return super.onUnbind(intent);
    }

    /**
     * Every start first makes sure the controller is initialized and started, so a command
     * arriving after onDisabled released it can still proceed. The action then decides the work:
     * LIST_VIEW_ACTION toggles a device only under NORMAL_LOGIN and otherwise drops the click.
     * RESTART_SERVICE, sent by the refresh button, redraws the widget. A plain start from the
     * provider needs nothing further.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!WidgetController.INSTANCE.isInitialized()) {
            try {
                // Release is called before initialize; an InvalidParameterException is only
                // reported, and the method carries on.
                WidgetController.INSTANCE.release();
                WidgetController.INSTANCE.initialize(getApplicationContext());
            } catch (InvalidParameterException e) {
                ErrorLogger.report(e);
            }
        }

        // When the controller is not yet started, it is started and a login is begun, and then a
        // view matching the current status is drawn.
        if (!WidgetController.INSTANCE.isStarted()) {
            initializeWidget();
            refreshView();
        }

        String action = intent.getAction();
        if ("com.velrobex.smarthome.ui.HomeScreenWidget.LIST_VIEW_ACTION".equals(action)) {
            if (WidgetController.INSTANCE.getLoginStatus() == DKLoginStatus.NORMAL_LOGIN) {
                controlDevice(intent);
            }
        } else if ("com.velrobex.smarthome.ui.HomeScreenWidget.RESTART_SERVICE".equals(action)) {
            refreshView();
        }
        // With START_NOT_STICKY, a service killed by the system is not recreated until a new start
        // command arrives from the provider or a widget button.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velrobex.smarthome.ui.HomeScreenWidget.REFRESH_VIEW");
        intentFilter.addAction("com.velrobex.smarthome.ui.HomeScreenWidget.LIST_VIEW_ACTION");
        // The receiver stays registered for the life of the service and is unregistered in
        // onDestroy.
        registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        Logger.d("[onDestroy]");
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /**
     * Starts the controller if needed and requests a login unless one is already running. With no
     * network it returns before the login, and refreshView shows the no-internet layout. Login
     * results come back later through the listener.
     */
    private void initializeWidget() {
        if (!WidgetController.INSTANCE.isStarted()) {
            try {
                WidgetController.INSTANCE.start(getApplicationContext());
            } catch (InvalidParameterException e) {
                ErrorLogger.report(e);
            } catch (NotInitializedException e) {
                ErrorLogger.report(e);
            }
        }

        if (!WidgetController.INSTANCE.isNetworkAvailable()) {
            DKLog.E(TAG, "[initializeWidget] No network, return");
            return;
        }

        // A second login request is skipped while one is in progress; the earlier request reports
        // through its own listener.
        if (WidgetController.INSTANCE.getLoginStatus() == DKLoginStatus.LOGGING_IN) {
            Logger.d("[initializeWidget] Logging, return");
        } else {
            WidgetController.INSTANCE.login(new DKLoginUserListener() {
                @Override
                public void onSuccess(int loginStatus, DKUserInfo userInfo, String token) {
                    Logger.d("[onSuccess] Login succeed status = " + loginStatus);
                    // 1: user data update completed, 0: logged in
                    if (loginStatus == DKLoginUserListener.UPDATE_USER_DATA_COMPLETED) {
                        Logger.d("[onSuccess] Login succeed  UPDATE_USER_DATA_COMPLETED");
                        // Only this final stage redraws the widget. The earlier LOGIN_SUCCESS
                        // stage just initializes WidgetManager with the current user's id, and
                        // refreshView later queries WidgetManager for the widget list.
                        WidgetController.INSTANCE.onLoginCompleted();
                        refreshView();
                    } else if (loginStatus == DKLoginUserListener.LOGIN_SUCCESS) {
                        // If the SDK controller is not initialized, the error is reported and
                        // WidgetManager is not initialized on this login.
                        try {
                            DKUserInfo userInfoOut = DKCentralController.getInstance().getCurrentUser();
                            WidgetManager.getInstance().initialize(getApplicationContext(), userInfoOut.getUserId());
                        } catch (NotInitializedException e) {
                            ErrorLogger.report(e);
                        }
                    }
                }

                @Override
                public void onFailed(int status, String message) {
                    Logger.d("[onFailed] Login failure");
                    // A failed login still redraws, so the widget leaves the loading layout and
                    // shows whatever the status now maps to.
                    refreshView();
                }
            });
        }
    }

    /**
     * Maps state to a layout. No network or OFFLINE_LOGIN gives the no-internet view, and
     * LOGGING_IN gives the loading view plus a poller. NORMAL_LOGIN gives the device list when the
     * widget feature is enabled and has at least one member, otherwise the login or empty view.
     * LOGOUT and NONE give the login view. This method is also called from WaitLoginTask's thread.
     */
    private void refreshView() {
        if (!WidgetController.INSTANCE.isNetworkAvailable()) {
            showNoInternetView();
        } else {
            switch (WidgetController.INSTANCE.getLoginStatus()) {
                case LOGGING_IN:
                    showLoadingView();
                    // No new poller starts while the field is set; WaitLoginTask.run clears it on
                    // exit.
                    if (loginWaitTask == null) {
                        loginWaitTask = new WaitLoginTask();
                        Thread t = new Thread(loginWaitTask);
                        t.start();
                    }
                    break;
                case NORMAL_LOGIN:
                    if (WidgetManager.getInstance().isEnableWidget()) {
                        List<DKWidgetMemberInfo> widgetListInfo = WidgetManager.getInstance().getLatestWidgetList();
                        // A null or empty list is treated as having nothing configured, so the
                        // user gets the layout with its tap-to-add area instead of an empty stack.
                        if (widgetListInfo != null && widgetListInfo.size() > 0) {
                            setupMainView();
                        } else {
                            showLoginView();
                        }
                    } else {
                        showLoginView();
                    }
                    break;
                case LOGOUT:
                case NONE:
                    showLoginView();
                    break;
                case OFFLINE_LOGIN:
                    showNoInternetView();
                    break;
                // Any other status leaves the widget on its previous layout.
                default:
                    break;
            }
        }
    }

    private void showLoadingView() {
        // The loading layout sets no click handlers; it stays until refreshView runs again.
        RemoteViews views = new RemoteViews(getBaseContext().getPackageName(), R.layout.fragment_loading_layout);

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getBaseContext());
        // Updating by ComponentName applies the layout to every placed instance of
        // DKWidgetProvider.
        ComponentName thisWidget = new ComponentName(getBaseContext(), DKWidgetProvider.class);
        widgetManager.updateAppWidget(thisWidget, views);
    }

    /**
     * Builds the device-list layout. The stack view gets its items from DKRemoteViewsService, the
     * home and refresh buttons get PendingIntents, and item clicks go through a shared template
     * back to this service.
     */
    private void setupMainView() {
        Logger.d("[setupMainView] Entry");
        RemoteViews views = new RemoteViews(getBaseContext().getPackageName(), R.layout.widget_base_layout);

        Intent svcIntent = new Intent(getBaseContext(), DKRemoteViewsService.class);

        views.setRemoteAdapter(R.id.deviceStackWidgetView, svcIntent);

        //set home icon click action
        Intent homeIntent = new Intent(getBaseContext(), MainActivity.class);
        // Every layout builds an equal MainActivity intent with request code 0, so each one
        // resolves to the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, homeIntent, 0);
        views.setOnClickPendingIntent(R.id.homeImageIconButton, pendingIntent);

        //set refresh icon click action
        Intent refreshIntent = new Intent(getBaseContext(), WidgetUpdateService.class);
        refreshIntent.setAction("com.velrobex.smarthome.ui.HomeScreenWidget.RESTART_SERVICE");
        // The service PendingIntents share request code 0 but differ by action, so the refresh and
        // control intents stay distinct.
        pendingIntent = PendingIntent.getService(getBaseContext(), 0, refreshIntent, 0);
        views.setOnClickPendingIntent(R.id.refreshRefreshButton, pendingIntent);

        Intent controlIntent = new Intent(getBaseContext(), WidgetUpdateService.class);
        controlIntent.setAction("com.velrobex.smarthome.ui.HomeScreenWidget.LIST_VIEW_ACTION");
        // Item clicks come back as LIST_VIEW_ACTION start commands. FLAG_UPDATE_CURRENT refreshes
        // the template's extras, and the per-click extras that controlDevice reads come from the
        // clicked item.
        final PendingIntent controlPendingIntent = PendingIntent.getService(getBaseContext(), 0, controlIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.deviceStackWidgetView, controlPendingIntent);

        ComponentName widget = new ComponentName(getBaseContext(), DKWidgetProvider.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getBaseContext());
        widgetManager.updateAppWidget(widget, views);

        // After the layout is pushed, each widget id is told that its stack data changed, so the
        // remote adapter reloads the list instead of keeping old items.
        int[] appWidgetIds = widgetManager.getAppWidgetIds(widget);
        for (int widgetId : appWidgetIds) {
            widgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.deviceStackWidgetView);
        }
    }

    /**
     * Shown when logged out or when there is nothing to list. The tap-to-add area and the home
     * button both open MainActivity, and refresh sends RESTART_SERVICE to this service.
     */
    private void showLoginView() {
        RemoteViews views = new RemoteViews(getBaseContext().getPackageName(), R.layout.widget_empty_view_layout);

        Intent loginIntent = new Intent(getBaseContext(), MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, loginIntent, 0);
        views.setOnClickPendingIntent(R.id.tapToAddLinearLayout, pendingIntent);

        //set home icon click action
        Intent homeIntent = new Intent(getBaseContext(), MainActivity.class);
        pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, homeIntent, 0);
        views.setOnClickPendingIntent(R.id.homeImageIconButton, pendingIntent);

        //set refresh icon click action
        Intent refreshIntent = new Intent(getBaseContext(), WidgetUpdateService.class);
        refreshIntent.setAction("com.velrobex.smarthome.ui.HomeScreenWidget.RESTART_SERVICE");
        pendingIntent = PendingIntent.getService(getBaseContext(), 0, refreshIntent, 0);
        views.setOnClickPendingIntent(R.id.refreshRefreshButton, pendingIntent);

        ComponentName widget = new ComponentName(getBaseContext(), DKWidgetProvider.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getBaseContext());
        widgetManager.updateAppWidget(widget, views);
    }

    /**
     * The no-internet layout offers only home and refresh. Refresh re-enters onStartCommand, which
     * redraws from the current network state.
     */
    private void showNoInternetView() {
        RemoteViews views = new RemoteViews(getBaseContext().getPackageName(), R.layout.widget_no_internet_view_layout);

        //set home icon click action
        Intent homeIntent = new Intent(getBaseContext(), MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, homeIntent, 0);
        views.setOnClickPendingIntent(R.id.homeImageIconButton, pendingIntent);

        //set refresh icon click action
        Intent refreshIntent = new Intent(getBaseContext(), WidgetUpdateService.class);
        refreshIntent.setAction("com.velrobex.smarthome.ui.HomeScreenWidget.RESTART_SERVICE");
        pendingIntent = PendingIntent.getService(getBaseContext(), 0, refreshIntent, 0);
        views.setOnClickPendingIntent(R.id.refreshRefreshButton, pendingIntent);

        ComponentName widget = new ComponentName(getBaseContext(), DKWidgetProvider.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getBaseContext());
        widgetManager.updateAppWidget(widget, views);
        Logger.d("[setupNoInternetView] Leave");
    }

    /**
     * Switches a group or a single peripheral using the extras from the clicked item, and a
     * positive group id wins. For example, groupId 3 with isOn true calls switchGroup(3, true) and
     * ignores peripheralId. groupId 0, which is also the default when the extra is absent, with
     * peripheralId 7 and subIndex 1 calls switchPeripheral(7, 1, true).
     */
    private void controlDevice(Intent intent) {
        Logger.d("[controlDevice] Entry");
        int peripheralId = intent.getIntExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ID", 0);
        boolean isOn = intent.getBooleanExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_ACTION", false);
        long groupId = intent.getLongExtra("com.velrobex.smarthome.ui.HomeScreenWidget.GROUP_ID", 0);
        long subIndex = intent.getLongExtra("com.velrobex.smarthome.ui.HomeScreenWidget.PERIPHERAL_SUB_INDEX", 0);

        Logger.d("peripheralId = " + peripheralId + " isOn = " + isOn + " groupId = " + groupId + " subIndex = " + subIndex);
        try {
            if (groupId > 0) {
                WidgetController.INSTANCE.switchGroup(groupId, isOn);
            } else {
                WidgetController.INSTANCE.switchPeripheral(peripheralId, subIndex, isOn);
            }

            // On success, a REFRESH_VIEW broadcast reaches this service's own receiver, which
            // redraws the widget. If any of the caught exceptions is thrown, it is only reported
            // and no redraw happens.
            Intent refreshUI = new Intent("com.velrobex.smarthome.ui.HomeScreenWidget.REFRESH_VIEW");
            getBaseContext().sendBroadcast(refreshUI);
        } catch (NotInitializedException
                | InvalidParameterException
                | BluetoothNoEnableException
                | NetworkConnectionException
                | VerifyPermissionFailedException e
                ) {
            ErrorLogger.report(e);
        }
        Logger.d("[controlDevice] Leave");
    }

    /**
     * Runs on its own thread and polls the login status once a second for up to 10 seconds:
     * remainingMillis starts at 10000 and drops by 1000 per sleep, so there are at most 10 sleeps.
     * When the status leaves LOGGING_IN, the task redraws and stops. If the budget runs out first,
     * it ends without redrawing, and the loading view stays until another refresh.
     */
    class WaitLoginTask implements Runnable {
        int remainingMillis = 1000 * 10; //10 seconds

        private WaitLoginTask() {}

        @Override
        public void run() {
            while (remainingMillis > 0) {
                if (WidgetController.INSTANCE.getLoginStatus() != DKLoginStatus.LOGGING_IN) {
                    refreshView();
                    break;
                }
                try {
                    Thread.sleep(1000);
                    remainingMillis -= 1000;
                } catch (InterruptedException e) {
                    ErrorLogger.report(e);
                }
            }
            // The field is cleared whether login settled or the time ran out, so a later
            // LOGGING_IN refresh can start a new poller.
            loginWaitTask = null;
        }
    }
}
