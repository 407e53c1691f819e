/*
 * Concrete DataResult that only forwards its status code to Result.
 */
package unnamed;

public class DataResultThree extends DataResult {
    public DataResultThree(int statusCode){
        super(statusCode);
    }
}
