package unnamed;

/**
 * All callbacks are no-ops, and canSelect allows every item unless overridden.
 */
public abstract class SelectionListener<T extends ViewDataBinding> {

  public void onSelect(T t) {
  }

  public void onDeselect(T t) {
  }

  public boolean canSelect(T t) {
    return true;
  }
}
