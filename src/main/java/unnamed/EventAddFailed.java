package unnamed;

/** The stand-alone device found could not be reached or checked. */
public class EventAddFailed {}
