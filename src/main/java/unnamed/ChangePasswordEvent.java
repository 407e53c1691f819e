package unnamed;

/** The account options asked to change the password. */
public class ChangePasswordEvent {
}
