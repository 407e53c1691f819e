package unnamed;

/** The gateway found could not be reached, checked or put on the account's white list. */
public class EventGatewayAddFailed {}
