package unnamed;

/** The app shows only the devices shared with the user (guest mode). */
public class EnterGuestModeEvent {
}
