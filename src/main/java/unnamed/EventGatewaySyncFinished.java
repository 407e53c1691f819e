package unnamed;

/** The new gateway registered with the cloud and is in the account. */
public class EventGatewaySyncFinished {}
