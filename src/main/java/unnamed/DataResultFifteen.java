/*
 * Concrete DataResult that only forwards its status code to Result.
 */
package unnamed;

public class DataResultFifteen extends DataResult {
    public DataResultFifteen(int statusCode){
        super(statusCode);
    }
}
