/*
 * Stores an int id and a name; no method here exposes either.
 */
package unnamed;

public class IdNamePair {
    private int id;
    private String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
