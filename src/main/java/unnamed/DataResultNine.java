/*
 * Concrete DataResult that only forwards its status code to Result.
 */
package unnamed;

public class DataResultNine extends DataResult {
    public DataResultNine(int statusCode){
        super(statusCode);
    }
}
