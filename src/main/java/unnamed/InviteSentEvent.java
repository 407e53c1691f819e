package unnamed;

/** The server accepted an invitation to the family. */
public class InviteSentEvent {
}
