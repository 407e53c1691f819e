package unnamed;

/** Posted when inviting a guest succeeded. */
public class GuestInviteSuccessEvent {
}
