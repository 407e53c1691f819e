package unnamed;

/** The family page with no members asked to invite one. */
public class InviteEvent {
}
