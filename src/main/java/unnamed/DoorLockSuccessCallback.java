package unnamed;

/** A door lock carried out an unlock or lock job; the code is the job's task id. */
public class DoorLockSuccessCallback extends DataResult {
    public DoorLockSuccessCallback(int taskId) {
        super(taskId);
    }
}
