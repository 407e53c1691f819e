/*
 * Pairs a guest-sharing view, which supplies its peripheral and can refresh itself, with a
 * listener for guest clicks and refresh requests.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public interface GuestContract {
    interface GuestView {
        DKPeripheralInfo getPeripheral();

        void setListener(GuestListener listener);

        void updateView();
    }

    interface GuestListener {
        void onGuestClick();
        void onRefresh();
    }
}
