/*
 * Pairs a view that supplies a peripheral and can show its content with a listener for an on/off
 * toggle.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public interface PowerContract {
    interface PowerView {
        DKPeripheralInfo getPeripheral();

        void showContent();

        void setListener(PowerListener listener);
    }

    interface PowerListener {
        void onToggle(boolean enable);
    }
}
