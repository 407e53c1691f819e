package com.velrobex.DKWeatherService;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import unnamed.ErrorLogger;

/**
 * Location fallback over LocationManager: asks the enabled GPS and network providers for a single
 * update and delivers the first fix. If none arrives within the timeout, the newest last known
 * location is delivered instead, or null when there is none. The result is delivered exactly once,
 * on the main thread.
 */
public class MyLocation {
	private static final long TIMEOUT_MS = 10000;

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationManager locationManager;
	private LocationResult locationResult;
	private boolean delivered;

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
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

	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			deliver(lastKnownLocation());
		}
	};

	/**
	 * Returns false when no provider is enabled; the result (the last known location or null) has
	 * then already been delivered.
	 */
	public boolean getLocation(Context context, LocationResult result) {
		locationResult = result;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			deliver(null);
			return false;
		}
		boolean requested = false;
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				if (locationManager.isProviderEnabled(provider)) {
					locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
					requested = true;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				ErrorLogger.log(e);
			}
		}
		if (!requested) {
			deliver(lastKnownLocation());
			return false;
		}
		handler.postDelayed(timeout, TIMEOUT_MS);
		return true;
	}

	private Location lastKnownLocation() {
		Location best = null;
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				ErrorLogger.log(e);
			}
		}
		return best;
	}

	private void deliver(Location location) {
		if (delivered) return;
		delivered = true;
		handler.removeCallbacks(timeout);
		if (locationManager != null) {
			locationManager.removeUpdates(listener);
		}
		locationResult.gotLocation(location);
	}
}
