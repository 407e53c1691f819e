/*
 * Turns mode choices on the detail screen into alarm-mode jobs and reacts to their results. The
 * constructor subscribes to EventBus on the main thread and then registers itself with the view as
 * its listener. onModeSelected starts a job through the model and remembers its id. Bus events
 * whose getCode matches that id update the view, and release ends the subscription.
 */
package unnamed;

import android.view.View;

import com.velrobex.smarthome.ui.Exceptions.AlarmSystemNotExistException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKAlarmMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

class DetailPresenter implements DetailContract.DetailListener {

    private final AlarmArmingModel model;
    private final DetailContract.DetailView view;

    /**
     * Stays -1 until a setAlarmMode call succeeds, and only events whose code equals this value
     * are acted on.
     */
    private int jobId = -1;

    private Disposable disposable;

    DetailPresenter(AlarmArmingModel model, DetailContract.DetailView view) {
        this.model = model;
        this.view = view;
        disposable = EventBus.INSTANCE.toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A matching AlarmTriggeredEvent hides the dialog and then closes the screen,
                    // while a matching ActionFailedEvent only hides the dialog.
                    if (result instanceof AlarmTriggeredEvent) {
                        if (jobId == ((Result) result).getCode()) {
                            view.showError();
                            view.onDone();
                        }
                    } else if (result instanceof ActionFailedEvent) {
                        if (jobId == ((Result) result).getCode()) {
                            view.showError();
                        }
                    }
                }, throwable -> Logger.log("RxJava error"));
        // Registration comes after the subscription, so the fragment's listener already holds a
        // live subscription.
        bindView();
    }


    private void bindView() {
        view.setListener(this);
    }

    @Override
    public void release() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onViewClick(View view) {
        // Only the close button is handled; clicks from any other id are ignored.
        switch (view.getId()) {

            case R.id.toolbar_close:
                this.view.onDone();
                break;
        }
    }

    @Override
    public void onModeSelected(AirDetectorView view) {
        try {
            AirDetectorView device = AlarmSystemManager.INSTANCE
                    .getAlarmSystem(view.getSelectedIndex());
            // When the level already matches the stored system, no job is started.
            if (device.getPm25Level() == view.getPm25Level()) {
                return;
            }
            DKAlarmMode mode = toAlarmMode(view);
            try {
                // A new job id replaces the old one, so events from earlier jobs stop matching.
                jobId = model.setAlarmMode(view.getSelectedIndex(), mode);
                this.view.showSuccess();
            } catch (JobFailedException e) {
                this.view.showError();
            }
        } catch (AlarmSystemNotExistException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The flags are checked in order and the first true one decides: hasData gives ARM, then
     * isRefreshing gives DISARM, then isActive gives HOME, and none gives ARM. With isRefreshing
     * and isActive both true, the result is DISARM.
     */
    private DKAlarmMode toAlarmMode(AirDetectorView view) {
        DKAlarmMode mode;
        if (view.hasData()) {
            mode = DKAlarmMode.ARM;
        } else if (view.isRefreshing()) {
            mode = DKAlarmMode.DISARM;
        } else if (view.isActive()) {
            mode = DKAlarmMode.HOME;
        }else {
            mode = DKAlarmMode.ARM;
        }
        return mode;
    }
}
