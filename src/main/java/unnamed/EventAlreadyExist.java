package unnamed;

/** The stand-alone device found is registered to another account. */
public class EventAlreadyExist {}
