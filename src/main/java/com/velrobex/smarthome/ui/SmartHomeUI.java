/*
 * Does process-wide setup and tracks MainActivity's lifecycle in static flags. onCreate stores the
 * context and creates AppContext before initializing the SDK, then eagerly creates the weather
 * service. It next registers itself for the lifecycle callbacks of every activity and installs a
 * log filter. MainActivity reads the destroyed flag in its logout handling to decide on re-login.
 */
package com.velrobex.smarthome.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.velrobex.DKWeatherService.DKWeatherService;

import unnamed.SdkModule;
import unnamed.AppContext;
import unnamed.LogFilter;
import unnamed.Logger;
import unnamed.SdkInitializer;

public class SmartHomeUI extends MultiDexApplication implements
                                                     Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate before getWeatherService runs, which needs it to build the service.
     */
    private static Context appContext;
    private static DKWeatherService weatherService;

    private static boolean mainActivityActive;
    private static boolean mainActivityDestroyed;

    /**
     * Creates the service on first call and runs its launch initialization only then; later calls
     * return the same instance.
     */
    public static DKWeatherService getWeatherService(){
        if(weatherService == null) {
            weatherService = new DKWeatherService(appContext, MainActivity.class);
            weatherService.ApplicationDidFinishLaunchingInit();
        }
        return weatherService;
    }
    public static boolean isMainActivityActive(){
        return mainActivityActive;
    }

    public static boolean isMainActivityDestroyed(){
        return mainActivityDestroyed;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;
        new AppContext(this);

        SdkInitializer.init(this, new SdkModule());

        getWeatherService();
        registerActivityLifecycleCallbacks(this);
        installLogHandler();
    }

    private void installLogHandler() {
        // The filter answers false for every priority and message.
        Logger.setFilter(new LogFilter() {
            @Override
            public boolean isLoggable(int priority, String message) {
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debug("onActivityCreated " + activity.getClass().getSimpleName());
        // Every callback matches by simple class name, so any activity named MainActivity in any
        // package updates the flags.
        if(activity.getClass().getSimpleName().equals("MainActivity")){
            mainActivityActive = true;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debug("onActivityStarted " + activity.getClass().getSimpleName());
        if(activity.getClass().getSimpleName().equals("MainActivity")){
            mainActivityActive = true;

        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug("onActivityResumed " + activity.getClass().getSimpleName());
        if(activity.getClass().getSimpleName().equals("MainActivity")){
            // Resuming clears the destroyed flag, so after a recreate isMainActivityDestroyed
            // reports false again.
            mainActivityDestroyed = false;
            mainActivityActive = true;

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug("onActivityPaused " + activity.getClass().getSimpleName());
        if(activity.getClass().getSimpleName().equals("MainActivity")){
            // Paused and save-state keep the active flag true; only stopped or destroyed set it to
            // false.
            mainActivityActive = true;

        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug("onActivityStopped " + activity.getClass().getSimpleName());
        if(activity.getClass().getSimpleName().equals("MainActivity")){
            mainActivityActive = false;

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.debug("onActivitySaveInstanceState " + activity.getClass().getSimpleName());
        if(activity.getClass().getSimpleName().equals("MainActivity")){
            mainActivityActive = true;

        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug("onActivityDestroyed " + activity.getClass().getSimpleName());
        if(activity.getClass().getSimpleName().equals("MainActivity")){
            // Stays true until a MainActivity resumes, which is the window in which MainActivity's
            // logout handling attempts a re-login.
            mainActivityDestroyed = true;
            mainActivityActive = false;
        }
    }
}
