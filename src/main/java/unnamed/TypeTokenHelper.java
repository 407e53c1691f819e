package unnamed;

import com.google.gson.reflect.TypeToken;

/**
 * Gson's TypeToken: an anonymous subclass captures a generic type, e.g.
 * {@code new TypeTokenHelper<List<Long>>() {}.getType()}.
 */
public class TypeTokenHelper<T> extends TypeToken<T> {
    protected TypeTokenHelper() {
    }
}
