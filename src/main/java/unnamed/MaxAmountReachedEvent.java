package unnamed;

/** Pairing refused: the gateway holds its maximum number of peripherals. */
public class MaxAmountReachedEvent {
}
