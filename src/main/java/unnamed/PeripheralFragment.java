package unnamed;

/**
 * A device card in a pager: refresh redraws it from its peripheral's current data, onSelected runs
 * when its page becomes the one shown. Reset callback for a peripheral screen; what reset clears is
 * up to each implementer.
 */
public interface PeripheralFragment {
  void refresh();

  default void onSelected() {
    refresh();
  }

  default void reset() {
  }
}
