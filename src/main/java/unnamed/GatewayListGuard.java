package unnamed;

/** Decides whether MainActivity acts on a gateway-list update. */
public enum GatewayListGuard {
    INSTANCE;

    public boolean canHandleUpdate() {
        return true;
    }
}
