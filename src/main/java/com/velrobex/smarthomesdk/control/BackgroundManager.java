/*
 * Tracks which activities of the application are started and tells registered listeners when the
 * application as a whole moves between foreground and background. initialize registers one shared
 * instance for activity lifecycle callbacks, and listeners are then added through the static
 * methods. onActivityStarted records each started activity and notifies foreground only on the
 * change from background. onActivityStopped drops a matching record and notifies background once
 * none remain. All state is static, and release unregisters the callbacks and drops both lists.
 */
package com.velrobex.smarthomesdk.control;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackgroundManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = BackgroundManager.class.getSimpleName();
    private static Application mApp = null;
    private static BackgroundManager mInstance = null;
    /**
     * Created by initialize and set back to null by release, which is why addListener and
     * removeListener check for null and then do nothing.
     */
    private static List<Listener> mListenerList;
    /**
     * Activities currently counted as started; an empty list after a stop means the application
     * went to the background.
     */
    private static List<Activity> mActivityList;
    private static boolean mIsForeground = false;

    /**
     * Double-checked under the class lock so the callbacks are registered at most once, however
     * many callers initialize.
     */
    public static void initialize(Application app) {
        if (mInstance == null) {
            synchronized (BackgroundManager.class) {
                if (mInstance == null) {
                    mInstance = new BackgroundManager(app);
                    mListenerList = new CopyOnWriteArrayList<>();
                    mActivityList = new CopyOnWriteArrayList<>();
                    mApp = app;
                    mApp.registerActivityLifecycleCallbacks(mInstance);
                }
            }
        }
    }

    public static void initialize(Context context) {
        if (mInstance != null) {
            return;
        }

        // Only an Application can register lifecycle callbacks, so a context whose application
        // context is anything else is rejected.
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            initialize((Application) appContext);
        } else {
            throw new IllegalStateException("DetectApplication is not initialized, because can't obtain the Application object");
        }
    }

    public static void release() {
        if (mInstance != null) {
            mApp.unregisterActivityLifecycleCallbacks(mInstance);
            mListenerList = null;
            mActivityList = null;
            mApp = null;
            mInstance = null;
        }
    }
    /**
     * Constructor
     *
     * @param application the application
     */
    private BackgroundManager(Application application) {
    }

    public static boolean isForeground() {
        return mIsForeground;
    }

    public static boolean isBackground() {
        return !mIsForeground;
    }

    public static void addListener(Listener listener) {
        synchronized (BackgroundManager.class) {
            if (mListenerList != null) {
                mListenerList.add(listener);
            }
        }
    }

    public static void removeListener(Listener listener) {
        synchronized (BackgroundManager.class) {
            if (mListenerList != null) {
                mListenerList.remove(listener);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Nothing is recorded while no listener is registered, so an activity started in that
        // window is not counted later.
        if (mListenerList == null || mListenerList.size() == 0) {
            return;
        }
        mActivityList.add(activity);
        // Example: activity A starts from background and listeners get onApplicationForeground; B
        // then starts and only the log line is written.
        if (mIsForeground) {
            DKLog.D(TAG, "Still foreground");
        } else {
            for (Listener l : mListenerList) {
                l.onApplicationForeground();
            }
            mIsForeground = true;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mListenerList == null || mListenerList.size() == 0) {
            return;
        }
        if (mActivityList != null) {
            // Removes the first entry of the same class, not necessarily the same instance; the
            // copy-on-write list lets the loop remove while iterating over its snapshot.
            for (Activity cache : mActivityList) {
                if (cache.getClass().getName().equals(activity.getClass().getName())) {
                    mActivityList.remove(cache);
                    break;
                }
            }
        }

        // Any activity still counted keeps the application in the foreground.
        if (mActivityList != null && mActivityList.size() > 0) {
            return;
        }

        if (!mIsForeground) {
            DKLog.D(TAG, "Still background");
        } else {
            for (Listener l : mListenerList) {
                l.onApplicationBackground();
            }
            mIsForeground = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * the listener to notice Application background is visible or not
     */
    public interface Listener {
        void onApplicationForeground();

        void onApplicationBackground();
    }
}
