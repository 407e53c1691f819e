/*
 * Turns user actions on a dehumidifier screen into device jobs and keeps the view's controls
 * locked while one job is outstanding. Each setter calls hideProgress, sends one job through
 * DehumidifierJobs, stores the returned job id in pendingJobId and then disables the controls. The
 * EventBus subscription made in the constructor waits for a result event whose code matches that
 * id, then clears it and re-enables the controls. detach() ends that subscription and should be
 * called once the screen goes away.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.AirPurifyLevelControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.KeyLockControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.MoldPreventControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SAAVoiceControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SoundControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSwingableControl;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class DehumidifierControlPresenter implements DehumidifierFeatureContract.DehumidifierFeaturePresenter {

    private DehumidifierFeatureContract.DehumidifierFeatureView view;
    private DehumidifierJobs device;

    private Handler handler;
    // id of the job waiting for a result event, -1 when none
    private int pendingJobId = -1;
    /** Subscription to the EventBus, released by detach(). */
    private final Disposable busSubscription;

    /**
     * The subscription starts here, so each presenter must later be detached or it keeps receiving
     * events and keeps its view reachable through the lambda; if the stream ever errors, Rx ends
     * it and later results are no longer handled.
     */
    public DehumidifierControlPresenter(DehumidifierJobs device, DehumidifierFeatureContract.DehumidifierFeatureView view) {
        this.device = device;
        this.view = view;
        handler = new Handler(Looper.getMainLooper());
        // react to success / failure events of the pending job
        busSubscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Events carrying another job's code are ignored, so a result for an older job
                    // never unlocks the controls for the current one.
                    if (result instanceof DataResultSixteen) {
                        if (pendingJobId == ((Result) result).getCode()) {
                            pendingJobId = -1;
                            view.setControlsEnabled(true);
                            Logger.debug("TaiSEIADHJobSuccessEvent and wait about 8 ~ 9 sec to refresh");
                        }
                    } else if (result instanceof SimpleResultNineteen) {
                        // A failure event clears the pending id, re-enables the controls and calls
                        // showProgress.
                        if (pendingJobId == ((Result) result).getCode()) {
                            pendingJobId = -1;
                            view.setControlsEnabled(true);
                            Logger.debug("TaiSEIADHJobFailedEvent");
                            view.showProgress();
                        }
                    }
                }, throwable -> Logger.error("RxJava error " + throwable.getMessage()));
    }

    /** Stops listening for job results; the screen calls it when it is destroyed. */
    @Override
    public void detach() {
        // Once disposed, a job that is still pending never re-enables the controls through this
        // presenter.
        busSubscription.dispose();
    }

    /**
     * Sends a wind swing ON job with the given value; every setter below follows this same hide,
     * send, lock, catch pattern with a different job.
     */
    @Override
    public void setPowerOn(int value) {
        try {
            view.hideProgress();
            // The id is stored before the controls are disabled, and if setDehumidWindSwing
            // throws, the disable step is skipped so the controls stay usable.
            pendingJobId = device.setDehumidWindSwing(value, WindSwingableControl.ON);
            view.setControlsEnabled(false);

        } catch (JobFailedException e) {
            // Clearing the id here also drops any id left from an earlier job, so no later event
            // can match it.
            view.showProgress();
            pendingJobId = -1;
        }
    }

    /**
     * Sends wind swing OFF with the given value.
     */
    @Override
    public void setPowerOff(int value) {
        try {
            view.hideProgress();
            pendingJobId = device.setDehumidWindSwing(value, WindSwingableControl.OFF);
            view.setControlsEnabled(false);

        } catch (JobFailedException e) {
            view.showProgress();
            pendingJobId = -1;
        }
    }

    /**
     * Sends air purify ON with the given value.
     */
    @Override
    public void setDehumidifyMode(int value) {
        try {
            view.hideProgress();
            pendingJobId = device.setAirPurify(value, AirPurifyLevelControl.ON);
            view.setControlsEnabled(false);

        } catch (JobFailedException e) {
            view.showProgress();
            pendingJobId = -1;
        }
    }

    /**
     * Sends air purify OFF with the given value.
     */
    @Override
    public void setClothesDryMode(int value) {
        try {
            view.hideProgress();
            pendingJobId = device.setAirPurify(value, AirPurifyLevelControl.OFF);
            view.setControlsEnabled(false);

        } catch (JobFailedException e) {
            view.showProgress();
            pendingJobId = -1;
        }
    }

    /**
     * Sends mold prevent ON with the given value.
     */
    @Override
    public void setMoldPreventMode(int value) {
        try {
            view.hideProgress();
            pendingJobId = device.setDehumidMoldPrevent(value, MoldPreventControl.ON);
            view.setControlsEnabled(false);

        } catch (JobFailedException e) {
            view.showProgress();
            pendingJobId = -1;
        }
    }

    /**
     * Sends mold prevent OFF with the given value.
     */
    @Override
    public void setLowHumidityMode(int value) {
        try {
            view.hideProgress();
            pendingJobId = device.setDehumidMoldPrevent(value, MoldPreventControl.OFF);
            view.setControlsEnabled(false);

        } catch (JobFailedException e) {
            view.showProgress();
            pendingJobId = -1;
        }
    }

    /**
     * Sends key lock ON with the given value.
     */
    @Override
    public void setEcoComfortMode(int value) {
        try {
            view.hideProgress();
            pendingJobId = device.setKeyLock(value, KeyLockControl.ON);
            view.setControlsEnabled(false);

        } catch (JobFailedException e) {
            view.showProgress();
            pendingJobId = -1;
        }
    }

    /**
     * Sends key lock OFF with the given value.
     */
    @Override
    public void setSilentWindSpeed(int value) {
        try {
            view.hideProgress();
            pendingJobId = device.setKeyLock(value, KeyLockControl.OFF);
            view.setControlsEnabled(false);

        } catch (JobFailedException e) {
            view.showProgress();
            pendingJobId = -1;
        }
    }

    /**
     * Sends sound BUTTON_AND_WATERFULL with the given value.
     */
    @Override
    public void setBreezeWindSpeed(int value) {
        try {
            view.hideProgress();
            pendingJobId = device.setSound(value, SoundControl.BUTTON_AND_WATERFULL);
            view.setControlsEnabled(false);

        } catch (JobFailedException e) {
            view.showProgress();
            pendingJobId = -1;
        }
    }

    /**
     * Sends sound SILENT with the given value.
     */
    @Override
    public void setWeakWindSpeed(int value) {
        try {
            view.hideProgress();
            pendingJobId = device.setSound(value, SoundControl.SILENT);
            view.setControlsEnabled(false);

        } catch (JobFailedException e) {
            view.showProgress();
            pendingJobId = -1;
        }
    }

    /**
     * Sends SAA voice ENABLE with the given value.
     */
    @Override
    public void setStrongWindSpeed(int value) {
        try {
            view.hideProgress();
            pendingJobId = device.setDehumidSaaVoice(value, SAAVoiceControl.ENABLE);
            view.setControlsEnabled(false);

        } catch (JobFailedException e) {
            view.showProgress();
            pendingJobId = -1;
        }
    }

    /**
     * Sends SAA voice DISABLE with the given value.
     */
    @Override
    public void setAutoWindSpeed(int value) {

        try {
            view.hideProgress();
            pendingJobId = device.setDehumidSaaVoice(value, SAAVoiceControl.DISABLE);
            view.setControlsEnabled(false);

        } catch (JobFailedException e) {
            view.showProgress();
            pendingJobId = -1;
        }
    }
}
