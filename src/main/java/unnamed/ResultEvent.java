package unnamed;

/** Posted on the bus when a registration ends: whether it succeeded. */
public class ResultEvent {
    private boolean success;

    public ResultEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
