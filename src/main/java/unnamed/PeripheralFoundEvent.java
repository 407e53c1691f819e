package unnamed;

/** The search for an unpaired peripheral found one of the wanted type (PeripheralSearchManager holds it). */
public class PeripheralFoundEvent {
}
