/*
 * Holds one int position, fixed at construction, and returns it through getPosition.
 */
package unnamed;

public class PositionValue {
    private int position;

    public PositionValue(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }
}
