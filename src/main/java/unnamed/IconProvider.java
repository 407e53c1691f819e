/*
 * Gives an item a name; LightState and SwitchItem build on it.
 */
package unnamed;

public interface IconProvider {
  String getName();
}
