package unnamed;

/** A region was created; screens rebuild their region view. */
public class RegionReloadEvent {
}
