package unnamed;

/** Asks the camera cards to show their players again. */
public class PlayerShowEvent {
}
