package unnamed;

/** Decides whether Logger writes a message of the given android.util.Log priority. */
public interface LogFilter {
    boolean isLoggable(int priority, String message);
}
