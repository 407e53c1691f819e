package unnamed;

/** Every group change that RegionManager.saveGroups sent has been answered. */
public class SaveRequestEvent {
}
