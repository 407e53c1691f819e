/*
 * Concrete DataResult that only forwards its status code to Result.
 */
package unnamed;

public class DataResultSix extends DataResult {
    public DataResultSix(int statusCode){
        super(statusCode);
    }
}
