/*
 * Adds a brightness value to the named item of IconProvider.
 */
package unnamed;

public interface LightState extends IconProvider {
  int getBrightness();
}
