package unnamed;

/** The user asks for the list of regions to pick another. */
public class ShowRegionSelectorEvent {
}
