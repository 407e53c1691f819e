/*
 * Concrete DataResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class DataResultFive extends DataResult {
    public DataResultFive(int statusCode){
        super(statusCode);
    }
}
