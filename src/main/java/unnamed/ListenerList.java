package unnamed;

import android.databinding.CallbackRegistry;

/**
 * The observers of one ObservableDelegate. dispatch hands the sender and the property id to each
 * Observer's onChanged; adding or removing during a dispatch is safe (CallbackRegistry).
 */
public class ListenerList extends CallbackRegistry<Observable.Observer, Observable, Void> {
    private static final CallbackRegistry.NotifierCallback<Observable.Observer, Observable, Void> NOTIFIER =
            new CallbackRegistry.NotifierCallback<Observable.Observer, Observable, Void>() {
                @Override
                public void onNotifyCallback(Observable.Observer callback, Observable sender, int propertyId, Void unused) {
                    callback.onChanged(sender, propertyId);
                }
            };

    public ListenerList() {
        super(NOTIFIER);
    }

    public void dispatch(Observable sender, int propertyId, Void unused) {
        notifyCallbacks(sender, propertyId, unused);
    }
}
