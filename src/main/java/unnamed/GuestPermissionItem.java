package unnamed;

/**
 * One row of a peripheral's guest list: the guest's name and the window the guest may use the
 * peripheral in, with the ids that open the guest's permission for editing.
 */
public class GuestPermissionItem extends PermissionItem {
    private final int sharedId;
    private final String guestName;

    public GuestPermissionItem(int peripheralId, int sharedId, String guestName, String dateText, String weekText,
                               String timeText, boolean isExpired) {
        super(peripheralId, dateText, weekText, timeText, isExpired);
        this.sharedId = sharedId;
        this.guestName = guestName;
    }

    public int getSharedId() {
        return sharedId;
    }

    public String getGuestName() {
        return guestName;
    }
}
