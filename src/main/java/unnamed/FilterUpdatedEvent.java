package unnamed;

/** A setting of the screen's device was changed on a sub-screen, so the screen has something to save. */
public class FilterUpdatedEvent {
}
