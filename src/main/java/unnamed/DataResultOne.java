/*
 * Concrete DataResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class DataResultOne extends DataResult {
    public DataResultOne(int statusCode){
        super(statusCode);
    }
}
