package unnamed;

/** PairingManager's search ended without finding a peripheral of the wanted type. */
public class PairingNotFoundEvent {
}
