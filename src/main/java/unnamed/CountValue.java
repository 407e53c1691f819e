/*
 * Holds one int count, fixed at construction, and returns it through a getter.
 */
package unnamed;

public class CountValue {
    private int count;

    public CountValue(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
