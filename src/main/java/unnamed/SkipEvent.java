package unnamed;

/** The family page with no members was skipped for now. */
public class SkipEvent {
}
