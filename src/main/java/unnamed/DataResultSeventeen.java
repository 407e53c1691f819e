/*
 * Concrete DataResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class DataResultSeventeen extends DataResult {
    public DataResultSeventeen(int statusCode){
        super(statusCode);
    }
}
