package unnamed;

import android.os.Bundle;

/** Done leaves the settings screen; the scheduling entry opens the weekly schedule of the same thermostat. */
public class ThermostatSettingPresenter implements ThermostatSettingContract.Presenter {

    private final ThermostatSettingContract.View view;

    public ThermostatSettingPresenter(ThermostatSettingContract.View view) {
        this.view = view;
    }

    @Override
    public void onDoneClicked() {
        view.goBack();
    }

    @Override
    public void onSettingClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), view.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.THERMOSTAT_SCHEDULING, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }
}
