/*
 * Registers as the power view's listener. On a toggle it passes the view's peripheral to
 * HomeDataLoader to enable or disable its door notification; a missing peripheral ends the call
 * with no change.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public class PowerPresenter implements PowerContract.PowerListener {

    private PowerContract.PowerView view;

    public PowerPresenter(PowerContract.PowerView powerView) {
        this.view = powerView;
        this.view.setListener(this);
    }

    @Override
    public void onToggle(final boolean enable) {
        view.showContent();
        if (view == null) return;

        DKPeripheralInfo peripheral = view.getPeripheral();
        if (peripheral == null) return;

        view.showContent();

        // true turns the door notification on, false turns it off.
        if (enable) {
            HomeDataLoader.INSTANCE.enableDoorNotification(peripheral);
        } else {
            HomeDataLoader.INSTANCE.disableDoorNotification(peripheral);
        }
    }
}
