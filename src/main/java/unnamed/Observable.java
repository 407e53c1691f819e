/*
 * Observers register here and receive the observable plus an int value.
 */
package unnamed;

public interface Observable {
    void addObserver(Observer observer);
    void removeObserver(Observer observer);
    abstract class Observer {
        public abstract void onChanged(Observable observable, int value);
    }
}
