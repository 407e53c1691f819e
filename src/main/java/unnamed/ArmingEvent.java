package unnamed;

/** A peripheral job (blink, rename) of PeripheralJob succeeded; the code is its task id. */
public class ArmingEvent extends DataResult {
    public ArmingEvent(int taskId) {
        super(taskId);
    }
}
