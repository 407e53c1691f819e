/*
 * Creates one shared instance on the first call and returns that same instance afterwards.
 */
package unnamed;

public class DefaultTabStyle extends TabStyle {
    private static DefaultTabStyle defaultStyle;

    public static DefaultTabStyle getInstance() {
        if (defaultStyle == null)
            defaultStyle = new DefaultTabStyle();

        return defaultStyle;
    }
}
