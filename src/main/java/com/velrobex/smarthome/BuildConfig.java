package com.velrobex.smarthome;

/**
 * The app's build constants, as the Android build writes them into the app's package. This build
 * has no product flavour, so FLAVOR is empty and flavour checks take their default branch.
 */
public final class BuildConfig {
    public static final String FLAVOR = "";
}
