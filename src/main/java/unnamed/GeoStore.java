/*
 * Base for stores that map a point to a time zone: subclasses collect points through addPoint and
 * answer findTimeZone, and can use the great-circle distance helpers here to compare points.
 */
package unnamed;

import java.util.TimeZone;

public abstract class GeoStore {

    // Roughly 111.1 km per degree of great-circle arc.
    protected double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        return 111.1 * angularDistance(lat1, lon1, lat2, lon2);
    }

    // Great-circle distance in degrees (spherical law of cosines).
    protected double angularDistance(double lat1, double lon1, double lat2, double lon2) {
        double p1lat = Math.toRadians(lat1);
        double p1lon = Math.toRadians(lon1);
        double p2lat = Math.toRadians(lat2);
        double p2lon = Math.toRadians(lon2);

        double z1 = Math.sin(p1lat) * Math.sin(p2lat);
        double z2 = Math.cos(p1lat) * Math.cos(p2lat) * Math.cos(p2lon - p1lon);
        // Clamping keeps rounding error from pushing the cosine past ±1, where acos would return
        // NaN; e.g. two equator points 90° apart give z1 = 0 and z2 = cos 90° = 0, so d = 90 and
        // distanceKm gives 111.1 × 90 = 9999.
        double d = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, z1 + z2))));
        if (d <= 180) return d;
        return 360 - d;
    }

    /**
     * Reads index 0 and 1 of each point, so both need at least two coordinates.
     */
    protected double distance(GeoPoint p1, GeoPoint p2) {
        return distanceKm(p1.getLatitude(), p1.getLongitude(), p2.getLatitude(), p2.getLongitude());
    }

    public abstract void addPoint(GeoPoint p);

    public abstract TimeZone findTimeZone(GeoPoint location);

}
