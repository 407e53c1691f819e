package com.velrobex.smarthomesdk.utils;

import android.util.Log;

public class DKLog
{
    private static final int LOG_LEVEL_ERROR    = 1;
    private static final int LOG_LEVEL_WARM     = 2;
    private static final int LOG_LEVEL_INFO     = 3;
    private static final int LOG_LEVEL_DEBUG    = 4;
    private static final int LOG_LEVEL_VERBOSE  = 5;
    private static final boolean mIsShowLog = true;

    /**
     * Setting this to LOG_LEVEL_DEBUG (4) would enable D, I, W and E; callers still build their
     * message strings even when a call is filtered out.
     */
    private static final int mLogLevel = LOG_LEVEL_WARM;

    public static void V(String TAG, String message)
    {
        if (mLogLevel >= LOG_LEVEL_VERBOSE)
            Log.v(TAG, message);
    }

    public static void D(String TAG, String message)
    {
        if (mLogLevel >= LOG_LEVEL_DEBUG)
            Log.d(TAG, message);
    }

    public static void I(String TAG, String message)
    {
        if (mLogLevel >= LOG_LEVEL_INFO)
            Log.i(TAG, message);
    }

    public static void W(String TAG, String message)
    {
        if (mLogLevel >= LOG_LEVEL_WARM)
            Log.w(TAG, message);
    }

    public static void E(String TAG, String message)
    {
        if (mLogLevel >= LOG_LEVEL_ERROR)
            Log.e(TAG, message);
    }
}
