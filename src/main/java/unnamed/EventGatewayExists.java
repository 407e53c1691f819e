package unnamed;

/** The gateway found is registered to another account. */
public class EventGatewayExists {}
