/*
 * Holds a latitude/longitude pair, optionally tagged with a time zone ID, as stored and queried by
 * the geo stores. Equality and hashing look only at the coordinate array, so two points at the
 * same place with different zone IDs are equal.
 */
package unnamed;

import java.util.Arrays;

public class GeoPoint {

    private String timeZoneId;

    private double[] coordinates;

    /**
     * Keeps the caller's array itself rather than a copy; index 0 is read as latitude and index 1
     * as longitude, and the zone ID stays null.
     */
    public GeoPoint(double[] coordinates) {
        this.coordinates = coordinates;
    }

    public GeoPoint(double latitude, double longitude, String timeZoneId) {
        this.coordinates = new double[] {latitude, longitude};
        this.timeZoneId = timeZoneId;
    }

    public double[] getCoordinates() {
        return coordinates;
    }

    public double getLatitude() {
        return coordinates[0];
    }

    public double getLongitude() {
        return coordinates[1];
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a GeoPoint, including null, is unequal.
        if(!(obj instanceof GeoPoint)) return false;
        return Arrays.equals(coordinates, ((GeoPoint) obj).getCoordinates());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(coordinates);
    }

}
