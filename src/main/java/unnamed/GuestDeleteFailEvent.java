package unnamed;

/** Removing a guest failed (GuestPermissionManager posts it, GuestModeInvite shows it). */
public class GuestDeleteFailEvent {
}
