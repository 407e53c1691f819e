/*
 * Holds observers for an object that reports property changes, creating the listener list lazily
 * on the first addObserver. Removing or notifying before any observer was added returns without
 * effect. A notification passes this delegate as the source, the property id, and null as the last
 * argument.
 */
package unnamed;

public class ObservableDelegate implements Observable {
    /**
     * Marked transient, so Java serialization leaves the list out.
     */
    private transient ListenerList listenerList;

    @Override
    public void addObserver(Observer observer) {
        synchronized (this) {
            if (null == listenerList) {
                listenerList = new ListenerList();
            }
        }

        listenerList.add(observer);
    }

    @Override
    public void removeObserver(Observer observer) {
        synchronized (this) {
            if (null == listenerList) {
                return;
            }
        }

        listenerList.remove(observer);
    }

    public void notifyListeners(int propertyId) {
        synchronized (this) {
            if (null == listenerList) {
                return;
            }
        }

        listenerList.dispatch(this, propertyId, null);
    }

    public void notifyPropertyChanged(int propertyId) {
        notifyListeners(propertyId);
    }
}
