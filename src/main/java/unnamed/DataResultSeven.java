/*
 * Concrete DataResult that only forwards its status code to Result.
 */
package unnamed;

public class DataResultSeven extends DataResult {
    public DataResultSeven(int statusCode){
        super(statusCode);
    }
}
