package unnamed;

/**
 * Decides whether MainActivity acts on a gateway-list update. While an add-gateway or
 * add-stand-alone flow runs it does not: the list changes under the flow (a new gateway appears,
 * the count is still 0 before it registers), and swapping in MAIN or the no-gateway overlay would
 * take the user out of the flow. The flow's own screens lead back once it ends.
 */
public enum GatewayListGuard {
    INSTANCE;

    public boolean canHandleUpdate() {
        return !AddGatewayProcessManager.INSTANCE.isRunning() && !StandAloneManager.INSTANCE.isRunning();
    }
}
