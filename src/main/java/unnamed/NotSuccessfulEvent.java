package unnamed;

/** Pairing a peripheral failed. */
public class NotSuccessfulEvent {
}
