package unnamed;

/** The stand-alone device sent a report the current step has no use for. */
public class EventIgnored {}
