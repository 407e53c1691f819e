/*
 * Builds the display model for a door sensor. The current open or closed state selects an icon and
 * a status string resource, and up to three earlier door events from the controller's history
 * become localized status text and formatted times in three fixed slots. All of this runs once in
 * the constructor; the getters only return what it stored.
 */
package unnamed;

import com.velrobex.smarthome.ui.MainActivity;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKHomeDoorStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.List;

public class DoorStatusItem extends BasePeripheralModel implements DoorStatusModel {

    private boolean doorOpen;
    private int iconRes;
    private int statusTextRes;

    /**
     * The six slot fields start as empty strings, so slots the history does not fill read as empty
     * rather than null.
     */
    private String status1 = "";
    private String time1 = "";
    private String status2 = "";
    private String time2 = "";
    private String status3 = "";
    private String time3 = "";

    public DoorStatusItem(DKPeripheralInfo info, DKHomeDoorStatusInfo doorStatus) {
        super(info.getPeripheralId());

        doorOpen = doorStatus.isDoorOpen();
        if (doorOpen) {
            iconRes = R.drawable.status_door_opened;
            statusTextRes = R.string.connected_accessory_door_opened;
        } else {
            iconRes = R.drawable.status_door_closed;
            statusTextRes = R.string.connected_accessory_door_closed;
        }

        // If the controller is not initialized the exception is swallowed: the icon and text
        // resources are still set, but every history slot stays empty.
        try {
            List<DKBaseStatus> historyEvents = DKCentralController.getInstance().getHistoryEventByPeripheralId(info.getPeripheralId());
            if (historyEvents != null && historyEvents.size() > 0) {
                // show max three history status here
                int i = 0;
                // i counts filled slots, and entries are taken in the order the controller returns
                // them. While no slot is filled, every entry matching the current state is
                // skipped, not only the first: for a door now open with history open, open,
                // closed, open, closed, both leading opens are skipped and closed, open, closed
                // fill slots one to three.
                for (final DKBaseStatus status : historyEvents) {
                    // Every history entry for this peripheral is cast to DKHomeDoorStatusInfo, so
                    // an entry of another status type would throw ClassCastException here.
                    final DKHomeDoorStatusInfo door = (DKHomeDoorStatusInfo) status;
                    // the first entry must not repeat the current status
                    if (i != 0 || doorOpen != door.isDoorOpen()) {
                        // skip timestamps before 2015
                        if (door.getTimeStamp() < 1420070400L) continue;

                        String statusString;
                        if (door.isDoorOpen()) {
                            statusString = MainActivity.getCurrentActivity().getString(R.string.connected_accessory_door_opened);
                        } else {
                            statusString = MainActivity.getCurrentActivity().getString(R.string.connected_accessory_door_closed);
                        }
                        String timeString = TimeZoneHelper.INSTANCE.formatDateTime(door.getTimeStamp());

                        switch (i) {
                            case 0:
                                this.status1 = statusString;
                                this.time1 = timeString;
                                break;
                            case 1:
                                this.status2 = statusString;
                                this.time2 = timeString;
                                break;
                            case 2:
                                this.status3 = statusString;
                                this.time3 = timeString;
                                break;
                        }

                        // i grows only after a slot is written, so entries skipped for their
                        // timestamp use no slot; stopping at 3 keeps the switch within its three
                        // cases.
                        i++;
                        if (i == 3) break;
                    }
                }
            }
        } catch (NotInitializedException ignored) {
        }
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public int getStatusTextRes() {
        return statusTextRes;
    }

    @Override
    public String getStatus1() {
        return status1;
    }

    @Override
    public String getTime1() {
        return time1;
    }

    @Override
    public String getStatus2() {
        return status2;
    }

    @Override
    public String getTime2() {
        return time2;
    }

    @Override
    public String getStatus3() {
        return status3;
    }

    @Override
    public String getTime3() {
        return time3;
    }
}
