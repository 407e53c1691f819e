/*
 * Contract for list items that supply a display name and an icon resource.
 */
package unnamed;

interface NamedIconItem {
    public String getName();

    public int getIconResId();
}
