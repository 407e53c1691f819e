package unnamed;

/** A schedule was deleted; the edit screen closes its dialog and itself. */
public class ExitEvent {
}
