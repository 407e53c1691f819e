/*
 * Selection callbacks that do nothing by default; canSelect permits every selection unless
 * overridden.
 */
package unnamed;

public abstract class SelectionListener<T extends ViewDataBinding> {

  public void onSelect(T binding) {
  }

  public void onDeselect(T binding) {
  }

  public boolean canSelect(T binding) {
    return true;
  }
}
