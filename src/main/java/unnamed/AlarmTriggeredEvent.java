package unnamed;

/** Success result of an alarm-settings job; the code is the job's task id. */
public class AlarmTriggeredEvent extends DataResult {
    public AlarmTriggeredEvent(int taskId) {
        super(taskId);
    }
}
