package unnamed;

/** The member list asked to invite a new member. */
public class InviteListEvent {
}
