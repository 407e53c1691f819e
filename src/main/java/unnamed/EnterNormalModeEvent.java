package unnamed;

/** The app shows the user's own home again after guest mode. */
public class EnterNormalModeEvent {
}
