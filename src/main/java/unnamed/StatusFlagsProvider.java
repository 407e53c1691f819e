/*
 * Three boolean queries for enabled, active and ready status.
 */
package unnamed;

public interface StatusFlagsProvider {
    boolean isEnabled();
    boolean isActive();
    boolean isReady();
}
