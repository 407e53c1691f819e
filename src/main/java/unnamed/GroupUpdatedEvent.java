package unnamed;

/** A name was picked for a new group. */
public class GroupUpdatedEvent {
    private final String name;

    public GroupUpdatedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
