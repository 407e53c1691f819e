/*
 * Alarm-central pager page for ALARM_LITE peripherals. newInstance2 creates the fragment and sets
 * its peripheral index and type. refreshView and each show*Mode override build a new
 * LockedAlarmStatus for peripheralId, make one call on it, and pass it to showAlarmCentral, so no
 * view model is kept from one update to the next.
 */
package unnamed;

import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.PagerFragment.AlarmCentralPagerFragment;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class AlarmLitePagerFragment extends AlarmCentralPagerFragment {
    private static final String TAG2 = "bon";

    /**
     * peripheralType is fixed to ALARM_LITE here, and peripheralIndex is stored as given with no
     * range check.
     */
    public static AlarmLitePagerFragment newInstance2(int peripheralIndex) {
        AlarmLitePagerFragment alarmPagerFragment = new AlarmLitePagerFragment();
        alarmPagerFragment.peripheralIndex = peripheralIndex;
        alarmPagerFragment.peripheralType = DKPeripheralType.ALARM_LITE;
        return alarmPagerFragment;
    }

    @Override
    protected void refreshView() {
        AirDetectorView viewModel = new LockedAlarmStatus(peripheralId);

        viewModel.refresh();
        showAlarmCentral(viewModel);
    }

    @Override
    public void showArmMode() {
        AirDetectorView viewModel = new LockedAlarmStatus(peripheralId);

        viewModel.showError();
        showAlarmCentral(viewModel);
    }

    @Override
    public void showDisarmMode() {
        AirDetectorView viewModel = new LockedAlarmStatus(peripheralId);

        viewModel.hideError();
        showAlarmCentral(viewModel);
    }

    @Override
    public void showHomeMode() {
        AirDetectorView viewModel = new LockedAlarmStatus(peripheralId);

        viewModel.clear();
        showAlarmCentral(viewModel);
    }
}
