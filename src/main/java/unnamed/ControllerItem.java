package unnamed;

/**
 * One row of the IR remote's controller list: its icon, name and unique id.
 */
public interface ControllerItem {
    int getIconRes();

    String getName();

    int getId();
}
