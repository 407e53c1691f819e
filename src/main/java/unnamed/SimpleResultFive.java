/*
 * Concrete SimpleResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class SimpleResultFive extends SimpleResult {
    public SimpleResultFive(int statusCode){
        super(statusCode);
    }
}
