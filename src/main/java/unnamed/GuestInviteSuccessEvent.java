package unnamed;

/** Inviting a guest succeeded (GuestPermissionManager posts it, GuestModeInvite shows it). */
public class GuestInviteSuccessEvent {
}
