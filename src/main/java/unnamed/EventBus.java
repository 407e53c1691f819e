package unnamed;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * The app's one event bus: whatever is posted reaches every current subscriber of toObservable(),
 * which filters by type itself.
 */
public enum EventBus {
    INSTANCE;

    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public void post(Object event) {
        bus.onNext(event);
    }

    public Flowable<Object> toObservable() {
        return bus;
    }
}
