/*
 * Concrete SimpleResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class SimpleResultEleven extends SimpleResult {
    public SimpleResultEleven(int statusCode){
        super(statusCode);
    }
}
