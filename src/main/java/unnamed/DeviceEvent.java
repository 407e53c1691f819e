package unnamed;

/** A device event on the bus: LoginManager pairs it with the end of a login, PeripheralResources reloads its types. */
public class DeviceEvent {
}
