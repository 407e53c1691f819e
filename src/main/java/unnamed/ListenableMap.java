/*
 * A Map that also registers and removes listeners typed by map, key and value.
 */
package unnamed;

import java.util.Map;

public interface ListenableMap<K, V> extends Map<K, V> {

    abstract class Listener<T extends ListenableMap<K, V>, K, V> {
    }

    void addListener(Listener<? extends ListenableMap<K, V>, K, V> listener);
    void removeListener(Listener<? extends ListenableMap<K, V>, K, V> listener);
}
