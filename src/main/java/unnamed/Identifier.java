/*
 * Stores one int id set at construction; no method reads it.
 */
package unnamed;

public class Identifier {
    private int id;

    public Identifier(int id) {
        this.id = id;
    }
}
