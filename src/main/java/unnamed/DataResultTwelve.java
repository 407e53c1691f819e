/*
 * Concrete DataResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class DataResultTwelve extends DataResult {
    public DataResultTwelve(int statusCode){
        super(statusCode);
    }
}
