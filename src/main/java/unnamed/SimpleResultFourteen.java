/*
 * Concrete SimpleResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class SimpleResultFourteen extends SimpleResult {
    public SimpleResultFourteen(int statusCode){
        super(statusCode);
    }
}
