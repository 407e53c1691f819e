/*
 * Concrete SimpleResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class SimpleResultEight extends SimpleResult {
    public SimpleResultEight(int statusCode){
        super(statusCode);
    }
}
