package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

/**
 * The smoke detector's settings. The notification switches go through HomeDataLoader, which posts
 * IntValue or ErrorEvent with the switch's code; the alarm time is the detector's alarm count,
 * and once it is stored an Identifier for the detector makes the screen redraw.
 */
public class SmokeSettingPresenter implements SmokeSettingContract.Presenter {

    /** The alarm count the controller also falls back to when the SDK cannot give one. */
    private static final int DEFAULT_ALARM_TIME = 3;
    private static final String ALARM_TIME_LISTENER = "SmokeSettingPresenter.alarmTime";

    private final ResultValueJobs controller;
    private final SmokeSettingContract.View view;

    public SmokeSettingPresenter(ResultValueJobs controller, SmokeSettingContract.View view) {
        this.controller = controller;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void setAlertEnabled(boolean enabled) {
        DKPeripheralInfo peripheral = view.getPeripheralInfo();
        view.showLoading();
        if (enabled) {
            HomeDataLoader.INSTANCE.enableSmokeAlert(peripheral);
        } else {
            HomeDataLoader.INSTANCE.disableSmokeAlert(peripheral);
        }
    }

    @Override
    public void setWarningEnabled(boolean enabled) {
        DKPeripheralInfo peripheral = view.getPeripheralInfo();
        view.showLoading();
        if (enabled) {
            HomeDataLoader.INSTANCE.enableSmokeWarning(peripheral);
        } else {
            HomeDataLoader.INSTANCE.disableSmokeWarning(peripheral);
        }
    }

    @Override
    public int getAlarmTime(int peripheralId) {
        try {
            return controller.getStatusValue(peripheralId);
        } catch (JobFailedException e) {
            ErrorLogger.log(e);
            return DEFAULT_ALARM_TIME;
        }
    }

    /**
     * The count is stored in the cloud; the SDK has it once the cloud's event brought the detector's
     * data back (PERIPHERAL_CONTAINER_UPDATE, or PERIPHERAL_UPDATE), and only then the screen redraws.
     */
    @Override
    public void setAlarmTime(int peripheralId, int minutes) {
        view.showLoading();
        try {
            SmartHomeHolder.getCentralController().registerEventListener(ALARM_TIME_LISTENER, (type, id, data) -> {
                if (id == peripheralId && getAlarmTime(peripheralId) == minutes) {
                    stored(peripheralId);
                }
            });
            controller.setValueWithListener(peripheralId, minutes, new DKSimpleResultListener() {
                @Override
                public void onSuccess() {
                    if (getAlarmTime(peripheralId) == minutes) {
                        stored(peripheralId);
                    }
                }

                @Override
                public void onFailed(int action, String message) {
                    unregister();
                    EventBus.INSTANCE.post(new ErrorEvent(action));
                }
            });
        } catch (JobFailedException | NotInitializedException e) {
            ErrorLogger.log(e);
            unregister();
            view.hideLoading();
        }
    }

    private void stored(int peripheralId) {
        unregister();
        EventBus.INSTANCE.post(new Identifier(peripheralId));
    }

    private void unregister() {
        try {
            SmartHomeHolder.getCentralController().unregisterEventListener(ALARM_TIME_LISTENER);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }
}
