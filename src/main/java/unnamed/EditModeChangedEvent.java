package unnamed;

/** The edited groups went out to be saved: edit mode ends. */
public class EditModeChangedEvent {
}
