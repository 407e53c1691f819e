/*
 * Concrete SimpleResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class SimpleResultTwo extends SimpleResult {
    public SimpleResultTwo(int statusCode){
        super(statusCode);
    }
}
