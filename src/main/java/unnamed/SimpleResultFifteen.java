/*
 * Concrete SimpleResult that only forwards its status code to Result.
 */
package unnamed;

public class SimpleResultFifteen extends SimpleResult {
    public SimpleResultFifteen(int statusCode){
        super(statusCode);
    }
}
