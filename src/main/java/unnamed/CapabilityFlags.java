/*
 * Reports whether wind swing, air purify, mold prevent, key lock and sound are supported.
 */
package unnamed;

public interface CapabilityFlags {
    boolean isWindSwingSupported();
    boolean isAirPurifySupported();
    boolean isMoldPreventSupported();
    boolean isKeyLockSupported();
    boolean isSoundSupported();
}
