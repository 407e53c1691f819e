package unnamed;

/** The add-group panel opened over the group list; saving waits until it closes. */
public class PanelOpenedEvent {
}
