package unnamed;

/** Posted when removing a guest failed. */
public class GuestDeleteFailEvent {
}
