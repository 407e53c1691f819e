/*
 * Bridges SDK events and widget changes to the home refresher: device and gateway changes refresh
 * peripherals, while network and logout events refresh widgets. It registers itself with both
 * sources on construction under one tag; unregister drops the controller registration and mutes
 * widget callbacks through a volatile flag.
 */
package unnamed;

import com.velrobex.smarthome.ui.ViewController.Setting.widget.WidgetListener;
import com.velrobex.smarthome.ui.ViewController.Setting.widget.WidgetManager;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.interfaces.DKEventListener;
import com.velrobex.smarthomesdk.utils.DKLog;

public class SmartHomeEventListener implements WidgetListener, DKEventListener {

    private static final String TAG = "asn";

    private volatile boolean mWidgetEventsEnabled = true;

    public SmartHomeEventListener() {
        // Both registrations sit in one try, so if the controller is not initialized the widget
        // registration is skipped too.
        try {
            DKCentralController.getInstance().registerEventListener(TAG, this);
            WidgetManager.getInstance().addWidgetListener(TAG, this);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }

    public void unregister() {
        // Set before unregistering so widget callbacks stop even when the controller call throws.
        mWidgetEventsEnabled = false;
        try {
            // WidgetManager offers no removal, so the flag above mutes its events instead.
            DKCentralController.getInstance().unregisterEventListener(TAG);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }

	@Override
	public void onEventNotify(EventType eventType, long l, Object o) {
        DKLog.D(TAG, "[onEventNotify] event = " + eventType);
        // Other event types are ignored, and the long and Object arguments are not read.
        switch (eventType) {
            case PERIPHERAL_UPDATE:
            case PERIPHERAL_OFFLINE:
            case PERIPHERAL_ONLINE:
            case GATEWAY_UPDATE:
                HomeRefresher.INSTANCE.refreshPeripherals();
                break;
            case NETWORK_CONNECTED:
            case NETWORK_DISCONNECTED:
            case USER_LOGOUT:
                HomeRefresher.INSTANCE.refreshWidgets();
                break;
        }
	}
	@Override
	public void onWidgetMemberChange() {
		DKLog.D(TAG, "[onWidgetMemberChange]");
		if (!mWidgetEventsEnabled) {
			return;
		}
		// Members are reloaded before the refresh so it works on the current set.
		HomeRefresher.INSTANCE.reloadWidgetMembers();
		HomeRefresher.INSTANCE.refreshWidgets();
	}

}
