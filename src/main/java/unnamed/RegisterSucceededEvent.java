package unnamed;

/** Posted by UserRegistrar when the cloud has created the account; Signup then logs the new user in. */
public class RegisterSucceededEvent {
}
