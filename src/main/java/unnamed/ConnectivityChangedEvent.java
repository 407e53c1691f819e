package unnamed;

/** Posted when network connectivity or the Bluetooth adapter turns on or off. */
public class ConnectivityChangedEvent {
}
