package unnamed;

/**
 * What a door sensor's card shows: the current state's icon and text and the three latest
 * history entries (state and time).
 */
public interface DoorStatusModel extends IconProvider, DeviceStateListener {
    int getIconRes();

    int getStatusTextRes();

    String getStatus1();

    String getTime1();

    String getStatus2();

    String getTime2();

    String getStatus3();

    String getTime3();
}
