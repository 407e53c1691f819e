/*
 * Orders PM2.5 grades from Normal to Serious_Pollution; getValue gives 0 to 3 for comparisons with
 * >=.
 */
package unnamed;

public enum PollutionLevel {
    Normal(0),
    Light_Pollution(1),
    Moderate_Pollution(2),
    Serious_Pollution(3);

    private int value;

    PollutionLevel(int i) {
        value = i;
    }

    /**
     * Any index outside 1 to 3, including negatives, falls back to Normal.
     */
    static PollutionLevel fromIndex(int i) {
        switch (i) {
            case 1:
                return Light_Pollution;
            case 2:
                return Moderate_Pollution;
            case 3:
                return Serious_Pollution;
            case 0:
            default:
                return Normal;
        }
    }

    public int getValue() {
        return value;
    }
}
