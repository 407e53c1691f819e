/*
 * Turns each of the screen's eight switch actions into one air conditioner job call on the given
 * peripheral, using the SDK's on/off or enable/disable constant for that setting, and hands it to
 * the base class's send. It overrides the base class's onJobStarted and onJobDone hooks to drive
 * the view.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.EnergySavingState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.FastOperationState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.MoldPreventState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.SAAVoiceState;

/**
 * Sends the settings screen's switch changes. Loading shows from the send; the controls count as
 * busy until the result arrives, and a failure closes the loading dialog (a success leaves it to
 * the device's state update, which redraws the screen).
 */
public class FeatureSettingsPresenterImpl extends AirConditionerJobPresenter implements FeatureSettingsContract.FeatureSettingsPresenter {
    private final FeatureSettingsContract.FeatureSettingsView view;

    public FeatureSettingsPresenterImpl(AirConditionerJobs jobs, FeatureSettingsContract.FeatureSettingsView view) {
        super(jobs);
        this.view = view;
        // Registers itself with the view at construction, so the view has a presenter as soon as
        // this object exists.
        view.attachPresenter(this);
    }

    @Override
    void onJobStarted() {
        view.showProgress();
        // Disabling the controls keeps the user from starting another switch change while this one
        // waits for its result.
        view.setControlsEnabled(false);
    }

    @Override
    void onJobDone(boolean success) {
        // Controls come back on success and failure alike, so after a failure the user can try the
        // switch again at once.
        view.setControlsEnabled(true);
        if (!success) {
            view.hideProgress();
        }
    }

    @Override
    public void enableSaaVoice(int peripheralId) {
        send(() -> jobs.setSaaVoice(peripheralId, SAAVoiceState.SAA_ENABLE));
    }

    @Override
    public void disableSaaVoice(int peripheralId) {
        send(() -> jobs.setSaaVoice(peripheralId, SAAVoiceState.SAA_DISABLE));
    }

    @Override
    public void enableMoldPrevent(int peripheralId) {
        send(() -> jobs.setMoldPrevent(peripheralId, MoldPreventState.MOLD_PREVENT_ON));
    }

    @Override
    public void disableMoldPrevent(int peripheralId) {
        send(() -> jobs.setMoldPrevent(peripheralId, MoldPreventState.MOLD_PREVENT_OFF));
    }

    @Override
    public void enableFastOperation(int peripheralId) {
        send(() -> jobs.setFastOperation(peripheralId, FastOperationState.FAST_OPERATION_STATE_ON));
    }

    @Override
    public void disableFastOperation(int peripheralId) {
        send(() -> jobs.setFastOperation(peripheralId, FastOperationState.FAST_OPERATION_STATE_OFF));
    }

    @Override
    public void enableEnergySaving(int peripheralId) {
        send(() -> jobs.setEnergySaving(peripheralId, EnergySavingState.ENERGY_SAVING_ON));
    }

    @Override
    public void disableEnergySaving(int peripheralId) {
        send(() -> jobs.setEnergySaving(peripheralId, EnergySavingState.ENERGY_SAVING_OFF));
    }
}
