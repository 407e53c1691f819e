/*
 * Concrete SimpleResult that only forwards its status code to Result.
 */
package unnamed;

public class SimpleResultFour extends SimpleResult {
    public SimpleResultFour(int statusCode){
        super(statusCode);
    }
}
