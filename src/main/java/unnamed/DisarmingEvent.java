package unnamed;

/** A peripheral job (blink, rename) of PeripheralJob failed; the code is its task id. */
public class DisarmingEvent extends SimpleResult {
    public DisarmingEvent(int taskId) {
        super(taskId);
    }
}
