package unnamed;

import java.util.Arrays;

/**
 * Coordinates are held as {latitude, longitude}.
 */
public class GeoPoint {

    private String timeZoneId;

    private double[] coordinates;

    public GeoPoint(double[] coordinates) {
        // The array is stored as given, so later changes to it show through.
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
        if(!obj.getClass().isAssignableFrom(GeoPoint.class)) throw new IllegalArgumentException("provided obj is: " + obj);
        return Arrays.equals(coordinates, ((GeoPoint) obj).getCoordinates());
    }

}
