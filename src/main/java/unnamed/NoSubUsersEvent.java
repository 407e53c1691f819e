package unnamed;

/** The member list found no one but the host in the family. */
public class NoSubUsersEvent {
}
