package unnamed;

/** The SDK reported a change of the permissions shared with this user. */
public class GuestModeSharedPermissionEvent {
}
