/*
 * Concrete DataResult that only forwards its status code to Result.
 */
package unnamed;

public class DataResultFour extends DataResult {
    public DataResultFour(int statusCode){
        super(statusCode);
    }
}
