package unnamed;

/** Posted when the user logs out; MainActivity then shows LOGIN. */
public class LogoutEvent {
}
