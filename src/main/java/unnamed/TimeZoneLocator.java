/*
 * Loads time zone reference points from an app asset into a GeoStore of a chosen class and answers
 * zone lookups against it. One instance is kept, and it is rebuilt only when a different store
 * class is requested. The activity is held in a static field only while getInstance runs, so
 * loadDatabase can open the asset during construction.
 */
package unnamed;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;

public class TimeZoneLocator implements TimeZoneResolver {

    private static TimeZoneLocator instance;

    private GeoStore store;

    private static Activity activity;

    private TimeZoneLocator(Class clazz) {
        // Only GeoStore subclasses with an accessible no-argument constructor work; other classes
        // are rejected here.
        if (!GeoStore.class.isAssignableFrom(clazz)) throw new IllegalArgumentException("Illegal store provided: " + clazz.getName());
        try {
            store = (GeoStore) clazz.newInstance();
            loadDatabase();
        } catch (InstantiationException e) {
            // If the store cannot be created, the error is logged and no data is loaded.
            ErrorLogger.log(e);
            return;
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
            return;
        }
    }

    public static TimeZoneLocator getInstance(Class clazz, Activity a) {
        // Cleared in finally so the activity is not kept after construction, even when
        // construction throws; when the cached instance is reused, the activity is never read and
        // may be null.
        activity = a;
        try {
            if ((instance == null) || !instance.getStoreClass().equals(clazz)) {
                instance = new TimeZoneLocator(clazz);
            }
        } finally {
            activity = null;
        }
        return instance;
    }

    public Class getStoreClass() {
        return store.getClass();
    }

    @Override
    public TimeZone getTimeZone(double latitude, double longitude) {
        // The query point carries no zone ID; only its coordinates matter to the store.
        return store.findTimeZone(new GeoPoint(new double[] {latitude, longitude}));
    }

    // Each line of the asset is "timeZoneId;latitude;longitude".
    private void loadDatabase() {
        BufferedReader reader = null;
        try {
            InputStreamReader istream = new InputStreamReader(activity.getAssets().open("timeszonesdb.csv"));
            reader = new BufferedReader(istream);
            String line = null;
            while ((line = reader.readLine()) != null) {
                // A malformed line ends the load there; the error is logged and the points added
                // before it remain.
                String[] tokens = line.split(";");
                store.addPoint(new GeoPoint(Double.valueOf(tokens[1]), Double.valueOf(tokens[2]), tokens[0]));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
            }
        }

    }

}
