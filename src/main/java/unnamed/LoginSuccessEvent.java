package unnamed;

/** Posted by LoginManager when a login has finished; the login and sign-up screens then show MAIN. */
public class LoginSuccessEvent {
}
