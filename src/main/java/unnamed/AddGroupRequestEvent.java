package unnamed;

/** The add-group row was tapped: the add-group panel should open. */
public class AddGroupRequestEvent {
}
