package unnamed;

/** Changing a guest's permissions failed (GuestPermissionManager posts it, GuestModeInvite shows it). */
public class GuestEditFailEvent {
}
