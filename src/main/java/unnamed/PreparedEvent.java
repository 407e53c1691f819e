package unnamed;

/** Posted when a camera's video player has prepared its stream, so the screens drop their loading state. */
public class PreparedEvent {
}
