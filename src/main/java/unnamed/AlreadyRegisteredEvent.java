package unnamed;

/** The peripheral to pair is already registered with the user's devices. */
public class AlreadyRegisteredEvent {
}
