package unnamed;

/** The add-group panel closed. */
public class PanelClosedEvent {
}
