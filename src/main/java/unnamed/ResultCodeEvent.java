package unnamed;

/** Adding the found peripheral to its gateway ended with this result code (DKResultCode or DKJobStatus value). */
public class ResultCodeEvent {
    private final int resultCode;

    public ResultCodeEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
