package unnamed;

/** Inviting a guest failed (GuestPermissionManager posts it, GuestModeInvite shows it). */
public class GuestInviteFailEvent {
}
