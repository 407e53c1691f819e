package unnamed;

/** The user chose another distance unit. */
public class DistanceUnitChangeEvent {
}
