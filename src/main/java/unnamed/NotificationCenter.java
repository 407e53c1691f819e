/*
 * Eagerly created single instance that holds the app-wide notification list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenter {

    private static final NotificationCenter INSTANCE = new NotificationCenter();

    private final List<Notification> items = new ArrayList<>();

    private NotificationCenter() {}

    public static NotificationCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live list itself, so every caller reads and changes the same items.
     */
    public List<Notification> getItems() {
        return items;
    }

}
