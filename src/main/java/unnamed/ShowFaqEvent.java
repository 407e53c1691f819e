package unnamed;

/** The user asked for the FAQ (how to remove a device). */
public class ShowFaqEvent {
}
