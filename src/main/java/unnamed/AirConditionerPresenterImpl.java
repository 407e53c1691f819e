/*
 * Turns each view action into one AirConditionerJobs call and wraps it in a lambda handed to the
 * inherited send. Most actions pass a fixed SDK enum value for power, operation mode, wind speed,
 * horizontal direction or vertical swing; the last two pass an int straight through. The inherited
 * hooks onJobStarted and onJobDone switch the view between loading and content, and in this class
 * the view hears of a job only through them. The constructor registers this presenter with the
 * view once the view field is set.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.HorizontalWindDirection;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.OperationMode;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.PowerState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.VerticalWindSwingableState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.WindSpeedLevel;

/**
 * Sends one air conditioner job at a time through AirConditionerJobPresenter; the view shows
 * loading until that job's result event arrives on the EventBus.
 */
public class AirConditionerPresenterImpl extends AirConditionerJobPresenter implements AirConditionerContract.AirConditionerPresenter {
    /**
     * Set once in the constructor; in this class only the constructor and the two job hooks use
     * it.
     */
    private final AirConditionerContract.AirConditionerView view;

    public AirConditionerPresenterImpl(AirConditionerJobs jobs, AirConditionerContract.AirConditionerView view) {
        super(jobs);
        this.view = view;
        // Runs after the field assignment, so a view that calls straight back into the presenter
        // already finds view set.
        view.attachPresenter(this);
    }

    @Override
    void onJobStarted() {
        // Override of the base-class hook; loading stays shown until onJobDone switches the view
        // back.
        view.showLoading();
    }

    @Override
    void onJobDone(boolean success) {
        // Success and failure both end in showContent; a failed job only adds a debug log line,
        // and the view gets no error of its own.
        if (!success) {
            Logger.debug("TaiSEIAACJobFailedEvent");
        }
        view.showContent();
    }

    @Override
    public void turnPowerOn(int peripheralId) {
        // The jobs call sits in a lambda, so it is made when send invokes it, not when this method
        // runs; every action method below has this shape and differs only in the jobs method and
        // the value.
        send(() -> jobs.setPowerState(peripheralId, PowerState.ON));
    }

    @Override
    public void turnPowerOff(int peripheralId) {
        send(() -> jobs.setPowerState(peripheralId, PowerState.OFF));
    }

    @Override
    public void setAirConditionerMode(int peripheralId) {
        // The five mode methods differ only in the OperationMode constant they pass.
        send(() -> jobs.setOperationMode(peripheralId, OperationMode.AIR_CONDITION));
    }

    @Override
    public void setHeaterMode(int peripheralId) {
        send(() -> jobs.setOperationMode(peripheralId, OperationMode.HEATER));
    }

    @Override
    public void setDehumidificationMode(int peripheralId) {
        send(() -> jobs.setOperationMode(peripheralId, OperationMode.DEHUMIDIFICATION));
    }

    @Override
    public void setAirSupplyMode(int peripheralId) {
        send(() -> jobs.setOperationMode(peripheralId, OperationMode.AIR_SUPPLY));
    }

    @Override
    public void setAutoMode(int peripheralId) {
        send(() -> jobs.setOperationMode(peripheralId, OperationMode.AUTO));
    }

    @Override
    public void setWindSpeedStrong(int peripheralId) {
        // Five wind speed methods, one per WindSpeedLevel constant used here.
        send(() -> jobs.setWindSpeed(peripheralId, WindSpeedLevel.STRONG));
    }

    @Override
    public void setWindSpeedWeak(int peripheralId) {
        send(() -> jobs.setWindSpeed(peripheralId, WindSpeedLevel.WEAK));
    }

    @Override
    public void setWindSpeedBreeze(int peripheralId) {
        send(() -> jobs.setWindSpeed(peripheralId, WindSpeedLevel.BREEZE));
    }

    @Override
    public void setWindSpeedSilent(int peripheralId) {
        send(() -> jobs.setWindSpeed(peripheralId, WindSpeedLevel.SILENT));
    }

    @Override
    public void setWindSpeedAuto(int peripheralId) {
        send(() -> jobs.setWindSpeed(peripheralId, WindSpeedLevel.AUTO));
    }

    @Override
    public void setHorizontalDirectionAuto(int peripheralId) {
        // Six horizontal direction methods, one per HorizontalWindDirection constant used here.
        send(() -> jobs.setHorizontalWind(peripheralId, HorizontalWindDirection.AUTO));
    }

    @Override
    public void setHorizontalDirectionLeftmost(int peripheralId) {
        send(() -> jobs.setHorizontalWind(peripheralId, HorizontalWindDirection.LEFTMOST));
    }

    @Override
    public void setHorizontalDirectionMiddleLeft(int peripheralId) {
        send(() -> jobs.setHorizontalWind(peripheralId, HorizontalWindDirection.MIDDLELEFT));
    }

    @Override
    public void setHorizontalDirectionCentral(int peripheralId) {
        send(() -> jobs.setHorizontalWind(peripheralId, HorizontalWindDirection.CENTRAL));
    }

    @Override
    public void setHorizontalDirectionMiddleRight(int peripheralId) {
        send(() -> jobs.setHorizontalWind(peripheralId, HorizontalWindDirection.MIDDLERIGHT));
    }

    @Override
    public void setHorizontalDirectionRightmost(int peripheralId) {
        send(() -> jobs.setHorizontalWind(peripheralId, HorizontalWindDirection.RIGHTMOST));
    }

    @Override
    public void setVerticalSwingOn(int peripheralId) {
        send(() -> jobs.setVerticalWind(peripheralId, VerticalWindSwingableState.ON));
    }

    @Override
    public void setVerticalSwingOff(int peripheralId) {
        send(() -> jobs.setVerticalWind(peripheralId, VerticalWindSwingableState.OFF));
    }

    /**
     * No range check happens here; the int reaches the job as given.
     */
    @Override
    public void setTargetTemperature(int peripheralId, int timer) {
        // AirConditionerJobs.setAirTemperature sends the sleep mode count-down timer.
        send(() -> jobs.setAirTemperature(peripheralId, timer));
    }

    /**
     * The value reaches setAirValue unchanged, with no range check here.
     */
    @Override
    public void setTargetValue(int peripheralId, int temperature) {
        // AirConditionerJobs.setAirValue sends the target temperature.
        send(() -> jobs.setAirValue(peripheralId, temperature));
    }
}
