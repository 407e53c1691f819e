package unnamed;

/** Asks the camera cards to stop their players and hide them. */
public class PlayerHideEvent {
}
