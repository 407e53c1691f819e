package unnamed;

/** The rename button of a group row: the row's position and the group's id. */
public class ShowDialogEvent {
    private final int position;
    private final int groupId;

    public ShowDialogEvent(int position, int groupId) {
        this.position = position;
        this.groupId = groupId;
    }

    public int getPosition() {
        return position;
    }

    public int getGroupId() {
        return groupId;
    }
}
