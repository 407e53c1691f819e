/*
 * Builds a shock sensor's display state once at construction. The icon and status text come from
 * the current status, along with a threshold level, plus the most recent history event whose state
 * differs from the current one. Every value is read from the device manager and central controller
 * at that moment and is not refreshed afterwards. If the peripheral is unknown, every field keeps
 * its default: 0 for the resource ids and threshold, and null for the time.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.ShockSensorState;
import com.velrobex.smarthomesdk.def.ShockSensorThreshold;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKShockSensorStatusInfo;

import java.util.List;

/**
 * The type Shock sensor view model.
 */
public class ShockSensorViewModel extends BasePeripheralModel implements ShockSensorViewState {

    /**
     * Stays 0 when the current status is neither NORMAL nor SHOCK_DETECTED, as does
     * statusIconResId.
     */
    private int iconResId;
    private int statusIconResId;
    /**
     * Holds a string resource chosen from the qualifying history entry's state, or 0 when no entry
     * qualifies.
     */
    private int historyIconResId;
    private String lastEventTime;
    /**
     * 0, 1 or 2 for LOW, MEDIUM or HIGH; also 0 when the status has no threshold.
     */
    private int threshold;

    /**
     * Instantiates a new Shock sensor view model.
     *
     * @param peripheralId the peripheral id
     */
    public ShockSensorViewModel(int peripheralId) {
        super(peripheralId);
        DKPeripheralInfo peripheralInfo = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
        if (peripheralInfo == null) {
            return;
        }
        // Requires the current status to be a non-null DKShockSensorStatusInfo.
        DKShockSensorStatusInfo statusInfo = (DKShockSensorStatusInfo) peripheralInfo.getCurrentStatus();
        if (statusInfo.getStatus() == ShockSensorState.NORMAL) {
            this.iconResId = R.drawable.ic_all_icon_shocksensor_fr_n;
            this.statusIconResId = R.string.shock_sensor_normal;
        } else if (statusInfo.getStatus() == ShockSensorState.SHOCK_DETECTED) {
            this.iconResId = R.drawable.ic_all_icon_shocksensor_fr_t;
            this.statusIconResId = R.string.shock_sensor_shocked;
        }
        ShockSensorThreshold shockSensorThreshold = statusInfo.getThreshold();
        if (shockSensorThreshold != null) {
            // Any enum value not listed here falls through to default and leaves threshold at 0.
            switch (shockSensorThreshold) {
                case LOW:
                    this.threshold = 0;
                    break;
                case MEDIUM:
                    this.threshold = 1;
                    break;
                case HIGH:
                    this.threshold = 2;
                    break;
                default:
                    break;
            }
        } else {
            this.threshold = 0;
        }
        try {
            // Entries are taken in the order the central controller returns them; the first one
            // that passes the checks below wins.
            List<DKBaseStatus> historyEvents = SmartHomeHolder.getCentralController().
                    getHistoryEventByPeripheralId(peripheralInfo.getPeripheralId());
            if (null != historyEvents && historyEvents.size() > 0) {
                for (DKBaseStatus status : historyEvents) {
                    // Each entry must be a shock-sensor status. An entry whose timestamp is
                    // below 1420070400 is skipped.
                    DKShockSensorStatusInfo shockSensorStatusInfo = (DKShockSensorStatusInfo) status;
                    // 1420070400 = 2015-01-01 00:00:00 UTC
                    if (statusInfo.getStatus() == shockSensorStatusInfo.getStatus() ||
                            shockSensorStatusInfo.getTimeStamp() < 1420070400L) {
                        continue;
                    }
                    // Any state other than NORMAL is shown as shocked. Example: current state
                    // NORMAL, history [NORMAL, SHOCK_DETECTED at 1500000000]. The first entry is
                    // skipped for matching the current state, and the second sets the shocked text
                    // and the time formatted from 1500000000.
                    if (shockSensorStatusInfo.getStatus() == ShockSensorState.NORMAL) {
                        this.historyIconResId = R.string.shock_sensor_normal;
                    } else {
                        this.historyIconResId = R.string.shock_sensor_shocked;
                    }
                    this.lastEventTime = TimeZoneHelper.INSTANCE.formatDateTime(shockSensorStatusInfo.getTimeStamp());
                    // Stops at the first qualifying entry, so later entries never override it.
                    break;
                }
            }
        } catch (NotInitializedException e) {
            // The exception is logged, and construction finishes with the icon, status and
            // threshold already set but with no history text or time.
            ErrorLogger.log(e);
        }
    }

    /**
     * Gets icon res id.
     *
     * @return the icon res id
     */
    @Override
    public int getIconResId() {
        return iconResId;
    }

    /**
     * Gets status icon res id.
     *
     * @return the status icon res id
     */
    @Override
    public int getStatusIconResId() {
        return statusIconResId;
    }

    /**
     * Gets history icon res id.
     *
     * @return the history icon res id
     */
    @Override
    public int getHistoryIconResId() {
        return historyIconResId;
    }

    /**
     * Gets last event time.
     *
     * @return the last event time
     */
    @Override
    public String getLastEventTime() {
        return lastEventTime;
    }

    /**
     * Gets threshold.
     *
     * @return the threshold
     */
    @Override
    public int getThreshold() {
        return threshold;
    }

}
