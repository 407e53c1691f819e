/*
 * Concrete DataResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class DataResultEight extends DataResult {
    public DataResultEight(int statusCode){
        super(statusCode);
    }
}
