package unnamed;

/** Posted when another screen hides MAIN. */
public class LeaveMainScreenEvent {
}
