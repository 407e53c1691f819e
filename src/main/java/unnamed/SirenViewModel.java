/*
 * Builds a siren's display state once at construction. It sets an armed flag plus an icon and text
 * from the current status. It takes a history text and time from the first history entry that
 * passes its checks, and records whether the siren is assigned to the alarm system. All values
 * come from the device manager, central controller and AlarmSystemManager at that moment. An
 * unknown peripheral returns early and leaves every field at its default, so settable is false.
 */
package unnamed;

import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKSirenStatusInfo;

import java.util.List;

/**
 * The type Siren view model.
 */
public class SirenViewModel extends BasePeripheralModel implements SirenViewState {

    private boolean armed;
    private int iconResId;
    private int textResId;
    private int historyTextResId;
    private String lastEventTime;
    /**
     * True only when AlarmSystemManager reports the peripheral's MAC address as assigned to an
     * alarm.
     */
    private boolean settable;

    /**
     * Instantiates a new Siren view model.
     *
     * @param peripheralId the peripheral id
     */
    public SirenViewModel(int peripheralId) {
        super(peripheralId);
        DKPeripheralInfo peripheralInfo = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
        if (peripheralInfo == null) {
            return;
        }
        DKSirenStatusInfo currentStatus = (DKSirenStatusInfo) peripheralInfo.getCurrentStatus();
        if (currentStatus != null) {
            // UNKNOWN, NORMAL, any unlisted state and a null status all give armed true with the
            // inactive icon and the siren_close text. ALARM_TRIGGERED and ANTI_THEFT_SWITCH_ACTIVE
            // give armed false, each with its own icon and text.
            switch (currentStatus.getSirenStatus()) {
                case UNKNOWN:
                    armed = true;
                    iconResId = R.drawable.ic_all_icon_alaminactive_fr_n;
                    textResId = R.string.siren_close;
                    break;
                case ALARM_TRIGGERED:
                    armed = false;
                    iconResId = R.drawable.ic_all_icon_alaminfo_fr_t;
                    textResId = R.string.siren_triggered;
                    break;
                case ANTI_THEFT_SWITCH_ACTIVE:
                    armed = false;
                    iconResId = R.drawable.ic_all_icon_alamininfo_fr_n;
                    textResId = R.string.siren_armed;
                    break;
                case NORMAL:
                    armed = true;
                    iconResId = R.drawable.ic_all_icon_alaminactive_fr_n;
                    textResId = R.string.siren_close;
                    break;
                default:
                    armed = true;
                    iconResId = R.drawable.ic_all_icon_alaminactive_fr_n;
                    textResId = R.string.siren_close;
            }
        } else {
            armed = true;
            iconResId = R.drawable.ic_all_icon_alaminactive_fr_n;
            textResId = R.string.siren_close;
        }
        try {
            SmartHomeAPI controller = DKCentralController.getInstance();
            List<DKBaseStatus> historyEvents = controller.getHistoryEventByPeripheralId(peripheralId);
            if (null != historyEvents && historyEvents.size() > 0) {
                DKSirenStatusInfo historyStatus;
                for (DKBaseStatus status : historyEvents) {
                    // Reset to siren_close on every pass, so a non-empty history in which every
                    // entry is skipped ends with siren_close. An empty or null history, or
                    // NotInitializedException, leaves it 0.
                    historyTextResId = R.string.siren_close;
                    // Each entry must be a siren status. Entries with the current state are
                    // skipped. If there is no current status or the current timestamp is below
                    // 1420070400, all entries are skipped.
                    historyStatus = (DKSirenStatusInfo) status;
                    // 1420070400 = 2015-01-01 00:00:00 UTC
                    if (currentStatus == null ||
                            currentStatus.getSirenStatus() == historyStatus.getSirenStatus() ||
                            currentStatus.getTimeStamp() < 1420070400L) {
                        continue;
                    }
                    // UNKNOWN keeps the siren_close value set at the top of this pass.
                    switch (historyStatus.getSirenStatus()) {
                        case UNKNOWN:
                            break;
                        case ALARM_TRIGGERED:
                            historyTextResId = R.string.siren_triggered;
                            break;
                        case ANTI_THEFT_SWITCH_ACTIVE:
                            historyTextResId = R.string.siren_armed;
                            break;
                        case NORMAL:
                            historyTextResId = R.string.siren_close;
                            break;
                        default:
                            historyTextResId = R.string.siren_close;
                    }
                    // The time shown comes from the current status's timestamp, not from the
                    // history entry that chose the text.
                    lastEventTime = TimeZoneHelper.INSTANCE.formatDateTime(currentStatus.getTimeStamp());
                    // Only the first entry that passes is used. Example: current state
                    // ALARM_TRIGGERED with a timestamp at or above the cutoff, history
                    // [ALARM_TRIGGERED, NORMAL]. The first entry is skipped, and the second sets
                    // siren_close and the time.
                    break;
                }
            }
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
        // Runs after the history lookup even when it failed, because the exception is caught
        // above. A missing peripheral returns earlier and leaves settable false.
        settable = AlarmSystemManager.INSTANCE.isAssignedToAlarm(peripheralInfo.getMacAddress());
    }

    @Override
    public boolean isArmed() {
        return armed;
    }

    @Override
    public int getIconResId() {
        return iconResId;
    }

    @Override
    public int getTextResId() {
        return textResId;
    }

    @Override
    public int getHistoryTextResId() {
        return historyTextResId;
    }

    @Override
    public String getLastEventTime() {
        return lastEventTime;
    }

    @Override
    public boolean isSettable() {
        return settable;
    }
}
