package unnamed;

/** Posted when the hidden MAIN screen is shown again. */
public class MainFragmentShownEvent {
}
