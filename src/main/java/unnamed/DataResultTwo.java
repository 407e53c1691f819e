/*
 * Concrete DataResult that only forwards its status code to Result.
 */
package unnamed;

public class DataResultTwo extends DataResult {
    public DataResultTwo(int statusCode){
        super(statusCode);
    }
}
