package com.velrobex.smarthome.ui.Helper;

import android.app.Activity;

/**
 * The weather of each region's place, from DKWeatherService, for the region cards. It works for the
 * activity attached between onResume and onDestroy.
 */
public enum RegionWeatherHelper {
    INSTANCE;

    private Activity activity;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void detach(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }
}
