package unnamed;

/** Posted whenever MAIN is requested in the content container. */
public class EnterMainScreenEvent {
}
