package unnamed;

/** Posted when a guest was removed. */
public class GuestDeleteSuccessEvent {
}
