/*
 * Contract for looking up the time zone at a latitude and longitude.
 */
package unnamed;

import java.util.TimeZone;

public interface TimeZoneResolver {

    TimeZone getTimeZone(double latitude, double longitude);

}
