package unnamed;

/**
 * The panel inside one row of the gateway list. The list starts it listening when the row opens
 * and stops it when the row closes; a panel with nothing to listen for keeps the empty defaults.
 */
public interface ExpandableHolder {
    default void startListening() {
    }

    default void stopListening() {
    }
}
