package unnamed;

/** Posted when a guest's permission was changed. */
public class GuestEditSuccessEvent {
}
