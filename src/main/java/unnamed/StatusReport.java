/*
 * Reports whether the filter is clean and gives its filter life as an integer.
 */
package unnamed;

public interface StatusReport {
    boolean isFilterClean();
    int getFilterLife();
}
