package unnamed;

/** A door lock's unlock or lock job failed; the code is the job's task id. */
public class DoorLockFailureCallback extends SimpleResult {
    public DoorLockFailureCallback(int taskId) {
        super(taskId);
    }
}
