package unnamed;

/** A downward scroll asks the screen to show its tab bar. */
public class TabShowEvent {
}
