/*
 * Hosts the app's fragment screens and links device connectivity state to the UI. onCreate sets up
 * the dialog managers and the central controller, then shows the login screen when a username is
 * saved and the intro screen otherwise. onResume and onPause register and unregister a broadcast
 * receiver and an SDK event listener, so both run only while the activity is in the foreground.
 * The receiver turns network, Bluetooth and location-provider broadcasts into event-bus events.
 * The onStart subscription, live until onStop, reacts to those events and to logout. Controller
 * events drive the gateway screens and the server-busy and firmware alerts.
 */
package com.velrobex.smarthome.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velrobex.smarthome.ui.Helper.RegionWeatherHelper;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.shuyu.gsyvideoplayer.R;
import com.trello.rxlifecycle2.components.RxActivity;
import android.support.v4.app.ActivityCompat;

import java.util.List;

import unnamed.AppContext;
import unnamed.EventBus;
import unnamed.ConnectivityChangedEvent;
import unnamed.BluetoothEnabledEvent;
import unnamed.LogoutEvent;
import unnamed.ScreenNavigator;
import unnamed.GatewayListGuard;
import unnamed.SessionManager;
import unnamed.LocaleManager;
import unnamed.LocationChecker;
import unnamed.PermissionRequester;
import unnamed.PreferenceHelper;
import unnamed.TimeZoneHelper;
import unnamed.RegionManager;
import unnamed.ActionGuard;
import unnamed.AlertDialogHelper;
import unnamed.LoadingDialogManager;
import unnamed.MessageDialogManager;
import unnamed.BleLocationStateProvider;
import unnamed.HomeSettings;
import unnamed.HomeUtils;
import unnamed.LoginManager;
import unnamed.ErrorLogger;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.OnPermissionGranted;
import unnamed.SettingsDialog;
import unnamed.PermissionUtils;

/**
 * Main activity, container
 * for all the fragments
 */
public class MainActivity extends RxActivity implements PermissionUtils.Callbacks,
        ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set in onCreate and not reset in onDestroy, so it keeps pointing at the most recently
     * created instance.
     */
    private static Activity          currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    private FragmentManager         fragmentManager;
    private Context                 appContext;
    /**
     * Built lazily by showSettingsDialog and reused across calls; onDestroy dismisses it.
     */
    private Dialog                  exitDialog;

    /**
     * The same key registers and unregisters the controller listener, so both calls must use this
     * value.
     */
    private static final String listenerId = MainActivity.class.getName();

    /**
     * Turns system broadcasts into event-bus events that the onStart subscription consumes.
     */
    public class DeviceServiceStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context  context, Intent intent) {
            // Each handled action posts at most one event; any other action falls through and
            // posts nothing.
            switch (intent.getAction()) {

                case ConnectivityManager.CONNECTIVITY_ACTION:
                    EventBus.INSTANCE.post(new ConnectivityChangedEvent());
                    return;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra yields -1, which matches no case; transitional states such
                    // as turning on or off are also ignored, so only the final ON or OFF states
                    // post an event.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                        case BluetoothAdapter.STATE_OFF:
                            EventBus.INSTANCE.post(new ConnectivityChangedEvent());
                            return;
                    }
                    return;
                // A change in location providers posts BluetoothEnabledEvent rather than
                // ConnectivityChangedEvent.
                case LocationManager.PROVIDERS_CHANGED_ACTION:
                    EventBus.INSTANCE.post(new BluetoothEnabledEvent());
                    return;
            }
        }

        /**
         * Lists exactly the three actions onReceive handles, so an action added to one must be
         * added to the other.
         */
        public IntentFilter createIntentFilter() {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            return filter;
        }
    }

    /**
     * Created in onCreate, registered in onResume and unregistered in onPause.
     */
    private DeviceServiceStatusReceiver statusReceiver;

    /**
     * activity created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main);
        // Both dialog managers are bound to this activity before any screen shows, because the
        // settings check and the logout handling use MessageDialogManager.
        LoadingDialogManager.INSTANCE.init(this);
        MessageDialogManager.INSTANCE.init(this);

        fragmentManager = getFragmentManager();
        appContext = AppContext.get();
        TimeZoneHelper.INSTANCE.setActivity(this);

        statusReceiver = new DeviceServiceStatusReceiver();
        // A failure here is only logged; later getInstance calls catch NotInitializedException and
        // skip their work.
        try {
            DKCentralController.initDKCentralController(appContext);
        } catch (InvalidParameterException e) {
            Logger.logThrowable("InvalidParameterException", e);
        }

        ScreenNavigator.INSTANCE.attach(this);
        // Clears the MAIN and no-gateway screens before the first screen is chosen.
        showMainFragments();
        // The empty default makes a missing username behave like no username. For example, a saved
        // username "anna" leads to LOGIN, and nothing saved leads to INTRO.
        if (!PreferenceHelper.INSTANCE.getString(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.USERNAME, "").isEmpty()) {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.LOGIN, null, ScreenNavigator.TransitionType.NON);
        } else {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.INTRO, null, ScreenNavigator.TransitionType.NON);
        }

        ActionGuard.INSTANCE.attach(this);
        RegionManager.INSTANCE.init();

        ScreenNavigator.INSTANCE.attach(this);

        PermissionRequester.INSTANCE.setActivity(this);
        LocaleManager.INSTANCE.init(this);

        // Notification channels exist only from API 26, so older devices skip this step.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createNotificationChannel2();
        }
    }

    /**
     * Registers a high-importance channel with lights, vibration and a badge. Notifications meant
     * for it must use the same channel id string.
     */
    @TargetApi(26)
    private void createNotificationChannel2() {
        String channelID = "EXAMPLEHOME";
        String name = getString(R.string.app_name);
        int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level

        NotificationChannel mChannel = new NotificationChannel(channelID, name, importance);
        mChannel.enableLights(true);
        mChannel.enableVibration(true);
        mChannel.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * When the navigation container holds a fragment, the back press is not passed on; the
     * fragment's view is made focusable and given focus instead. Only when the container is empty
     * does the default behavior run, which finishes the activity.
     */
    @Override
    public void onBackPressed() {

        Fragment fragment = fragmentManager.findFragmentById(R.id.content_fragment_navigation);

        if (fragment != null) {

            View fragmentView = fragment.getView();

            if (fragmentView != null) {

                fragmentView.setFocusableInTouchMode(true);
                fragmentView.requestFocus();
            }
        }
        else {

            super.onBackPressed();
        }
    }

    /**
     * Only the password is removed, so the saved username remains and the next onCreate still
     * opens LOGIN rather than INTRO.
     */
    public void clearSavedPassword() {

        PreferenceHelper.INSTANCE.removePref(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.PASSWORD);
        SessionManager.INSTANCE.endSession();
    }

    public void setBackgroundImage(int resourceId) {
        setBackgroundImage(resourceId, false);
    }

    /**
     * true targets the root RelativeLayout, false targets the navigation FrameLayout. Any
     * exception, such as a view of another type or a missing id, is logged and the background
     * stays as it was.
     */
    public void setBackgroundImage(int resourceId, boolean setTargetToRelativeLayout) {
        try {
            if (setTargetToRelativeLayout) {
                RelativeLayout main = (RelativeLayout) findViewById(R.id.main);
                main.setBackgroundResource(resourceId);
            } else {
                FrameLayout main = (FrameLayout) findViewById(R.id.content_fragment_navigation);
                main.setBackgroundResource(resourceId);
            }
        } catch (Exception e) {
            Logger.error("setBackGround Failed" + e.getMessage());
        }
    }

    /**
     * Also clears the navigation frame's background to transparent, which undoes an earlier
     * setBackgroundImage on that frame.
     */
    public void showFragmentContainer() {

        FrameLayout main = (FrameLayout) findViewById(R.id.content_fragment_container);
        main.setVisibility(View.VISIBLE);
        ((FrameLayout) findViewById(R.id.content_fragment_navigation)).setBackgroundResource(android.R.color.transparent);
    }

    /**
     * The container is hidden only when it holds a fragment that is itself hidden; an empty
     * container or a visible fragment leaves it unchanged. INVISIBLE keeps the container's layout
     * space.
     */
    public void hideFragmentContainer() {

        FragmentManager fManager = getFragmentManager();
        Fragment f = fManager.findFragmentById(R.id.content_fragment_container);
        if (f != null) {
            if (f.isHidden()) {
                FrameLayout main = (FrameLayout) this.findViewById(R.id.content_fragment_container);
                main.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * activity did start
     */
    @Override
    protected void onStart() {
        super.onStart();
        // bindUntilEvent disposes the subscription in onStop, so events posted while the activity
        // is stopped are not handled here. Bursts are buffered, and handlers run on the main
        // thread. Errors are only logged with a fixed message.
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(ActivityEvent.STOP))
                                 .onBackpressureBuffer()
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(event -> {
                                               // On logout the dialog is hidden, the weather helper
                                               // is cleared, the main screens are removed and the
                                               // login screen is presented.
                                               if (event instanceof LogoutEvent) {
                                                   MessageDialogManager.INSTANCE.hideDialog();
                                                   RegionWeatherHelper.INSTANCE.clear();
                                                   showMainFragments();
                                                   ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.LOGIN, null, ScreenNavigator.TransitionType.NON);// present login screen
                                                   // Re-login runs only if SmartHomeUI reports the main
                                                   // activity as destroyed. It then runs when location
                                                   // is enabled, or otherwise only when REMEMBER_ME is
                                                   // stored as true.
                                                   if (SmartHomeUI.isMainActivityDestroyed()) {
                                                       if (BleLocationStateProvider.INSTANCE.isLocationEnabled()) {
                                                           LoginManager.INSTANCE.loginFromRestart();
                                                       } else {
                                                           if (PreferenceHelper.INSTANCE.getBoolean(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.REMEMBER_ME, false)) {
                                                               LoginManager.INSTANCE.loginFromRestart();
                                                           }
                                                       }
                                                   }
                                               }
                                               else if (event instanceof ConnectivityChangedEvent) {
                                                   // The settings check is posted to the main looper to
                                                   // run after the current event callback returns.
                                                   new Handler(Looper.getMainLooper()).post(this::showSettingsDialog);
                                               }
                                            },
                                            throwable -> Logger.error("RxJava error"));
    }

    /**
     * Removes the no-gateway and MAIN screens without a transition, so the screen shown next
     * starts from an empty navigation state.
     */
    private void showMainFragments() {

        ScreenNavigator.INSTANCE.removeScreenAnimated(getFragmentManager(),
                                                      ScreenNavigator.Screen.ADDGATEWAY_NOGATEWAY,
                                                      null,
                                                      ScreenNavigator.TransitionType.NON);
        ScreenNavigator.INSTANCE.removeScreenAnimated(getFragmentManager(),
                                                      ScreenNavigator.Screen.MAIN,
                                                      null,
                                                      ScreenNavigator.TransitionType.NON);
    }

    /**
     * Dismissing the dialog before the window goes away avoids a leaked-window error. The
     * controller is uninitialized here and initialized again in the next onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RegionWeatherHelper.INSTANCE.detach(this);
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        DKCentralController.uninitDKCentralController();
        LoginManager.INSTANCE.reset();
    }

    /**
     * showSettingsDialog runs right away because broadcasts sent while the activity was paused
     * were not received. The listener registered here is removed in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(statusReceiver, statusReceiver.createIntentFilter());
        showSettingsDialog();

        RegionWeatherHelper.INSTANCE.attach(this);

        LocationChecker.INSTANCE.start(this);
        registerDeviceEventListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws when the receiver is not registered; that case is swallowed.
        try {
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            // ignore
        }
        LocationChecker.INSTANCE.stop();
        unregisterDeviceEventListener();
    }

    /**
     * Does nothing when no user is logged in, when the login is offline, or when the controller is
     * not initialized. Otherwise the dialog shows while Bluetooth or location is off and hides
     * once both are on. For example, Bluetooth off with location on hides any message dialog, then
     * shows this one if it is not already showing.
     */
    private void showSettingsDialog() {
        try {
            if (!DKCentralController.getInstance().isUserLogin()) {
                return;
            }
            if (HomeUtils.INSTANCE.isOfflineLogin()) {
                return;
            }
        } catch (NotInitializedException e) {
            return;
        }

        if (exitDialog == null) {
            // The positive button opens the system Settings screen, and cancelling dismisses the
            // dialog.
            exitDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DefaultDialogStyle))
                    .setTitle(R.string.alert)
                    .setMessage(R.string.lb_settings_not_in_device_range)
                    .setPositiveButton(R.string.btn_open_settings, (dialog, which) -> startActivity(new Intent(Settings.ACTION_SETTINGS)))
                    .setOnCancelListener(DialogInterface::dismiss)
                    .create();
        }

        final boolean locationOn = BleLocationStateProvider.INSTANCE.isLocationEnabled();
        final boolean btOn = BleLocationStateProvider.INSTANCE.isBluetoothEnabled();
        if (locationOn && btOn) {
            exitDialog.hide();
        } else {
            if (MessageDialogManager.INSTANCE.isShowing()) {
                MessageDialogManager.INSTANCE.hideDialog();
            }
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        }
    }

    private void registerDeviceEventListener() {
        try {
            // The login state is checked again on every event, since the listener can outlive a
            // logout.
            DKCentralController.getInstance().registerEventListener(listenerId, (eventType, eventId, eventData) -> {
                try {
                    if (!DKCentralController.getInstance().isUserLogin()) {
                        return;
                    }
                    switch (eventType) {
                        case GATEWAY_UPDATE: {
                            Logger.debug("Activity GATEWAY_UPDATE");
                            if(!LoginManager.INSTANCE.isLoggedIn()){
                                return;
                            }
                            if(!GatewayListGuard.INSTANCE.canHandleUpdate()){
                                return;
                            }
                            // With no gateways, and only if no MAIN fragment is found by its tag,
                            // the no-gateway overlay slides in from the bottom. With MAIN present,
                            // nothing changes.
                            if (DKDeviceManager.getInstance().getGatewayList().size() == 0) {
                                Fragment f = this.fragmentManager.findFragmentByTag(String.valueOf(ScreenNavigator.Screen.MAIN));
                                if (f == null) {
                                    ScreenNavigator.INSTANCE.showOverlayScreen(this.fragmentManager, R.id.content_fragment_navigation, ScreenNavigator.Screen.ADDGATEWAY_NOGATEWAY, null, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
                                    ScreenNavigator.INSTANCE.removeScreenAnimated(getFragmentManager(), ScreenNavigator.Screen.MAIN, null, ScreenNavigator.TransitionType.NON);
                                }
                                break;
                            }else{
                                 // Once gateways exist while the no-gateway screen is shown, after
                                 // 10000 ms (10 s) that overlay is removed and MAIN fades in.
                                 if(ScreenNavigator.INSTANCE.isScreenShown(fragmentManager, ScreenNavigator.Screen.ADDGATEWAY_NOGATEWAY)){
                                     new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                         ScreenNavigator.INSTANCE.removeScreenAnimated(fragmentManager, ScreenNavigator.Screen.ADDGATEWAY_NOGATEWAY, null, ScreenNavigator.TransitionType.SLIDE_IN_TOP);
                                         ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.MAIN, null, ScreenNavigator.TransitionType.FADE_IN);
                                     }, 10000);
                                }
                            }
                            break;
                        }

                        // The saved password is cleared and the session ended before the alert
                        // appears. Creating the dialog is posted to the main looper, so it runs on
                        // the UI thread whichever thread delivers the event.
                        case SERVER_IS_BUSY:{
                            clearSavedPassword();
                            new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DefaultDialogStyle))
                                    .setMessage(getString(R.string.server_is_busy))
                                    .setPositiveButton(getString(android.R.string.ok) ,
                                            (dialog, which) -> {
                                                dialog.dismiss();
                                            })
                                    .setOnCancelListener(dialogInterface -> {
                                        dialogInterface.dismiss();
                                    })
                                    .create()
                                    .show());

                            break;
                        }

                        // The alert is delayed by 5000 ms and its message is formatted with the
                        // system type label from HomeSettings.
                        case GATEWAY_FIRMWARE_UPDATING: {
                            Logger.debug("GATEWAY_FIRMWARE_UPDATING");
                            new Handler(Looper.getMainLooper())
                                    .postDelayed(() -> AlertDialogHelper
                                                                     .showAlert(MainActivity.this, getString(R.string.FW_Updating), String
                                                                                                                                                  .format(this.getString(R.string.Please_not_logout), HomeSettings.INSTANCE.getSystemTypeLabel())), 5000);
                            break;
                        }
                    }
                }
                catch (NotInitializedException e) {
                    // A controller that is not initialized during event handling is logged, and
                    // that event is dropped.
                    ErrorLogger.log(e);
                }
            });
        }
        catch (NotInitializedException e) {
            // If the controller is not initialized, no listener is registered until the next
            // onResume succeeds.
            Log.e(listenerId, e.getMessage());
        }
    }

    private void unregisterDeviceEventListener() {
        try {
            DKCentralController.getInstance().unregisterEventListener(listenerId);
        }
        catch (NotInitializedException e) {
            Log.e(listenerId, e.getMessage());
        }
    }

    /**
     * For request code 123581321, each permission is paired by index with grantResults, and only a
     * denied fine-location permission shows an alert. Results for 456789 are handed to
     * PermissionUtils.forwardPermissionsResult, and any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123581321: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    switch (permission) {
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                AlertDialogHelper.showAlertMessageRes(MainActivity.this, R.string.pls_allow_localisation_service);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 456789: {
                PermissionUtils.forwardPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Does nothing when the permission is already held; otherwise it requests it with code 456789,
     * the code onRequestPermissionsResult forwards.
     */
    @OnPermissionGranted(requestCode = 456789)
    private void notificationListener() {
        String[] perms = {"android.permission.BIND_NOTIFICATION_LISTENER_SERVICE"};
        if (PermissionUtils.hasPermission(this, perms[0])) {

        } else {
            PermissionUtils.requestPermissions(this, "Permission", 456789, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * The settings dialog appears only when the denial is permanent; an ordinary denial leaves the
     * UI unchanged.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PermissionUtils.isPermanentlyDenied(this, perms)) {
            new SettingsDialog.Builder(this).build().show();
        }
    }
}
