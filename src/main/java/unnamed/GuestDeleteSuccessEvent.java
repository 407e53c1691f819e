package unnamed;

/** A guest was removed (GuestPermissionManager posts it, GuestModeInvite shows it). */
public class GuestDeleteSuccessEvent {
}
