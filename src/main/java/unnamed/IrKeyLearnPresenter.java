/*
 * Drives the key-learning screen. Selecting a controller builds a key model for the view, and a
 * learn request starts a job whose id is kept as the latest. EventBus results carrying that id are
 * handled on the main thread and make the view show a learn failure. Results for any other job are
 * dropped.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class IrKeyLearnPresenter implements IrKeyLearnContract.Presenter {

    private final IrKeyLearnContract.View2 view;
    private final IrRemoteJobs irRemoteJobs;
    private int lastJobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    public IrKeyLearnPresenter(IrRemoteJobs irRemoteJobs, IrKeyLearnContract.View2 view) {
        this.irRemoteJobs = irRemoteJobs;
        this.view = view;

        busSubscription = EventBus.INSTANCE.toObservable().
                onBackpressureBuffer().
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(e -> {
                    if (e instanceof DataResultFour) {
                        // Matches only the latest job; before any job starts, lastJobId is -1.
                        if (lastJobId != ((Result) e).getCode()) return;
                        view.showLearnFailed();
                    } else if (e instanceof SimpleResultSix) {
                        if (lastJobId != ((Result) e).getCode()) return;
                        view.showLearnFailed();
                    }
                }, err -> Logger.e("RxJava error"));
        attach();
    }

    private void attach() {
        view.setPresenter(this);
    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    @Override
    public void detach() {
        busSubscription.dispose();
    }

    @Override
    public void onControllerSelected(DKPeripheralInfo peripheral, int controllerId) {
        // The model looks up the controller and its key bindings when it is constructed, so it
        // reflects the peripheral's state at this moment.
        RemoteKeyModel keyModel = new PeripheralRemoteKeyModel(peripheral, controllerId);
        view.showKeyModel(keyModel);
    }

    @Override
    public void onKeyLearnRequested(DKPeripheralInfo peripheral, int remoteId, int keyId) {
        try {
            // If the job fails to start, the failure is reported right away and lastJobId keeps
            // its previous value.
            lastJobId = irRemoteJobs.sendRemoteKey(peripheral, remoteId, keyId);
        } catch (JobFailedException e) {
            view.showLearnFailed();
            ErrorLogger.log(e);
        }
    }
}
