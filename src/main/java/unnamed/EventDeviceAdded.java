package unnamed;

/** A device was added to the cloud during an add-gateway or add-standalone flow. */
public class EventDeviceAdded {
}
