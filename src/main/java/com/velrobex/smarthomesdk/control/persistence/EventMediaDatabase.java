/*
 * Keeps one process-wide Room database for event media in the file IPCAMEventMedia.db and exposes
 * its DAO; queries are allowed on the main thread.
 */
package com.velrobex.smarthomesdk.control.persistence;

import android.content.Context;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

public abstract class EventMediaDatabase extends RoomDatabase {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built database to
     * other threads.
     */
    private static volatile EventMediaDatabase INSTANCE = null;

    public static EventMediaDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (EventMediaDatabase.class) {
                if (INSTANCE == null) {
                    // Uses the application context so the singleton holds no shorter-lived
                    // context.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), EventMediaDatabase.class, "IPCAMEventMedia.db").allowMainThreadQueries().build();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Returns null until getInstance(Context) or init has run once.
     */
    public static EventMediaDatabase getInstance() {
        return INSTANCE;
    }

    public abstract EventMediaDao dao();

    public static void init(Context context) {
        getInstance(context);
    }
}
