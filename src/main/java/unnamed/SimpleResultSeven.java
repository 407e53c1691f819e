/*
 * Concrete SimpleResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class SimpleResultSeven extends SimpleResult {
    public SimpleResultSeven(int statusCode){
        super(statusCode);
    }
}
