/*
 * Captures four int settings and one ItemSnapshot per bo from a bp, so they can be re-read with
 * refresh or written back with save. The constructor fixes which items are tracked: refresh and
 * save only walk that list, and neither adds nor drops entries. Each ItemSnapshot keeps its bo and
 * four values taken from it.
 */
package unnamed;

import java.util.ArrayList;

public class ConfigSnapshot {
  private ArrayList<ItemSnapshot> items = new ArrayList<>();
  private int mode;
  private int level;
  private int timeout;
  private int retryCount;
  
  public ConfigSnapshot(bp widget) {
    this.mode = widget.f();
    this.level = widget.g();
    this.timeout = widget.h();
    this.retryCount = widget.l();
    
    ArrayList<bo> list = widget.y();
    final int size = list.size();
    for (int i = 0; i < size; i++) {
      bo item = list.get(i);
      items.add(new ItemSnapshot(item));
    }
  }
  
  public void refresh(bp widget) {
    this.mode = widget.f();
    this.level = widget.g();
    this.timeout = widget.h();
    this.retryCount = widget.l();
    
    final int size = items.size();
    for (int i = 0; i < size; i++) {
      ItemSnapshot snapshot = items.get(i);
      snapshot.refresh(widget);
    }
  }
  
  public void save(bp widget) {
    widget.b(mode);
    widget.c(level);
    widget.d(timeout);
    widget.e(retryCount);
    
    final int size = items.size();
    for (int i = 0; i < size; i++) {
      ItemSnapshot item = items.get(i);
      item.save(widget);
    }
  }
  
  static class ItemSnapshot {
    private bo item;
    
    private bo target;
    
    private int value;
    
    private bo.b strength;
    
    private int priority;
    
    public ItemSnapshot(bo item) {
      this.item = item;
      this.target = item.f();
      this.value = item.d();
      this.strength = item.e();
      this.priority = item.h();
    }
    
    /**
     * Passes the stored item's c() to widget.a. When that returns null, the values fall back to
     * null, 0, STRONG and 0, but item keeps its old reference, so the next refresh or save calls
     * widget.a with the same c() again.
     */
    public void refresh(bp widget) {
      bo found = widget.a(item.c());
      if (found != null) {
        this.item = found;
        this.target = item.f();
        this.value = item.d();
        this.strength = item.e();
        this.priority = item.h();
      } else {
        target = null;
        value = 0;
        strength = bo.b.STRONG;
        priority = 0;
      }
    }
    
    /**
     * When widget.a returns null for this item's c(), nothing is written for it.
     */
    public void save(bp widget) {
      bo anchor = widget.a(this.item.c());
      if (anchor != null) {
        anchor.a(this.target, this.value, this.strength, this.priority);
      }
    }
  }
}
