package unnamed;

/** PairingManager found the peripheral to pair; its PIN code is needed next. */
public class PincodeRequiredEvent {
}
