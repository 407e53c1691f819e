/*
 * The three setters differ only in the HumidifierLevel they pass to jobs.setHumidifierLevel
 * through the inherited send, and the overridden onJobStarted and onJobDone hooks turn job
 * progress into view calls.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.HumidifierLevel;

/**
 * Sends the humidifier level; loading shows until a failure or the device's state update (a
 * success is redrawn from that update).
 */
public class HumidifierPresenterImpl extends AirConditionerJobPresenter implements HumidifierContract.HumidifierPresenter {
    private final HumidifierContract.HumidifierView view;

    public HumidifierPresenterImpl(AirConditionerJobs jobs, HumidifierContract.HumidifierView view) {
        super(jobs);
        this.view = view;
        // Registers this presenter with the view during construction, so the view holds it before
        // any setter can be called.
        view.attachPresenter(this);
    }

    @Override
    void onJobStarted() {
        view.showProgress();
    }

    @Override
    void onJobDone(boolean success) {
        if (!success) {
            view.showContent();
        }
    }

    @Override
    public void setHumidifierHigh(int peripheralId) {
        send(() -> jobs.setHumidifierLevel(peripheralId, HumidifierLevel.HUMIDIFIER_HIGH));
    }

    @Override
    public void setHumidifierLow(int peripheralId) {
        send(() -> jobs.setHumidifierLevel(peripheralId, HumidifierLevel.HUMIDIFIER_LOW));
    }

    @Override
    public void setHumidifierDisabled(int peripheralId) {
        send(() -> jobs.setHumidifierLevel(peripheralId, HumidifierLevel.HUMIDIFIER_DISABLE));
    }
}
