package unnamed;

/** The user asks for the history of all devices (the drawer on MAIN). */
public class ShowGlobalHistoryEvent {
}
