package unnamed;

/** Posted when inviting a guest failed. */
public class GuestInviteFailEvent {
}
