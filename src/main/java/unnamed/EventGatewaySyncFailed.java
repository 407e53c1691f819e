package unnamed;

/** The new gateway did not take its name and key, or did not show up in the account in time. */
public class EventGatewaySyncFailed {}
