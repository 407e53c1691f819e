package unnamed;

/** Region details shown in lists (such as a resolved city name) changed. */
public class RegionListRefreshEvent {
}
