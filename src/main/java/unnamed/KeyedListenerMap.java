package unnamed;

import java.util.HashMap;

/**
 * A map from key to listener (or other entry), one value per key. It does no locking of its own:
 * its users guard every access with their own lock.
 */
public class KeyedListenerMap<K, V> extends HashMap<K, V> {
}
