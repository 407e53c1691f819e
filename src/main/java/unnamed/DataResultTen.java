/*
 * Concrete DataResult that only forwards its status code to Result.
 */
package unnamed;

public class DataResultTen extends DataResult {
    public DataResultTen(int statusCode){
        super(statusCode);
    }
}
