/*
 * Observable name and type pair for a peripheral row; each setter stores its value and then
 * notifies listeners with its own field id, and the constructor goes through both setters.
 */
package unnamed;

public class PeripheralItem extends ObservableDelegate {

    private String name;
    private int type;

    PeripheralItem(String name, int type) {
        setName(name);
        setType(type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyListeners(31);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        notifyListeners(28);
    }
}
