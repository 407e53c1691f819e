/*
 * Concrete SimpleResult that only forwards its status code to Result.
 */
package unnamed;

public class SimpleResultThree extends SimpleResult {
    public SimpleResultThree(int statusCode){
        super(statusCode);
    }
}
