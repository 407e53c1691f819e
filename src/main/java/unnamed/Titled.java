package unnamed;

/**
 * Mixin for object with title field
 */

interface Titled {
    /**
     * Returns the title. The items here return the device name.
     */
    String getName();
}
