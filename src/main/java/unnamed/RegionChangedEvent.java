package unnamed;

/** The user selected another region (or the shared-device entry). */
public class RegionChangedEvent {
}
