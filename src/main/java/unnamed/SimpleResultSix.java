/*
 * Concrete SimpleResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class SimpleResultSix extends SimpleResult {
    public SimpleResultSix(int statusCode){
        super(statusCode);
    }
}
