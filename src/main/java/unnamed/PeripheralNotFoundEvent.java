package unnamed;

/** Pairing found no peripheral to add. */
public class PeripheralNotFoundEvent {
}
