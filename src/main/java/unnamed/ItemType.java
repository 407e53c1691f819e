/*
 * Row kinds used by the gateway list to choose layouts and holders.
 */
package unnamed;

public enum ItemType {
    GATEWAY,
    PERIPHERAL,
    STANDALONE,
}
