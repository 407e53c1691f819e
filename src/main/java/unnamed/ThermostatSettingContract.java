package unnamed;

/**
 * The thermostat's settings screen: the view names its thermostat and can leave; the presenter
 * hears the screen's two buttons.
 */
public interface ThermostatSettingContract {
    interface View {
        void goBack();

        int getPeripheralId();
    }

    interface Presenter {
        void onDoneClicked();

        void onSettingClicked();
    }
}
