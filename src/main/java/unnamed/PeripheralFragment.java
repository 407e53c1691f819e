package unnamed;

/**
 * Single reset callback for a peripheral screen; what reset clears is up to each implementer.
 */
public interface PeripheralFragment {
  void reset();
}
