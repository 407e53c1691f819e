/*
 * Tracks which external camera app the user picked and whether its notifications are on, using a
 * fixed table of known apps that is filtered by the package list from PeripheralTypes. loadSetting
 * reads an older global preference first. When a user is signed in, it moves that preference into
 * per-user storage keyed by email; when no global value exists, it falls back to the per-user
 * entry. Each getter for the "current" app calls loadSetting again, so every call reads storage
 * and may migrate. saveSetting writes or removes the per-user entry and then posts an update
 * event. launchApp checks whether the app is installed and offered, and otherwise shows a store
 * prompt.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The enum constant is the singleton; its fields are set when INSTANCE is first created, so
 * AppContext and SmartHomeHolder must be ready before any code first touches ExternalAppManager.
 */
public enum ExternalAppManager {
    @SuppressLint("StaticFieldLeak")
    INSTANCE;

    private final Context context = AppContext.getContext();
    private final SmartHomeAPI centralController = SmartHomeHolder.getCentralController();
    /**
     * The table may hold more apps than are offered; findAppInfo only returns entries whose
     * package is also in packageNames.
     */
    private final HashMap<String, AppInfo> appInfos = new HashMap<>();
    private List<String> packageNames = new ArrayList<>();

    ExternalAppManager() {
        // The package list from PeripheralTypes replaces the initial empty list, and it alone
        // decides which table entries are visible.
        packageNames = PeripheralTypes.cameraAppPackages();
        appInfos.put("com.medion.medionview", new AppInfo("ViewPlus", "com.medion.medionview", "https://play.google.com/store/apps/details?id=com.medion.medionview", R.drawable.test360));
        appInfos.put("com.dlink.mydlink", new AppInfo("mydlink Lite", "com.dlink.mydlink", "https://play.google.com/store/apps/details?id=com.dlink.mydlink", R.drawable.test34));
        appInfos.put("com.foscam.foscam", new AppInfo("Foscam", "com.foscam.foscam", "https://play.google.com/store/apps/details?id=com.foscam.foscam", R.drawable.test32));
        appInfos.put("com.netgear.android", new AppInfo("Arlo", "com.netgear.android", "https://play.google.com/store/apps/details?id=com.netgear.android", R.drawable.test35));
        appInfos.put("vivotek.iviewer2.app", new AppInfo("VIVOTEK iViewer", "vivotek.iviewer2.app", "https://play.google.com/store/apps/details?id=vivotek.iviewer2.app", R.drawable.test38));
        appInfos.put("com.smartfrog.app", new AppInfo("Smartfrog", "com.smartfrog.app", "https://play.google.com/store/apps/details?id=com.smartfrog.app", R.drawable.test36));
        appInfos.put("com.ivy.camera", new AppInfo("Its Mycam", "com.ivy.camera", "https://play.google.com/store/apps/details?id=com.ivy.camera", R.drawable.test33));
        appInfos.put("tw.com.skywatch.view", new AppInfo("Skywatch View", "tw.com.skywatch.view", "https://play.google.com/store/apps/details?id=tw.com.skywatch.view", R.drawable.test37));
    }

    public List<String> getPackageNames() {
        return packageNames;
    }

    public boolean hasPackageNames() {
        return !packageNames.isEmpty();
    }

    /** This build offers a choice of camera app when it knows at least one. */
    public boolean isExternalAppEnabled() {
        return hasPackageNames();
    }

    public AppInfo findAppInfo(final String packageName) {
        // A package in the table but not in packageNames gives null, and so does a listed package
        // with no table entry.
        if (!packageNames.contains(packageName)) return null;
        return appInfos.get(packageName);
    }

    public boolean isCurrentAppAvailable() {
        return isAppAvailable(getCurrentPackageName());
    }

    public boolean isAppAvailable(final String packageName) {
        AppInfo appInfo = findAppInfo(packageName);
        // An app counts as available only when it is known and has a non-empty store URL; for
        // example, an empty current package name "" gives null from findAppInfo, unless "" is
        // listed, and so false.
        return appInfo != null && (!appInfo.url.isEmpty());
    }

    public boolean hasExternalAppSetting() {
        return loadSetting() != null;
    }

    ExternalAppSettingInfo loadSetting() {
        // An empty result, the default, means no global value is stored, and the per-user entry is
        // read instead.
        String packageName = PreferenceHelper.INSTANCE.getString(PreferenceHelper.PreferenceScope.SETTING, PreferenceHelper.PreferenceKey.EXTERNAL_APP, "");
        if (packageName.isEmpty()) {
            try {
                // Returns null when no user is signed in or the SDK is not initialized.
                DKUserInfo userInfo = centralController.getCurrentUser();
                if (userInfo != null) {
                    return PreferenceHelper.INSTANCE.getExternalAppSetting(userInfo.getEmail(), null);
                }

            } catch (NotInitializedException ignored) {

            }
            return null;
        }
        boolean notificationOn = PreferenceHelper.INSTANCE.getBoolean(
                PreferenceHelper.PreferenceScope.SETTING, PreferenceHelper.PreferenceKey.ENABLE_EXTERNAL_APP_NOTIFICATION, false);
        ExternalAppSettingInfo info = new ExternalAppSettingInfo(packageName, notificationOn);
        // Migration happens only with a signed-in user. The global keys are removed before saving,
        // so later calls take the per-user path. saveSetting also posts
        // ExternalAppSettingUpdateEvent, so a read can post an event. Without a user, the global
        // values are returned on every call and stay in place.
        try {
            // Move the global setting into the current user's storage.
            if(centralController.getCurrentUser() != null) {
                PreferenceHelper.INSTANCE.removePref(PreferenceHelper.PreferenceScope.SETTING, PreferenceHelper.PreferenceKey.EXTERNAL_APP);
                PreferenceHelper.INSTANCE.removePref(PreferenceHelper.PreferenceScope.SETTING, PreferenceHelper.PreferenceKey.ENABLE_EXTERNAL_APP_NOTIFICATION);
                saveSetting(info);
            }

        } catch (NotInitializedException ignored) {

        }
        return info;
    }

    public boolean isNotificationOn() {
        // Reads storage each time and gives false when there is no setting at all.
        ExternalAppSettingInfo settingInfo = loadSetting();
        return settingInfo != null && settingInfo.isNotificationOn();
    }


    public String getCurrentPackageName() {
        ExternalAppSettingInfo settingInfo = loadSetting();
        // Returns "" when nothing is stored, which the lookups below treat as an unknown app.
        return settingInfo != null ? settingInfo.getPackageName() : "";
    }

    public Drawable getAppIcon(final String packageName) {
        Drawable icon;
        int androidVersion = Build.VERSION.SDK_INT;
        // Context.getDrawable exists only from API 21; older versions go through Resources. The
        // generic icon is loaded first and replaced only when the package is known.
        if (androidVersion >= Build.VERSION_CODES.LOLLIPOP) {
            icon = context.getDrawable(R.drawable.test31);
        } else {
            icon = context.getResources().getDrawable(R.drawable.test31);
        }
        AppInfo info = findAppInfo(packageName);
        if (info != null) {
            if (androidVersion >= Build.VERSION_CODES.LOLLIPOP) {
                icon = context.getDrawable(info.iconRes);
            } else {
                icon = context.getResources().getDrawable(info.iconRes);
            }
        }
        return icon;
    }

    public String getAppName(final String packageName) {
        AppInfo info = findAppInfo(packageName);
        // An unknown or unlisted package gives an empty name rather than null.
        if (info != null) return info.name;

        return "";
    }

    public Drawable getCurrentAppIcon() {
        return getAppIcon(getCurrentPackageName());
    }

    public String getCurrentAppName() {
        return getAppName(getCurrentPackageName());
    }

    public void clearSetting() {
        // Only the per-user entry is removed; global keys, if any remain, are not touched here.
        saveSetting(null);
    }

    public void selectApp(final String packageName) {
        // Picking an app always starts with its notifications off.
        saveSetting(new ExternalAppSettingInfo(packageName, false));
    }

    /**
     * Stores the setting per user, keyed by email, and null removes the entry. With no signed-in
     * user, or if the SDK throws NotInitializedException, nothing is written and no error reaches
     * the caller. MAIN hears of it through ExternalAppSettingUpdateEvent.
     */
    private void saveSetting(ExternalAppSettingInfo info) {
        try {
            DKUserInfo userInfo = centralController.getCurrentUser();
            if (userInfo != null) {
                if (info == null) {
                    PreferenceHelper.INSTANCE.removeKey(userInfo.getEmail(), PreferenceHelper.PreferenceKey.EXTERNAL_APP_SETTING.toString());
                } else {
                    PreferenceHelper.INSTANCE.putExternalAppSetting(userInfo.getEmail(), info);
                }
            }
        } catch (NotInitializedException ignored) {
        }
        // The event is posted even when nothing was written, such as when no user is signed in or
        // the SDK threw.
        EventBus.INSTANCE.post(new ExternalAppSettingUpdateEvent());
    }

    public void setNotificationOn(boolean turnOn) {
        // Does nothing when no setting exists; loadSetting may first migrate the global values,
        // and that migration posts its own event.
        ExternalAppSettingInfo info = loadSetting();
        if (info != null) {
            info.setNotificationOn(turnOn);
            saveSetting(info);
        }
    }

    public boolean isCurrentAppInstalled() {
        return isPackageInstalled(getCurrentPackageName());
    }

    public boolean isPackageInstalled(final String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            // GET_ACTIVITIES is only a flag for the query; NameNotFoundException is the sign that
            // the package is not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * Returns true only when the current app is installed and leaves starting it to the caller. If
     * the app is not offered, it shows an alert and returns false. Otherwise it asks whether to
     * open the app's store page and returns false before the user answers.
     */
    public boolean launchApp(Activity activity) {
        if (ExternalAppManager.INSTANCE.isCurrentAppInstalled()) {
            return true;
        }

        if (!ExternalAppManager.INSTANCE.isCurrentAppAvailable()) {
            // The store name "Google Play" is put into the localized hint and message strings
            // through String.format.
            String content = String.format(activity.getString(R.string.external_app_install_hint), "Google Play");
            AlertDialogHelper.showAlertWithButton(activity, String.format(activity.getString(R.string.external_camera_package_not_available_alert_title), ExternalAppManager.INSTANCE.getCurrentAppName()), content,  activity.getString(R.string.close_alert_action));
            return false;
        }

        AppInfo appInfo = ExternalAppManager.INSTANCE.findAppInfo(ExternalAppManager.INSTANCE.getCurrentPackageName());
        // The general store page serves when no table entry is found for the current package.
        final String appUrl = appInfo == null ? "https://play.google.com/store" : appInfo.url;

        new AlertDialog.Builder(activity)
                .setMessage(String.format(activity.getString(R.string.external_camera_package_not_installed_alert_content), ExternalAppManager.INSTANCE.getCurrentAppName(), "Google Play"))
                .setPositiveButton(activity.getString(R.string.yes_alert_action), (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(appUrl));
                    activity.startActivity(intent);
                })
                .setNegativeButton(activity.getString(R.string.no_alert_action), (dialog, which) -> dialog.dismiss())
                .setOnCancelListener(dialog -> dialog.dismiss())
                .create().show();
        return false;

    }

    /**
     * An immutable record of one known app: display name, package, store URL and drawable
     * resource. Equality covers all four fields.
     */
    public static class AppInfo {
        private final String name;
        private final String packageName;
        private final String url;
        private final int iconRes;

        AppInfo(String name, String packageName, String url, int icon) {
            this.name = name;
            this.packageName = packageName;
            this.url = url;
            this.iconRes = icon;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AppInfo)) return false;

            AppInfo appInfo = (AppInfo) o;

            if (iconRes != appInfo.iconRes) return false;
            if (name != null ? !name.equals(appInfo.name) : appInfo.name != null) return false;
            if (packageName != null ? !packageName.equals(appInfo.packageName) : appInfo.packageName != null)
                return false;
            return url != null ? url.equals(appInfo.url) : appInfo.url == null;

        }

        @Override
        public int hashCode() {
            // A standard 31-multiplier combination over the same fields equals compares, with 0
            // standing in for null strings, so equal objects hash alike.
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
            result = 31 * result + (url != null ? url.hashCode() : 0);
            result = 31 * result + iconRes;
            return result;
        }
    }

    /**
     * The stored setting: a package name plus a mutable notification flag. This is an inner,
     * non-static class, so each instance belongs to the enum instance. equals and hashCode both
     * need packageName to be non-null.
     */
    public class ExternalAppSettingInfo {
        private String packageName;
        private boolean notificationOn;

        ExternalAppSettingInfo(String packageName, boolean notificationOn) {
            this.packageName = packageName;
            this.notificationOn = notificationOn;
        }

        @Override
        public String toString() {
            return "ExternalAppSettingInfo{" +
                    "packageName='" + packageName + '\'' +
                    ", notificationOn=" + notificationOn +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ExternalAppSettingInfo)) return false;
            ExternalAppSettingInfo that = (ExternalAppSettingInfo) o;
            return notificationOn == that.notificationOn && packageName.equals(that.packageName);
        }

        String getPackageName() {
            return packageName;
        }

        boolean isNotificationOn() {
            return notificationOn;
        }

        void setNotificationOn(boolean notificationOn) {
            this.notificationOn = notificationOn;
        }

        @Override
        public int hashCode() {
            // Combines both fields that equals compares; for example, a package whose hash is h
            // gives 31*h+1 when notifications are on and 31*h when they are off.
            return 31 * packageName.hashCode() + (notificationOn ? 1 : 0);
        }
    }
}
