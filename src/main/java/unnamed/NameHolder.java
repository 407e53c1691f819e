/*
 * Holds one name string, fixed at construction, and returns it.
 */
package unnamed;

public class NameHolder {
    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName(){
        return this.name;
    }
}
