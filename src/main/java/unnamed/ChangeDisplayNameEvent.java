package unnamed;

/** The account options asked to change the display name. */
public class ChangeDisplayNameEvent {
}
