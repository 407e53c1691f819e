/*
 * Holds an int id and a name, but only the name has a getter.
 */
package unnamed;

public class IdNameHolder {

    private int id;
    private String name;

    public IdNameHolder(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
