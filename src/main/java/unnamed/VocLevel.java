/*
 * Orders VOC grades from Excellent to Bad, with getValue giving 0 to 3 for >= comparisons;
 * fromIndex maps any index outside 1 to 3 to Excellent.
 */
package unnamed;

public enum VocLevel {
    Excellent(0),
    Good(1),
    Average(2),
    Bad(3);

    private int value;

    VocLevel(int value) {
        this.value = value;
    }

    static VocLevel fromIndex(int index) {
        switch (index) {
            case 1:
                return Good;
            case 2:
                return Average;
            case 3:
                return Bad;
            case 0:
            default:
                return Excellent;
        }
    }

    public int getValue() {
        return value;
    }
}
