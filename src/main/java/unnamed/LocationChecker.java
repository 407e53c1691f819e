package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.velrobex.smarthome.ui.Exceptions.LocationNotExistException;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone's location while MainActivity is in front, and city names for it and for regions,
 * looked up with the platform geocoder off the main thread.
 */
public enum LocationChecker {
    INSTANCE;

    private static final long UPDATE_INTERVAL_MS = 60000L;
    private static final float UPDATE_DISTANCE_M = 100f;
    /** The city of the phone's location is looked up again after a move of this many metres. */
    private static final float CITY_LOOKUP_DISTANCE_M = 1000f;
    /** A region's city is not asked for again sooner than this after the last request. */
    private static final long RETRY_MS = 60000L;

    private LocationManager locationManager;
    private volatile Location lastLocation;
    private volatile Location cityLocation;
    private volatile String cityName = "";
    private final Map<Integer, String> regionCities = new ConcurrentHashMap<>();
    private final Map<Integer, Long> regionRequests = new ConcurrentHashMap<>();

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            update(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** Starts location updates from the network and GPS providers; without permission only logs. */
    public void start(Activity activity) {
        locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            update(lastKnownLocation());
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, UPDATE_DISTANCE_M, listener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            ErrorLogger.log(e);
        }
    }

    public void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    public Location getLocation() throws LocationNotExistException {
        Location location = lastLocation;
        if (location == null) {
            location = lastKnownLocation();
            update(location);
        }
        if (location == null) {
            throw new LocationNotExistException();
        }
        return location;
    }

    /** Throws when no location of the phone is known yet. */
    public void checkLocation() throws LocationNotExistException {
        getLocation();
    }

    /** City of the phone's location; empty until the lookup has answered. */
    public String getCityName() {
        return cityName;
    }

    /** City of the region, or null until requestCityName has found it. */
    public String getCityName(int regionId) {
        return regionCities.get(regionId);
    }

    /**
     * Looks the region's city up in the background; when found, RegionListRefreshEvent lets the
     * lists show it.
     */
    public void requestCityName(final double latitude, final double longitude, final int regionId) {
        long now = System.currentTimeMillis();
        Long last = regionRequests.get(regionId);
        if (last != null && now - last < RETRY_MS) {
            return;
        }
        regionRequests.put(regionId, now);
        new Thread(() -> {
            String city = lookUpCity(latitude, longitude);
            if (city != null) {
                regionCities.put(regionId, city);
                EventBus.INSTANCE.post(new RegionListRefreshEvent());
            }
        }).start();
    }

    private Location lastKnownLocation() {
        if (locationManager == null) {
            locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            ErrorLogger.log(e);
        }
        return best;
    }

    private void update(final Location location) {
        if (location == null) {
            return;
        }
        lastLocation = location;
        Location looked = cityLocation;
        if (looked != null && looked.distanceTo(location) < CITY_LOOKUP_DISTANCE_M) {
            return;
        }
        cityLocation = location;
        new Thread(() -> {
            String city = lookUpCity(location.getLatitude(), location.getLongitude());
            if (city != null) {
                cityName = city;
            } else {
                cityLocation = null;
            }
        }).start();
    }

    /** Locality of the first address found, else its wider area; null when nothing is found. */
    private static String lookUpCity(double latitude, double longitude) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(AppContext.getContext(), Locale.getDefault())
                    .getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            if (address.getLocality() != null) {
                return address.getLocality();
            }
            if (address.getSubAdminArea() != null) {
                return address.getSubAdminArea();
            }
            return address.getAdminArea();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
