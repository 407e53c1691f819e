/*
 * Declares a List that can also register and unregister listener objects; Listener itself declares
 * no callbacks.
 */
package unnamed;

import java.util.List;

public interface ObservableList<T> extends List<T> {

    abstract class Listener<T extends ObservableList> {
    }

    void addListener(Listener<? extends ObservableList<T>> listener);

    void removeListener(Listener<? extends ObservableList<T>> listener);
}
