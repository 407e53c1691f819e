package unnamed;

/** Posted when a location provider is switched on or off. */
public class BluetoothEnabledEvent {
}
