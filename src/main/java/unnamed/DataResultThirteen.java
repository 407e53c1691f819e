/*
 * Concrete DataResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class DataResultThirteen extends DataResult {
    public DataResultThirteen(int statusCode){
        super(statusCode);
    }
}
