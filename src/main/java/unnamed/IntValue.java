/*
 * Holds one int value, fixed at construction, and returns it through getValue.
 */
package unnamed;

public class IntValue {
    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
