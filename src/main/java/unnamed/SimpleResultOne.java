/*
 * Concrete SimpleResult that only forwards its status code to Result.
 */
package unnamed;

public class SimpleResultOne extends SimpleResult {
    public SimpleResultOne(int statusCode){
        super(statusCode);
    }
}
