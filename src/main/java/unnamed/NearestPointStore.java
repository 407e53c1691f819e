/*
 * Answers time zone lookups by a linear scan for the stored point nearest to the query, returning
 * that point's zone.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class NearestPointStore extends GeoStore {

    private List<GeoPoint> points;

    public NearestPointStore() {
        this.points = new LinkedList<GeoPoint>();
    }

    @Override
    public void addPoint(GeoPoint point) {
        points.add(point);
    }

    @Override
    public TimeZone findTimeZone(GeoPoint point) {
        // With no points stored the answer is null rather than a default zone.
        if (points.size() == 0) return null;
        GeoPoint nearestPoint = points.get(0);
        double minDistance = distance(point, nearestPoint);
        for (GeoPoint p : points.subList(1, points.size())) {
            double d = distance(point, p);
            // Strict comparison keeps the earlier-added point when two are equally near.
            if (d < minDistance) {
                minDistance = d;
                nearestPoint = p;
            }
        }
        return TimeZone.getTimeZone(nearestPoint.getTimeZoneId());
    }

}
