/*
 * Maps each of the four brightness buttons to a display-brightness job for one peripheral and
 * hands it to the inherited send. It reports the start and the end of the job to the view through
 * the two overridden hooks.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.DisplayBrightnessLevel;

/**
 * Sends the host display's brightness level; loading shows until a failure or the device's state
 * update (a success is redrawn from that update).
 */
public class BrightnessPresenterImpl extends AirConditionerJobPresenter implements BrightnessContract.BrightnessPresenter {
    private final BrightnessContract.BrightnessView view;

    public BrightnessPresenterImpl(AirConditionerJobs jobs, BrightnessContract.BrightnessView view) {
        super(jobs);
        this.view = view;
        // The view is given the presenter only after jobs and view are assigned, so calls it makes
        // back through the presenter find both set.
        view.attachPresenter(this);
    }

    @Override
    void onJobStarted() {
        view.showProgress();
    }

    @Override
    void onJobDone(boolean success) {
        // A success leaves the progress showing here; only a failure closes it from this hook.
        if (!success) {
            view.showContent();
        }
    }

    @Override
    public void setDisplayBrightnessBright(int peripheralId) {
        send(() -> jobs.setDisplayBrightness(peripheralId, DisplayBrightnessLevel.DISPLAY_BRIGHTNESS_BRIGHT));
    }

    @Override
    public void setDisplayBrightnessDark(int peripheralId) {
        send(() -> jobs.setDisplayBrightness(peripheralId, DisplayBrightnessLevel.DISPLAY_BRIGHTNESS_DARK));
    }

    @Override
    public void setDisplayBrightnessOff(int peripheralId) {
        send(() -> jobs.setDisplayBrightness(peripheralId, DisplayBrightnessLevel.DISPLAY_BRIGHTNESS_OFF));
    }

    @Override
    public void setDisplayBrightnessAllOff(int peripheralId) {
        send(() -> jobs.setDisplayBrightness(peripheralId, DisplayBrightnessLevel.DISPLAY_BRIGHTNESS_ALL_OFF));
    }
}
