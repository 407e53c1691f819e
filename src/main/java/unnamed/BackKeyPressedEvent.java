package unnamed;

/** Posted when Back is pressed on MAIN, which handles it itself. */
public class BackKeyPressedEvent {
}
