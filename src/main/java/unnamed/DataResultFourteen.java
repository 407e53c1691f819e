/*
 * Concrete DataResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class DataResultFourteen extends DataResult {
    public DataResultFourteen(int statusCode){
        super(statusCode);
    }
}
