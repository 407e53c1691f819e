package unnamed;

/** The rename button of a group row: the row's position and the group's id. */
public class ShowDialogEvent {
    private final int index;
    private final int itemIndex;

    public ShowDialogEvent(int index, int itemIndex) {
        this.index = index;
        this.itemIndex = itemIndex;
    }

    public int getIndex() {
        return index;
    }

    public int getItemIndex() {
        return itemIndex;
    }
}
