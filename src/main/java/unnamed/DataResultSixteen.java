/*
 * Concrete DataResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class DataResultSixteen extends DataResult {
    public DataResultSixteen(int statusCode){
        super(statusCode);
    }
}
