package unnamed;

/** A guest's permissions were changed (GuestPermissionManager posts it, GuestModeInvite shows it). */
public class GuestEditSuccessEvent {
}
