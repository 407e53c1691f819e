/*
 * Concrete SimpleResult that only forwards its status code to Result.
 */
package unnamed;

public class SimpleResultSixteen extends SimpleResult {
    public SimpleResultSixteen(int statusCode){
        super(statusCode);
    }
}
