package unnamed;

/** Deleting a schedule failed. */
public class LoadFailEvent {
}
