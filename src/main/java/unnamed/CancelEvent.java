package unnamed;

/** A schedule was saved; the schedule screen closes. */
public class CancelEvent {
}
