package unnamed;

/** An upward scroll asks the screen to hide its tab bar. */
public class TabHideEvent {
}
