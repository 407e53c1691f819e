package unnamed;

/**
 * TaiSEIA air conditioner card (view) and the presenter that sends its commands by peripheral id.
 */
public interface AirConditionerContract {
    interface AirConditionerView {
        void attachPresenter(AirConditionerPresenter presenter);

        void showContent();

        void showLoading();
    }

    interface AirConditionerPresenter {
        /** Stops listening for job results. */
        void detach();

        /** A command was sent and its result has not arrived yet. */
        boolean isJobPending();

        void turnPowerOn(int peripheralId);

        void turnPowerOff(int peripheralId);

        void setAirConditionerMode(int peripheralId);

        void setHeaterMode(int peripheralId);

        void setDehumidificationMode(int peripheralId);

        void setAirSupplyMode(int peripheralId);

        void setAutoMode(int peripheralId);

        void setWindSpeedStrong(int peripheralId);

        void setWindSpeedWeak(int peripheralId);

        void setWindSpeedBreeze(int peripheralId);

        void setWindSpeedSilent(int peripheralId);

        void setWindSpeedAuto(int peripheralId);

        void setHorizontalDirectionAuto(int peripheralId);

        void setHorizontalDirectionLeftmost(int peripheralId);

        void setHorizontalDirectionMiddleLeft(int peripheralId);

        void setHorizontalDirectionCentral(int peripheralId);

        void setHorizontalDirectionMiddleRight(int peripheralId);

        void setHorizontalDirectionRightmost(int peripheralId);

        void setVerticalSwingOn(int peripheralId);

        void setVerticalSwingOff(int peripheralId);

        /** Sleep timer, in the seconds the card sends (picker hours times 60). */
        void setTargetTemperature(int peripheralId, int timer);

        /** Target temperature in °C. */
        void setTargetValue(int peripheralId, int temperature);
    }
}
