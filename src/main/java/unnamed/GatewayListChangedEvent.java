package unnamed;

/** Regions or their gateways changed; RegionManager.getRegionChanges tells how, per region id. */
public class GatewayListChangedEvent {
}
